/*
 * Scrolls wrapped text upward inside its area. Each Draw paints lines from lastend, starting at
 * LastTop, then moves LastTop up one pixel. Once a full line has left the top, it skips that line
 * by advancing lastend. Draw always returns false.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class TextScroller extends Components {
    public static interface EventMngr {
        public void TextFinished();
    }

    TextDrawer Td = null;
    int lastend = 0;
    /**
     * y of the line that starts at lastend, where lastend is the index of the first line still
     * drawn.
     */
    int LastTop = 0;
    FileArray F;

    public TextScroller(String text, BaseCanvas b, int t, int l,
                        int w, int h, TextDrawer td, int distancefromtop) {
        super(b);
        Td = td;
        width = w;
        top = t;
        height = h;
        left = l;
        F = StrToFA(text);
        LastTop = top + distancefromtop;
    }

    protected FileArray StrToFA(String v) {
        byte[] b = TextDrawer.Convert(v);
        return new BytesArray(b);
    }

    public boolean Draw(Graphics g) {
        g.clipRect(left, top, width, height);
        try {
            int beg = lastend;
            int h = 0;
            int fh = Td.MaxLineHeight();
            Td.TotalEnd = F.getlength();
            int t = LastTop;
            do {
                int l = Td.GetStripLen(F, beg, width);
                // No more text; the return still passes through finally, so the scroll position
                // advances.
                if (l == 0) return false;
                Td.DrawStrip(F, g, beg, l, t + h, left, left + width);
                beg += l;
                h += fh;
            } while (LastTop + h <= (height + top));
        } finally {
            // scroll up one pixel per frame; drop the first line once it has left the area
            LastTop--;
            g.setClip(0, 0, PageManager.DeviceWidth, PageManager.DeviceHeight);

            // With top 50, line height 15 and LastTop 35, one line has left, so LastTop moves back
            // to 50 and lastend moves past that line.
            int emptylines = (top - LastTop) / Td.MaxLineHeight();
            if (emptylines >= 1) {
                LastTop += Td.MaxLineHeight();
                lastend += Td.GetStripLen(F, lastend, width);
            }
        }

        return false;
    }
}
