// Stand-in for the host (net.minecraft, v1_17_R1): an NBT list.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList implements NBTBase {
    private final List<NBTBase> list = new ArrayList<>();

    public boolean add(NBTBase value) {
        return list.add(value);
    }
}
