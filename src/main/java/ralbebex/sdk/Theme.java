/*
 * Base for themes. It keeps a per-id image cache, loaded lazily from the folder plus the name
 * ImageByid gives, and no-op drawing hooks that subclasses fill in. Static helpers draw gradients
 * and boxes around a Components' bounds. GetTheme hands out one shared instance, created as
 * MainTheme on first use, and Weak drops the cached images so later gi calls load them again.
 */
package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>Base class for all theme implementations</p>
 */
public class Theme {
    /**
     * Created by the first GetTheme call and returned by every later one.
     */
    private static Theme current;
    String folder = "";
    Vector Images = new Vector();
    /**
     * Maps an image id to its index in Images, with -1 when not loaded; ids must lie from 0 to 99.
     */
    int[] imgid = new int[100];
    int[] Params = new int[5];
    public int Page_left = 0, Page_top = 0, Page_width = 0, Page_height = 0;
    /**
     * Cached by GetHeaderHeight; 0 means not yet measured, so a header that measures 0 is measured
     * again on every call.
     */
    private int HeaderHeight = 0;

    /**
     * @param f theme folder
     */
    public Theme(String f) {
        folder = f;
        for (int i = 0; i < imgid.length; i++) {
            imgid[i] = -1;
        }
    }

    public static Theme GetTheme() {
        if (current == null) {
            current = new MainTheme();
        }

        return current;
    }

    protected String ImageByid(int id) {
        return "";
    }

    public void DrawPage1(Graphics g) {
    }

    public void DrawMainMenueBack(Graphics g) {
    }

    public void DrawMainMenueFore(Graphics g) {
    }

    protected int DevW() {
        return PageManager.DeviceWidth;
    }

    protected int DevH() {
        return PageManager.DeviceHeight;
    }

    /**
     * Clears imgid and Images together so the stored indexes stay consistent with the vector.
     */
    public void Weak() {
        for (int i = 0; i < imgid.length; i++) {
            imgid[i] = -1;
        }
        Images.removeAllElements();
    }

    /**
     * The index is taken from Images.size() before addElement, so it equals the position of the
     * image just appended. With three images cached, a new id gets index 3.
     */
    public Image gi(int id) {
        Image im;
        if (imgid[id] != -1) {
            im = (Image) Images.elementAt(imgid[id]);
        } else {
            imgid[id] = Images.size();
            im = DImage.createImage(folder + ImageByid(id));
            Images.addElement(im);
        }
        return im;
    }

    /**
     * Splits both 0xRRGGBB colours into channels and steps each channel by its difference divided
     * by ty - fy, drawing one row for each y from fy to ty inclusive. From 0x000000 to 0x0000FF
     * over y 0 to 5, blue rises by 51 per row: 0, 51, ..., 255. The colour is set before stepping,
     * so the first row uses frcol exactly.
     */
    public static void DrawGradiantLineVertical(Graphics g, int frcol, int tocol, int x, int fy, int ty) {
        int r1 = (frcol >> 16) & 0xff, r2 = (tocol >> 16) & 0xff;
        int g1 = (frcol >> 8) & 0xff, g2 = (tocol >> 8) & 0xff;
        int b1 = frcol & 0xff, b2 = tocol & 0xff;
        int dr = r2 - r1;
        int dg = g2 - g1;
        int db = b2 - b1;
        int dis = ty - fy;
        // If fy equals ty, the float division gives infinity or NaN rather than an exception, and
        // the single row still uses the start colour.
        double ir = (float) dr / dis, ig = (float) dg / dis, ib = (float) db / dis;
        double cr = r1, cg = g1, cb = b1;
        for (int y = fy; y <= ty; y++) {
            g.setColor((int) cr, (int) cg, (int) cb);
            cr += ir;
            cg += ig;
            cb += ib;
            // Each row is two pixels wide, at x and x + 1.
            g.drawLine(x, y, x + 1, y);
        }
    }

    /**
     * Same stepping as the vertical form, across x from x1 to x2 inclusive, with each column two
     * pixels tall.
     */
    public static void DrawGradiantLineHorizontal(Graphics g, int frcol, int tocol, int x1, int x2, int y) {
        int r1 = (frcol >> 16) & 0xff, r2 = (tocol >> 16) & 0xff;
        int g1 = (frcol >> 8) & 0xff, g2 = (tocol >> 8) & 0xff;
        int b1 = frcol & 0xff, b2 = tocol & 0xff;
        int dr = r2 - r1;
        int dg = g2 - g1;
        int db = b2 - b1;
        int dis = x2 - x1;
        double ir = (float) dr / dis, ig = (float) dg / dis, ib = (float) db / dis;
        double cr = r1, cg = g1, cb = b1;
        for (int x = x1; x <= x2; x++) {
            g.setColor((int) cr, (int) cg, (int) cb);
            cr += ir;
            cg += ig;
            cb += ib;
            g.drawLine(x, y, x, y + 1);
        }
    }


    /**
     * Measures by calling DrawHeader with a null Graphics, so overrides must accept null.
     */
    public int GetHeaderHeight() {
        if (HeaderHeight == 0)
            HeaderHeight = DrawHeader(null);
        return HeaderHeight;
    }

    public int DrawHeader(Graphics g) {
        return 0;
    }


    public void DrawHeader(Graphics g, int h) {
    }


    public int Color_GetTextBoxSingleBg() {
        return 0;
    }

    public void DrawTextBoxSingleLine(Graphics g, int l, int t, int w, int h) {
    }

    public void DrawMateLayer(Graphics g) {

    }

    public void DrawSetting(Graphics g) {
    }

    public void DrawSettingBg(Graphics g) {
    }

    /**
     * Calls ThemeManager.ReClip before drawing, then fills white and outlines in black with corner
     * radius 5.
     */
    public static void FillRoudRect(Graphics g, Components com) {
        ThemeManager.ReClip(g);
        g.setColor(0xFFFFFF);
        g.fillRoundRect(com.left, com.top, com.width, com.height, 5, 5);
        g.setColor(0);
        g.drawRoundRect(com.left, com.top, com.width, com.height, 5, 5);
    }

    public static void DrawRect(Graphics g, Components com, int color) {
        ThemeManager.ReClip(g);
        g.setColor(color);
        g.drawRect(com.left, com.top, com.width, com.height);
    }

    /**
     * Outlines in four colours: the two darker ones trace the box and a box one pixel larger,
     * while the lighter lines run along the top and left edges and one pixel outside them.
     */
    public static void DrawRectEmossedOut(Graphics g, Components com) {
        ThemeManager.ReClip(g);
        g.setColor(0xC8B08B);
        g.drawRect(com.left, com.top, com.width + 1, com.height + 1);
        g.setColor(0xE5CA9F);
        g.drawRect(com.left, com.top, com.width, com.height);


        g.setColor(0xF5DAB0);
        g.drawLine(com.left, com.top, com.left + com.width, com.top);
        g.drawLine(com.left, com.top, com.left, com.height + com.top);

        g.setColor(0xF8E5C8);
        g.drawLine(com.left - 1, com.top - 1, com.left + com.width + 2, com.top - 1);
        g.drawLine(com.left - 1, com.top - 1, com.left - 1, com.height + com.top + 2);
    }

    public static void FillRect(Graphics g, Components com) {
        ThemeManager.ReClip(g);
        g.setColor(0xFFFFFF);
        g.fillRect(com.left, com.top, com.width, com.height);
        g.setColor(0);
        g.drawRect(com.left, com.top, com.width, com.height);
    }
}
