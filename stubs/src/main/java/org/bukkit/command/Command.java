/* Stand-in for Bukkit's PluginCommand: a command that a plugin.yml declares, with its executor. */
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
    public final String usage;
    public final JavaPlugin owner;
    private TabExecutor executor;

    public Command(String usage, JavaPlugin owner) {
        this.usage = usage;
        this.owner = owner;
    }

    public void setExecutor(TabExecutor executor) {
        this.executor = executor;
    }

    /**
     * Null when none is set, unlike Bukkit, where the owning plugin is the default executor.
     */
    public TabExecutor getExecutor() {
        return executor;
    }
}
