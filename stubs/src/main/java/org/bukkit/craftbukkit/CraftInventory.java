// Stand-in for the host (CraftBukkit): an inventory with a title; setItem stores a copy, getItem the stored stack.
package org.bukkit.craftbukkit;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Fixed-size array of stacks; getContents copies the array but not the stacks in it.
 */
public class CraftInventory implements Inventory {
    /**
     * One limit of 64 for every material, where Bukkit caps stacks at each material's own maximum,
     * such as 16 or 1.
     */
    private static final int MAX_STACK = 64;

    private final ItemStack[] items;
    private final String title;

    public CraftInventory(int size, String title) {
        items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public ItemStack[] getStorageContents() {
        return items.clone();
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack stack = stacks[i];
            int rest = stack.getAmount();
            for (int j = 0; j < items.length && rest > 0; j++) {
                if (items[j] != null && items[j].isSimilar(stack) && items[j].getAmount() < MAX_STACK) {
                    int n = Math.min(rest, MAX_STACK - items[j].getAmount());
                    items[j].setAmount(items[j].getAmount() + n);
                    rest -= n;
                }
            }
            for (int j = 0; j < items.length && rest > 0; j++) {
                if (items[j] == null) {
                    items[j] = stack.clone();
                    items[j].setAmount(Math.min(rest, MAX_STACK));
                    rest -= items[j].getAmount();
                }
            }
            if (rest > 0) {
                ItemStack left = stack.clone();
                left.setAmount(rest);
                leftover.put(i, left);
            }
        }
        return leftover;
    }
}
