/*
 * Copies the bundled config.yml, mysql.yml, stats.yml and message.yml into the data folder when
 * they are absent, then loads each one into a static YamlConfiguration. Main.plugin must already
 * be set, and load must run before these fields are read.
 */
package ralnenia.vexrpg.shop.data;

import java.io.File;

import ralnenia.vexrpg.shop.Main;

import org.bukkit.configuration.file.YamlConfiguration;

public class FileData {

    public static YamlConfiguration mysql;
    public static YamlConfiguration stats;
    static YamlConfiguration message;

    public static void load() {
        //加载配置和数据目录
        Main.plugin.saveDefaultConfig();
        // Reloading after the default copy makes the plugin config match the file now on disk.
        Main.plugin.reloadConfig();

        //加载 mysql 配置文件
        File file = new File(Main.plugin.getDataFolder(), "mysql.yml");
        if (!file.exists()) {
            Main.plugin.saveResource("mysql.yml", false);
        }
        mysql = YamlConfiguration.loadConfiguration(file);

        //加载 stats 数据文件（仅当没有连接数据库时使用）
        boolean enable = mysql.getBoolean("enable");
        file = new File(Main.plugin.getDataFolder(), "stats.yml");
        if (!enable && !file.exists())
            Main.plugin.saveResource("stats.yml", false);
        stats = YamlConfiguration.loadConfiguration(file);

        //加载 message 配置文件
        file = new File(Main.plugin.getDataFolder(), "message.yml");
        if (!file.exists())
            Main.plugin.saveResource("message.yml", false);
        message = YamlConfiguration.loadConfiguration(file);
    }
}
