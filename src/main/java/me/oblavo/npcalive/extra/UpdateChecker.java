package me.oblavo.npcalive.extra;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import me.oblavo.npcalive.NPCAlive;

/**
 * Asks the marketplace for the newest version of a resource. Nothing is fetched until
 * checkForUpdates, and no failure leaves it, since onEnable disables the plugin on any exception.
 */
public class UpdateChecker {

    private final NPCAlive plugin;
    private final int resourceId;

    public UpdateChecker(NPCAlive plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * True when the marketplace names a version other than plugin.yml's; false when they match or
     * the marketplace cannot be asked.
     */
    public boolean checkForUpdates() {
        try {
            URLConnection con = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId).openConnection();
            con.setConnectTimeout(1000);
            con.setReadTimeout(1000);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                String latest = in.readLine();
                return latest != null && !latest.trim().equals(plugin.getDescription().getVersion());
            }
        } catch (Exception e) {
            return false;
        }
    }
}
