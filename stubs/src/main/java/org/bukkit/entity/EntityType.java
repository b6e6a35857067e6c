// Stand-in for the host (Bukkit API): entity kinds.
package org.bukkit.entity;

public enum EntityType {
    PLAYER
}
