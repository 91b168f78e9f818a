/*
 * Provides a phone text-entry component that turns keypad presses into characters and can also
 * show an on-screen keyboard that slides in from the right. Digit keys work in multi-tap style:
 * repeated presses cycle through the codes in a keysigh row, and a pending character is committed
 * later. The on-screen keyboard's cells come from GetKeyBoardData and are drawn and hit-tested by
 * DrawKB, Press and Release. This class stores no text itself; every edit goes out through the
 * Events callbacks. The fields typemode, KbLayoutMask, kbstatus, curKey and timertick are shared
 * between the key, touch, paint and timer paths, and a 500 ms timer set up in the constructor
 * hides an idle keyboard and commits pending characters.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ss2_TypeManager extends Components {



    /**
     * Callbacks through which the component edits text that it does not hold. Keyboard taps and
     * number mode call AppendChar and BackSpaced. Multi-tap calls TemporaryCharProceed to start a
     * pending character, ChangeTemporaryChar to replace it on a repeated press, and SaveNewChar to
     * commit it. DrawKB reads GetString to show a preview above the keyboard.
     */
    public interface Events {
        void AppendChar(int code);
        void BackSpaced();
        void TemporaryCharProceed(int keycode);
        void ChangeTemporaryChar(int newchar);
        void SaveNewChar();
        String GetString();
    }
    /**
     * Index 0–9 of the keypad digit whose multi-tap cycle is pending, or -1 when there is none;
     * DrawForeItems draws the label strip only while this is not -1.
     */
    int curKey = -1;
    /**
     * Position inside keysigh[curKey] of the pending character; HandleKeys wraps it back to 0 when
     * the next entry is the 0 terminator.
     */
    int curKeyPos = 0;
    /**
     * Taken from the constructor and passed to Getkeysigns, where it inserts code 60 near the
     * front of several rows.
     */
    boolean mem = false;
    /**
     * Time in milliseconds of the last keyboard activity, used by the constructor's timer for the
     * five-second idle hide; 0 means "not set yet" and the timer refills it.
     */
    long timerkeyboard = 0;
    /**
     * Chooses the on-screen layouts that contain space cells and is passed to Getkeysigns as
     * Spaced; ActivaeSpace and the constructor set it.
     */
    boolean ActivaSpace = false;
    /* 0-Hidden
     * 1-coming
     * 2-Shown
     * 3-lefting
     *
     */
    int kbstatus = 0;
    /**
     * X of the keyboard's left edge; DeviceWidth means fully off screen to the right, and 2 is
     * where the slide-in stops.
     */
    int kbleft = PageManager.DeviceWidth;
    /**
     * Geometry of the keyboard and its cells, recomputed by DrawKB on every paint; Press hit-tests
     * against the values left by the last paint, so a press before the first paint sees zeros.
     */
    int kbTop = 0;
    int kbWidth = 0;
    int kbheight = 0;
    int kbCellW = 0;
    int kbCellH = 0;
    /**
     * The single running slide timer, or null when no slide is in progress; each slide clears it
     * when it finishes.
     */
    timerStore KeyBoardTimer = null;
    /**
     * Bit set of allowed layouts: SetAcceptables sets 0x01 for its Farsi flag, 0x02 for Latin and
     * 0x04 for Numberic, and the default allows all three. typemode is one of these bits.
     */
    int KbLayoutMask = 0x07;
    /**
     * Multi-tap table: HandleKeys uses row n for digit key n, and each row lists the codes cycled
     * by repeated presses, ending at the first 0. Getkeysigns rewrites only some cells, so the 0
     * terminators it writes are what keep leftovers from a previous layout out of the cycle.
     */
    private int[][] keysigh = new int[12][20];
    /**
     * When true, Getkeysigns shifts the Latin entries in rows 2–9 by 26.
     */
    boolean Uppercase = false;
    /**
     * Rebuilds the layout mask from the three flags. When no flag is set it falls back to 0x01 so
     * a layout always remains. When the current typemode is no longer allowed, NextLayout moves to
     * an allowed one. Example: Latin only while typemode is 0x01 gives a mask of 0x02, 0x02 & 0x01
     * is 0, and NextLayout switches to 0x02.
     */
    public void SetAcceptables(boolean Farsi, boolean Latin, boolean Numberic) {

        KbLayoutMask = 0;
        if (Farsi) KbLayoutMask |= 0x01;
        if (Latin) KbLayoutMask |= 0x02;
        if (Numberic) KbLayoutMask |= 0x04;
        if (KbLayoutMask == 0) KbLayoutMask = 0x01;
        if ((KbLayoutMask & typemode) == 0)
            NextLayout();
    }
    /**
     * Fills keysigh for the current typemode and does nothing for number mode 0x04, which has no
     * multi-tap. Layout 0x01 has two whole tables, chosen by platform prefix. Layout 0x02 has one
     * table whose rows 0 and 11 vary by platform. Spaced puts code 50 at the front of one row, and
     * mem adds 60 after it, or at the front when Spaced is false. Must run again after any change
     * to typemode, mem or the space flag.
     */
    public void Getkeysigns(boolean mem, boolean Spaced) {

        // Only the first four characters of the platform property, lowercased, are compared,
        // against "sony".
        String platform = CommonPainter.getProperty("microedition.platform");
        String platformPrefix = platform.toLowerCase().substring(0, 4);
        // nokiamodel is simply the negation of the sony test and is only read in the 0x02 branch.
        boolean nokiamodel;
        if (platformPrefix.compareTo("sony") == 0) {
            nokiamodel = false;
        } else {
            nokiamodel = true;
        }
        if (typemode == 0x01) {
            if (platformPrefix.compareTo("sony") == 0) {
                keysigh[1][0] = 71;
                keysigh[1][1] = 89;
                keysigh[1][2] = 90;
                keysigh[1][3] = 65;
                keysigh[1][4] = 0;
                keysigh[2][0] = 6;
                keysigh[2][1] = 7;
                keysigh[2][2] = 8;
                keysigh[2][3] = 9;
                keysigh[2][4] = 76;
                keysigh[2][5] = 0;
                keysigh[3][0] = 1;
                keysigh[3][1] = 2;
                keysigh[3][2] = 3;
                keysigh[3][3] = 4;
                keysigh[3][4] = 5;
                keysigh[3][5] = 32;
                keysigh[3][6] = 33;
                keysigh[3][7] = 77;
                keysigh[3][8] = 0;
                keysigh[4][0] = 19;
                keysigh[4][1] = 20;
                keysigh[4][2] = 21;
                keysigh[4][3] = 22;
                keysigh[4][4] = 78;
                keysigh[4][5] = 0;
                keysigh[4][6] = 0;
                keysigh[5][0] = 15;
                keysigh[5][1] = 16;
                keysigh[5][2] = 17;
                keysigh[5][3] = 18;
                keysigh[5][4] = 79;
                keysigh[5][5] = 0;
                keysigh[5][6] = 0;
                keysigh[6][0] = 10;
                keysigh[6][1] = 11;
                keysigh[6][2] = 12;
                keysigh[6][3] = 13;
                keysigh[6][4] = 14;
                keysigh[6][5] = 80;
                keysigh[6][6] = 0;
                keysigh[7][0] = 30;
                keysigh[7][1] = 32;
                keysigh[7][2] = 38;
                keysigh[7][3] = 41;
                keysigh[7][4] = 43;
                keysigh[7][5] = 37;
                keysigh[7][6] = 45;
                keysigh[7][7] = 44;
                keysigh[7][8] = 81;
                keysigh[7][9] = 0;
                keysigh[8][0] = 28;
                keysigh[8][1] = 29;
                keysigh[8][2] = 31;
                keysigh[8][3] = 82;
                keysigh[8][4] = 0;
                keysigh[8][5] = 0;
                keysigh[9][0] = 23;
                keysigh[9][1] = 24;
                keysigh[9][2] = 25;
                keysigh[9][3] = 26;
                keysigh[9][4] = 27;
                keysigh[9][5] = 83;
                keysigh[0][0] = 69;
                keysigh[0][1] = 71;
                keysigh[0][2] = 90;
                keysigh[0][3] = 114;
                keysigh[0][4] = 62;
                keysigh[0][5] = 63;
                keysigh[0][6] = 87;
                keysigh[0][7] = 118;
                keysigh[0][8] = 86;
                keysigh[0][9] = 88;
                keysigh[0][10] = 74;
                keysigh[0][11] = 0;
                keysigh[0][12] = 0;
                // Spaced shifts row 10 right by one with 50 in front, and mem shifts it once more
                // with 60 at index 1; with both set the row reads 50, 60, 46, 47, 48, 61, then 0.
                if (Spaced) {


                    keysigh[10][0] = 50;
                    keysigh[10][1] = 46;
                    keysigh[10][2] = 47;
                    keysigh[10][3] = 48;
                    keysigh[10][4] = 61;
                    keysigh[10][5] = 0;
                    keysigh[10][6] = 0;
                    if (mem) {
                        keysigh[10][1] = 60;
                        keysigh[10][2] = 46;
                        keysigh[10][3] = 47;
                        keysigh[10][4] = 48;
                        keysigh[10][5] = 61;
                        keysigh[10][6] = 0;
                        keysigh[10][7] = 0;


                    }
                } else {
                    keysigh[10][0] = 46;
                    keysigh[10][1] = 47;
                    keysigh[10][2] = 48;
                    keysigh[10][3] = 61;
                    keysigh[10][4] = 0;
                    keysigh[10][5] = 0;
                    if (mem) {
                        keysigh[10][0] = 60;
                        keysigh[10][1] = 46;
                        keysigh[10][2] = 47;
                        keysigh[10][3] = 48;
                        keysigh[10][4] = 61;
                        keysigh[10][5] = 0;
                        keysigh[10][6] = 0;
                    }

                }


                keysigh[11][0] = 72;
                keysigh[11][1] = 73;
                keysigh[11][2] = 71;
                keysigh[11][3] = 69;
                keysigh[11][4] = 87;
                keysigh[11][5] = 0;
            } else {


                keysigh[1][0] = 72;
                keysigh[1][1] = 89;
                keysigh[1][2] = 84;
                keysigh[1][3] = 34;
                keysigh[1][4] = 110;
                keysigh[1][5] = 75;
                keysigh[1][6] = 0;
                keysigh[2][0] = 2;
                keysigh[2][1] = 3;
                keysigh[2][2] = 4;
                keysigh[2][3] = 41;
                keysigh[2][4] = 5;
                keysigh[2][5] = 76;
                keysigh[2][6] = 0;
                keysigh[3][0] = 1;
                keysigh[3][1] = 43;
                keysigh[3][2] = 37;
                keysigh[3][3] = 0x21;
                keysigh[3][4] = 44;
                keysigh[3][5] = 45;
                keysigh[3][6] = 38;
                keysigh[3][7] = 77;
                keysigh[3][8] = 0;
                keysigh[4][0] = 15;
                keysigh[4][1] = 16;
                keysigh[4][2] = 17;
                keysigh[4][3] = 18;
                keysigh[4][4] = 78;
                keysigh[4][5] = 0;
                keysigh[4][6] = 0;
                keysigh[5][0] = 10;
                keysigh[5][1] = 11;
                keysigh[5][2] = 12;
                keysigh[5][3] = 13;
                keysigh[5][4] = 14;
                keysigh[5][5] = 79;
                keysigh[5][6] = 0;
                keysigh[6][0] = 6;
                keysigh[6][1] = 7;
                keysigh[6][2] = 8;
                keysigh[6][3] = 9;
                keysigh[6][4] = 80;
                keysigh[6][5] = 0;
                keysigh[6][6] = 0;
                keysigh[7][0] = 29;
                keysigh[7][1] = 30;
                keysigh[7][2] = 31;
                keysigh[7][3] = 32;
                keysigh[7][4] = 81;
                keysigh[7][5] = 0;
                keysigh[7][6] = 0;
                keysigh[7][7] = 0;
                keysigh[7][8] = 0;
                keysigh[7][9] = 0;

                keysigh[8][0] = 23;
                keysigh[8][1] = 24;
                keysigh[8][2] = 25;
                keysigh[8][3] = 26;
                keysigh[8][4] = 27;
                keysigh[8][5] = 28;
                keysigh[8][6] = 82;
                keysigh[8][7] = 0;

                keysigh[9][0] = 19;
                keysigh[9][1] = 20;
                keysigh[9][2] = 21;
                keysigh[9][3] = 22;
                keysigh[9][4] = 83;
                keysigh[9][5] = 0;
                keysigh[9][6] = 0;
                keysigh[9][7] = 0;
                keysigh[9][8] = 0;
                if (Spaced) {
                    keysigh[0][0] = 50;
                    keysigh[0][1] = 74;
                    if (mem) {
                        keysigh[0][1] = 60;
                        keysigh[0][2] = 74;
                    }
                } else {
                    keysigh[0][0] = 74;
                    keysigh[0][1] = 0;
                    if (mem) {
                        keysigh[0][0] = 60;
                        keysigh[0][1] = 74;
                    }
                }
                keysigh[0][2] = 0;
                keysigh[0][3] = 0;
                keysigh[0][4] = 0;
                keysigh[0][5] = 0;
                keysigh[0][6] = 0;
                keysigh[0][7] = 0;
                keysigh[0][8] = 0;
                keysigh[0][9] = 0;
                keysigh[0][10] = 0;
                keysigh[0][11] = 0;

                keysigh[10][0] = 47;
                keysigh[10][1] = 48;
                keysigh[10][2] = 68;
                keysigh[10][3] = 0;
                keysigh[10][4] = 0;

                keysigh[11][0] = 49;
                keysigh[11][1] = 54;
                keysigh[11][2] = 51;
                keysigh[11][3] = 61;
                keysigh[11][4] = 0;
                keysigh[11][5] = 0;
                keysigh[11][6] = 0;
                keysigh[11][7] = 0;

            }
        } else if (typemode == 0x02) {
            // The Latin table uses negative codes. They stay ints here and reach Convert, which
            // passes anything outside 74–83 to TextDrawer.DeccnvWE; DrawLabels narrows them to
            // byte.
            keysigh[1][0] = -61;
            keysigh[1][1] = -66;
            keysigh[1][2] = -44;
            keysigh[1][3] = -65;
            keysigh[1][4] = -45;
            keysigh[1][5] = -63;
            keysigh[1][6] = -62;
            keysigh[1][7] = -49;
            keysigh[1][8] = -51;
            keysigh[1][9] = -60;
            keysigh[1][10] = -59;
            keysigh[1][11] = -75;
            keysigh[1][12] = 0;
            keysigh[1][13] = 0;
            keysigh[2][0] = -128;
            keysigh[2][1] = -127;
            keysigh[2][2] = -126;
            keysigh[2][3] = -74;
            keysigh[2][4] = 0;
            keysigh[2][5] = 0;
            keysigh[2][6] = 0;
            keysigh[3][0] = -125;
            keysigh[3][1] = -124;
            keysigh[3][2] = -123;
            keysigh[3][3] = -73;
            keysigh[3][4] = 0;
            keysigh[3][5] = 0;
            keysigh[3][6] = 0;
            keysigh[3][7] = 0;
            keysigh[3][8] = 0;
            keysigh[4][0] = -122;
            keysigh[4][1] = -121;
            keysigh[4][2] = -120;
            keysigh[4][3] = -72;
            keysigh[4][4] = 0;
            keysigh[4][5] = 0;
            keysigh[4][6] = 0;

            keysigh[5][0] = -119;
            keysigh[5][1] = -118;
            keysigh[5][2] = -117;
            keysigh[5][3] = -71;
            keysigh[5][4] = 0;
            keysigh[5][5] = 0;
            keysigh[5][6] = 0;

            keysigh[6][0] = -116;
            keysigh[6][1] = -115;
            keysigh[6][2] = -114;
            keysigh[6][3] = -70;
            keysigh[6][4] = 0;
            keysigh[6][5] = 0;
            keysigh[6][6] = 0;

            keysigh[7][0] = -113;
            keysigh[7][1] = -112;
            keysigh[7][2] = -111;
            keysigh[7][3] = -110;
            keysigh[7][4] = -69;
            keysigh[7][5] = 0;
            keysigh[7][6] = 0;
            keysigh[7][7] = 0;
            keysigh[7][8] = 0;
            keysigh[7][9] = 0;

            keysigh[8][0] = -109;
            keysigh[8][1] = -108;
            keysigh[8][2] = -107;
            keysigh[8][3] = -68;
            keysigh[8][4] = 0;
            keysigh[8][5] = 0;
            keysigh[8][6] = 0;
            keysigh[8][7] = 0;

            keysigh[9][0] = -106;
            keysigh[9][1] = -105;
            keysigh[9][2] = -104;
            keysigh[9][3] = -103;
            keysigh[9][4] = -67;
            keysigh[9][5] = 0;
            keysigh[9][6] = 0;
            keysigh[9][7] = 0;
            keysigh[9][8] = 0;
            // For rows 2–9, each nonzero entry below 0xB4 gets 26 added and is narrowed to byte;
            // every negative entry qualifies, so for example -128 becomes -102 while 0 terminators
            // stay 0.
            if (Uppercase) {
                for (int i = 2; i < 10; i++) {
                    for (int j = 0; j < 13; j++) {
                        if (keysigh[i][j] < 0xB4 && keysigh[i][j] != 0)
                            keysigh[i][j] = (byte) (keysigh[i][j] + 26);
                    }
                }
            }



            keysigh[10][0] = 69;
            keysigh[10][1] = 74;
            keysigh[10][2] = -76;
            keysigh[10][3] = 0;
            keysigh[10][4] = 0;

            // On the sony platform key 0 gets 69, 74, -76 and row 11 gets the Spaced and mem
            // entries. Elsewhere the two swap: row 11 gets 69, 74, -49 and key 0 gets the Spaced
            // and mem entries followed by -76.
            if (!nokiamodel) {
                keysigh[0][0] = 69;
                keysigh[0][1] = 74;
                keysigh[0][2] = -76;
                keysigh[0][3] = 0;
                keysigh[0][4] = 0;
                keysigh[0][5] = 0;
                keysigh[0][6] = 0;
                keysigh[0][7] = 0;
                keysigh[0][8] = 0;
                keysigh[0][9] = 0;
                keysigh[0][10] = 0;
                keysigh[0][11] = 0;

                if (Spaced) {

                    keysigh[11][0] = 50;
                    keysigh[11][1] = 61;
                    keysigh[11][2] = 68;

                    if (mem) {
                        keysigh[11][1] = 60;
                        keysigh[11][2] = 61;
                        keysigh[11][3] = 68;
                    }
                } else {
                    keysigh[11][0] = 61;
                    keysigh[11][1] = 68;
                    keysigh[11][2] = 0;

                    if (mem) {
                        keysigh[11][0] = 60;
                        keysigh[11][1] = 61;
                        keysigh[11][2] = 68;
                    }
                }
                keysigh[11][3] = 0;
                keysigh[11][4] = 0;
                keysigh[11][5] = 0;
                keysigh[11][6] = 0;
                keysigh[11][7] = 0;
            } else {

                keysigh[11][0] = 69;
                keysigh[11][1] = 74;
                keysigh[11][2] = -49;

                keysigh[11][3] = 0;
                keysigh[11][4] = 0;
                keysigh[11][5] = 0;
                keysigh[11][6] = 0;
                keysigh[11][7] = 0;
                keysigh[11][8] = 0;
                keysigh[11][9] = 0;
                keysigh[11][10] = 0;
                keysigh[11][11] = 0;

                if (Spaced) {

                    keysigh[0][0] = 50;
                    keysigh[0][1] = 61;
                    keysigh[0][2] = 68;

                    keysigh[0][3] = -76;
                    keysigh[0][4] = 0;
                    keysigh[0][5] = 0;
                    keysigh[0][6] = 0;
                    keysigh[0][7] = 0;

                    if (mem) {
                        keysigh[0][1] = 60;
                        keysigh[0][2] = 61;
                        keysigh[0][3] = 68;

                        keysigh[0][4] = -76;
                    }
                } else {

                    keysigh[0][0] = 61;
                    keysigh[0][1] = 68;
                    keysigh[0][2] = -76;

                    keysigh[0][3] = 0;
                    keysigh[0][4] = 0;
                    keysigh[0][5] = 0;
                    keysigh[0][6] = 0;

                    if (mem) {
                        keysigh[0][0] = 60;
                        keysigh[0][1] = 61;
                        keysigh[0][2] = 68;

                        keysigh[0][3] = -76;

                    }
                }
            }
        }
    }

    /**
     * Paints one merged key cell. A selected cell gets a white rounded highlight, and so does a
     * shift cell (-100) while kbshifted is on. Backspace (-8) is drawn with image 1 in layout 0x01
     * and image 6 otherwise, and shift uses image 5. Space (0x20) gets an outline box, and any
     * other non-negative code is drawn as one character, centred vertically using the font's line
     * height. Other negative codes draw only the highlight.
     */
    private void DrawGlyph(Graphics g, int code,
            int x, int y, int w, int h, boolean sel) {


        if (code == -100 && kbshifted)
            sel = true;
        if (sel) {
            g.setColor(255, 255, 255);
            g.fillRoundRect(x, y, w, h, 5, 5);
        }


        if (code < 0) { // Special chars:
            if (code == -8) {
                int c = 1;
                if (typemode != 1)c = 6;
                g.drawImage(gi(c),w / 2 + x,h / 2 + y,
                        Graphics.HCENTER | Graphics.VCENTER);
            } else if (code == -100) {
                g.drawImage(gi(5),w / 2 + x,h / 2 + y,
                        Graphics.HCENTER | Graphics.VCENTER);
            }
        } else {
            if (code == 0x20) {
                g.setColor(0xE5A028);
                g.drawRoundRect(x + w / 5, y + h / 5, w / 5 * 3, h / 5 * 3, 3, 3);
            } else {
                String s = "" + (char) (code);
                CommonPainter.Getft().DrawCenter(g, s, x, y + (h - CommonPainter.Getft().MaxLineHeight()) / 2, w);
            }
        }

    }

    /**
     * Draws a two-pixel horizontal separator: a darker line, with a lighter line one pixel below
     * it.
     */
    private void DrawSpline_H(Graphics g, int y, int fx, int tx) {
        DrawSpline_H(g, y, fx, tx, 0xC17C18);
        DrawSpline_H(g, y + 1, fx, tx, 0xFFCA5E);
    }

    private void DrawSpline_H(Graphics g, int y, int fx, int tx, int color) {
        g.setColor(color);
        g.drawLine(fx, y, tx, y);

    }

    /**
     * Draws the vertical separator in columns x and x+1, calling the colour overload.
     */
    private void DrawSpline_V(Graphics g, int x, int fy, int ty) {
        DrawSpline_V(g, x, fy, ty, 0xCC8B1E);
        DrawSpline_V(g, x + 1, fy, ty, 0xE2AD57);
        DrawSpline_V(g, x + 1, fy, ty, 0xEDAE39);

    }

    private void DrawSpline_V(Graphics g, int x, int fy, int ty, int color) {
        g.setColor(color);
        g.drawLine(x, fy, x, ty);

    }

    /**
     * Starts the slide-in and sets status 1. Height is two font lines per keyboard row plus 20,
     * and the top leaves a 10 px margin at the bottom of the screen; DrawKB recomputes both on
     * each paint. The timer moves kbleft by a tenth of its current value each 10 ms tick, never
     * less than 10 px. From 240 the steps are 24, 21, 19, 17 and so on until they reach the 10 px
     * floor near 100; the timer then clamps at 2 and sets status 2.
     */
    public void BringKeyBoard() {
        kbstatus = 1;
        final int[][] D = GetData();
        int h = D.length * CommonPainter.Getft().MaxLineHeight() * 2 + 20;
        kbheight = h;
        kbTop = PageManager.DeviceHeight - h - 10;
        // A running slide timer, such as a slide-out, is replaced by this one.
        if (KeyBoardTimer == null || Owner.RemoveTimerRegistered(KeyBoardTimer)) {
            KeyBoardTimer = Owner.RegisterTimer(10, new timerStore.timerManager() {

                public void Triger() {
                    int mstepLeft = kbleft / 10;
                    if (mstepLeft <= 10) {
                        mstepLeft = 10;
                    }
                    kbleft -= mstepLeft;
                    if (kbleft <= 2) {
                        kbleft = 2;
                        kbstatus = 2;
                        // Restarting the idle clock here makes the five-second auto-hide count
                        // from the end of the slide, not from its start.
                        timerkeyboard = System.currentTimeMillis();
                        Owner.RemoveTimerRegistered(KeyBoardTimer);
                        // Clearing the handle after self-removal lets the next BringKeyBoard or
                        // TakeKeyBoard register straight away, without trying to remove a finished
                        // timer.
                        KeyBoardTimer = null;
                    }
                    Repaint();
                }
            });
        }
    }

    /**
     * Starts the slide-out and sets status 3; it does nothing when the keyboard is hidden or
     * already leaving. Unlike the slide-in, it moves a fixed 50 px per 10 ms tick. From kbleft 2
     * on a 240 px screen that takes five ticks (52, 102, 152, 202, then 252 clamped to 240), after
     * which the status becomes 0.
     */
    private void TakeKeyBoard() {
        if (kbstatus == 0 || kbstatus == 3) {
            return;
        }
        kbstatus = 3;

        // A running slide-in timer is replaced by this one.
        if (KeyBoardTimer == null || Owner.RemoveTimerRegistered(KeyBoardTimer)) {
            KeyBoardTimer = Owner.RegisterTimer(10, new timerStore.timerManager() {

                public void Triger() {
                    kbleft += 50;
                    if (kbleft >= PageManager.DeviceWidth) {
                        kbleft = PageManager.DeviceWidth;
                        kbstatus = 0;
                        Owner.RemoveTimerRegistered(KeyBoardTimer);
                        KeyBoardTimer = null;
                    }
                    Repaint();
                }
            });
        }
    }

    /**
     * Reads the position from PageManager's last press rather than x and y. Every press restarts
     * the idle clock, and every press is consumed while the keyboard is not hidden. A press inside
     * the key grid chooses a cell only when the keyboard is fully shown (status 2). Release
     * applies that cell. When the keyboard is hidden the method returns false.
     */
    protected boolean Press(int x, int y) {
        timerkeyboard = System.currentTimeMillis();
        int px = PageManager.Pm.GetLastPressed().X;
        int py = PageManager.Pm.GetLastPressed().Y;
        if (kbstatus != 0) {
            if (px > kbleft && kbstatus == 2 && px > kbleft + 10 && px < kbleft + kbWidth - 20) {
                if (py > kbTop + 10 && py < kbTop + kbheight - 20) {
                    // Cell index is the offset past the 10 px margin divided by the cell size.
                    // Example: kbleft 2, px 57, kbCellW 22 gives (57 - 2 - 10) / 22 = 2.
                    int remx = px - kbleft - 10;
                    int remy = py - kbTop - 10;
                    remx = remx / kbCellW;
                    remy = remy / kbCellH;
                    kbRow = remy;
                    kbCol = remx;
                    return true;


                } else if (py > kbTop && py < kbTop + kbheight) {
                    return true;
                }
            }
            // The strip one cell high above the keyboard holds the layout tabs, found with the
            // same arithmetic as DrawLayoutTags: start at kbleft + 20, one cell wide, with a 1 px
            // gap, and only for allowed bits.
            if (py > kbTop - kbCellH && py < kbTop) {
                int tabLeft = kbleft + 20;
                for (int idx = 0; idx < 10; idx++) {
                    // Raising 2 to idx gives the bit for the tab being tested: 1, 2, 4 and so on.
                    int v = (int) CommonPainter.pow(2.0, idx);
                    if ((KbLayoutMask & v) != 0) {
                        if (px > tabLeft && px < kbCellW + tabLeft) {
                            ChangeLayout(v);
                            Repaint();
                            return true;
                        }
                        tabLeft += kbCellW + 1;
                    }
                }
                return true;
            } else if (py < kbTop - 10) {
                TakeKeyBoard();
            }
            return true;
        }
        return kbstatus == 2;
    }

    /**
     * While the keyboard is fully shown, drags are answered here and never reach the base
     * component.
     */
    protected int Drag(int x, int y) {
        if (kbstatus == 2) {
            return 2;
        }
        return super.Drag(x, y);
    }

    /**
     * Clip is reset first, so the layout icon can be drawn outside the component at DrawTypeMode's
     * offset.
     */
    public void DrawBackItems(Graphics g, int left, int top, int width, int height) {
        ThemeManager.ReClip(g);
        DrawTypeMode(g, left, top, height);
    }

    /**
     * The label strip showing the multi-tap cycle is drawn only while a key is pending.
     */
    public void DrawForeItems(Graphics g, int left, int top, int width, int height) {
        if (curKey != -1) {

            DrawLabels(g, left, top, width, height);
        }
    }

    /**
     * Draws the theme's overlay layer and then the keyboard over everything else, whenever it is
     * not hidden, including during both slides.
     */
    protected void PostDraw(Graphics g) {
        if (kbstatus != 0) {
            Theme.GetTheme().DrawMateLayer(g);
            DrawKB(g);
        }
    }
    /**
     * Cell chosen by the last press: -1 means none, and DrawKB highlights this row and column
     * until Release applies it and resets the row.
     */
    int kbRow = -1;
    int kbCol = 0;
    /**
     * Toggled by the shift cell (-100); it picks the uppercase Latin table in GetKeyBoardData and
     * highlights shift cells.
     */
    boolean kbshifted = false;

    /**
     * Applies the cell stored by Press, using PageManager's last release position. A shift cell
     * toggles the case, backspace (-8) calls BackSpaced, and any other code, including space and
     * the non-Latin code points, is passed unchanged to AppendChar. kbRow is then reset, so a
     * release without a matching press does nothing. All releases are consumed while the keyboard
     * is not hidden.
     */
    protected boolean Release(int x, int y) {
        int px = PageManager.Pm.GetLastReleased().X;
        int py = PageManager.Pm.GetLastReleased().Y;
        if (kbstatus != 0) {
            if (px > kbleft && kbstatus == 2 && kbRow != -1) {
                int chr = GetData()[kbRow][kbCol];
                if (chr == -100) {
                    kbshifted = !kbshifted;
                } else if (chr == -8) {
                    ev.BackSpaced();
                } else {
                    ev.AppendChar(chr);
                }
                kbRow = -1;
            }
            return true;
        }
        return kbstatus == 2;
    }

    /**
     * Draws the pending key's cycle just below the component, at top + height, and marks the
     * current position in red. Both branches build R2 by putting code 50 after each entry and
     * stopping at the 0 terminator, which is written but not counted. Example: a row 1, 2, 3, 0
     * gives R2 = 1, 50, 2, 50, 3, 50, of length 6. Number mode draws nothing here.
     */
    private void DrawLabels(Graphics g, int left, int top, int width, int height) {
        if (typemode == 0x01) {
            int ck = curKey;
            if (ck >= 0) {
                byte[] R = new byte[keysigh[ck].length * 2];
                int rp = 0;
                for (int i = 0; i < keysigh[ck].length; i++) {
                    R[rp] = (byte) (keysigh[ck][i]);
                    if (keysigh[ck][i] == 0) {
                        break;
                    }
                    if (rp == R.length) {
                        break;
                    }
                    rp++;
                    R[rp] = 50;
                    rp++;
                }
                String pendingChar = "" + Convert(keysigh[ck][curKeyPos]);
                byte[] R2 = new byte[rp];
                for (int i = 0; i < rp; i++) {
                    R2[i] = R[i];
                }
                int w = CommonPainter.Getft().getstringwidth(R2, R2.length);
                int cw = CommonPainter.Getft().gettextwidth(pendingChar);

                // The text is drawn once with Characterid set to the pending entry, whose byte
                // index in R2 is curKeyPos * 2, so the font leaves that character's x in
                // CharacterXpos. Then the background, the red block and the text are drawn again
                // on top.
                CommonPainter.Getft().Characterid = curKeyPos * 2;
                CommonPainter.Getft().DrawTextLine(g, R2, left + width - w, top + height, w);
                ThemeManager.ReClip(g);
                g.setColor(0xE8EBD7);
                g.fillRoundRect(left + width - w, top + height, w, CommonPainter.Getft().MaxLineHeight(), 5, 5);
                g.setColor(0x143809);
                g.drawRoundRect(left + width - w, top + height, w, CommonPainter.Getft().MaxLineHeight(), 5, 5);
                g.setColor(255, 0, 0);
                int chl = CommonPainter.Getft().CharacterXpos;
                // The red block is cw pixels wide and ends at the x that the font reported.
                chl -= cw;
                g.fillRect(chl, top + height, cw, CommonPainter.Getft().MaxLineHeight());

                CommonPainter.Getft().DrawTextLine(g, R2, left + width - w, top + height, w);
            }
        } else if (typemode == 0x02) {
            int ck = curKey;

            if (ck >= 0) {
                byte[] R = new byte[keysigh[ck].length * 2];
                int rp = 0;
                for (int i = 0; i < keysigh[ck].length; i++) {
                    R[rp] = (byte) (keysigh[ck][i]);
                    if (keysigh[ck][i] == 0) {
                        break;
                    }
                    if (rp == R.length) {
                        break;
                    }
                    rp++;
                    R[rp] = 50;
                    rp++;
                }

                byte[] R2 = new byte[rp];
                for (int i = 0; i < rp; i++) {
                    R2[i] = R[i];
                }

                int w = CommonPainter.Getft().getstringwidth(R2, R2.length);

                ThemeManager.ReClip(g);
                g.setColor(0xE8EBD7);
                g.fillRoundRect(left, top + height, w, CommonPainter.Getft().MaxLineHeight(), 5, 5);
                g.setColor(0x143809);
                g.drawRoundRect(left, top + height, w, CommonPainter.Getft().MaxLineHeight(), 5, 5);

                int x = left + 2;
                // Gap between characters, measured as the width of ". ." minus two dots.
                int sp = CommonPainter.Getft().GetStringWidth(". .") - CommonPainter.Getft().GetStringWidth(".") * 2;
                // R2 holds two bytes per entry, so half its length is the number of characters.
                // Each character is drawn on its own, left to right, with a red block under the
                // one at curKeyPos.
                for (int c = 0; c < R2.length / 2; c++) {
                    String curc = "" + Convert(keysigh[ck][c]);
                    int chw = CommonPainter.Getft().GetStringWidth(curc);
                    if (c == curKeyPos) {
                        g.setColor(255, 0, 0);
                        g.fillRect(x, top + height, chw, CommonPainter.Getft().MaxLineHeight());
                    }
                    CommonPainter.Getft().DrawTextCenter(g, curc, x - 2, x + chw + 2, top + height);
                    x += sp + chw;
                }

            }
        }
    }

    /**
     * Maps image ids 0–6 to file names under /com/, and sends other ids to the base class.
     * ImageRelativePath is set on every call, including for ids that fall through.
     */
    protected String ImageById(int id) {
        this.ImageRelativePath = "/com/";
        switch (id) {
            case 0:
                return "Kbg.png";
            case 1:
                return "Bk.png";
            case 2:
                return "Tb1.png";
            case 3:
                return "Tb2.png";
            case 4:
                return "Tb3.png";
            case 5:
                return "Sh.png";
            case 6:
                return "BkE.png";

        }
        return super.ImageById(id);
    }

    /**
     * Moves typemode to the next allowed bit above the current one, wrapping to the lowest. It
     * returns false only when the mask is exactly the current layout. Example: mask 0x07 and
     * typemode 0x04 give bs = 2; no higher bit is set, so the wrap picks 0x01. If typemode is not
     * in the mask, the search still starts from its bit.
     */
    public boolean NextLayout() {
        if (KbLayoutMask != typemode) {
            int bs = 0;
            for (int i = 0; i < 10; i++) {
                if (CommonPainter.pow(2.0, i) == typemode) {
                    bs = i;
                    break;
                }
            }
            for (int i = bs + 1; i < 10; i++) {
                int cl = (int) CommonPainter.pow(2.0, i);
                if ((KbLayoutMask & cl) != 0) {
                    typemode = cl;
                    ChangeLayout(cl);
                    return true;
                }
            }
            for (int i = 0; i < 10; i++) {
                int cl = (int) CommonPainter.pow(2.0, i);
                if ((KbLayoutMask & cl) != 0) {
                    typemode = cl;
                    ChangeLayout(cl);
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Current layout, one of 0x01, 0x02 or 0x04; it selects both the keysigh table and the
     * on-screen table.
     */
    int typemode = 0x01;

    /**
     * Every layout change goes through here, so keysigh always matches typemode, mem and the space
     * flag.
     */
    private void ChangeLayout(int nv) {
        typemode = nv;
        Getkeysigns(mem, ActivaSpace);
    }

    public void ClearObjects() {
        super.ClearObjects();


    }

    /**
     * Recomputes the keyboard geometry on each paint, then draws the body, frame, tabs, text
     * preview, separators and keys. kbheight is capped so that at least five font lines stay above
     * the keyboard. Cell height splits kbheight minus 20 over the rows. Cell width starts at the
     * font's widest character and is widened to fill the width minus 20 when row 0 fits. Example:
     * width 240, 10 columns and 12 px characters give 120 < 220, so cellw = 22.
     */
    private boolean DrawKB(Graphics g) {
        if (kbstatus == 0) {
            return false;
        }
        int[][] D = GetData();
        int t, w, h;
        w = kbWidth = PageManager.DeviceWidth;


        h = kbheight = D.length * CommonPainter.Getft().MaxLineHeight() * 2 + 20;
        t = kbTop = PageManager.DeviceHeight - h - 10;
        if (kbheight > PageManager.DeviceHeight - CommonPainter.Getft().MaxLineHeight() * 5) {
            kbheight = PageManager.DeviceHeight - CommonPainter.Getft().MaxLineHeight() * 5;
            t = kbTop = PageManager.DeviceHeight - kbheight - 10;
        }
        int cellh = (kbheight - 20) / D.length;
        kbCellH = cellh;
        int cellw = CommonPainter.Getft().MaxCharWidth();
        if (D[0].length * cellw < w - 20) {
            cellw = (w - 20) / D[0].length;
        }
        kbCellW = cellw;


        g.setColor(0xFFBE39);
        g.fillRoundRect(kbleft,
                t,
                w,
                h,
                25, 25);
        // Image 0 frames the keyboard: its top half is drawn along the top edge and its bottom
        // half along the bottom edge, with clipping to half its height, then repeated every 190 px
        // across the width.
        Image gi0 = gi(0);
        g.setClip(kbleft - 2, t - 1, w, gi0.getHeight() / 2);
        int lx = kbleft - 2;
        g.drawImage(gi0, lx, t - 1, Graphics.LEFT | Graphics.TOP);
        lx += gi0.getWidth();
        for (int x = lx; x < w; x += 190) {
            g.setClip(x, t - 1, w, gi0.getHeight() / 2);
            g.drawImage(gi0, x - 47, t - 1, Graphics.LEFT | Graphics.TOP);
        }
        g.setClip(kbleft - 2, t + 7 + h - gi0.getHeight() / 2, w, gi0.getHeight() / 2);
        lx = kbleft - 2;
        g.drawImage(gi0, lx, t + 7 + h, Graphics.LEFT | Graphics.BOTTOM);
        lx += gi0.getWidth();
        for (int x = lx; x < w; x += 190) {
            g.setClip(x, t + 7 + h - gi0.getHeight() / 2, w, gi0.getHeight() / 2);
            g.drawImage(gi0, x - 47, t + h + 7, Graphics.LEFT | Graphics.BOTTOM);
        }


        DrawLayoutTags(g);

        // Preview of the current text, right-aligned in a box one line tall just above the
        // keyboard and at least half the keyboard wide; it is skipped when the trimmed text is
        // empty.
        int ttop = kbTop - CommonPainter.Getft().MaxLineHeight();
        String s = ev.GetString().trim();
        ThemeManager.ReClip(g);
        if (!s.equals("")) {
            int tw = CommonPainter.Getft().GetStringWidth(s);
            if (tw < kbWidth / 2) {
                tw = kbWidth / 2;
            }
            g.setColor(0xF6E9D6);
            g.fillRoundRect(kbleft + kbWidth - tw - 6, ttop, tw + 6, CommonPainter.Getft().MaxLineHeight(), 5, 5);
            g.setColor(0xEBBC73);
            g.drawRoundRect(kbleft + kbWidth - tw - 6, ttop, tw + 6, CommonPainter.Getft().MaxLineHeight(), 5, 5);
            CommonPainter.Getft().DrawTextLine(g, s, kbleft + kbWidth - tw - 3, ttop, tw);
        }

        // One horizontal separator below each row except the last, running inside the 10 px side
        // margins.
        int cy = t + 10;
        for (int r = 0; r < D.length; r++) {
            if (r == D.length - 1) {
                continue;
            }

            cy += cellh;
            DrawSpline_H(g, cy, kbleft + 10, kbleft + w - 10);
        }
        // Vertical separators, one per column boundary. Where a row's cell equals its right
        // neighbour, the two form one wider key and no line may cross it. fy opens a segment at
        // the top of the first separated row, ty extends it to the bottom of the latest one, and a
        // merged row closes and draws the open segment. After the rows, any open segment is drawn,
        // one cell high if it covered only one row.
        int cx = kbleft + 10;
        for (int c = 0; c < D[0].length - 1; c++) {
            cx += cellw;
            int fy = -1;
            int ty = -1;
            cy = t + 10;

            for (int r = 0; r < D.length; r++) {
                if (c < D[r].length - 1 && D[r][c] == D[r][c + 1]) {
                    if (fy == -1) {
                        cy += cellh;
                        continue;
                    } else {
                        ty = cy;
                        DrawSpline_V(g, cx, fy, ty);
                        fy = -1;
                        ty = -1;
                        cy += cellh;
                        continue;
                    }
                }

                if (fy == -1) // start of a separator segment
                {
                    fy = cy;
                } else {
                    ty = cy + cellh;
                }
                cy += cellh;
            }
            if (fy != -1 || ty != -1) {
                if (fy != -1 && ty == -1) {
                    DrawSpline_V(g, cx, fy, fy + cellh);
                } else {
                    DrawSpline_V(g, cx, fy, ty);
                }
            }
        }
        // Draws keys, merging runs of equal adjacent codes into one wider cell. Example: the Farsi
        // spaced bottom row gives one space key four cells wide and one backspace key two cells
        // wide. cellcount counts the repeats after the first cell, xid steps back that many cells
        // from cx, and code 0 cells are not drawn.
        cy = t + 10;
        for (int r = 0; r < D.length; r++) {
            int precode = 0;
            // cx starts one cell to the left so that, when a run ends at column c, it points at
            // cell c - 1, the last cell of that run.
            cx = kbleft + 10 - cellw;
            int cellcount = 0;
            for (int c = 0; c < D[r].length; c++) {
                int code = D[r][c];
                if (code == precode) {
                    cellcount++;
                } else {
                    if (c != 0) {
                        if (precode != 0) {
                            int wid = cellw * (cellcount + 1);
                            int xid = cx - cellcount * cellw;
                            boolean sel = r == kbRow;
                            if (sel) {
                                // A merged key is highlighted when the pressed column lies
                                // anywhere in its run, from c - (cellcount + 1) up to c - 1.
                                sel = kbCol >= c - (cellcount + 1) && kbCol < c;
                            }
                            DrawGlyph(g, precode, xid, cy, wid, cellh, sel);
                            cellcount = 0;
                        }
                    }
                    precode = code;
                }
                cx += cellw;

            }
            // The last run of each row has no following change to trigger it, so it is drawn here.
            if (precode != 0) {
                int wid = cellw * (cellcount + 1);
                int xid = cx - cellcount * cellw;
                boolean sel = r == kbRow;
                if (sel) {
                    sel = kbCol >= D[r].length - (cellcount + 1) && kbCol < D[r].length;
                }
                DrawGlyph(g, precode, xid, cy, wid, cellh, sel);
            }
            cy += cellh;
        }
        return true;
    }
    /**
     * Ticks of the 500 ms timer left before the pending multi-tap character is committed; 0 means
     * none. Each digit press sets 6, which is about three seconds.
     */
    int timertick = 0;
    /**
     * Draws one tab per allowed layout, using the same positions that Press tests. Each tab is
     * drawn 50 px taller than its clip, so only its rounded top corners show. The active tab is
     * filled in the keyboard colour and clipped 20 px lower, so it runs into the keyboard body.
     * Images 2, 3 and 4 mark layouts 0x01, 0x02 and 0x04.
     */
    private void DrawLayoutTags(Graphics g) {
        int tabLeft = kbleft + 20;
        for (int i = 0; i < 10; i++) {
            int v = (int) CommonPainter.pow(2.0, i);
            if ((KbLayoutMask & v) != 0) {
                if (v != typemode) {
                    g.setClip(tabLeft, kbTop - kbCellH, kbCellW, kbCellH);
                    g.setColor(0x9B9B9B);
                } else {
                    g.setClip(tabLeft, kbTop - kbCellH, kbCellW, kbCellH + 20);
                    g.setColor(0xFFBE39);
                }
                g.fillRoundRect(tabLeft, kbTop - kbCellH, kbCellW, kbCellH + 50, 10, 10);
                g.setClip(tabLeft, kbTop - kbCellH, kbCellW, kbCellH);
                if (v != typemode) {
                    g.setColor(0x9B9B9B);
                } else {
                    g.setColor(0xFFFFFF);
                }
                g.drawRoundRect(tabLeft, kbTop - kbCellH, kbCellW, kbCellH + 50, 10, 10);
                int tm = 2;
                switch (v) {
                    case 0x01:
                        tm = 2;
                        break;
                    case 0x02:
                        tm = 3;
                        break;
                    case 0x04:
                        tm = 4;
                        break;
                }
                g.drawImage(gi(tm),(kbCellW) / 2 + tabLeft,kbTop - kbCellH / 2,
                        Graphics.VCENTER | Graphics.HCENTER);
                tabLeft += kbCellW + 1;
            }
        }
        ThemeManager.ReClip(g);

    }
    /**
     * Receiver for every edit and for the preview string.
     */
    Events ev;
    /**
     * Draws the current layout's icon 35 px left of the component, centred on its bottom edge; a
     * typemode outside the three known bits draws image 0.
     */
    private void DrawTypeMode(Graphics g, int left, int top, int height) {
        int tm = 0;
        switch (typemode) {
            case 0x01:
                tm = 2;
                break;
            case 0x02:
                tm = 3;
                break;
            case 0x04:
                tm = 4;
                break;
        }
        ThemeManager.ReClip(g);
        g.drawImage(gi(tm),left - 35,top + height,
                Graphics.LEFT | Graphics.VCENTER);
    }

    /**
     * Star cycles the layout. Codes -3 and -4 commit a pending character and are consumed only
     * when one exists. Codes -8 and -7 drop the multi-tap state without SaveNewChar, or call
     * BackSpaced when nothing is pending. Digit keys type directly in number mode and multi-tap
     * otherwise. Example: pressing 2 twice gives TemporaryCharProceed(Convert(keysigh[2][0])) and
     * then ChangeTemporaryChar(Convert(keysigh[2][1])). Other keys go to the base class.
     */
    public boolean HandleKeys(int key) {
        if (key == Canvas.KEY_STAR) {
            NextLayout();
            return true;
        } else if (key == -3) {
            if (curKey != -1) {
                curKey = -1;
                timertick = 0;
                ev.SaveNewChar();
                Repaint();
                return true;
            }
            return false;

        } else if (key == -4) {
            if (curKey != -1) {
                curKey = -1;
                timertick = 0;
                ev.SaveNewChar();
                Repaint();
                return true;
            }
            return false;
        } else if (key == -8 || key == -7) {
            if (curKey != -1) {
                curKey = -1;
                timertick = 0;
                return true;
            } else {
                ev.BackSpaced();
                return true;
            }
        } else if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
            if (typemode == 0x04) {
                // Example: KEY_NUM7 gives "7", and its first char, '7' (55), is passed as the
                // code.
                String r = "" + (key - Canvas.KEY_NUM0);
                ev.AppendChar(r.charAt(0));
                Repaint();
                return true;
            } else {
                int ck = curKey;
                // Every digit press restarts the commit countdown, so a pending character is kept
                // while presses continue.
                timertick = 6;
                if (ck == key - Canvas.KEY_NUM0) {
                    curKeyPos++; //proceed cur key
                    if (keysigh[ck][curKeyPos] == 0) {
                        curKeyPos = 0;
                    }
                    ev.ChangeTemporaryChar(Convert(keysigh[ck][curKeyPos]));
                } else {
                    // A different digit first commits the previous pending character, then starts
                    // a new cycle at position 0.
                    ck = key - Canvas.KEY_NUM0;
                    if (curKey != -1) {
                        ev.SaveNewChar();
                    }
                    ev.TemporaryCharProceed(Convert(keysigh[ck][0]));
                    curKey = ck;
                    curKeyPos = 0;
                }
                return true;
            }
        }
        return super.HandleKeys(key);
    }

    /**
     * Stores the bounds. memo sets both mem and the space flag, and keysigh is built for the
     * default layout 0x01 before any key can arrive. The 500 ms timer on d does two jobs: it hides
     * a fully shown keyboard after five seconds without presses, and it counts timertick down,
     * committing the pending character when it reaches 0.
     */
    public ss2_TypeManager(Drawable d, int l, int t, int w, int h, Events ev, boolean memo) {
        super(d);
        this.ev = ev;
        left = l;
        top = t;
        width = w;
        height = h;
        mem = memo;
        ActivaSpace = memo;
        Getkeysigns(memo, ActivaSpace);
        d.RegisterTimer(500, new timerStore.timerManager() {

            public void Triger() {
                if (kbstatus == 2) {
                    if (timerkeyboard == 0) {
                        timerkeyboard = System.currentTimeMillis();
                    }
                    if ((System.currentTimeMillis() - timerkeyboard) > 5000) {
                        TakeKeyBoard();
                        // Resetting to 0 makes the next shown period start its idle count afresh.
                        timerkeyboard = 0;
                    }
                }
                if (timertick != 0) {
                    timertick--;
                    if (timertick == 0) {
                        ev.SaveNewChar();
                        curKey = -1;
                    }
                }
            }
        });
    }

    /**
     * Codes 74 to 83 map to the digits '0' to '9'; any other code, including the negative Latin
     * codes, is converted by TextDrawer.DeccnvWE.
     */
    private char Convert(int code) {
        switch (code) {
            case 74:
                return '0';
            case 75:
                return '1';
            case 76:
                return '2';
            case 77:
                return '3';
            case 78:
                return '4';
            case 79:
                return '5';
            case 80:
                return '6';
            case 81:
                return '7';
            case 82:
                return '8';
            case 83:
                return '9';
        }
        return TextDrawer.DeccnvWE(code);
    }

    /**
     * Asks for focus priority 8 while the keyboard is on screen or sliding, and 0 otherwise.
     */
    public int MaxFocusPriority() {
        if (kbstatus != 0) {
            return 8;
        }
        return 0;
    }

    private int[][] GetData() {
        return GetKeyBoardData();

    }

    /**
     * Rebuilds keysigh at once. The on-screen layout picks up the flag on the next paint, because
     * GetKeyBoardData reads it on every call.
     */
    public void ActivaeSpace(boolean Act) {
        ActivaSpace = Act;
        Getkeysigns(mem, ActivaSpace);
    }
    
    /**
     * Builds a new table on each call. All rows of a layout have the same length. Adjacent equal
     * codes become one wider key in DrawKB, -8 is backspace and -100 is shift, and other codes are
     * passed unchanged to AppendChar on release. The number layout uses 48–57, the ASCII digits.
     * An unknown typemode returns null.
     */
    private int[][] GetKeyBoardData() {
        int[][] R;
        if (typemode == 0x01) {
            if (ActivaSpace) {
                R = new int[][]{
                            {1590, 1589, 1579, 1602, 1601, 1594, 1593, 1607, 1582},
                            {1581, 1670, 1580, 1588, 1587, 1610, 1576, 1604, 1575},
                            {1570, 1578, 1606, 1605, 1705, 1711, 1571, 1592, 1591},
                            {1688, 1586, 1585, 1584, 1583, 1574, 1608, 1573, 1662},
                            {1572, ' ', ' ', ' ', ' ', -8, -8, 1577, 1569}
                        };
            } else {
                R = new int[][]{
                            {1590, 1589, 1579, 1602, 1601, 1594, 1593},
                            {1607, 1582, 1581, 1670, 1580, 1588, 1587},
                            {1610, 1576, 1604, 1575, 1570, 1578, 1606},
                            {1605, 1705, 1711, 1571, 1592, 1591, 1688},
                            {1586, 1585, 1584, 1583, 1574, 1608, 1573},
                            {1662, 1572, 1577, 1569, -8, -8, -8}
                        };
            }

        } else if (typemode == 4) {
            R = new int[][]{
                        {48, 49, 50, 51, 52, 53},
                        {54, 55, 56, 57, -8, -8}
                    };
        } else if (typemode == 0x02) {

            // kbshifted picks the uppercase table; the other cells match the lowercase one.
            // Without the space flag, the bottom row gives its space cells to backspace and a
            // wider shift key.
            if (!kbshifted) {
                if (ActivaSpace)
                {
                    R = new int[][]{
                                {'p', 'o', 'i', 'u', 'y', 't', 'r', 'e', 'w', 'q'},
                                {'a', '-', 'l', 'k', 'j', 'h', 'g', 'f', 'd', 's'},
                                {'<', 'm', 'n', 'b', 'v', 'c', 'x', 'z', '.', '>'},
                                {'@', '_', '=', '~', ' ', ' ', ' ', -8, -100, '+'}
                            };
                } else {
                    R = new int[][]{
                                {'p', 'o', 'i', 'u', 'y', 't', 'r', 'e', 'w', 'q'},
                                {'a', '-', 'l', 'k', 'j', 'h', 'g', 'f', 'd', 's'},
                                {'<', 'm', 'n', 'b', 'v', 'c', 'x', 'z', '.', '>'},
                                {'@', '_', '=', '~', -8, -8, -8, -100, -100, '+'}
                            };
                }
            } else {
                if (ActivaSpace)
                {
                    R = new int[][]{
                                {'P', 'O', 'I', 'U', 'Y', 'T', 'R', 'E', 'W', 'Q'},
                                {'A', '-', 'L', 'K', 'J', 'H', 'G', 'F', 'D', 'S'},
                                {'<', 'M', 'N', 'B', 'V', 'C', 'X', 'Z', '.', '>'},
                                {'@', '_', '=', '~', ' ', ' ', ' ', -8, -100, '+'}
                            };
                } else {
                    R = new int[][]{
                                {'P', 'O', 'I', 'U', 'Y', 'T', 'R', 'E', 'W', 'Q'},
                                {'A', '-', 'L', 'K', 'J', 'H', 'G', 'F', 'D', 'S'},
                                {'<', 'M', 'N', 'B', 'V', 'C', 'X', 'Z', '.', '>'},
                                {'@', '_', '=', '~', -8, -8, -8, -100, -100, '+'}
                            };
                }

            }
        } else {
            R = null;
        }
        return R;

    }
}
