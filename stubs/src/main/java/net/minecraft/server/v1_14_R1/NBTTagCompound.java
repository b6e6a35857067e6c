// Stand-in for the host (net.minecraft, v1_14_R1): a named NBT map.
package net.minecraft.server.v1_14_R1;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound implements NBTBase {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public void setString(String key, String value) {
        map.put(key, value);
    }

    public NBTBase set(String key, NBTBase value) {
        map.put(key, value);
        return value;
    }
}
