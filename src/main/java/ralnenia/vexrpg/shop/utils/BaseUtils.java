/*
 * Static helpers for the shop plugin. They pick a stats backend, run configured commands for a
 * player, append purchase entries to daily YAML logs, and turn configuration sections into VexView
 * buttons, images, slots and texts. Command lines pass through runCommand, which fills in
 * placeholders and the repeat count, then into dispatchCommand, which picks the sender from a
 * prefix. Each add method walks the section's direct child keys, reads fixed sub-keys for each one
 * and appends the built components to the list the caller passes in.
 */
package ralnenia.vexrpg.shop.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lk.vexview.api.VexViewAPI;
import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexHoverText;
import lk.vexview.gui.components.VexImage;
import lk.vexview.gui.components.VexSlot;
import lk.vexview.gui.components.VexText;
import lk.vexview.gui.components.expand.VexGifImage;

import ralnenia.vexrpg.shop.Main;
import ralnenia.vexrpg.shop.stats.Manager;
import ralnenia.vexrpg.shop.stats.MySqlStats;
import ralnenia.vexrpg.shop.stats.YamlStats;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BaseUtils {
    /**
     * Builds a new backend instance on every call, chosen by Main.enableMySql.
     */
    public static Manager getStatsManager() {
        if (Main.enableMySql) {
            return new MySqlStats();
        } else {
            return new YamlStats();
        }
    }

    // 倍率指令运行方式
    public static void runCommand(Player player, List<String> commands, Integer repeat) {
        List<String> repeatCommand = new ArrayList<>();
        for (String cmd : commands) {
            cmd = cmd.replace("%player%", player.getName());
            // A command that contains %amount% runs once, with the repeat count written in. Every
            // other command is kept and runs repeat times. Example: with repeat 3, "<console>give
            // %player% gem %amount%" runs once as "give Steve gem 3", while "<console>say hi" runs
            // three times.
            if (cmd.contains("%amount%")) {
                cmd = cmd.replace("%amount%", repeat.toString());
                dispatchCommand(player, cmd);
            } else repeatCommand.add(cmd);
        }

        // Repeated commands run only after all the %amount% commands. Each pass runs the whole
        // kept list in its original order.
        for (int i = 0; i < repeat; i++) {
            for (String cmd : repeatCommand) {
                dispatchCommand(player, cmd);
            }
        }
    }

    /**
     * The prefix picks the sender: <op>, <player> or <console>. A command without one of these
     * prefixes does nothing. replace strips every occurrence of the tag, not just the leading one.
     */
    private static void dispatchCommand(Player player, String command) {
        try {
            if (command.startsWith("<op>")) {
                if (player.isOp()) {
                    Bukkit.dispatchCommand(player, command.replace("<op>", ""));
                } else {
                    // A non-op player gets op only for the length of this one dispatch.
                    player.setOp(true);
                    Bukkit.dispatchCommand(player, command.replace("<op>", ""));
                    player.setOp(false);
                }
            } else if (command.startsWith("<player>")) {
                Bukkit.dispatchCommand(player, command.replace("<player>", ""));
            } else if (command.startsWith("<console>")) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("<console>", ""));
            }
        } catch (Exception e) {
            player.setOp(false);
            Bukkit.getConsoleSender().sendMessage("§6VexRPG-Shop §7> §c[§b" + player.getName() + "§c] 在执行商品命令时发生致命错误!");
            Bukkit.getConsoleSender().sendMessage("§6VexRPG-Shop §7> §c命令内容: " + command);
            Bukkit.getConsoleSender().sendMessage("§6VexRPG-Shop §7> §c报错内容↓↓↓");
            e.printStackTrace();
        }
    }

    public static void updateLogs(Player player, String goods, Integer amount) {
        try {
            Date date = new Date(System.currentTimeMillis());
            // One log file per day under logs/, named like 2024-01-31.yml. A missing file loads as
            // an empty configuration and is written out by save.
            File file = new File(Main.plugin.getDataFolder(), "logs/" + new SimpleDateFormat("yyyy-MM-dd").format(date) + ".yml");
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            // The key holds the epoch millis and the clock time, so entries on the same day stay
            // apart. Two purchases in the same millisecond produce the same key, and the later one
            // replaces the earlier.
            yaml.set("[" + date.getTime() + "] [" + new SimpleDateFormat("HH:mm:ss").format(date) + "] ",
                    "玩家 " + player.getName() + " 购买了 " + goods + " 数量为 " + amount + " 个");
            yaml.save(file);
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage("§c存储商店日志时 发生错误 以下为错误报告.");
            e.printStackTrace();
        }

    }

    /**
     * Each child key describes one button: its id, label, two image urls, its bounds, and optional
     * hover text, commands, target GUI, web url and close flag. toGui and toUrl default to empty
     * strings so the isEmpty checks below never see null.
     */
    public static void addButton(ConfigurationSection config, List<VexComponents> components) {
        for (String key : config.getKeys(false)) {
            int id = config.getInt(key + ".id");
            String name = config.getString(key + ".name");
            String url1 = config.getString(key + ".url1");
            String url2 = config.getString(key + ".url2");
            int w = config.getInt(key + ".w");
            int h = config.getInt(key + ".h");
            int x = config.getInt(key + ".x");
            int y = config.getInt(key + ".y");
            boolean close = config.getBoolean(key + ".close");
            String toGui = config.getString(key + ".toGui", "");
            String toUrl = config.getString(key + ".toUrl", "");
            List<String> text = config.getStringList(key + ".hoverText");
            List<String> commands = config.getStringList(key + ".commands");

            VexButton button;
            if (text.isEmpty()) {
                button = new VexButton(id, name, url1, url2, x, y, w, h);
            } else {
                // The hover area uses the same position and size as the button.
                button = new VexButton(id, name, url1, url2, x, y, w, h, new VexHoverText(text, x, y, w, h));
            }
            if (!toUrl.isEmpty()) {
                button.setWebUrl(toUrl);
            }

            // On click, the commands run once (repeat 1). If a web url is set, no GUI is opened.
            // close applies only when no GUI is opened: with toGui set and no url, close is
            // ignored, but with a url set and close true, the inventory is closed.
            button.setFunction(player -> {
                if (!commands.isEmpty()) {
                    runCommand(player, commands, 1);
                }
                if (toUrl.isEmpty() && !toGui.isEmpty()) {
                    VexViewAPI.openGui(player, toGui);
                } else if (close) {
                    player.closeInventory();
                }
            });

            components.add(button);
        }
    }

    public static void addImage(ConfigurationSection config, List<VexComponents> components) {
        for (String key : config.getKeys(false)) {
            String url = config.getString(key + ".url");
            int x = config.getInt(key + ".x");
            int y = config.getInt(key + ".y");
            int w = config.getInt(key + ".w");
            int h = config.getInt(key + ".h");
            List<String> text = config.getStringList(key + ".hoverText");

            // The suffix check is case-sensitive, so only a lowercase .gif gets the animated
            // component.
            if (url.endsWith(".gif")) {
                if (text.isEmpty()) {
                    // Width and height are passed twice, so the image is drawn at its displayed
                    // size.
                    components.add(new VexGifImage(url, x, y, w, h, w, h));
                } else {
                    components.add(new VexGifImage(url, x, y, w, h, w, h, new VexHoverText(text, x, y, w, h)));
                }
            } else {
                if (text.isEmpty()) {
                    components.add(new VexImage(url, x, y, w, h, w, h));
                } else {
                    components.add(new VexImage(url, x, y, w, h, w, h, new VexHoverText(text, x, y, w, h)));
                }
            }
        }
    }

    public static void addSlot(ConfigurationSection config, List<VexComponents> components) {
        // id starts at -1 and goes up before use, so slots are numbered 0, 1, 2 in key order.
        int id = -1;
        for (String key : config.getKeys(false)) {
            id++;
            int x = config.getInt(key + ".x");
            int y = config.getInt(key + ".y");
            // The item is built from a numeric material id, a stack count and a damage value read
            // from item.meta.
            ItemStack item = new ItemStack(
                config.getInt(key + ".item.id"),
                config.getInt(key + ".item.count"),
                (short) config.getInt(key + ".item.meta")
            );
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(config.getString(key + ".item.name"));
            meta.setLore(config.getStringList(key + ".item.lore"));
            // Flag names are uppercased and must match ItemFlag constant names, because valueOf
            // throws for an unknown name.
            config.getStringList(key + ".item.flags").forEach(flag -> meta.addItemFlags(ItemFlag.valueOf(flag.toUpperCase())));
            config.getStringList(key + ".item.enchantment").forEach(enchantment -> {
                // Each entry reads name:level. For example, "durability:3" adds DURABILITY at
                // level 3. The true argument lets the level go past the normal cap.
                String[] split = enchantment.split(":");
                meta.addEnchant(Enchantment.getByName(split[0].toUpperCase()), Integer.parseInt(split[1]), true);
            });
            item.setItemMeta(meta);
            components.add(new VexSlot(id, x, y, item));
        }
    }

    /**
     * One multi-line text component is added per child key.
     */
    public static void addText(ConfigurationSection config, List<VexComponents> components) {
        for (String key : config.getKeys(false)) {
            int x = config.getInt(key + ".x");
            int y = config.getInt(key + ".y");
            List<String> list = config.getStringList(key + ".content");

            components.add(new VexText(x, y, list));
        }
    }
}
