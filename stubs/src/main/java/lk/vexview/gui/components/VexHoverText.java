/* Stand-in for VexView's VexHoverText: lines shown while the mouse is over a component. */
package lk.vexview.gui.components;

import java.util.List;

public class VexHoverText {
    private final List<String> text;

    public VexHoverText(List<String> text, int x, int y, int w, int h) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "hover " + text;
    }
}
