// Stand-in for the host (Citizens): colour codes.
package net.citizensnpcs.api.util;

import org.bukkit.ChatColor;

public final class Colorizer {
    public static String parseColors(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
