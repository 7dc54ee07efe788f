/* Stand-in for VexView's VexGui: a GUI's background, size and components, without drawing. */
package lk.vexview.gui;

import java.util.ArrayList;
import java.util.List;

import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexSlot;
import lk.vexview.gui.components.expand.VexColorfulTextField;

public class VexGui {
    private final String url;
    private final int x, y, w, h;
    public final List<VexComponents> components = new ArrayList<>();

    public VexGui(String url, int x, int y, int w, int h, int xShow, int yShow) {
        this.url = url;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public void addComponent(VexComponents component) {
        components.add(component);
    }

    public void addAllComponents(List<VexComponents> list) {
        components.addAll(list);
    }

    public VexSlot getSlotById(int id) {
        for (VexComponents component : components) {
            if (component instanceof VexSlot && ((VexSlot) component).getId() == id) return (VexSlot) component;
        }
        return null;
    }

    public VexColorfulTextField getTextField() {
        for (VexComponents component : components) {
            if (component instanceof VexColorfulTextField) return (VexColorfulTextField) component;
        }
        return null;
    }

    @Override
    public String toString() {
        return "gui " + url + " (" + x + "," + y + " " + w + "x" + h + ")";
    }
}
