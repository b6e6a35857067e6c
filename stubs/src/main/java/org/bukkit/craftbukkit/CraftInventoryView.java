// Stand-in for the host (CraftBukkit): a top inventory over the player's inventory.
package org.bukkit.craftbukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Pairs fixed top and bottom inventories; the title is the top's.
 */
public class CraftInventoryView extends InventoryView {
    private final CraftInventory top;
    private final CraftInventory bottom;

    public CraftInventoryView(CraftInventory top, CraftInventory bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return bottom;
    }

    @Override
    public String getTitle() {
        return top.getTitle();
    }
}
