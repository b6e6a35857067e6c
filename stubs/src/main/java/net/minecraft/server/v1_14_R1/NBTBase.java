// Stand-in for the host (net.minecraft, v1_14_R1): an NBT value.
package net.minecraft.server.v1_14_R1;

public interface NBTBase {
}
