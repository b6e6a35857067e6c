// Stand-in for the host (Citizens): a path into a tree of saved values.
package net.citizensnpcs.api.util;

public abstract class DataKey {
    protected final String path;

    protected DataKey(String path) {
        this.path = path;
    }

    protected String createRelativeKey(String key) {
        return key.isEmpty() ? path : path.isEmpty() ? key : path + "." + key;
    }

    public abstract DataKey getRelative(String key);

    public abstract String getString(String key);

    public abstract void setString(String key, String value);

    public String name() {
        return path.substring(path.lastIndexOf('.') + 1);
    }
}
