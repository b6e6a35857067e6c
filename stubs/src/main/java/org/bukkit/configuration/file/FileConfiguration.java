// Stand-in for the host (Bukkit API): a configuration saved to and loaded from a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.MemorySection;

/**
 * Holds defaults and the copy-defaults flag for MemorySection; save writes UTF-8 text, creating
 * parent folders first.
 */
public abstract class FileConfiguration extends MemorySection implements Configuration {
    private final FileConfigurationOptions options = new FileConfigurationOptions();
    private Configuration defaults;

    public FileConfigurationOptions options() {
        return options;
    }

    public void setDefaults(Configuration defaults) {
        this.defaults = defaults;
    }

    @Override
    protected Configuration defaults() {
        return defaults;
    }

    @Override
    protected boolean copiesDefaults() {
        return options.copyDefaults();
    }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
