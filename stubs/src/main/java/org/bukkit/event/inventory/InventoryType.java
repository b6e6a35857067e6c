// Stand-in for the host (Bukkit API): inventory slot kinds.
package org.bukkit.event.inventory;

public class InventoryType {
    public enum SlotType {
        CONTAINER, QUICKBAR
    }
}
