// Stand-in for the host (Bukkit API): a root configuration with defaults.
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {
}
