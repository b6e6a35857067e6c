// Stand-in for the host (net.minecraft, v1_16_R3): an NBT list; nothing reads it back, so nothing is kept.
package net.minecraft.server.v1_16_R3;

public class NBTTagList implements NBTBase {
    public boolean add(NBTBase value) {
        return true;
    }
}
