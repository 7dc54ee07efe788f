/*
 * Fills placeholder tokens in GUI text lines from per-player state in PlayerData and the static
 * GoodsData and SellData tables, then runs the result through PlaceholderAPI when
 * Main.placeholderAPI is set. getGoodsVar describes the goods recorded for the player in itemMap.
 * getSellVar prices the stack sitting in slot 0 of the player's open GUI.
 */
package ralnenia.vexrpg.shop.utils;

import java.util.ArrayList;
import java.util.List;

import lk.vexview.api.VexViewAPI;
import lk.vexview.gui.OpenedVexGui;

import me.clip.placeholderapi.PlaceholderAPI;

import ralnenia.vexrpg.shop.Main;
import ralnenia.vexrpg.shop.data.GoodsData;
import ralnenia.vexrpg.shop.data.NeedsData;
import ralnenia.vexrpg.shop.data.PlayerData;
import ralnenia.vexrpg.shop.data.SellData;

import org.bukkit.entity.Player;

public class DependUtils {
    public static List<String> getGoodsVar(Player player, List<String> list) {
        // Works on a copy, so the shared template lines stay unchanged.
        list = new ArrayList<>(list);
        if (PlayerData.itemMap.get(player.getName()) != null) {
            String itemName = PlayerData.itemMap.get(player.getName());

            // Requirement keys are permission names with "__" standing in for dots, for example
            // "vip__shop" checks vip.shop. "default" always matches. Only the first matching key,
            // in map iteration order, is applied.
            for (String per : GoodsData.data.get(itemName).needs.keySet()) {
                if ("default".equalsIgnoreCase(per) || player.hasPermission(per.replace("__", "."))) {
                    GoodsData goods = GoodsData.data.get(itemName);
                    NeedsData     needs = goods.needs.get(per);
                    // The global purchase count is fetched once per call, not once per line.
                    int          allNow = BaseUtils.getStatsManager().getGoodsStats(itemName);

                    for (int i = 0; i < list.size(); i++) {
                        String str = list.get(i);
                        str = str.replace("%goods_vault%", Double.toString(needs.vault));
                        str = str.replace("%goods_point%", Double.toString(needs.point));
                        // The player's own purchase count for this goods falls back to 0 when
                        // there is no entry. It reads the player's PlayerData.data map, which
                        // ShopGuiUtils.openGui fills.
                        str = str.replace("%goods_single_now%", Integer.toString(PlayerData.data.get(player.getName()).get(itemName) == null ? 0 : PlayerData.data.get(player.getName()).get(itemName)));
                        str = str.replace("%goods_single_max%", Integer.toString(goods.single));
                        str = str.replace("%goods_all_now%", Integer.toString(allNow));
                        str = str.replace("%goods_all_max%", Integer.toString(goods.all));
                        for (int j = 0; j < needs.items.size(); j++) {
                            // The item tokens are numbered from 1 and show only the text before
                            // the first <br>. For example, "Diamond x2<br>rest" gives "Diamond
                            // x2".
                            str = str.replace("%goods_items_" + (j + 1) + "%", needs.items.get(j).split("<br>")[0]);
                        }
                        list.set(i, str);
                    }
                    break;
                }
            }
        }

        if (Main.placeholderAPI) {
            return PlaceholderAPI.setPlaceholders(player, list);
        }
        return list;
    }

    /**
     * Unlike getGoodsVar, this edits the given list in place, so callers pass a fresh copy.
     */
    static List<String> getSellVar(Player player, List<String> list) {
        OpenedVexGui gui    = VexViewAPI.getPlayerCurrentGui(player);
        int          amount = 0;
        if (gui != null) {
            // The amount is the stack size in slot 0, and stays 0 when no GUI is open.
            amount = gui.getVexGui().getSlotById(0).getItem().getAmount();
        }
        double vault = 0;
        double point = 0;

        // A lore price set in loreMap comes before the sellMap entry. prices[0] is money and
        // prices[1] is points, each multiplied by the stack size. For example, 5 per item with 12
        // items gives 60.0.
        if (PlayerData.loreMap.get(player.getName()) != null) {
            Integer[] prices = PlayerData.loreMap.get(player.getName());
            vault = prices[0] * amount;
            point = prices[1] * amount;
        } else if (PlayerData.sellMap.get(player.getName()) != null) {
            String key = PlayerData.sellMap.get(player.getName());
            vault = SellData.data.get(key).vault * amount;
            point = SellData.data.get(key).point * amount;
        }

        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            str = str.replace("%vault%", Double.toString(vault));
            str = str.replace("%point%", Double.toString(point));
            list.set(i, str);
        }
        if (Main.placeholderAPI) {
            return PlaceholderAPI.setPlaceholders(player, list);
        }
        return list;
    }
}
