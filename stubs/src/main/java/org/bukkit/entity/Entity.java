// Stand-in for the host (Bukkit API): an entity.
package org.bukkit.entity;

public interface Entity {
}
