// Stand-in for the host (net.minecraft, v1_14_R1): a named NBT map; nothing reads it back, so nothing is kept.
package net.minecraft.server.v1_14_R1;

public class NBTTagCompound implements NBTBase {
    public void setString(String key, String value) {
    }

    public NBTBase set(String key, NBTBase value) {
        return value;
    }
}
