// Stand-in for the host (authlib): profile properties; no client shows skins here, so nothing is kept.
package com.mojang.authlib.properties;

public class PropertyMap {
    public boolean put(String key, Property value) {
        return true;
    }
}
