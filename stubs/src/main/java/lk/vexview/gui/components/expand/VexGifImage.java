/* Stand-in for VexView's VexGifImage: an animated picture by url, with an optional hover text. */
package lk.vexview.gui.components.expand;

import lk.vexview.gui.components.VexHoverText;
import lk.vexview.gui.components.VexImage;

public class VexGifImage extends VexImage {

    public VexGifImage(String url, int x, int y, int w, int h, int xShow, int yShow) {
        super(url, x, y, w, h, xShow, yShow);
    }

    public VexGifImage(String url, int x, int y, int w, int h, int xShow, int yShow, VexHoverText hover) {
        super(url, x, y, w, h, xShow, yShow, hover);
    }
}
