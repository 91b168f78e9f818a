/*
 * A selector drawn from two same-sized images: the back image always, and, while focused, the part
 * of the top image inside the selected block's rectangle. Blocks are rectangles relative to the
 * control's corner; keys -4 and -3 step the selection forward and back with wrap-around, and
 * pointer presses pick the block under the pointer. Each change is reported to the Events listener
 * with the new index.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ss2_LeftToRightLabel extends Components {

    public static interface Events {

        public void onChanged(int selectedId);
    }
    private int SelId = 0;
    Events listener;
    Image ImgBack;
    Image ImgTop;
    /**
     * Rectangles relative to left and top; their order sets the indexes stepped through and
     * reported. An empty array throws when drawn with focus.
     */
    Rect_sdk[] Block;

    public ss2_LeftToRightLabel(Drawable D, Image ImgBack, Image ImgTop, int l, int t, Rect_sdk[] RelativeRects, Events ev) {
        super(D);
        listener = ev;
        this.ImgBack = ImgBack;
        this.ImgTop = ImgTop;
        // The control's size is taken from the back image.
        width = ImgBack.getWidth();
        height = ImgBack.getHeight();
        Block = RelativeRects;
        left = l;
        top = t;
    }

    @Override
    public boolean Draw(Graphics g) {
        g.drawImage(ImgBack, left, top, Graphics.LEFT | Graphics.TOP);

        if (IsFocusOnThis()) {
            Rect_sdk r = Block[SelId];
            // Clipping to the selected block lets only that region of the top image show over the
            // back.
            g.setClip(r.left + left, r.top + top, r.width, r.height);
            g.drawImage(ImgTop, left, top, Graphics.LEFT | Graphics.TOP);
            ThemeManager.ReClip(g);
        }

        return super.Draw(g);

    }

    @Override
    public boolean HandleKeys(int key) {
        if (!IsFocusOnThis()) {
            return false;
        } else if (key == -4) {
            SelId++;
            // Wraps around: with 3 blocks, stepping on from 2 gives 0, and stepping back from 0
            // gives 2.
            if (SelId == Block.length) {
                SelId = 0;
            }
            listener.onChanged(SelId);
            Repaint();
            return true;
        } else if (key == -3) {
            SelId--;
            if (SelId == -1) {
                SelId = Block.length - 1;
            }
            listener.onChanged(SelId);
            Repaint();
            return true;
        } else {
            return super.HandleKeys(key);
        }
    }

    @Override
    protected boolean Press(int x, int y) {
        if (IsFocusOnThis()) {
            for (int i = 0; i < Block.length; i++) {
                Rect_sdk r = Block[i];
                // Pointer coordinates are made relative to the control before testing; the first
                // block containing the point wins.
                if (r.isinside(x - left, y - top)) {
                    SelId = i;
                    listener.onChanged(i);
                    return true;
                }
            }
            return super.Press(x, y);
        }
        return false;
    }

    @Override
    public boolean IsinBound(int x, int y) {
        // Hit testing also changes the selection and notifies the listener, so a bound check on a
        // point inside a block selects it even without focus.
        for (int i = 0; i < Block.length; i++) {
            Rect_sdk r = Block[i];
            if (r.isinside(x - left, y - top)) {
                SelId = i;
                listener.onChanged(i);
                return true;
            }
        }
        return false;
    }

    public int GetSelcted() {
        return SelId;
    }
}
