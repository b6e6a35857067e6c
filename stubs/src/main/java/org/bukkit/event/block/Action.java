// Stand-in for the host (Bukkit API): interaction kinds.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR
}
