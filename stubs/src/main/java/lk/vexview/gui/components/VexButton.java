/* Stand-in for VexView's VexButton: a button with an id, pictures, hover text, web url and function. */
package lk.vexview.gui.components;

public class VexButton extends VexComponents implements ScrollingListComponent {
    private final int id;
    private final String name, url1, url2;
    private final VexHoverText hover;
    private ButtonFunction function;
    private String webUrl;

    public VexButton(int id, String name, String url1, String url2, int x, int y, int w, int h) {
        this(id, name, url1, url2, x, y, w, h, (VexHoverText) null);
    }

    public VexButton(int id, String name, String url1, String url2, int x, int y, int w, int h, VexHoverText hover) {
        super(x, y, w, h);
        this.id = id;
        this.name = name;
        this.url1 = url1;
        this.url2 = url2;
        this.hover = hover;
    }

    public VexButton(int id, String name, String url1, String url2, int x, int y, int w, int h, ButtonFunction function) {
        this(id, name, url1, url2, x, y, w, h, (VexHoverText) null);
        this.function = function;
    }

    public void setFunction(ButtonFunction function) {
        this.function = function;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getId() {
        return id;
    }

    public ButtonFunction getFunction() {
        return function;
    }

    @Override
    public String toString() {
        return "button #" + id + " '" + name + "' " + url1 + " " + url2 + " " + at()
                + (hover == null ? "" : " " + hover) + (webUrl == null ? "" : " web " + webUrl);
    }
}
