/* Stand-in for VexView's ButtonFunction: what the server does when a player clicks a button. */
package lk.vexview.gui.components;

import org.bukkit.entity.Player;

public interface ButtonFunction {
    void run(Player player);
}
