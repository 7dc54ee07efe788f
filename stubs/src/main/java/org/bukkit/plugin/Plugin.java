/* Stand-in for Bukkit's Plugin: a loaded plugin with its data folder and default files. */
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public interface Plugin {
    File getDataFolder();

    void saveResource(String resourcePath, boolean replace);

    void saveDefaultConfig();

    void reloadConfig();

    YamlConfiguration getConfig();
}
