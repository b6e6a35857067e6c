// Stand-in for the host (Bukkit API): a human entity.
package org.bukkit.entity;

public interface HumanEntity extends Entity {
}
