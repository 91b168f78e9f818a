package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Vertically scrollable image, centred horizontally.
 */
public class ss2_SlidingImage extends Slidable {

    public int BgColor = -1;
    Image img;

    public ss2_SlidingImage(Drawable D, int l, int t, int w, int h, Image img) {
        super(D, l, t, w, h);
        this.img = img;
    }

    public void SetTop(int p) {
        SetTopPosition(p);
    }

    /**
     * Negative tops snap to 0 and tops past the end to image height minus view height: 300 and 100
     * give 200, or 0 for an image shorter than the view. Returns -1 after drawing.
     */
    @Override
    protected int DrawPage(Graphics g, int Pagetop, int l, int t, boolean DirectPainting) {
        // BgColor -1 means no background fill.
        if (BgColor != -1) {
            g.setColor(BgColor);
            g.fillRect(l, t, width, height);
        }
        if (Pagetop < 0) {
            return 0;
        }
        int max = Math.max(0, img.getHeight() - height);
        if (Pagetop > max) {
            return max;
        }
        g.drawImage(img, width / 2 + l, t - Pagetop, Graphics.TOP | Graphics.HCENTER);

        return -1;
    }

    @Override
    public void ClearObjects() {
        img = null;
        super.ClearObjects();
    }
}
