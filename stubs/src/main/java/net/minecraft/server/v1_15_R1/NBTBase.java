// Stand-in for the host (net.minecraft, v1_15_R1): an NBT value.
package net.minecraft.server.v1_15_R1;

public interface NBTBase {
}
