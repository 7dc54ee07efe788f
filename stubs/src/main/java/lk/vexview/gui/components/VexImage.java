/* Stand-in for VexView's VexImage: a picture by url, with an optional hover text. */
package lk.vexview.gui.components;

public class VexImage extends VexComponents implements DynamicComponent, ScrollingListComponent {
    private final String url;
    private final VexHoverText hover;

    public VexImage(String url, int x, int y, int w, int h, int xShow, int yShow) {
        this(url, x, y, w, h, xShow, yShow, null);
    }

    public VexImage(String url, int x, int y, int w, int h, int xShow, int yShow, VexHoverText hover) {
        super(x, y, w, h);
        this.url = url;
        this.hover = hover;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + url + " " + at() + (hover == null ? "" : " " + hover);
    }
}
