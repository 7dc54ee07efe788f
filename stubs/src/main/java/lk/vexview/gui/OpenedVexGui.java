/* Stand-in for VexView's OpenedVexGui: a GUI open on a client, with the components added to it since. */
package lk.vexview.gui;

import java.util.ArrayList;
import java.util.List;

import lk.vexview.gui.components.DynamicComponent;

public class OpenedVexGui {
    private final VexGui gui;
    public final List<DynamicComponent> dynamic = new ArrayList<>();

    public OpenedVexGui(VexGui gui) {
        this.gui = gui;
    }

    public VexGui getVexGui() {
        return gui;
    }

    public void addDynamicComponent(DynamicComponent component) {
        dynamic.add(component);
    }

    /** Takes the component off the client's screen, however it came there. */
    public void removeDynamicComponent(DynamicComponent component) {
        dynamic.remove(component);
        gui.components.remove(component);
    }
}
