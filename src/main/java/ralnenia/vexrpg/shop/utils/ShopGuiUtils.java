/*
 * Builds and refreshes shop GUIs from ShopData entries keyed by shop name. Text components are
 * rebuilt for each player through getGoodsVar, while all other components are shared as they are.
 * The rebuilt texts are stored in PlayerData.textMap so updateText can swap them later. A player's
 * purchase stats are loaded into PlayerData.data the first time they open a shop.
 */
package ralnenia.vexrpg.shop.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lk.vexview.api.VexViewAPI;
import lk.vexview.gui.OpenedVexGui;
import lk.vexview.gui.VexGui;
import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexText;

import ralnenia.vexrpg.shop.Main;
import ralnenia.vexrpg.shop.data.PlayerData;
import ralnenia.vexrpg.shop.data.ShopData;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class ShopGuiUtils {

    public static void openGui(Player player, String shopName) {
        Bukkit.getScheduler().runTask(Main.plugin, () -> {
            ShopData data = ShopData.data.get(shopName);
            VexGui gui = new VexGui(data.url, data.x, data.y, data.w, data.h, data.w, data.h);
            // data.list is added as a single component alongside the others.
            gui.addComponent(data.list);

            List<VexText> list = new ArrayList<>();

            for (VexComponents component : data.components) {
                if (component instanceof VexText) {
                    // The shared template text is left untouched. Each player gets a new VexText
                    // with substituted lines.
                    VexText text = new VexText(((VexText) component).getX(), ((VexText) component).getY(), DependUtils.getGoodsVar(player, ((VexText) component).getText()));
                    gui.addComponent(text);
                    list.add(text);
                } else gui.addComponent(component);
            }

            // Stats are loaded once per player name and then stay cached.
            if (PlayerData.data.get(player.getName()) == null) {
                PlayerData.data.put(player.getName(), BaseUtils.getStatsManager().getPlayerStats(player.getName()));
            }

            // Mirrors the sell GUI: with no textMap entry the GUI opens directly. Otherwise it is
            // stored in newGuiMap and the current GUI is closed.
            if (PlayerData.textMap.get(player.getName()) == null) {
                PlayerData.textMap.put(player.getName(), list);
                VexViewAPI.openGui(player, gui);
            } else {
                PlayerData.textMap.put(player.getName(), list);
                PlayerData.newGuiMap.put(player.getName(), gui);
                player.closeInventory();
            }
        });
    }

    /**
     * Only the text components are rebuilt. The new texts are added before the old ones are
     * removed, and non-text components stay in place.
     */
    public static void updateText(ConfigurationSection config, Player player, OpenedVexGui gui, String shopName) {
        ShopData data = ShopData.data.get(shopName);
        List<VexText> list = new ArrayList<>();

        for (VexComponents component : data.components) {
            if (component instanceof VexText) {
                VexText text = new VexText(((VexText) component).getX(), ((VexText) component).getY(), DependUtils.getGoodsVar(player, ((VexText) component).getText()));
                gui.addDynamicComponent(text);
                list.add(text);
            }
        }
        if (PlayerData.textMap.get(player.getName()) != null) {
            for (VexText text : PlayerData.textMap.get(player.getName())) {
                gui.removeDynamicComponent(text);
            }
        }
        PlayerData.textMap.put(player.getName(), list);

        // descMap holds two components: index 0 is the description text, which is rebuilt here,
        // and index 1 is carried over unchanged. The part of the itemMap value after the first dot
        // picks the config key, so "weapons.sword" reads sword.description.text.content.
        if (PlayerData.descMap.get(player.getName()) != null) {
            String[] strings = PlayerData.itemMap.get(player.getName()).split("\\.");
            VexText old = (VexText) PlayerData.descMap.get(player.getName()).get(0);

            VexText text = new VexText(old.getX(), old.getY(), DependUtils.getGoodsVar(player, config.getStringList(strings[1] + ".description.text.content")));
            gui.addDynamicComponent(text);
            gui.removeDynamicComponent(PlayerData.descMap.get(player.getName()).get(0));
            // Arrays.asList gives a fixed-size list, so later code can replace the elements but
            // cannot add or remove them.
            PlayerData.descMap.put(player.getName(), Arrays.asList(text, PlayerData.descMap.get(player.getName()).get(1)));
        }
    }
}
