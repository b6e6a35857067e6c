// Stand-in for the host (Bukkit API): the inventories a player sees.
package org.bukkit.inventory;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract String getTitle();
}
