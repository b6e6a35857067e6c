// Stand-in for the host (Bukkit API): an inventory of item slots.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    ItemStack[] getContents();

    ItemStack[] getStorageContents();

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    int firstEmpty();
}
