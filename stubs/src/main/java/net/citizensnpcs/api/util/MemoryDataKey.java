// Stand-in for the host (Citizens): a DataKey over an in-memory map of full paths.
package net.citizensnpcs.api.util;

import java.util.Map;
import java.util.TreeMap;

public class MemoryDataKey extends DataKey {
    private final Map<String, String> values;

    public MemoryDataKey() {
        this("", new TreeMap<>());
    }

    private MemoryDataKey(String path, Map<String, String> values) {
        super(path);
        this.values = values;
    }

    @Override
    public DataKey getRelative(String key) {
        return new MemoryDataKey(createRelativeKey(key), values);
    }

    @Override
    public String getString(String key) {
        return values.get(createRelativeKey(key));
    }

    @Override
    public void setString(String key, String value) {
        values.put(createRelativeKey(key), value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
