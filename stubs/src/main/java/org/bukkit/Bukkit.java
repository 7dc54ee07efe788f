/* Stand-in for Bukkit's Bukkit: static access to the one running stand-in server. */
package org.bukkit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    public static Server server;

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }

    public static Command getPluginCommand(String name) {
        return server.commands.get(name.toLowerCase());
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    /**
     * Only an exact name, ignoring case, matches here; Bukkit's getPlayer also finds a player
     * whose name starts with the text.
     */
    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatch(sender, commandLine);
    }
}
