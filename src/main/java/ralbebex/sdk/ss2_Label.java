/*
 * Draws a rounded, filled box flanked by slices of a side image reaching 45 and 46 pixels out,
 * then lets the caller's Event paint the inside. One constructor takes an explicit rectangle; the
 * other spans the owner's client width at a top chosen by FindLastTop.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_Label extends Components {

    public static interface Event {

        public void DrawContent(Graphics g, int l, int t, int width, int height);
    }
    Event event = null;

    public ss2_Label(Drawable D, int l, int t, int w, int h, Event ev) {
        super(D);
        event = ev;
        left = l;
        top = t;
        width = w;
        height = h;
    }

    public ss2_Label(Drawable D, Event ev, int h) {
        super(D);
        event = ev;
        FindLastTop(10);
        left = 0;
        width =  Owner.GetClientWidth();
        height = h;
    }

    @Override
    public boolean Draw(Graphics g) {
        // The left band shows the leftmost 45 pixels of the image, whose left edge sits 45 pixels
        // outside the box; the right band shows its rightmost 46 pixels, anchored by its right
        // edge 46 pixels past the box, each band reaching 100 pixels above top.
        g.setClip(left - 45, top-100, 45, 200);
        g.drawImage(gi(0), left - 45, top + height / 2, Graphics.LEFT | Graphics.VCENTER);
        g.setClip(left + width, top-100, 46, 200);
        g.drawImage(gi(0), left + width + 46, top + height / 2, Graphics.RIGHT | Graphics.VCENTER);
        // ReClip restores the full clip before the box itself is drawn.
        ThemeManager.ReClip(g);
        g.setColor(0xffe396);
        g.fillRoundRect(left, top, width, height, 5, 5);
        g.setColor(0xc88c38);
        g.drawRoundRect(left, top, width, height, 5, 5);
        // The Event is called after the background so its drawing lies on top; a null Event throws
        // here.
        event.DrawContent(g, left, top, width, height);
        return super.Draw(g);
    }

    @Override
    protected String ImageById(int id) {
        String s;
        switch (id) {
            case 0:
                s = "lbl2.png";
                break;
            default:
                s = super.ImageById(id);
                break;
        }
        return s;
    }
}
