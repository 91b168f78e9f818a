/*
 * Centered pop-up dialog that grows from a tenth of its size to full size before showing its
 * content. state is 0 while hidden, 1 while the growth timer runs and 2 once full size is reached;
 * Show starts the timer and Hide returns to state 0 at the small size. Drawing, focus priority and
 * input all branch on state: subclasses paint through DrawContent, and the base input methods take
 * nothing until state is 2.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_Pop extends ss2_Dialog {

    timerStore timer;
    /**
     * Current animated size, kept as doubles so the one-third steps in Show accumulate fractions.
     */
    double curwidth = 0;
    double curheight = 0;
    int state = 0;

    public ss2_Pop(Drawable DW, int w, int h) {
        super(DW);
        width = w;
        height = h;
        left = (PageManager.DeviceWidth - width) / 2;
        top = (PageManager.DeviceHeight - height) / 2;
        // Both constructors start hidden, so Show must be called before anything is drawn.
        Hide();
    }

    public ss2_Pop(Drawable DW) {
        super(DW);
        // Leaves a fifth of the device width and height free; a 240x320 device gives 192x256,
        // placed at 24,32.
        width = PageManager.DeviceWidth - PageManager.DeviceWidth / 5;
        height = PageManager.DeviceHeight - PageManager.DeviceHeight / 5;
        left = (PageManager.DeviceWidth - width) / 2;
        top = (PageManager.DeviceHeight - height) / 2;
        Hide();
    }

    @Override
    public int MaxFocusPriority() {
        // A visible or growing pop-up reports 10, a hidden one 0.
        if (state != 0) {
            return 10;
        } else {
            return 0;
        }
    }

    protected int SurFaceColor() {
        return 0xebbd57;
    }

    @Override
    protected String ImageById(int id) {
        String s;
        switch (id) {
            case 0:
                s = "popCor.png";
                break;
            case 1:
                s = "popMask.png";
                break;
            case 2:
                s = "popcrown.png";
                break;
            default:
                s = super.ImageById(id);
                break;
        }
        return s;
    }

    private void DrawFrame(Graphics g) {
        MainTheme.GetTheme().DrawMateLayer(g);
        // The frame is centered on the device using the current animated size, not left and top.
        int cl = (PageManager.DeviceWidth - (int) curwidth) / 2;
        int ct = (PageManager.DeviceHeight - (int) curheight) / 2;
        ThemeManager.ReClip(g);
        g.setColor(SurFaceColor());
        g.fillRect(cl, ct, (int) curwidth, (int) curheight);
        // Corner pieces are cut from one image, each at most 106 pixels and never more than half
        // the frame wide, 9 pixels tall above the frame and 8 below.
        int w = (int) curwidth / 2;
        if (w > 106) {
            w = 106;
        }
        g.setClip(cl, ct - 9, w, 9);
        g.drawImage(gi(0), cl, ct - 9, Graphics.LEFT | Graphics.TOP);
        g.setClip(((int) curwidth) + cl - w, ct - 9, w, 9);
        g.drawImage(gi(0), ((int) curwidth) + cl, ct - 9, Graphics.RIGHT | Graphics.TOP);
        g.setClip(cl, ((int) curheight) + ct, w, 8);
        g.drawImage(gi(0), cl, ((int) curheight) + ct + 8, Graphics.LEFT | Graphics.BOTTOM);
        g.setClip(((int) curwidth) + cl - w, ((int) curheight) + ct, w, 8);
        g.drawImage(gi(0), ((int) curwidth) + cl, ((int) curheight) + ct + 8, Graphics.RIGHT | Graphics.BOTTOM);
        ThemeManager.ReClip(g);
        // The crown image is centered on the top edge, its bottom touching the frame.
        g.drawImage(gi(2), (int) curwidth / 2 + cl, ct, Graphics.HCENTER | Graphics.BOTTOM);

    }

    @Override
    public boolean Draw(Graphics g) {
        if (state == 0) {
            return false;
        }
        DrawFrame(g);
        if (state == 2) {
            int cl = (PageManager.DeviceWidth - (int) curwidth) / 2;
            int ct = (PageManager.DeviceHeight - (int) curheight) / 2;
            // Content gets a 10-pixel margin on every side and is drawn only at full size.
            DrawContent(g, cl + 10, ct + 10, ((int) curwidth) - 20, ((int) curheight) - 20);
        }
        return super.Draw(g);
    }

    protected void DrawContent(Graphics g, int l, int t, int w, int h) {
    }

    protected void Hide() {
        state = 0;
        // Restarts the growth from a tenth of the size; width/10 is integer division, so a width
        // of 192 gives 19.
        curwidth = width / 10;
        curheight = height / 10;
    }

    protected void Show() {
        // A repeated Show during growth returns early, so only one timer runs; a Show in state 2
        // registers a timer that finishes on its first tick, the size being already full.
        if (state == 1) {
            return;
        }
        state = 1;

        timer = Owner.RegisterTimer(25, new timerStore.timerManager() {

            @Override
            public void Triger() {
                // Each tick closes a third of the remaining gap, at least 1 pixel: width 192 from
                // 19 goes to about 76.7, 115.1, 140.7 and so on, and the 1-pixel floor with the
                // clamps below makes it land exactly on width.
                double dx = (width - curwidth) / 3;
                double dy = (height - curheight) / 3;
                if (dx < 1) {
                    dx = 1;
                }
                if (dy < 1) {
                    dy = 1;
                }
                // Reached only when the target was met before this tick, such as after a Show at
                // full size.
                if (curwidth == width && curheight == height) {
                    state = 2;
                    Owner.RemoveTimerRegistered(timer);
                    Owner.Repaint();
                    return;
                }
                curwidth += dx;
                curheight += dy;
                if (curwidth > width) {
                    curwidth = width;
                }
                if (curheight > height) {
                    curheight = height;
                }
                if (curwidth == width && curheight == height) {
                    state = 2;
                    Owner.RemoveTimerRegistered(timer);
                }
                Owner.Repaint();

            }
        });
    }

    @Override
    public boolean HandleKeys(int key) {
        if (state == 0) {
            return false;
        }
        if (state == 1) {
            return false;
        }

        // In state 2, keys -5, -6 and -7 hide the pop-up; every other key is still consumed, so
        // nothing behind it reacts.
        if (key == -5 || key == -6 || key == -7) {
            Hide();
            Owner.Repaint();
            return true;
        }

        return true;
    }

    @Override
    protected boolean Press(int x, int y) {
        if (state == 0) {
            return false;
        }
        if (state == 1) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean Release(int x, int y) {
        if (state == 0) {
            return false;
        }
        if (state == 1) {
            return false;
        }
        return true;
    }

    @Override
    protected int Drag(int x, int y) {
        if (state == 0) {
            return 0;
        }
        if (state == 1) {
            return 0;
        } else {
            return 2;
        }
    }

    public boolean isopen() {

        return state != 0;

    }

    public boolean isShown() {

        return state == 2;
    }

    @Override
    public int GetEffectiveTop() {
        return 0;
    }

    @Override
    public int GetEffectiveLeft() {
        return 0;
    }
}
