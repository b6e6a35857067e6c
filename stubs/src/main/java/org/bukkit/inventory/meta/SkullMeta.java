// Stand-in for the host (Bukkit API): meta of a player head.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
}
