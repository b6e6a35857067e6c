// Stand-in for the host (Citizens): small helpers.
package net.citizensnpcs.util;

import org.bukkit.Location;

public final class Util {
    public static String prettyPrintLocation(Location location) {
        String world = location.getWorld() == null ? "?" : location.getWorld().getName();
        return world + " " + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
    }
}
