/* Stand-in for VexView's VexColorfulTextField: a text field, with what the player typed into it. */
package lk.vexview.gui.components.expand;

import lk.vexview.gui.components.VexComponents;

public class VexColorfulTextField extends VexComponents {
    private final int max, id;
    private String typedText = "";

    public VexColorfulTextField(int x, int y, int w, int h, int max, int id, int color1, int color2) {
        super(x, y, w, h);
        this.max = max;
        this.id = id;
    }

    public String getTypedText() {
        return typedText;
    }

    /** The player typed into the field on the client. */
    public void setTypedText(String typedText) {
        this.typedText = typedText;
    }

    @Override
    public String toString() {
        return "text field #" + id + " " + at() + " max " + max + " typed '" + typedText + "'";
    }
}
