/* Stand-in for VexView's VexComponents: the base of every GUI component. */
package lk.vexview.gui.components;

public abstract class VexComponents {
    protected final int x, y, w, h;

    protected VexComponents(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    protected String at() {
        return "(" + x + "," + y + " " + w + "x" + h + ")";
    }
}
