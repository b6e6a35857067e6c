// Stand-in for the host (Bukkit API): inventory kinds and slot kinds.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, CRAFTING, PLAYER;

    public enum SlotType {
        CONTAINER, QUICKBAR
    }
}
