// Stand-in for the host (Bukkit API): service provider priorities.
package org.bukkit.plugin;

public enum ServicePriority {
    Normal
}
