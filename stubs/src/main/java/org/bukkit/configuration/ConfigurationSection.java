// Stand-in for the host (Bukkit API): a section of a configuration, addressed by dotted paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    Object get(String path);

    String getString(String path);

    int getInt(String path);

    boolean getBoolean(String path);

    List<String> getStringList(String path);

    ConfigurationSection getConfigurationSection(String path);

    boolean isConfigurationSection(String path);

    boolean contains(String path);

    void set(String path, Object value);
}
