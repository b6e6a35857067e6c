// Stand-in for the host (Bukkit API): a plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    String getName();

    boolean isEnabled();

    Server getServer();

    File getDataFolder();

    Logger getLogger();

    PluginDescriptionFile getDescription();
}
