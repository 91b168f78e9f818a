/*
 * Draws a fixed Unicode text line by line over coloured grid lines, with keys that scroll it. The
 * constructor packs each char into two bytes, high byte first, and turns spaces into zero. It
 * records word-boundary byte offsets in Spaces. paint starts at the boundary chosen by curword,
 * skips Uplines laid-out lines, then asks the renderer for strips until none remain or the canvas
 * is full. HandleKeys changes Uplines, curword, size and diacriticsOn, then repaints.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class testquran extends BaseCanvas {

    int size = 3;
    QuranicFont renderer = new TraditionalRenderer(3);
    int[] textBytes = new int[0];
    String text = "";
    /**
     * Index into Spaces of the boundary that paint starts drawing from.
     */
    int curword = 0;
    /**
     * Number of laid-out lines skipped before drawing; HandleKeys keeps it at zero or above.
     */
    int Uplines = 0;
    /**
     * Word-boundary byte offsets: entry 0 is 0, then one entry per space, then the text end, then
     * -1 as a sentinel.
     */
    int[] Spaces = new int[1000];
    boolean diacriticsOn = true;
    FileArray textSource;

    public testquran() {
        text = "\u0648\u064e\u0631\u064e\u062d\u0652\u0645\u064e\u062a\u0650\u0643\u064e \u0648\u064e\u0644\u0627\u064e \u0627\u0644\u0651\u064e\u0630\u0649 \u0627\u064e\u0633\u0622\u0621\u064e \u0648\u064e\u0627\u062c\u0652\u062a\u064e\u0631\u064e\u0621\u064e \u0639\u064e\u0644\u064e\u064a\u0652\u0643\u064e \u0648\u064e\u0644\u064e\u0645\u0652 \u064a\u064f\u0631\u0652\u0636\u0650\u0643\u064e \u062e\u064e\u0631\u064e\u062c\u064e \u0639\u064e\u0646\u0652 \u0642\u064f\u062f\u0652\u0631\u064e\u062a\u0650\u0643\u064e \u064a\u0627 \u0631\u064e\u0628\u0651\u0650 \u064a\u0627 \u0631\u064e\u0628\u0651\u0650 \u064a\u0627 \u0631\u064e\u0628\u0651\u0650 \u0628\u06af\u0648\u064a\u062f \u062a\u0627 \u0622\u0646\u0643\u0647 \u0646\u0641\u0633 \u0642\u0637\u0639 \u0634\u0648\u062f [\u0628\u0650\u0643\u064e [\u0639\u064e\u0631\u064e\u0641\u0652\u062a\u064f\u0643\u064e \u0648\u064e\u0627\u064e\u0646\u0652\u062a\u064e \u062f\u064e\u0644\u064e\u0644\u0652\u062a\u064e\u0646\u0649 \u0639\u064e\u0644\u064e\u064a\u0652\u0643\u064e \u0648\u064e\u062f\u064e\u0639\u064e\u0648\u0652\u062a\u064e\u0646\u0649 \u0627\u0650\u0644\u064e\u064a\u0652\u0643\u064e \u0648\u064e\u0644\u064e\u0648\u0652\u0644\u0627 \u0627\u064e\u0646\u0652\u062a\u064e \u0644\u064e\u0645\u0652 \u0627\u064e\u062f\u0652\u0631\u0650 \u0645\u0627 \u0627\u064e\u0646\u0652\u062a\u064e";

        // Each char is stored as two bytes (high, low); spaces become 0 and their offsets are recorded
        textBytes = new int[text.length() * 2];
        int code;
        int spaces = 1;
        Spaces[0] = 0;
        for (int i = 0; i < text.length(); i++) {
            code = text.charAt(i);
            if (text.charAt(i) == 32) {
                code = 0;
                // Stores the offset of the space's high byte, e.g. a space at char 5 gives offset
                // 10.
                Spaces[spaces] = i * 2;
                spaces++;
            }

            textBytes[i * 2] = (code >> 8) & 0xff;
            textBytes[i * 2 + 1] = code & 0xff;
        }
        Spaces[spaces] = text.length() * 2;
        // HandleKeys looks for this -1 to stop curword from moving past the last word.
        Spaces[spaces + 1] = -1;

        byte[] b = new byte[textBytes.length];
        for (int i = 0; i < textBytes.length; i++) {
            // Each value is 0 to 255, so the cast keeps those low 8 bits.
            b[i] = (byte) textBytes[i];
        }
        textSource = new BytesArray(b);
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());

        DrawLine(g, 0xCBE5FF, 5);

        DrawLine(g, 0xA5C9ED, 10);

        DrawLine(g, 0x126F06, 50);

        DrawLine(g, 0xD8A6D2, 100);

        int len;
        // Tells the renderer where the packed text ends, so strip lengths stop there.
        renderer.TotalEnd = this.textBytes.length;
        renderer.ColorDiac = 0xff0000;

        int loc = Spaces[curword], y = 25;
        int loop = 0;
        // skip the lines scrolled off the top
        while (Uplines >= (++loop)) {
            len = renderer.GetStripLen(textSource, loc, getWidth());
            loc += len;
        }
        while (true) {
            len = renderer.GetStripLen(textSource, loc, getWidth());
            // A zero length means nothing is left to lay out from loc.
            if (len == 0) {
                break;
            }
            renderer.DrawStrip(textSource, g, loc, len, y, getWidth(), 0, 0);
            y += renderer.MaxLineHeight();

            // The strip just drawn may be partly below the canvas, because the check comes after
            // drawing.
            if (y > getHeight()) {
                break;
            }
            loc += len;
        }

        super.paint(g);
    }

    /**
     * Draws vertical and then horizontal lines every dis pixels; paint draws the finer grids
     * first, so coarser ones paint over them.
     */
    private void DrawLine(Graphics g, int color, int dis) {
        g.setColor(color);
        for (int w = 0; w < getWidth(); w += dis) {
            g.drawLine(w, 0, w, getHeight());
        }
        for (int w = 0; w < getHeight(); w += dis) {
            g.drawLine(0, w, getWidth(), w);
        }
    }

    private void ref() {
    }

    protected boolean HandleKeys(int k) {
        // Scroll keys repaint and return at once, without passing the key to the superclass.
        if (k == -2) {
            Uplines++;
            Repaint();
            return true;
        } else if (k == -1) {
            Uplines--;
            if (Uplines < 0) {
                Uplines = 0;
            }
            Repaint();
            return true;
        }
        if (k == -3) {
            curword++;
            // Steps back when the next entry is the sentinel, so curword never reaches the
            // text-end entry; e.g. with [0, 12, 40, -1] it stops at 1.
            if (Spaces[curword + 1] == -1) {
                curword--;
            }
        }
        if (k == -4) {
            curword--;
            if (curword == -1) {
                curword = 0;
            }
        }
        if (k == Canvas.KEY_NUM0) {
            diacriticsOn = !diacriticsOn;
            ref();
        } else if (k == Canvas.KEY_STAR) {
            size++;
            // size cycles 1, 2, 3, then back to 1.
            if (size == 4) {
                size = 1;
            }
            ref();
        }
        Repaint();
        return super.HandleKeys(k);
    }
}
