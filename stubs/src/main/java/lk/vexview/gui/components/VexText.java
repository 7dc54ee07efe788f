/* Stand-in for VexView's VexText: lines of text at a place. */
package lk.vexview.gui.components;

import java.util.List;

public class VexText extends VexComponents implements DynamicComponent, ScrollingListComponent {
    private final List<String> text;

    public VexText(int x, int y, List<String> text) {
        super(x, y, 0, 0);
        this.text = text;
    }

    public List<String> getText() {
        return text;
    }

    @Override
    public String toString() {
        return "text (" + x + "," + y + ") " + text;
    }
}
