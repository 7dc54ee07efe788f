/* Stand-in for VexView's VexScrollingList: a scrolling area that holds buttons, images and texts. */
package lk.vexview.gui.components;

import java.util.ArrayList;
import java.util.List;

public class VexScrollingList extends VexComponents {
    private final int max;
    public final List<ScrollingListComponent> components = new ArrayList<>();

    public VexScrollingList(int x, int y, int w, int h, int max) {
        super(x, y, w, h);
        this.max = max;
    }

    public void addComponent(ScrollingListComponent component) {
        components.add(component);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("scrolling list " + at() + " height " + max);
        components.forEach(component -> text.append("\n    ").append(component));
        return text.toString();
    }
}
