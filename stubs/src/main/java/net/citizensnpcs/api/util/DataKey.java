// Stand-in for the host (Citizens): a path into a tree of saved values.
package net.citizensnpcs.api.util;

public abstract class DataKey {
    public abstract DataKey getRelative(String key);

    public abstract void setString(String key, String value);
}
