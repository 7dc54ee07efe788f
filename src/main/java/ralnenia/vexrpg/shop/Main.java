/*
 * Runs the plugin's start-up and shutdown and holds the static state that other classes read. On
 * enable it stores the plugin instance and checks for PlaceholderAPI. If VexView is missing it
 * disables itself. If VexView is present it registers listeners and the command, loads data,
 * starts MySQL, looks up Vault and PlayerPoints, and starts metrics. On disable it saves every
 * cached player and the goods totals, then closes MySQL if `enableMySql` is set.
 */
package ralnenia.vexrpg.shop;

import net.milkbowl.vault.economy.Economy;

import ralnenia.vexrpg.shop.bstats.Metrics;
import ralnenia.vexrpg.shop.data.FileData;
import ralnenia.vexrpg.shop.data.PlayerData;
import ralnenia.vexrpg.shop.data.SellData;
import ralnenia.vexrpg.shop.data.ShopData;
import ralnenia.vexrpg.shop.listener.PlayerListener;
import ralnenia.vexrpg.shop.listener.VexListener;
import ralnenia.vexrpg.shop.mysql.MySqlManager;
import ralnenia.vexrpg.shop.utils.BaseUtils;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * 主类，实现 {@link JavaPlugin}，管理插件的启动与停止。
 * <p>
 * 也保存着其他全局变量，例如 {@link #placeholderAPI} 代表是否已依赖 PAPI 等。
 */
public class Main extends JavaPlugin {
    /**
     * Set to this instance at the start of onEnable, so it is null until the plugin has been
     * enabled.
     */
    public static Plugin plugin;
    /**
     * Starts false; onDisable closes the MySQL connection only when it is true.
     */
    public static boolean enableMySql = false;
    public static boolean placeholderAPI = false;

    /**
     * Stays null unless Vault is enabled and has registered an Economy provider.
     */
    public static Economy vault = null;
    /**
     * Stays null unless PlayerPoints is enabled when setupEconomy runs.
     */
    public static PlayerPoints playerPoints = null;


    /**
     * 在插件启动时，会调用此方法
     */
    @Override
    public void onEnable() {
        plugin = this;
        placeholderAPI = Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");
        // VexView is a hard requirement: without it nothing is registered or loaded and the plugin
        // disables itself.
        final boolean vexView = Bukkit.getPluginManager().isPluginEnabled("VexView");
        Bukkit.getConsoleSender().sendMessage("§6VexRPG-Shop§r: {");
        Bukkit.getConsoleSender().sendMessage("  作者: §e林溪§r,");
        Bukkit.getConsoleSender().sendMessage("  版本: §e" + this.getDescription().getVersion() + "§r,");
        if (vexView) {
            Bukkit.getConsoleSender().sendMessage("  状态: §2true");
            Bukkit.getConsoleSender().sendMessage("}");
            Bukkit.getPluginManager().registerEvents(new VexListener(), this);
            Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);
            Bukkit.getPluginCommand("VexRPG-Shop").setExecutor(new MainCmd());
            // Data files are loaded before MySQL is enabled and before the economy hooks are
            // looked up.
            refreshPlugin();
            MySqlManager.get().enableMySQL();
            setupEconomy();
            new Metrics(this);
        } else {
            Bukkit.getConsoleSender().sendMessage("  状态: §4false§r,");
            Bukkit.getConsoleSender().sendMessage("  原因: §c插件需要§bVexView§c作为前置§r");
            Bukkit.getConsoleSender().sendMessage("}");
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    /**
     * 在插件停止时，会调用此方法
     */
    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage("§6VexRPG-Shop §7> §a正在保存数据···");
        // Each player with cached stats in PlayerData.data is saved, then the goods totals; both
        // happen before MySQL is shut down.
        for (String key : PlayerData.data.keySet()) {
            BaseUtils.getStatsManager().savePlayerStats(key);
        }
        BaseUtils.getStatsManager().saveGoodsStats();
        if (enableMySql) {
            Bukkit.getConsoleSender().sendMessage("§6VexRPG-Shop §7> §a正在与MySql断开连接···");
            MySqlManager.get().shutdown();
        }
    }

    /**
     * 重载插件时调用此方法
     */
    static void refreshPlugin() {
        // Called on enable and by "/vshop reload"; reloads file data, then shops, then sell data,
        // in that order.
        FileData.load();
        ShopData.load();
        SellData.load();
    }

    private void setupEconomy() {
        // 金币
        final boolean vault = Bukkit.getPluginManager().isPluginEnabled("Vault");
        if (vault) {
            RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
            // The registration can be null even when Vault is enabled, for example when no economy
            // plugin provides Economy.
            if (rsp != null) {
                Main.vault = rsp.getProvider();
            }
        }
        // 点券
        final boolean playerPoints = Bukkit.getPluginManager().isPluginEnabled("PlayerPoints");
        if (playerPoints) {
            Main.playerPoints = (PlayerPoints) Bukkit.getPluginManager().getPlugin("PlayerPoints");
        }
    }

}
