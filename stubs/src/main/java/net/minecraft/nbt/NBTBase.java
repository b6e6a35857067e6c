// Stand-in for the host (net.minecraft, v1_17_R1): an NBT value.
package net.minecraft.nbt;

public interface NBTBase {
}
