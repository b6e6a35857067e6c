// Stand-in for the host (authlib): a named profile property (e.g. "textures"); nothing reads it back here.
package com.mojang.authlib.properties;

public class Property {
    public Property(String name, String value) {
    }
}
