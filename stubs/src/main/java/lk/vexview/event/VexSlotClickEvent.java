/* Stand-in for VexView's VexSlotClickEvent: a player's client put an item into a GUI slot. */
package lk.vexview.event;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class VexSlotClickEvent {
    private final Player player;
    private final ItemStack item;

    public VexSlotClickEvent(Player player, ItemStack item) {
        this.player = player;
        this.item = item;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getItem() {
        return item;
    }
}
