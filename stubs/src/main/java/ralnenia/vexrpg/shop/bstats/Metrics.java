/*
 * Stand-in for bStats 1.x's Metrics, which plugins copy into their own package: there is no metrics
 * server here, so it sends nothing, and says so.
 */
package ralnenia.vexrpg.shop.bstats;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

    public Metrics(JavaPlugin plugin) {
        Bukkit.getConsoleSender().sendMessage("[bStats] no metrics server here: nothing is sent for " + plugin.getName());
    }
}
