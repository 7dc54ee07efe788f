/* Stand-in for VexView's VexInventoryGui: a GUI that also shows the player's inventory. */
package lk.vexview.gui;

public class VexInventoryGui extends VexGui {
    private final int slotX, slotY;

    public VexInventoryGui(String url, int x, int y, int w, int h, int xShow, int yShow, int slotX, int slotY) {
        super(url, x, y, w, h, xShow, yShow);
        this.slotX = slotX;
        this.slotY = slotY;
    }

    @Override
    public String toString() {
        return super.toString() + " inventory at (" + slotX + "," + slotY + ")";
    }
}
