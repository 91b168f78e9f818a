/*
 * Static drawing helpers for a Java ME Graphics screen. Sizes scale from an 800-pixel reference
 * width using PageManager.DeviceWidth, and asset paths and scale factors switch on the current
 * font's MaxLineHeight from CommonPainter.Getft(). The image routines draw part of an image by
 * clipping to a target rectangle and shifting the image behind it, and DrawConsequencal tiles that
 * across an area. Drawing helpers end by calling ReClip, so callers get an unclipped Graphics back
 * rather than their earlier clip.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ThemeManager {
    /**
     * The first three type codes are 100, 101 and 102; the other three are 3, 4 and 5, which
     * GetFolid's keys 3001 to 5003 use as type values.
     */
    public static int نوع_صحیفه = 100;
    public static int نوع_تفسیر = نوع_صحیفه + 1;
    public static int نوع_ترجمه = نوع_صحیفه + 2;
    public static int نوع_کلام_رهبری = 3;
    public static int نوع_اشعار = 4;
    public static int نوع_کتابخانه = 5;

    /**
     * Cached result of IsWideScreen: -1 is not yet computed, 0 is narrow and 1 is wide. Only this
     * class can set it, and nothing resets it.
     */
    private static int WideStatus = -1;

    /**
     * The first call stores 0 or 1 and then recurses once, returning through the cached branch. A
     * width of 240 gives false and 320 gives true. Later changes to DeviceWidth are ignored.
     */
    public static boolean IsWideScreen() {
        if (WideStatus != -1) {
            return WideStatus == 1;
        }
        WideStatus = 0;
        if (PageManager.DeviceWidth > 250) {
            WideStatus = 1;
        }
        return IsWideScreen();
    }

    static String GetGraphicsPath() {
        return "...";
    }

    /**
     * Scales v by 920/596, then by DeviceWidth/800. For example, v=596 on a 400-wide screen gives
     * 920, then 920/2 = 460.
     */
    public static int GetAspected(int v) {
        return MultAspect((int) (v / 596.0 * 920.0));
    }

    /**
     * A max line height of 25 or less counts as the small font. GetGraphicalAspect, GetFontAspect
     * and GetFA use the same test.
     */
    static String GetGraphicsFontPath() {
        if (CommonPainter.Getft().MaxLineHeight() <= 25) {
            return "/Gr/FS";
        } else {
            return "/Gr/FL";
        }
    }

    static int GetGraphicalAspect(int v) {
        if (CommonPainter.Getft().MaxLineHeight() <= 25) {
            return v / 2;
        } else {
            return v;
        }
    }

    static int GetFontAspect() {
        if (CommonPainter.Getft().MaxLineHeight() <= 25) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Divides by 2 for the small font and truncates, so 51 becomes 25.
     */
    static int GetFA(int v) {
        return (int) ((double) v / GetFontAspect());
    }

    /**
     * Fills from the origin using the current clip's width and height, in palette colour 10.
     */
    public static void FillBgSolid(Graphics g) {
        setcolor(g, 10);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
    }

    public static void SetSelectColor(Graphics g) {
        g.setColor(255, 255, 255);

    }

    /**
     * The clip is reset first so an earlier clip cannot cut the box. The fill comes before the
     * white outline so the outline stays visible.
     */
    public static void Drawlongselectbox(Graphics g, int l, int t, int w, int h) {
        ReClip(g);
        g.setStrokeStyle(Graphics.SOLID);
        g.setColor(255, 237, 153);
        g.fillRoundRect(l, t, w, h, 5, 5);
        g.setColor(255, 255, 255);
        g.drawRoundRect(l, t, w, h, 5, 5);
        g.setStrokeStyle(Graphics.SOLID);
    }

    public static void DrawTextBox(Graphics g, int l, int t, int w, int h) {
        g.setColor(255, 255, 255);
        g.fillRect(l, t, w, h);

    }

    /**
     * A 10000×10000 clip from the origin covers any device screen, which in effect removes
     * clipping.
     */
    public static void ReClip(Graphics g) {
        g.setClip(0, 0, 10000, 10000);
    }

    /**
     * Paints alternating stripes that scroll with the content. lid is the index of the row at
     * scroll offset curtop, and dy moves that row's top above the viewport. With curtop=50 and a
     * cell height of 20, lid=2 and dy=-10, so the first stripe starts at top-10 in col1 and the
     * next starts at top+10 in col2. The clipRect trims the partial rows. A cell height of zero
     * throws ArithmeticException.
     */
    public static void DrawDualLines(Graphics g, int curtop, int top, int left, int width, int height, int CellHegiht, int col1, int col2) {
        ThemeManager.ReClip(g);
        int lid = curtop / CellHegiht;
        int dy = lid * CellHegiht - curtop;
        g.clipRect(left, top, width, height);
        for (int y = top + dy; y < top + height; y += CellHegiht) {
            if (lid % 2 == 0) {
                g.setColor(col1);
            } else {
                g.setColor(col2);
            }
            g.fillRect(left, y, width, CellHegiht);
            lid++;

        }
        ThemeManager.ReClip(g);

    }

    public static void DrawPieceLeft(Graphics g, Image img, int x, int y, int w, int h, int imagex, int imagey) {
        DrawPieceLeft(g, img, x, y, w, h, imagex, imagey, 1);

    }

    public static void DrawPieceLeft(Graphics g, Image img, int x, int y) {
        DrawPieceLeft(g, img, x, y, 1);

    }

    public static void DrawPieceLeft(Graphics g, Image img, int x, int y, int iteration) {
        DrawPieceLeft(g, img, x, y, img.getWidth(), img.getHeight(), 0, 0, iteration);
    }

    public static void DrawPieceLeft(Graphics g, Image img, int x, int y, int w, int h, int imagex, int imagey, int iteration) {
        DrawPieceLeft(g, img, x, y, w, h, imagex, imagey, iteration, 0, 0, 0, 0);
    }

    /**
     * Clips to the target rectangle and draws the image offset by (imagex, imagey), so only that
     * source region shows at (x, y). A second clip is intersected only when clipw*cliph is
     * non-zero; the shorter overloads pass zeros. The image is drawn iteration times at the same
     * position.
     */
    public static void DrawPieceLeft(Graphics g, Image img, int x, int y, int w, int h, int imagex, int imagey, int iteration, int clipx, int clipy, int clipw, int cliph) {
        g.setClip(x, y, w, h);
        if (clipw * cliph != 0) {
            g.clipRect(clipx, clipy, clipw, cliph);
        }
        for (int i = 0; i < iteration; i++) {
            g.drawImage(img, x - imagex, y - imagey, Graphics.LEFT | Graphics.TOP);
        }
        ThemeManager.ReClip(g);
    }

    public static void DrawConsequencal(Graphics g, Image img, int clipx, int clipy, int clipw, int cliph, int imgx, int imgy, int imgw, int imgh) {
        DrawConsequencal(g, img, clipx, clipy, clipw, cliph, imgx, imgy, imgw, imgh, 1);
    }

    public static void DrawConsequencal(Graphics g, Image img, int clipx, int clipy, int clipw, int cliph, int imgx, int imgy, int imgw, int imgh, int iteration) {
        DrawConsequencal(g, img, clipx, clipy, clipw, cliph, imgx, imgy, imgw, imgh, iteration, 0, 0, 0, 0);
    }

    /**
     * Tiles the source region (imgx, imgy, imgw, imgh) over the clip rectangle, trimming the last
     * column and row. With clipw=250 and imgw=100, the columns start at 0, 100 and 200 with widths
     * 100, 100 and 50. A zero tile size returns early, since a zero step would never end the
     * loops.
     */
    public static void DrawConsequencal(Graphics g, Image img, int clipx, int clipy, int clipw, int cliph, int imgx, int imgy, int imgw, int imgh, int iteration, int clx, int cly, int clw, int clh) {

        if (clipw <= 0) {
            return;
        }
        if (cliph <= 0) {
            return;
        }

        int x1 = clipx;
        int tx = x1 + clipw;

        if (imgw == 0 || imgh == 0) {
            return;
        }
        for (int xs = x1; xs < tx; xs += imgw) {
            int cw = imgw;

            if (xs + cw > tx) {
                cw = tx - xs;
            }
            int ty = clipy + cliph;
            for (int ys = clipy; ys < ty; ys += imgh) {

                int ch = imgh;

                if (ys + ch > ty) {
                    ch = ty - ys;
                }
                DrawPieceLeft(g, img, xs, ys, cw, ch, imgx, imgy, iteration, clx, cly, clw, clh);
            }
        }
    }

    /**
     * The stripe height defaults to the font's max line height, using two fixed blue shades.
     */
    public static void DrawDualLines(Graphics g, int curtop, int top, int left, int width, int height) {
        DrawDualLines(g, curtop, top, left, width, height, CommonPainter.Getft().MaxLineHeight(), 0x93E1F8, 0xBCE3EF);
    }

    /**
     * A bgColor of -1 skips the background fill. A non-zero botoniteration tiles the image's
     * bottom botoniteration rows down the rest of the screen. With an image height of 100 and a
     * value of 4, rows 96 to 99 repeat from y=100.
     */
    public static void FillGraphic(Graphics g, Image img, int botoniteration, int bgColor) {
        ReClip(g);
        if (bgColor != -1) {
            g.setColor(bgColor);
            g.fillRect(0, 0, PageManager.DeviceWidth, PageManager.DeviceHeight);
        }
        g.drawImage(img, PageManager.DeviceWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
        if (botoniteration != 0) {
            ThemeManager.DrawConsequencal(g, img, 0, img.getHeight(), PageManager.DeviceWidth, PageManager.DeviceHeight - img.getHeight(), 0, img.getHeight() - botoniteration, img.getWidth(), botoniteration);
        }
    }

    /**
     * A 240-wide device gives 3.33, so MultAspect(100) is 30. A width of 0 gives infinity, and
     * MultAspect then returns 0.
     */
    public static double GetAspect() {
        double pw = PageManager.DeviceWidth;
        return 800 / pw;
    }

    public static int MultAspect(int v) {
        return (int) (v / GetAspect());
    }

    /**
     * Ids outside 1 to 15 leave the colour unchanged. Several ids share the same colour.
     */
    public static void setcolor(Graphics g, int colid) {
        switch (colid) {
            case 1:
                g.setColor(0x808080);
                break;
            case 2:
                g.setColor(0xFFFFFF);
                break;
            case 3:
                g.setColor(0x82D859);
                break;
            case 4:
                g.setColor(0xCDFFB6);
                break;
            case 5:
                g.setColor(0x53A929);
                break;
            case 6:
                g.setColor(0xFFFFFF);
                break;
            case 7:
                g.setColor(0x808080);
                break;
            case 8:
                g.setColor(0x80FF80);
                break;
            case 9:
                g.setColor(0xC8C8C8);
                break;
            case 10:
                g.setColor(0xFFD200);
                break;
            case 11:
                g.setColor(0xF4DE6F);
                break;
            case 12:
                g.setColor(0xFFFFFF);
                break;
            case 13:
                g.setColor(0xFFFFFF);
                break;
            case 14:
                g.setColor(0x970808);
                break;
            case 15:
                g.setColor(0xFFE700);
                break;

        }
    }

    public static int getsolidbgcolor() {
        return 0xFFD200;
    }
    
    /**
     * Looks up type*1000+subtype, so type 5 with subtype 2 gives key 5002 and returns 4. Any key
     * not listed returns 0.
     */
    public static int GetFolid(int type, int subtype) {
        int folid = 0;
        switch (type * 1000 + subtype) {
            case 3001:
                folid = 1;
                break;
            case 4001:
                folid = 2;
                break;
            case 5001:
                folid = 3;
                break;
            case 5002:
                folid = 4;
                break;
            case 5003:
                folid = 5;
                break;
        }
        return folid;
    }

    public static int POPUP_BackColor = 0xDFDFD5;
    public static int POPUP_BorderColor = 0xCECFBF;
    public static int POPUP_BorderColor2 = 0xE9E9E2;
    public static int POP_UP_TAB_UNSEL = 0x5E98BE;
    public static int POP_UP_TAB_Border = 0x000000;

    public static int Button_Top = 0xF6A40C;
    public static int Button_bottom = 0xFFC41C;

    public static int Button_Sel_Top = 0x095BF3;
    public static int Button_Sel_bottom = 0x003BE3;

    public static int Button_Bound_Sel = 0xFFFFFF;
    public static int Button_Bound = 0x000000;
    public static int SayerOption = 5;
    public static int _Setting = 3;
    public static int CurebtProjid = 125;
    public static int _Taghvim = 6;
    public static String ServerNum = "3000000000";
    public static String Midname = "Sahifeh1";
    public static String Server = "http://www.vendor.example/";

}
