/*
 * Builds the sell screen from sell/gui.yml and per-item sell prices from sell/sell.yml into static
 * fields. The sell button's handler takes the stack in GUI slot 0, removes that many matching
 * items from the player's inventory, and pays the price cached for the player. That price comes
 * from SellData.data through PlayerData.sellMap, or otherwise from PlayerData.loreMap.
 */
package ralnenia.vexrpg.shop.data;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import lk.vexview.api.VexViewAPI;
import lk.vexview.gui.OpenedVexGui;
import lk.vexview.gui.components.ButtonFunction;
import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexText;

import ralnenia.vexrpg.shop.Main;
import ralnenia.vexrpg.shop.utils.BaseUtils;
import ralnenia.vexrpg.shop.utils.SellGuiUtils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class SellData {

    /**
     * Keyed by the top-level keys under item in sell.yml, in file order; each value holds per-unit
     * prices and commands.
     */
    public static LinkedHashMap<String, SellData> data = new LinkedHashMap<>();

    public static String url;
    public static Integer x;
    public static Integer y;
    public static Integer w;
    public static Integer h;
    public static Integer slotX;
    public static Integer slotY;
    public static Integer sellX;
    public static Integer sellY;
    /**
     * After load this always has two entries: index 0 is the money hint and index 1 is the points
     * hint.
     */
    public static List<VexText> sellText = new ArrayList<>();

    public static List<VexComponents> components = new ArrayList<>();

    /**
     * Row 0 holds the start and end strings for money lore and row 1 those for points lore; any of
     * them is null if its key is missing.
     */
    public static String[][] lore;

    /**
     * Per-unit prices that are multiplied by the sold amount when paid; a zero or negative price
     * disables that reward.
     */
    public Double vault;
    public Double point;
    private List<String> commands;
    private SellData(Double vault, Double point, List<String> commands) {
        this.vault = vault;
        this.point = point;
        this.commands = commands;
    }


    public static void load() {
        // Clearing first lets load run again as a reload without duplicating texts or components
        // or keeping stale prices.
        data.clear();
        sellText.clear();
        components.clear();

        //加载商店界面文件
        File file = new File(Main.plugin.getDataFolder(), "sell/gui.yml");
        if (!file.exists()) Main.plugin.saveResource("sell/gui.yml", false);
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);

        //读取 SellGui 设置
        url = yaml.getString("gui.url");
        x = yaml.getInt("gui.x");
        y = yaml.getInt("gui.y");
        w = yaml.getInt("gui.w");
        h = yaml.getInt("gui.h");
        slotX = yaml.getInt("gui.slotX");
        slotY = yaml.getInt("gui.slotY");
        sellX = yaml.getInt("gui.sellX");
        sellY = yaml.getInt("gui.sellY");
        //获取出售界面提示文本
        addSellText((ConfigurationSection) yaml.get("sellText"));
        //获取普通按钮和图片组件
        BaseUtils.addButton((ConfigurationSection) yaml.get("gui.component.button"), components);
        BaseUtils.addImage((ConfigurationSection) yaml.get("gui.component.image"), components);
        BaseUtils.addText((ConfigurationSection) yaml.get("gui.component.text"), components);
        //获取出售按钮
        ConfigurationSection config = (ConfigurationSection) yaml.get("button");
        // The top-level button section must exist because config is used directly; a click on this
        // button runs the handler from addFunction.
        components.add(new VexButton(config.getInt("id"), config.getString("name"),
                config.getString("url1"), config.getString("url2"),
                config.getInt("x"), config.getInt("y"), config.getInt("w"),
                config.getInt("h"), addFunction()));

        //加载物品出售设置文件
        file = new File(Main.plugin.getDataFolder(), "sell/sell.yml");
        if (!file.exists()) Main.plugin.saveResource("sell/sell.yml", false);
        yaml = YamlConfiguration.loadConfiguration(file);
        //加载出售 Lore 设置
        lore = new String[][]{
                {yaml.getString("lore.vault.start"), yaml.getString("lore.vault.end")},
                {yaml.getString("lore.point.start"), yaml.getString("lore.point.end")}};

        //加载具体出售设置
        addSellSetting((ConfigurationSection) yaml.get("item"));
    }

    private static ButtonFunction addFunction() {
        // On a click the player's open GUI is read, and nothing happens if no GUI is open, slot 0
        // is empty or air, or neither sellMap nor loreMap has an entry for the player.
        return player -> {
            OpenedVexGui gui = VexViewAPI.getPlayerCurrentGui(player);
            if (gui != null) {
                ItemStack item = gui.getVexGui().getSlotById(0).getItem();
                boolean voidItem
                        = PlayerData.sellMap.get(player.getName()) == null
                        && PlayerData.loreMap.get(player.getName()) == null;
                if (item == null  || item.getType().equals(Material.AIR)
                        || voidItem) return;

                //获取玩家对应的物品数量、插槽号
                ItemStack[] stacks = player.getInventory().getStorageContents();
                //已存在数量
                int have = 0;
                //所需数量
                int need = item.getAmount();
                //需要扣除的插槽号和数量（都是正数）
                HashMap<Integer, Integer> temp = new HashMap<>(stacks.length);
                // Matching stacks are taken in slot order until need is met: for need 10 with
                // stacks of 6 and then 8, the first gives 6, the second gives 10 - 6 = 4, and temp
                // maps those two slots to 6 and 4.
                for (int i = 0; i < stacks.length; i++) {
                    if (stacks[i] != null && stacks[i].isSimilar(item)) {
                        int amount = have + stacks[i].getAmount() > need
                                ? need - have : stacks[i].getAmount();
                        have += amount;
                        temp.put(i, amount);
                    }
                    // Amounts are deducted only once the full need has been found inside the loop,
                    // so an inventory that falls short loses nothing.
                    if (have >= need) {
                        //更新物品数量
                        temp.forEach((key, value) -> stacks[key].setAmount(stacks[key].getAmount() - value));

                        //执行指令和奖励
                        if (PlayerData.sellMap.get(player.getName()) != null) {
                            // sellMap is checked before loreMap, so configured prices take
                            // priority over lore prices.
                            SellData sell = SellData.data.get(PlayerData.sellMap.get(player.getName()));
                            // Money paid is the price times the amount, so 2.5 per item with need
                            // 10 deposits 25; this is skipped when the economy hook is null.
                            if (sell.vault > 0 && Main.vault != null)
                                Main.vault.depositPlayer(player, sell.vault * need);
                            // The point price is truncated to an int before multiplying, so 1.9
                            // per item with need 10 gives 10 points.
                            if (sell.point > 0 && Main.playerPoints != null)
                                Main.playerPoints.getAPI().give(player.getUniqueId(), sell.point.intValue() * need);
                            BaseUtils.runCommand(player, sell.commands, need);
                        } else if (PlayerData.loreMap.get(player.getName()) != null) {
                            Integer[] prices = PlayerData.loreMap.get(player.getName());
                            if (prices[0] > 0 && Main.vault != null)
                                Main.vault.depositPlayer(player, prices[0] * need);
                            if (prices[1] > 0 && Main.playerPoints != null)
                                Main.playerPoints.getAPI().give(player.getUniqueId(), prices[1] * need);
                        }

                        //更新并发送新界面
                        player.closeInventory();
                        // The inventory is closed first and the GUI is reopened two ticks later on
                        // the main thread, so the screen opens afresh after the deduction.
                        Bukkit.getScheduler().runTaskLater(Main.plugin, () -> {
                            SellGuiUtils.openGui(player);
                        }, 2L);
                        return;
                    }
                }
                // Reached only when the whole inventory holds fewer matching items than the slot 0
                // stack; nothing is removed or paid, and only a console message is sent.
                Bukkit.getConsoleSender().sendMessage("§c[来自阿木的贴心提示] 玩家 "
                        + player.getName() + " 正在尝试出售不存在的物品");
            }
        };
    }

    /** 添加出售界面提示文本 */
    private static void addSellText(ConfigurationSection config) {
        //金币
        int x = config.getInt("vault.x");
        // The money hint is added before the points hint, and this order fixes their indexes in
        // sellText; the section itself must not be null.
        int y = config.getInt("vault.y");
        List<String> content = config.getStringList("vault.content");
        sellText.add(new VexText(x, y, content));
        //点券
        x = config.getInt("point.x");
        y = config.getInt("point.y");
        content = config.getStringList("point.content");
        sellText.add(new VexText(x, y, content));
    }

    /** 按照键值添加到 map 中 */
    private static void addSellSetting(ConfigurationSection config) {
        // Only top-level keys are read; getDouble gives 0 and getStringList gives an empty list
        // for missing entries, so an item with no prices pays nothing.
        config.getKeys(false).forEach(key -> {
            double vault = config.getDouble(key + ".vault");
            double point = config.getDouble(key + ".point");
            //多个指令添加
            List<String> commands = config.getStringList(key + ".commands");
            data.put(key, new SellData(vault, point, commands));
        });
    }
}
