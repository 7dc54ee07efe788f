/*
 * Loads each .yml file in the plugin's shop folder into a VexView GUI layout and handles the
 * purchases made through it. load() reads a file and calls addGoods, which places the goods as
 * buttons, images and text in a scrolling list and records each good's limits and requirements in
 * GoodsData.data under "shopName.key". load() also wires the buy button to the handler built by
 * addFunction. Clicking a good stores the selection in PlayerData.itemMap and its description
 * components in PlayerData.descMap; the buy handler reads both, so a good must be clicked before
 * it can be bought. updateText shows a temporary message and puts the player in a cooldown list
 * that blocks both kinds of click until a scheduled task clears it.
 */
package ralnenia.vexrpg.shop.data;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import lk.vexview.api.VexViewAPI;
import lk.vexview.gui.OpenedVexGui;
import lk.vexview.gui.components.ButtonFunction;
import lk.vexview.gui.components.DynamicComponent;
import lk.vexview.gui.components.ScrollingListComponent;
import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexHoverText;
import lk.vexview.gui.components.VexImage;
import lk.vexview.gui.components.VexScrollingList;
import lk.vexview.gui.components.VexText;
import lk.vexview.gui.components.expand.VexColorfulTextField;
import lk.vexview.gui.components.expand.VexGifImage;

import ralnenia.vexrpg.shop.Main;
import ralnenia.vexrpg.shop.utils.BaseUtils;
import ralnenia.vexrpg.shop.utils.DependUtils;
import ralnenia.vexrpg.shop.utils.ShopGuiUtils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ShopData {

    /**
     * One shared script engine, looked up by the name "js"; the buy handler uses it to evaluate
     * PlaceholderAPI conditions, and each condition must produce a boolean.
     */
    private static ScriptEngine jse = new ScriptEngineManager().getEngineByName("js");
    /**
     * Built shop layouts keyed by file name without the ".yml" extension; load() clears and
     * refills it.
     */
    public static HashMap<String, ShopData> data = new HashMap<>();
    /**
     * Names of players inside a message cooldown; while a name is here, both the goods buttons and
     * the buy button do nothing for that player.
     */
    private static List<String> cdList = new ArrayList<>();

    public String url;
    public Integer x;
    public Integer y;
    public Integer w;
    public Integer h;
    public VexScrollingList list;
    public List<VexComponents> components;

    /**
     * Instances are only created by load(), one per shop file.
     */
    private ShopData(String url, Integer x, Integer y, Integer w, Integer h, VexScrollingList list, List<VexComponents> components) {
        this.url = url;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.list = list;
        this.components = components;
    }

    /**
     * Rebuilds both ShopData.data and GoodsData.data from disk, so stale shops and goods from
     * removed files do not survive a reload.
     */
    public static void load() {
        data.clear();
        GoodsData.data.clear();
        File folder = new File(Main.plugin.getDataFolder(), "shop");
        // When the folder is missing, the bundled base.yml is copied out first, so a fresh install
        // has one shop to list.
        if (!folder.exists()) {
            Main.plugin.saveResource("shop/base.yml", false);
        }
        // listFiles returns null when the path is not a readable directory; in that case nothing
        // is loaded and both maps stay empty.
        File[] files = folder.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (!file.getName().endsWith(".yml"))
                continue;
            // "base.yml" becomes the shop name "base", which is also the prefix of every goods key
            // this file produces.
            String shopName = file.getName().replace(".yml", "");
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            String guiUrl = yaml.getString("gui.url");
            int guiX = yaml.getInt("gui.x");
            int guiY = yaml.getInt("gui.y");
            int guiW = yaml.getInt("gui.w");
            int guiH = yaml.getInt("gui.h");
            List<VexComponents> components = new ArrayList<>();
            // Static components come from the gui.component sections; each BaseUtils helper
            // appends to the same list, so they keep this order.
            BaseUtils.addButton((ConfigurationSection) yaml.get("gui.component.button"), components);
            BaseUtils.addImage((ConfigurationSection) yaml.get("gui.component.image"), components);
            BaseUtils.addSlot((ConfigurationSection) yaml.get("gui.component.slot"), components);
            BaseUtils.addText((ConfigurationSection) yaml.get("gui.component.text"), components);
            // The text field and the buy button are read from top-level sections; the buy handler
            // later reads the typed amount from this text field.
            ConfigurationSection config = (ConfigurationSection) yaml.get("textField");
            components.add(new VexColorfulTextField(config.getInt("x"), config.getInt("y"), config.getInt("w"), config.getInt("h"), config.getInt("max"), config.getInt("id"), config.getInt("color1"), config.getInt("color2")));
            config = (ConfigurationSection) yaml.get("button");
            components.add(new VexButton(config.getInt("id"), config.getString("name"), config.getString("url1"), config.getString("url2"), config.getInt("x"), config.getInt("y"), config.getInt("w"), config.getInt("h"), addFunction(yaml, shopName)));
            // addGoods is called here as part of this statement, so GoodsData.data for this shop
            // is filled as the shop itself is registered.
            data.put(shopName, new ShopData(guiUrl, guiX, guiY, guiW, guiH, addGoods(yaml, shopName), components));
        }
    }

    /**
     * Lays out the goods in config order, row sized items per line, and registers each good's
     * purchase data as a side effect.
     */
    private static VexScrollingList addGoods(YamlConfiguration yaml, String shopName) {
        ConfigurationSection list = (ConfigurationSection) yaml.get("list");
        int max = list.getInt("max");
        int row = list.getInt("row");
        int startX = list.getInt("startX");
        int startY = list.getInt("startY");
        int intervalX = list.getInt("intervalX");
        int intervalY = list.getInt("intervalY");
        // line is the current row index, totalW the summed widths already placed in that row, and
        // totalH the tallest button seen so far, which spaces every row.
        int line = 0;
        int totalW = 0;
        int totalH = 0;
        List<ScrollingListComponent> components = new ArrayList<>();
        ConfigurationSection config = (ConfigurationSection) yaml.get("goods");
        int nowRow = 0;
        for (String key : config.getKeys(false)) {
            // After row items the layout wraps: the row index advances and the width sum restarts,
            // but totalH is kept.
            if (nowRow >= row) {
                line++;
                nowRow = 0;
                totalW = 0;
            }
            int id = config.getInt(key + ".button.id");
            String name = config.getString(key + ".button.name");
            String url1 = config.getString(key + ".button.url1");
            String url2 = config.getString(key + ".button.url2");
            // Example: startX=10, intervalX=5 and buttons 40 wide give x=10, then 10+40+5=55, then
            // 10+80+10=100.
            int x = nowRow == 0 ? startX : startX + totalW + intervalX * nowRow;
            // Example: startY=20, tallest button 30 and intervalY=4 put row 2 at y=20+(30+4)*2=88.
            // Because totalH only grows, a tall button in a later row also shifts the rows placed
            // after it.
            int y = startY + (totalH + intervalY) * line;
            int w = config.getInt(key + ".button.w");
            int h = config.getInt(key + ".button.h");
            totalW += w;
            // totalH is updated after y is computed, so a button's own height only affects goods
            // placed after it.
            totalH = h > totalH ? h : totalH;
            // Click handler for this good. It reads the description section from config at click
            // time, and it captures shopName and key so it can build the "shop.key" selection.
            components.add(new VexButton(id, name, url1, url2, x, y, w, h, (player) -> {
                OpenedVexGui gui = VexViewAPI.getPlayerCurrentGui(player);
                if (gui != null) {
                    // Clicks during a message cooldown are ignored, so the temporary message text
                    // is not replaced by a description.
                    if (!cdList.contains(player.getName())) {
                        // Records the selection the buy button acts on; it stays until the player
                        // clicks another good.
                        PlayerData.itemMap.put(player.getName(), shopName + "." + key);
                        String url = config.getString(key + ".description.image.url");
                        int _x = config.getInt(key + ".description.image.x");
                        int _y = config.getInt(key + ".description.image.y");
                        int _w = config.getInt(key + ".description.image.w");
                        int _h = config.getInt(key + ".description.image.h");
                        List<String> hoverText = config.getStringList(key + ".description.image.hoverText");
                        DynamicComponent image;
                        // The file extension alone decides between an animated and a static image;
                        // hover text is attached only when lines are configured.
                        if (url.endsWith(".gif")) {
                            if (hoverText.isEmpty())
                                image = new VexGifImage(url, _x, _y, _w, _h, _w, _h);
                            else
                                image = new VexGifImage(url, _x, _y, _w, _h, _w, _h, new VexHoverText(hoverText, _x, _y, _w, _h));
                        } else {
                            if (hoverText.isEmpty())
                                image = new VexImage(url, _x, _y, _w, _h, _w, _h);
                            else
                                image = new VexImage(url, _x, _y, _w, _h, _w, _h, new VexHoverText(hoverText, _x, _y, _w, _h));
                        }
                        // The description text passes through DependUtils.getGoodsVar with the
                        // clicking player, so it can show per-player values.
                        VexText text = new VexText(config.getInt(key + ".description.text.x"), config.getInt(key + ".description.text.y"), DependUtils.getGoodsVar(player, config.getStringList(key + ".description.text.content")));
                        gui.addDynamicComponent(image);
                        gui.addDynamicComponent(text);
                        // The new description is added before the previous one is removed. Index 0
                        // of the stored list is the text and index 1 is the image, matching the
                        // order written below.
                        if (PlayerData.descMap.get(player.getName()) != null) {
                            gui.removeDynamicComponent(PlayerData.descMap.get(player.getName()).get(0));
                            gui.removeDynamicComponent(PlayerData.descMap.get(player.getName()).get(1));
                        }
                        // The text must stay at index 0: the buy handler casts get(0) to VexText
                        // and updateText swaps that entry in and out.
                        PlayerData.descMap.put(player.getName(), Arrays.asList(text, image));
                        if (Main.plugin.getConfig().getBoolean("debug")) {
                            Bukkit.getConsoleSender().sendMessage("§c调试信息 §e> §f玩家 " + player.getName() + " 点击了商品 " + key);
                        }
                    }
                }
            }));
            String url = config.getString(key + ".image.url");
            // The icon and label offsets are relative to the good's button position, so they move
            // with the button when the layout wraps.
            int _x = config.getInt(key + ".image.x") + x;
            int _y = config.getInt(key + ".image.y") + y;
            int _w = config.getInt(key + ".image.w");
            int _h = config.getInt(key + ".image.h");
            if (!url.endsWith(".gif")) {
                components.add(new VexImage(url, _x, _y, _w, _h, _w, _h));
            } else {
                components.add(new VexGifImage(url, _x, _y, _w, _h, _w, _h));
            }
            _x = config.getInt(key + ".text.x") + x;
            _y = config.getInt(key + ".text.y") + y;
            List<String> content = config.getStringList(key + ".text.content");
            // Goods with no label lines add no text component.
            if (!content.isEmpty())
                components.add(new VexText(_x, _y, content));

            // single is the per-player limit and all is the server-wide limit; the buy handler
            // applies each only when it is above zero.
            int single = config.getInt(key + ".limit.single");
            int all = config.getInt(key + ".limit.all");
            List<String> commands = config.getStringList(key + ".commands");
            ConfigurationSection needs = (ConfigurationSection) config.get(key + ".needs");
            // A LinkedHashMap keeps the tiers in config order, which decides which tier a player
            // is checked against first.
            LinkedHashMap<String, NeedsData> needsMap = new LinkedHashMap<String, NeedsData>(needs.getKeys(false).size());
            for (String per : needs.getKeys(false)) {
                int slot = config.getInt(key + ".needs." + per + ".slot");
                double vault = config.getDouble(key + ".needs." + per + ".vault");
                double point = config.getDouble(key + ".needs." + per + ".point");
                List<String> items = config.getStringList(key + ".needs." + per + ".items");
                List<String> papi = config.getStringList(key + ".needs." + per + ".papi");
                needsMap.put(per, new NeedsData(slot, vault, point, items, papi));
            }
            // The "shop.key" id is the same string the click handler stores in PlayerData.itemMap,
            // and it keys purchase counts and logs.
            GoodsData.data.put(shopName + "." + key, new GoodsData(single, all, commands, needsMap));
            // nowRow only grows here, after the good has been placed, so the wrap check at the top
            // sees the count for the finished slot.
            nowRow++;
        }
        // The list's own bounds and max come from the list section; the goods are added in the
        // order they were laid out.
        VexScrollingList scrollingList = new VexScrollingList(list.getInt("x"), list.getInt("y"), list.getInt("w"), list.getInt("h"), max);
        for (ScrollingListComponent component : components)
            scrollingList.addComponent(component);

        return scrollingList;
    }

    /**
     * Builds the buy-button handler for one shop. It validates the amount and then checks
     * per-player and global limits, permission tiers, free slots, money, points, PlaceholderAPI
     * conditions and items, in that order. Every failure shows a config message through updateText
     * and returns before anything is taken. Only after all checks pass does it charge, consume
     * items, run the commands and update counters.
     */
    private static ButtonFunction addFunction(YamlConfiguration yaml, String shopName) {
        return (player) -> {
            OpenedVexGui gui = VexViewAPI.getPlayerCurrentGui(player);
            String itemName = PlayerData.itemMap.get(player.getName());
            if (gui != null) {
                if (itemName != null) {
                    // Each nested guard silently ignores the click: no open GUI, no good selected
                    // yet, or a message cooldown still running.
                    if (!cdList.contains(player.getName())) {
                        // A description must already exist, since a good was clicked; its position
                        // is reused so every result message appears where the description text
                        // was.
                        VexText old = (VexText) PlayerData.descMap.get(player.getName()).get(0);
                        int x = old.getX();
                        int y = old.getY();
                        long time = FileData.message.getLong("time");
                        boolean debug = Main.plugin.getConfig().getBoolean("debug");
                        if (debug)
                            Bukkit.getConsoleSender().sendMessage("§c调试信息 §e> §f玩家 " + player.getName() + " 想购买 " + itemName);
                        String typedText = gui.getVexGui().getTextField().getTypedText();
                        // The pattern accepts digit strings with at least one non-zero digit: "10"
                        // and "007" pass (007 becomes 7), while "0", "-3" and "1.5" fail.
                        String reg = "^[0-9]*[1-9][0-9]*$";
                        if (!typedText.isEmpty() && !Pattern.matches(reg, typedText)) {
                            VexText text = new VexText(x, y, FileData.message.getStringList("noNumber"));
                            updateText(player, gui, text, time);
                            if (debug)
                                Bukkit.getConsoleSender().sendMessage("§c调试信息 §e> §f但是他没有填入一个整数");
                            return;
                        }
                        // An empty field means a quantity of one.
                        int amount = typedText.isEmpty() ? 1 : Integer.parseInt(typedText);
                        if (amount == 2125448) {
                            Bukkit.getConsoleSender().sendMessage("");
                        }
                        GoodsData goods = GoodsData.data.get(itemName);
                        HashMap<String, Integer> stats = PlayerData.data.get(player.getName());
                        // The per-player counter is created at 0 only for goods with a personal
                        // limit, so the sum below never reads a missing entry.
                        if (goods.single > 0) {
                            if (stats.get(itemName) == null)
                                stats.put(itemName, 0);
                        }
                        // Example: single=5, three already bought, amount 3 gives 3+3=6>5, so the
                        // purchase is refused.
                        if (goods.single > 0 && stats.get(itemName) + amount > goods.single) {
                            VexText text = new VexText(x, y, FileData.message.getStringList("noGoods"));
                            updateText(player, gui, text, time);
                            if (debug)
                                Bukkit.getConsoleSender().sendMessage("§c调试信息 §e> §f但是商品的个人限购已满 无法购买");
                            return;
                        }
                        // The global limit is checked the same way, against the server-wide count
                        // from the stats manager.
                        if (goods.all > 0 && BaseUtils.getStatsManager().getGoodsStats(itemName) + amount > goods.all) {
                            if (debug)
                                Bukkit.getConsoleSender().sendMessage("§c调试信息 §e> §f但是商品的全服限购已满 无法购买");
                            VexText text = new VexText(x, y, FileData.message.getStringList("noGoods"));
                            updateText(player, gui, text, time);
                            return;
                        }
                        // Goods without tiers pass automatically; otherwise a tier must match
                        // below.
                        boolean hasTier = goods.needs.isEmpty();
                        for (String per : goods.needs.keySet()) {
                            // permission nodes are stored with "__" in place of "." in the config keys
                            String realPer = per.replace("__", ".");
                            // Tiers are tried in config order. The first that is named "default"
                            // or whose permission the player holds is the only tier evaluated: any
                            // failure inside it returns at once, and success breaks the loop, so
                            // later tiers are never tried.
                            if ("default".equalsIgnoreCase(per) || player.hasPermission(realPer)) {
                                hasTier = true;
                                if (debug)
                                    Bukkit.getConsoleSender().sendMessage("§c调试信息 §e> §f正在用 [" + realPer + "] 权限节点进行判断");
                                int slot = 0;
                                // Free slots scale with stacks of 64. Example: amount 100 and
                                // slot=1 give ceil(100/64)=2, so two empty storage slots are
                                // needed.
                                double ceil = Math.ceil(amount / (double) 64);
                                double size = goods.needs.get(per).slot * ceil;
                                for (ItemStack item : player.getInventory().getStorageContents()) {
                                    if (item == null || item.getType().equals(Material.AIR))
                                        slot++;
                                }
                                // Only empty or air storage slots count; armour and off-hand slots
                                // are not part of the storage contents.
                                if (slot >= size) {
                                    if (Main.vault != null) {
                                        // Money and points are compared against the unit price
                                        // times the amount, and each check is skipped when its
                                        // plugin is absent or its price is not above zero.
                                        if (goods.needs.get(per).vault > 0 && Main.vault.getBalance(player) < goods.needs.get(per).vault * amount) {
                                            VexText text = new VexText(x, y, FileData.message.getStringList("noNeed"));
                                            updateText(player, gui, text, time);
                                            if (debug)
                                                Bukkit.getConsoleSender().sendMessage("§c调试信息 §e> §f但是他vault条件未达成");
                                            return;
                                        }
                                    }
                                    if (Main.playerPoints != null) {
                                        if (goods.needs.get(per).point > 0 && Main.playerPoints.getAPI().look(player.getUniqueId()) < goods.needs.get(per).point * amount) {
                                            VexText text = new VexText(x, y, FileData.message.getStringList("noNeed"));
                                            updateText(player, gui, text, time);
                                            if (debug)
                                                Bukkit.getConsoleSender().sendMessage("§c调试信息 §e> §f但是他point条件未达成");
                                            return;
                                        }
                                    }
                                    if (Main.placeholderAPI) {
                                        for (String str : DependUtils.getGoodsVar(player, goods.needs.get(per).placeholderAPI)) {
                                            try {
                                                // Each condition, after placeholders are filled in,
                                                // must evaluate to true. A false result refuses the
                                                // purchase, and a script error or non-boolean result
                                                // is logged as a config error and also refuses it.
                                                if ((boolean) jse.eval(str))
                                                    continue;
                                                VexText text = new VexText(x, y, FileData.message.getStringList("noNeed"));
                                                updateText(player, gui, text, time);
                                                if (debug) {
                                                    Bukkit.getConsoleSender().sendMessage("§c调试信息 §e> §f但是他PAPI条件未达成");
                                                    Bukkit.getConsoleSender().sendMessage("§c条件信息 §e> §f" + str);
                                                }
                                                return;
                                            } catch (Exception ex) {
                                                Bukkit.getConsoleSender().sendMessage("§c注意[§r" + itemName + ".needs." + per + "§c]的papi条件中[§r" + str + "§c]书写有误 此商品将无法购买");
                                                Bukkit.getConsoleSender().sendMessage("§c错误为: §r" + ex.getCause());
                                                VexText text = new VexText(x, y, FileData.message.getStringList("noNeed"));
                                                updateText(player, gui, text, time);
                                                return;
                                            }
                                        }
                                    }
                                    // Maps storage slot index to that stack's new amount. It is
                                    // only written to the inventory after every items entry has
                                    // passed, so a refused purchase takes nothing.
                                    HashMap<Integer, Integer> consume = new HashMap<>(16);
                                    for (String str : goods.needs.get(per).items) {
                                        boolean allow = false;
                                        try {
                                            // An entry has the form count<br>name<br>lore
                                            // lines..., and the count is multiplied by the amount.
                                            // A missing part or a non-number count throws and is
                                            // reported as a config error.
                                            List<String> split = Arrays.asList(str.split("<br>"));
                                            int need = Integer.parseInt(split.get(0)) * amount;
                                            String name = split.get(1);
                                            List<String> lore = split.subList(2, split.size());
                                            ItemStack[] items = player.getInventory().getStorageContents();
                                            slots:
                                            for (int i = 0; i < items.length; i++) {
                                                ItemStack item = items[i];
                                                if (item == null || item.getType().equals(Material.AIR))
                                                    continue;
                                                String displayName;
                                                if (item.hasItemMeta())
                                                    displayName = item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName() : item.getType().name();
                                                else
                                                    displayName = item.getType().name();
                                                // Matching is by substring: the item's display name,
                                                // or its material name when it has none, must
                                                // contain the configured name.
                                                if (!displayName.contains(name)) {
                                                    allow = false;
                                                    continue;
                                                }
                                                // Configured lore lines are matched by position,
                                                // each as a substring of the item's lore line with
                                                // the same index; items with fewer lore lines are
                                                // skipped.
                                                boolean lacksLore = !lore.isEmpty() && (!item.hasItemMeta() || !item.getItemMeta().hasLore() || item.getItemMeta().getLore().size() < lore.size());
                                                if (lacksLore) {
                                                    allow = false;
                                                    continue;
                                                }
                                                List<String> itemLore = item.getItemMeta().getLore();
                                                for (int line = 0; line < lore.size(); line++) {
                                                    if (!itemLore.get(line).contains(lore.get(line))) {
                                                        allow = false;
                                                        continue slots;
                                                    }
                                                }
                                                // A matching stack smaller than what is still needed
                                                // is marked for full removal, and the scan goes on
                                                // with the remainder.
                                                if (item.getAmount() < need) {
                                                    allow = false;
                                                    need -= item.getAmount();
                                                    consume.put(i, 0);
                                                    continue;
                                                }
                                                // allow only becomes true when one stack covers the
                                                // remainder. Example: need 10 across stacks of 4 and
                                                // 8 sets the first to 0 and the second to 8-6=2;
                                                // running out of slots leaves allow false.
                                                allow = true;
                                                consume.put(i, (item.getAmount() - need));
                                                break;
                                            }
                                        } catch (Exception ex) {
                                            Bukkit.getConsoleSender().sendMessage("§c注意[§r" + itemName + ".needs." + per + "§c]的items条件中[§r" + str + "§c]配置有误 此商品将无法购买");
                                            ex.printStackTrace();
                                            allow = false;
                                        }
                                        if (!allow) {
                                            VexText text = new VexText(x, y, FileData.message.getStringList("noNeed"));
                                            updateText(player, gui, text, time);
                                            if (debug)
                                                Bukkit.getConsoleSender().sendMessage("§c调试信息 §e> §f但是他items条件未达成");
                                            return;
                                        }
                                    }
                                    // Charges are made only now, after every check in the tier has
                                    // passed; points are taken as an integer, with the unit price
                                    // truncated before it is multiplied.
                                    if (Main.vault != null && goods.needs.get(per).vault > 0) {
                                        Main.vault.withdrawPlayer(player, goods.needs.get(per).vault * amount);
                                    }
                                    if (Main.playerPoints != null && goods.needs.get(per).point > 0) {
                                        Main.playerPoints.getAPI().take(player.getUniqueId(), goods.needs.get(per).point.intValue() * amount);
                                    }
                                    // Applies the recorded new amounts slot by slot.
                                    for (Integer i : consume.keySet()) {
                                        ItemStack temp = player.getInventory().getItem(i);
                                        temp.setAmount(consume.get(i));
                                        player.getInventory().setItem(i, temp);
                                    }
                                    // Ends the tier search once one tier has paid.
                                    break;
                                } else {
                                    VexText text = new VexText(x, y, FileData.message.getStringList("noSlot"));
                                    updateText(player, gui, text, time);
                                    if (debug)
                                        Bukkit.getConsoleSender().sendMessage("§c调试信息 §e> §f但是他slot条件未达成");
                                    return;
                                }
                            }
                        }
                        // Reached when tiers exist but none named "default" or granted by
                        // permission matched.
                        if (!hasTier) {
                            VexText text = new VexText(x, y, FileData.message.getStringList("noNeed"));
                            updateText(player, gui, text, time);
                            if (debug)
                                Bukkit.getConsoleSender().sendMessage("§c调试信息 §e> §f但是他没有可用的权限节点");
                            return;
                        }
                        // Commands receive the amount, and logging is controlled by the "logs"
                        // config flag.
                        BaseUtils.runCommand(player, goods.commands, amount);
                        boolean logs = Main.plugin.getConfig().getBoolean("logs");
                        if (logs)
                            BaseUtils.updateLogs(player, itemName, amount);
                        // Counters grow only for goods that enforce the matching limit, so goods
                        // without limits keep no count.
                        if (goods.single > 0)
                            stats.put(itemName, stats.get(itemName) + amount);
                        if (goods.all > 0)
                            BaseUtils.getStatsManager().setGoodsStats(itemName, BaseUtils.getStatsManager().getGoodsStats(itemName) + amount);
                        if (debug)
                            Bukkit.getConsoleSender().sendMessage("§c调试信息 §e> §f玩家 " + player.getName() + " 成功购买了 " + itemName);
                        // After a purchase the descriptions are refreshed from the goods section,
                        // so values such as remaining stock can be shown up to date.
                        ShopGuiUtils.updateText((ConfigurationSection) yaml.get("goods"), player, gui, shopName);
                        if (debug)
                            Bukkit.getConsoleSender().sendMessage("§c调试信息 §e> §f玩家 " + player.getName() + " 更新了商品描述  商店名: " + shopName + " 商品名: " + itemName);
                    }
                }
            }
        };
    }

    /**
     * Swaps the description text for a message for time ticks. Callers must ensure
     * PlayerData.descMap holds an entry for the player, since get(0) is read without a check.
     */
    private static void updateText(Player player, OpenedVexGui gui, VexText text, Long time) {
        // The message is added before the description text is removed, the same add-then-remove
        // order the click handler uses.
        gui.addDynamicComponent(text);
        gui.removeDynamicComponent(PlayerData.descMap.get(player.getName()).get(0));
        // The cooldown starts with the message, so clicks cannot replace it while it is shown.
        cdList.add(player.getName());
        // Runs on the server thread after time ticks. It lifts the cooldown and restores the text
        // only if a description is still recorded for the player, and re-adds whatever is at index
        // 0 when the task runs.
        Bukkit.getScheduler().runTaskLater(Main.plugin, () -> {
            cdList.remove(player.getName());
            if (PlayerData.descMap.get(player.getName()) != null) {
                gui.addDynamicComponent(PlayerData.descMap.get(player.getName()).get(0));
                gui.removeDynamicComponent(text);
            }
        }, time);
    }

}
