// Stand-in for the host (net.minecraft, v1_16_R3): an NBT list.
package net.minecraft.server.v1_16_R3;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList implements NBTBase {
    private final List<NBTBase> list = new ArrayList<>();

    public boolean add(NBTBase value) {
        return list.add(value);
    }
}
