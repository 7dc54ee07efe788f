/*
 * Builds and refreshes the sell inventory GUI. openGui assembles the layout from SellData on the
 * server thread, with slot 0 as the sell slot that getSellVar prices, and records the player's
 * price texts in PlayerData.textMap. updateText swaps those texts for freshly priced ones in the
 * open GUI. selling keeps the name of each player who has opened it, at most once.
 */
package ralnenia.vexrpg.shop.utils;

import java.util.ArrayList;
import java.util.List;

import lk.vexview.api.VexViewAPI;
import lk.vexview.gui.OpenedVexGui;
import lk.vexview.gui.VexInventoryGui;
import lk.vexview.gui.components.VexSlot;
import lk.vexview.gui.components.VexText;

import ralnenia.vexrpg.shop.Main;
import ralnenia.vexrpg.shop.data.PlayerData;
import ralnenia.vexrpg.shop.data.SellData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SellGuiUtils {
    public static List<String> selling = new ArrayList<>();

    public static void openGui(Player player) {
        // The GUI is built and opened in a task the Bukkit scheduler runs on the main server
        // thread.
        Bukkit.getScheduler().runTask(Main.plugin, () -> {
            VexInventoryGui gui = new VexInventoryGui(SellData.url, SellData.x, SellData.y, SellData.w, SellData.h, SellData.w, SellData.h, SellData.slotX, SellData.slotY);
            // The sell slot must keep id 0, because getSellVar reads its stack by that id.
            gui.addComponent(new VexSlot(0, SellData.sellX, SellData.sellY, null));
            gui.addAllComponents(SellData.components);

            List<VexText> texts = new ArrayList<>();

            SellData.sellText.forEach(old -> {
                // The template's lines are copied before substitution, because getSellVar edits
                // the list it receives.
                VexText text = new VexText(old.getX(), old.getY(), DependUtils.getSellVar(player, new ArrayList<>(old.getText())));
                texts.add(text);
                gui.addComponent(text);
            });

            // A textMap entry means a GUI is already showing. The new GUI is stored in newGuiMap
            // and the current one is closed instead of opening it directly.
            if (PlayerData.textMap.get(player.getName()) != null) {
                PlayerData.textMap.put(player.getName(), texts);
                PlayerData.newGuiMap.put(player.getName(), gui);
                player.closeInventory();
            } else {
                PlayerData.textMap.put(player.getName(), texts);
                VexViewAPI.openGui(player, gui);
            }

            if (!selling.contains(player.getName())) {
                selling.add(player.getName());
            }
        });
    }

    /**
     * Does nothing when the player has no GUI open. Old texts are removed before the new ones are
     * added.
     */
    public static void updateText(Player player) {
        OpenedVexGui gui = VexViewAPI.getPlayerCurrentGui(player);

        if (gui != null) {
            if (PlayerData.textMap.get(player.getName()) != null) {
                for (VexText text : PlayerData.textMap.get(player.getName())) {
                    gui.removeDynamicComponent(text);
                }
            }
            List<VexText> texts = new ArrayList<>();


            SellData.sellText.forEach(old -> {
                VexText text = new VexText(old.getX(), old.getY(), DependUtils.getSellVar(player, new ArrayList<>(old.getText())));
                texts.add(text);
                gui.addDynamicComponent(text);
            });

            PlayerData.textMap.put(player.getName(), texts);
        }
    }
}
