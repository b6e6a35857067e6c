// Stand-in for the host (CraftBukkit): a player's 36-slot inventory with a held hotbar slot.
package org.bukkit.craftbukkit;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * setHeldItemSlot accepts any int here, where Bukkit rejects slots outside 0 to 8.
 */
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private int held;

    public CraftInventoryPlayer() {
        super(36, "Inventory");
    }

    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(held);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(held, item);
    }

    public int getHeldItemSlot() {
        return held;
    }

    public void setHeldItemSlot(int slot) {
        held = slot;
    }
}
