/*
 * Stand-in for Bukkit's Player: name, UUID, op, permissions, a 36-slot inventory and the VexView GUI
 * on the player's screen. Messages to the player are shown on the console.
 */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import lk.vexview.event.gui.VexGuiCloseEvent;
import lk.vexview.gui.OpenedVexGui;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    public final Set<String> permissions = new HashSet<>();
    private boolean op;
    public boolean online;
    /** The VexView GUI that this player's client shows, or null. */
    public OpenedVexGui vexGui;

    public Player(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Ops hold every node, as with Bukkit's default permissions. */
    public boolean hasPermission(String node) {
        // Ops hold every node here, while in Bukkit a node whose default is false is withheld from
        // ops too.
        return op || permissions.contains(node);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Closes the VexView GUI, which fires its close event. */
    public void closeInventory() {
        if (vexGui == null) return;
        vexGui = null;
        Bukkit.getPluginManager().callEvent(new VexGuiCloseEvent(this));
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getConsoleSender().sendMessage("[" + name + "] " + message);
    }
}
