// Stand-in for the host (Citizens): an in-memory DataKey; nothing reads saved values back, so none are kept.
package net.citizensnpcs.api.util;

public class MemoryDataKey extends DataKey {
    @Override
    public DataKey getRelative(String key) {
        return this;
    }

    @Override
    public void setString(String key, String value) {
    }
}
