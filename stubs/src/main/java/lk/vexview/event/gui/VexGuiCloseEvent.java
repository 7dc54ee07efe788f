/* Stand-in for VexView's VexGuiCloseEvent: a player's VexView GUI was closed. */
package lk.vexview.event.gui;

import org.bukkit.entity.Player;

public class VexGuiCloseEvent {
    private final Player player;

    public VexGuiCloseEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
