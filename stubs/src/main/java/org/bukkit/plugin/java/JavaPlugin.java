/* Stand-in for Bukkit's JavaPlugin: a plugin's data folder, default config and files from its jar. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private PluginDescriptionFile description;
    private File dataFolder;
    private YamlConfiguration config;
    private boolean enabled;

    /** Called by the server when it loads the plugin. */
    public final void init(PluginDescriptionFile description, File dataFolder) {
        this.description = description;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    public String getName() {
        return description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Server getServer() {
        return Bukkit.server;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        if (out.exists() && !replace) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    @Override
    public void reloadConfig() {
        // Only the file on disk is loaded; Bukkit also sets the jar's config.yml as defaults, so
        // keys missing from the file fall back to those there but not here.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    @Override
    public YamlConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }
}
