// Stand-in for the host (net.minecraft, v1_15_R1): an NBT list; nothing reads it back, so nothing is kept.
package net.minecraft.server.v1_15_R1;

public class NBTTagList implements NBTBase {
    public boolean add(NBTBase value) {
        return true;
    }
}
