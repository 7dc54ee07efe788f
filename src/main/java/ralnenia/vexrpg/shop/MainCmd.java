/*
 * Handles "/vshop": onCommand picks a subcommand from the first argument, and onTabComplete
 * suggests names from the same set. "goods" and "player" change purchase counts through the stats
 * manager; "goods" edits a good's total and "player" edits one player's count for one good. "sell"
 * and "open" open the sell and shop GUIs. Any input that no branch accepts falls through to a
 * usage listing and returns false.
 */
package ralnenia.vexrpg.shop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import ralnenia.vexrpg.shop.data.GoodsData;
import ralnenia.vexrpg.shop.data.PlayerData;
import ralnenia.vexrpg.shop.data.ShopData;
import ralnenia.vexrpg.shop.utils.BaseUtils;
import ralnenia.vexrpg.shop.utils.SellGuiUtils;
import ralnenia.vexrpg.shop.utils.ShopGuiUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class MainCmd implements TabExecutor {

    /**
     * Row 0 holds the first-level names offered when args[0] matches no case. Row 1 holds the
     * actions offered at the third position for "goods" and "player".
     */
    private String[][] subCommands = {
            {
                    "save", "reload", "goods", "player", "sell", "open"
            },
            {
                    "add", "del", "set"
            }
    };

    /**
     * @param sender  服务器命令执行者
     * @param command 指令
     * @param label   指令
     * @param args    参数
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments, or an unknown first word, control reaches the help block below.
        // "sell" and "open" have no op check here: sellCommand checks it itself, and openCommand
        // checks it only for the three-argument form.
        if (args.length >= 1) {
            switch (args[0]) {
                case "save":
                    // Returning false makes Bukkit show the command's usage message to the non-op
                    // sender.
                    if (!sender.isOp()) return false;
                    // Uses the same save sequence as Main.onDisable: each cached player first,
                    // then the goods totals.
                    for (String key : PlayerData.data.keySet()) {
                        BaseUtils.getStatsManager().savePlayerStats(key);
                    }
                    BaseUtils.getStatsManager().saveGoodsStats();
                    sender.sendMessage("§6VexRPG-Shop §7> §a保存完毕.");
                    return true;
                case "reload":
                    if (!sender.isOp()) return false;
                    Main.refreshPlugin();
                    sender.sendMessage("§6VexRPG-Shop §7> §a重载配置文件完毕.");
                    return true;
                case "goods":
                    if (!sender.isOp()) return false;
                    return goodsCommand(sender, args);
                case "player":
                    if (!sender.isOp()) return false;
                    return playerCommand(sender, args);
                case "sell":
                    return sellCommand(sender, args);
                case "open":
                    return openCommand(sender, args);
            }
        }
        // Only ops see this help; other senders get just the false return.
        if (sender.isOp()) {
            sender.sendMessage("§m" + "----------------------------------------");
            sender.sendMessage("§7> /vshop save - 保存数据文件");
            sender.sendMessage("§7> /vshop reload - 重载配置文件");
            sender.sendMessage("§7> /vshop goods - 查看商品相关指令");
            sender.sendMessage("§7> /vshop player - 查看玩家相关指令");
            sender.sendMessage("§7> /vshop sell [Player] - 打开回收商店");
            sender.sendMessage("§7> /vshop open [Shop] [Player] - 打开商店");
            sender.sendMessage("§m" + "----------------------------------------");
        }
        return false;
    }

    /**
     * @param sender  服务器命令执行者
     * @param command 指令
     * @param alias   指令
     * @param args    参数
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Non-ops get an empty list, so they are offered no suggestions at all.
        if (!sender.isOp()) return new ArrayList<>();
        switch (args[0]) {
            case "save":
            case "reload":
                return new ArrayList<>();
            case "goods":
                switch (args.length) {
                    case 2:
                        // Offers goods ids from GoodsData.data that start with what was typed,
                        // e.g. "sw" matches "sword".
                        return Arrays.stream(GoodsData.data.keySet().toArray(new String[0])).filter(s -> s.startsWith(args[1])).collect(Collectors.toList());
                    case 3:
                        return Arrays.stream(subCommands[1]).filter(s -> s.startsWith(args[2])).collect(Collectors.toList());
                    case 4:
                        // The fourth position expects a number, so a hint is sent instead of
                        // suggestions.
                        sender.sendMessage("§7> §b请输入数字");
                        return new ArrayList<>();
                }
                return new ArrayList<>();
            case "player":
                switch (args.length) {
                    case 2:
                        // Returning null lets Bukkit fall back to suggesting online player names.
                        return null;
                    case 3:
                        return Arrays.stream(subCommands[1]).filter(s -> s.startsWith(args[2])).collect(Collectors.toList());
                    case 4:
                        return Arrays.stream(GoodsData.data.keySet().toArray(new String[0])).filter(s -> s.startsWith(args[3])).collect(Collectors.toList());
                    case 5:
                        sender.sendMessage("§7> §b请输入数字");
                        return new ArrayList<>();
                }
                return new ArrayList<>();
            case "sell":
                switch (args.length) {
                    case 2:
                        return null;
                }
                return new ArrayList<>();
            case "open":
                switch (args.length) {
                    case 2:
                        return Arrays.stream(ShopData.data.keySet().toArray(new String[0])).filter(s -> s.startsWith(args[1])).collect(Collectors.toList());
                    case 3:
                        return null;
                }
                return new ArrayList<>();
        }
        // Reached while the first word matches no case; for example, "re" is completed to
        // "reload".
        return Arrays.stream(subCommands[0]).filter(s -> s.startsWith(args[0])).collect(Collectors.toList());
    }

    /**
     * Needs an existing goods id in args[1], otherwise it returns false after an error message.
     * With two arguments it shows the stats-manager count over the good's `all` value. With four
     * it applies add, del or set to that count. Three arguments, five or more, an unknown action,
     * or a bad number all end in the usage listing and false.
     */
    private boolean goodsCommand(CommandSender sender, String[] args) {
        if (args.length >= 2) {
            if (GoodsData.data.get(args[1]) == null) {
                sender.sendMessage("§6VexRPG-Shop §7> §c商品不存在.");
                return false;
            }
            switch (args.length) {
                case 2:
                    sender.sendMessage("§7> 商品 §f" + args[1] + "§7 当前的购买数量为 " + BaseUtils.getStatsManager().getGoodsStats(args[1]) + "/" + GoodsData.data.get(args[1]).all);
                    return true;
                case 4:
                    try {
                        // The number is parsed before anything is read or written, so a
                        // non-numeric value changes nothing.
                        final int amount = Integer.parseInt(args[3]);
                        final int now = BaseUtils.getStatsManager().getGoodsStats(args[1]);
                        switch (args[2]) {
                            case "add":
                                // Example: with a current count of 5, "add 3" stores 8 and the
                                // message reads 8 back from the stats manager.
                                BaseUtils.getStatsManager().setGoodsStats(args[1], now + amount);
                                sender.sendMessage("§7> 商品 §f" + args[1] + "§7 当前的购买数量为 " + BaseUtils.getStatsManager().getGoodsStats(args[1]) + "/" + GoodsData.data.get(args[1]).all);
                                return true;
                            case "del":
                                BaseUtils.getStatsManager().setGoodsStats(args[1], now - amount);
                                sender.sendMessage("§7> 商品 §f" + args[1] + "§7 当前的购买数量为 " + BaseUtils.getStatsManager().getGoodsStats(args[1]) + "/" + GoodsData.data.get(args[1]).all);
                                return true;
                            case "set":
                                BaseUtils.getStatsManager().setGoodsStats(args[1], amount);
                                sender.sendMessage("§7> 商品 §f" + args[1] + "§7 当前的购买数量为 " + BaseUtils.getStatsManager().getGoodsStats(args[1]) + "/" + GoodsData.data.get(args[1]).all);
                                return true;
                        }
                    } catch (NumberFormatException e) {
                        sender.sendMessage("§6VexRPG-Shop §7> §c[Number]只允许输入数字.");
                    }
                    // Reached when the action is not add/del/set or the number failed to parse; it
                    // falls through to the usage listing.
                    break;
            }
        }
        sender.sendMessage("§m------------------------------------------------------------");
        sender.sendMessage("§7> /vshop goods [Goods] - 查看商品记录");
        sender.sendMessage("§7> /vshop goods [Goods] add [Number] - 给商品添加购买数");
        sender.sendMessage("§7> /vshop goods [Goods] del [Number] - 给商品减少购买数");
        sender.sendMessage("§7> /vshop goods [Goods] set [Number] - 设置该商品的购买数");
        sender.sendMessage("§m------------------------------------------------------------");
        return false;
    }

    /**
     * Bukkit.getPlayer finds only online players, so offline names are rejected. The player's
     * stats are put into PlayerData.data if they are not there yet, so the listing and edits below
     * can read from that cache. With two arguments it lists each good and its count; with five it
     * applies add, del or set to one good.
     */
    private boolean playerCommand(CommandSender sender, String[] args) {
        if (args.length >= 2) {
            final Player player = Bukkit.getPlayer(args[1]);
            if (player == null) {
                sender.sendMessage("§6VexRPG-Shop §7> §c玩家不存在.");
                return false;
            }
            if (PlayerData.data.get(player.getName()) == null) {
                PlayerData.data.put(player.getName(), BaseUtils.getStatsManager().getPlayerStats(player.getName()));
            }
            switch (args.length) {
                case 2:
                    sender.sendMessage("§7> 玩家 §f" + player.getName() + "§7 的购买记录");
                    if (PlayerData.data.get(player.getName()).size() == 0) {
                        sender.sendMessage("§7- §f无");
                    }
                    for (String key : PlayerData.data.get(player.getName()).keySet()) {
                        // The limit shown is the good's `single` value, or the text "null" when
                        // the good is no longer in GoodsData.data.
                        sender.sendMessage("§7- 商品 §f" + key + "§7 当前的购买数量为 " + PlayerData.data.get(player.getName()).get(key) + "/" + (GoodsData.data.get(key) != null ? GoodsData.data.get(key).single : "null"));
                    }
                    return true;
                case 5:
                    if (GoodsData.data.get(args[3]) == null) {
                        sender.sendMessage("§6VexRPG-Shop §7> §c商品不存在.");
                        return false;
                    }
                    try {
                        final int amount = Integer.parseInt(args[4]);
                        // A good the player has no record for counts as 0, so "add 4" on it stores
                        // 4.
                        final int now = (PlayerData.data.get(player.getName()).get(args[3]) != null ? PlayerData.data.get(player.getName()).get(args[3]) : 0);
                        switch (args[2]) {
                            case "add":
                                BaseUtils.getStatsManager().setPlayerStats(player.getName(), args[3], now + amount);
                                // The shown count is read back from PlayerData.data after
                                // setPlayerStats, not from the stats manager.
                                sender.sendMessage("§7> 商品 §f" + args[3] + "§7 当前的购买数量为 " + PlayerData.data.get(player.getName()).get(args[3]) + "/" + GoodsData.data.get(args[3]).single);
                                return true;
                            case "del":
                                BaseUtils.getStatsManager().setPlayerStats(player.getName(), args[3], now - amount);
                                sender.sendMessage("§7> 商品 §f" + args[3] + "§7 当前的购买数量为 " + PlayerData.data.get(player.getName()).get(args[3]) + "/" + GoodsData.data.get(args[3]).single);
                                return true;
                            case "set":
                                BaseUtils.getStatsManager().setPlayerStats(player.getName(), args[3], amount);
                                sender.sendMessage("§7> 商品 §f" + args[3] + "§7 当前的购买数量为 " + PlayerData.data.get(player.getName()).get(args[3]) + "/" + GoodsData.data.get(args[3]).single);
                                return true;
                        }
                    } catch (NumberFormatException e) {
                        sender.sendMessage("§6VexRPG-Shop §7> §c[Number]只允许输入数字.");
                    }
                    break;
            }
        }
        sender.sendMessage("§m------------------------------------------------------------");
        sender.sendMessage("§7> /vshop player [Player] - 查看玩家记录");
        sender.sendMessage("§7> /vshop player [Player] add [Goods] [Number] - 给玩家添加购买数");
        sender.sendMessage("§7> /vshop player [Player] del [Goods] [Number] - 给玩家减少购买数");
        sender.sendMessage("§7> /vshop player [Player] set [Goods] [Number] - 设置该玩家的购买数");
        sender.sendMessage("§m------------------------------------------------------------");
        return false;
    }

    /**
     * The whole subcommand is for ops only. With no target it opens the sell GUI for the sender,
     * which must be a player. With one argument it opens it for that online player.
     */
    private boolean sellCommand(final CommandSender sender, final String[] args) {
        if (!sender.isOp()) return false;
        switch (args.length) {
            case 1:
                if (sender instanceof Player) {
                    SellGuiUtils.openGui((Player) sender);
                    return true;
                }
                sender.sendMessage("§7> /vshop sell [Player] - 打开回收商店");
                return false;
            case 2:
                final Player player = Bukkit.getPlayer(args[1]);
                // Besides the null check, the found player must still be online before the GUI is
                // opened.
                if (player == null || !player.isOnline()) {
                    sender.sendMessage("§6VexRPG-Shop §7> §c玩家不存在.");
                    return false;
                }
                SellGuiUtils.openGui(player);
                return true;
        }
        sender.sendMessage("§7> /vshop sell [Player] - 打开回收商店");
        return false;
    }

    /**
     * Any player may open a shop for themselves; a console sender with two arguments gets false
     * and no message. Opening a shop for another player needs three arguments and op.
     */
    private boolean openCommand(final CommandSender sender, final String[] args) {
        switch (args.length) {
            case 2:
                if (ShopData.data.get(args[1]) == null) {
                    sender.sendMessage("§6VexRPG-Shop §7> §c商店不存在.");
                    return false;
                }
                if (sender instanceof Player) {
                    ShopGuiUtils.openGui((Player) sender, args[1]);
                    return true;
                }
                return false;
            case 3:
                // The shop is checked before op status, so a non-op gets the "shop does not exist"
                // message for an unknown shop but a silent false for a valid one.
                if (ShopData.data.get(args[1]) == null) {
                    sender.sendMessage("§6VexRPG-Shop §7> §c商店不存在.");
                    return false;
                }
                if (!sender.isOp()) return false;
                final Player player = Bukkit.getPlayer(args[2]);
                if (player == null || !player.isOnline()) {
                    sender.sendMessage("§6VexRPG-Shop §7> §c玩家不存在.");
                    return false;
                }
                ShopGuiUtils.openGui(player, args[1]);
                return true;
        }
        sender.sendMessage("§7> /vshop open [Shop] [Player] - 打开商店");
        return false;
    }

}
