/* Stand-in for Bukkit's YamlConfiguration: a YAML file on SnakeYAML; a missing file loads empty. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) return new YamlConfiguration();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage("Cannot load " + file + ": " + e);
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration yaml = new YamlConfiguration();
        // Malformed YAML throws out of here, where Bukkit's loadConfiguration logs the error and
        // returns an empty configuration.
        Object values = new Yaml().load(reader);
        if (values instanceof Map) yaml.fill((Map<?, ?>) values);
        return yaml;
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.write(file.toPath(), new Yaml(options).dump(toMap()).getBytes(StandardCharsets.UTF_8));
    }
}
