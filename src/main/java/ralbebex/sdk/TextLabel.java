/*
 * Draws a label box: an image flank on each side, a filled rounded rectangle, and the image tiled
 * along the bottom edge. It then draws the caller's Event content, followed by the base Components
 * drawing.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class TextLabel extends Components {

    /**
     * Callback that fills the box interior once the frame is drawn.
     */
    Event ev = null;


    public TextLabel(Drawable D, int l, int t, int w, int h, Event ev) {
        super(D);
        this.ev = ev;
        left = l;
        top = t;
        width = w;
        height = h;
    }

    public boolean Draw(Graphics g) {
        // Each flank shows a 49-pixel-wide strip just outside the box, with the clip placed so
        // only that strip of the image appears.
        g.setClip(left - 49, top + height - 13 - 22, 49, gi(0).getHeight());
        g.drawImage(gi(0), left - 49, top
                + height - 13, Graphics.LEFT | Graphics.VCENTER);
        g.setClip(left + width, top + height - 13 - 22, 49, gi(0).getHeight());
        g.drawImage(gi(0), left + width + 49, top + height
                - 13, Graphics.RIGHT | Graphics.VCENTER);
        ThemeManager.ReClip(g);
        g.setColor(0xEEBC2C);
        g.fillRoundRect(left, top, width, height, 10, 10);

        // Tiles in 82-pixel steps, narrowing the last tile to end at the box edge. Each draw
        // starts 49 pixels left of its clip, so the visible slice begins 49 pixels into the image.
        for (int x = left; x < left + width; x += 82) {
            int l = 82;
            if (x + l > left + width)
                l = left + width - x;
            g.setClip(x, top + height + 9 - gi(0).getHeight(), l, gi(0).getHeight());
            g.drawImage(gi(0), x - 49,
                    top + height + 9, Graphics.LEFT | Graphics.BOTTOM);
        }
        ThemeManager.ReClip(g);
        // Content is drawn last so it sits on top of the frame.
        ev.DrawContent(g, left, top, width, height);

        return super.Draw(g);
    }

    protected String ImageById(int id) {
        switch (id) {
            case 0:
                return "lbl.png";
            default:
                return super.ImageById(id);
        }
    }

    public static interface Event {
        public void DrawContent(Graphics g, int left, int top, int width, int height);
    }
}
