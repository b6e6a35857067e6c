// Stand-in for the host (Bukkit API): particle kinds.
package org.bukkit;

public enum Particle {
    HEART
}
