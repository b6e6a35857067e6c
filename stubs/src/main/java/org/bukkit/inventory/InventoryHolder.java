// Stand-in for the host (Bukkit API): owner of an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
