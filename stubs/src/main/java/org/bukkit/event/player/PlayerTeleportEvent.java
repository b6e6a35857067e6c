// Stand-in for the host (Bukkit API): a player teleports; the plug-in uses only its TeleportCause.
package org.bukkit.event.player;

public class PlayerTeleportEvent {
    public enum TeleportCause {
        COMMAND
    }
}
