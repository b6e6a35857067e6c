// Stand-in for the host (Bukkit API): a crafting recipe.
package org.bukkit.inventory;

public interface Recipe {
}
