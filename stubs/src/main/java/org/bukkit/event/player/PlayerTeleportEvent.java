// Stand-in for the host (Bukkit API): a player teleports; the plug-in uses only its TeleportCause.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerEvent {
    public PlayerTeleportEvent(Player player) {
        super(player);
    }

    public enum TeleportCause {
        COMMAND
    }
}
