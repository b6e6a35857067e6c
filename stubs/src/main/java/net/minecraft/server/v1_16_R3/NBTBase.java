// Stand-in for the host (net.minecraft, v1_16_R3): an NBT value.
package net.minecraft.server.v1_16_R3;

public interface NBTBase {
}
