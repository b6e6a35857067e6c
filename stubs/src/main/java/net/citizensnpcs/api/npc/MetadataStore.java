// Stand-in for the host (Citizens): an NPC's key/value data.
package net.citizensnpcs.api.npc;

import net.citizensnpcs.api.util.DataKey;

public interface MetadataStore {
    <T> T get(String key);

    <T> T get(String key, T def);

    void set(String key, Object value);

    void setPersistent(String key, Object value);

    void saveTo(DataKey key);
}
