// Stand-in for the host (Bukkit API): marks a class holding event handlers.
package org.bukkit.event;

public interface Listener {
}
