/* Stand-in for VexView's VexSlot: a slot with an id that shows an item. */
package lk.vexview.gui.components;

import org.bukkit.inventory.ItemStack;

public class VexSlot extends VexComponents {
    private final int id;
    private ItemStack item;

    public VexSlot(int id, int x, int y, ItemStack item) {
        super(x, y, 18, 18);
        this.id = id;
        this.item = item;
    }

    public int getId() {
        return id;
    }

    public ItemStack getItem() {
        return item;
    }

    /** The client put an item into the slot. */
    public void setItem(ItemStack item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "slot #" + id + " (" + x + "," + y + ") " + item;
    }
}
