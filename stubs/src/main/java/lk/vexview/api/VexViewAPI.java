/* Stand-in for VexView's VexViewAPI: opens GUIs on a player's client and tells which one is open. */
package lk.vexview.api;

import lk.vexview.gui.OpenedVexGui;
import lk.vexview.gui.VexGui;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class VexViewAPI {

    public static OpenedVexGui getPlayerCurrentGui(Player player) {
        return player.vexGui;
    }

    public static void openGui(Player player, VexGui gui) {
        player.vexGui = new OpenedVexGui(gui);
    }

    /** A GUI from VexView's own files, which this stand-in has not: it reports the name. */
    public static void openGui(Player player, String name) {
        Bukkit.getConsoleSender().sendMessage("[VexView] " + player.getName() + " asks for VexView's own GUI '" + name + "', which this stand-in has not");
    }
}
