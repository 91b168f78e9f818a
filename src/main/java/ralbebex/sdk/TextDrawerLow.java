/*
 * Turns text held as a String, int[] or byte[] into a BytesArray-backed FileArray and hands it to
 * the inherited TextDrawer layout and drawing routines. The byte[] and int[] paintext overloads
 * funnel into the FileArray overload. That overload draws with the Graphics last stored by
 * setgraph, inside the region set by setregion and downbound, then records lastwrote and lastxpos
 * from the result. Virtual mode runs the same path with a null Graphics. The remaining methods are
 * byte-array helpers for filtering, searching, digit encoding and decoding back to String, plus
 * overloads that reduce to DrawStrip and GetStripLen.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class TextDrawerLow extends TextDrawer {


    int[] searchword = null;
    Graphics Gr = null;
    /**
     * Region set by setregion: sx and ex bound it horizontally and sy is its top. paintext starts
     * at ex and uses ex - sx as the width.
     */
    int sx = 0, ex = 0, sy = 0;
    /**
     * Bottom of the paint region; paintext passes downbound - sy as the available height.
     */
    public int downbound = 0;
    /**
     * Copied from elements 2 and 1 of the array DrawMultiLine returns, on every FileArray paintext
     * call.
     */
    public int lastxpos, lastwrote = 0;
    public int x1 = 0, x2 = 0, y1 = 0, y2 = 0;
    int xLeft = 0;
    public boolean trimmed = false;

    /**
     * Turns the x-plus-width form into the start and end x that DrawTextCenter takes, so a box at
     * x 10 of width 100 spans 10 to 110.
     */
    public void DrawCenter(Graphics g, String s, int x, int y, int w) {
        DrawTextCenter(g, s, x, x + w, y);
    }

    /**
     * Uses s.length() as the end index, so it counts on StrToFA producing one unit per character.
     */
    public int gettextwidth(String s) {
        FileArray f = StrToFA(s);
        return GetStringWidth(f, 0, s.length());
    }

    /**
     * Each nonzero byte is decoded through ENum and appended. Zero bytes, such as the padding
     * standardizefarsi leaves, are skipped, and null yields an empty string.
     */
    public static String DecConvertWE(byte[] b) {
        String r;
        if (b == null) {
            r = "";
        } else {
            r = "";
            for (int i = 0; i < b.length; i++) {
                if (b[i] != 0) {
                    r += ENum(b[i]);
                }
            }
        }
        return r;
    }

    /**
     * Widens with sign extension, so a byte above 127 comes back negative, for example 0xC8 as
     * -56.
     */
    public int[] destandardize(byte[] source) {
        int l = source.length;
        int[] b = new int[l];
        for (int i = 0; i < l; i++) {
            b[i] = source[i];
        }
        return b;
    }

    public void setgraph(Graphics g) {
        Gr = g;
    }

    public void ReleaseGraphic() {
        Gr = null;
    }

    /**
     * The parameters x1 and x2 shadow the fields of the same name, which this method leaves
     * unchanged.
     */
    public void setregion(int x1, int x2, int y) {
        sx = x1;
        ex = x2;
        sy = y;
    }

    public int paintext(FileArray text, boolean virtual, int x, int y, int beg, int end, int fred, int tored) {
        return paintext(text, virtual, x, y, beg, end, fred, tored, false);
    }

    /**
     * Drawing position comes from ex and sy, not from x and y; the selection and ignoreenglish
     * arguments are not read here.
     */
    public int paintext(FileArray text, boolean virtual, int x, int y, int beg, int end,
                        int fred, int tored, boolean ignoreenglish) {
        Graphics gg = Gr;
        // Virtual mode gives DrawMultiLine null in place of Gr.
        if (virtual) {
            gg = null;
        }
        // DrawMultiLine takes only a start index, so the end index reaches the inherited routines
        // through TotalEnd.
        TotalEnd = end;
        int[] vs = DrawMultiLine(gg, text, ex, sy, ex - sx, downbound - sy, beg);
        // Element 0 is the result, which callers store as usedHeight.
        int v = vs[0];
        lastwrote = vs[1];
        lastxpos = vs[2];
        return v;
    }

    public int getlineheight() {
        return MaxLineHeight();
    }

    /**
     * Keeps only the low 8 bits of each value, so 300 becomes 44.
     */
    private FileArray intstoFA(int[] v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return new BytesArray(b);
    }

    public int gettextwidth(int[] v, int l) {
        FileArray f = intstoFA(v);
        return GetStringWidth(f, 0, l);
    }

    /**
     * Chain: int[] becomes byte[], then BytesArray, then reaches the FileArray overload. Several
     * of these levels call PageManager.DefregMemory on the way back.
     */
    public int paintext(int[] text, boolean virtual) {
        int usedHeight = paintext(text, virtual, 0, text.length);
        PageManager.DefregMemory();
        return usedHeight;
    }

    public int paintext(int[] text, boolean virtual, int beg, int end) {
        int l = text.length;
        byte[] te = new byte[l];
        for (int i = 0; i < l; i++) {
            te[i] = (byte) text[i];
        }
        int usedHeight = paintext(te, virtual, beg, end);
        PageManager.DefregMemory();
        return usedHeight;
    }

    /**
     * Draws at the region origin (ex, sy) with selection bounds 0 and 0.
     */
    public int paintext(byte[] text, boolean virtual, int beg, int end) {
        int usedHeight = paintext(text, virtual, ex, sy, beg, end, 0, 0);
        PageManager.DefregMemory();
        return usedHeight;
    }

    /**
     * Saves the clip of Gr before drawing and puts it back afterwards, so the caller keeps its
     * clip whatever the drawing routines set.
     */
    public int paintext(byte[] text, boolean virtual, int x, int y, int beg, int end,
                        int fred, int tored) {
        int w = 0, h = 0;
        int xx = 0, yx = 0;
        // Skipped in virtual mode or when no Graphics is set; the restore below uses the same
        // test.
        if (!virtual) {
            if (Gr != null) {
                xx = Gr.getClipX();
                yx = Gr.getClipY();
                w = Gr.getClipWidth();
                h = Gr.getClipHeight();
            }
        }
        // The int towhere argument -1 selects the overload that wraps the bytes in a BytesArray.
        int r = paintext(text, virtual, x, y, beg, end, fred, tored, -1);
        if (!virtual) {
            if (Gr != null) {
                Gr.setClip(xx, yx, w, h);
            }
        }
        return r;
    }

    public int paintext(byte[] t, boolean virtual, int from) {
        return paintext(t, virtual, from, t.length);
    }

    public int paintext(byte[] text, int beg, int end) {
        int usedHeight = paintext(text, false, beg, end);
        PageManager.DefregMemory();
        return usedHeight;
    }

    public int PaintString(String v) {
        return paintext(Convert(v), 0, v.length());
    }

    /**
     * Returns a compacted copy holding only bytes from a fixed accepted set, in their original
     * order. '$' is first overwritten with 1 in the caller's array itself, and 1 is below 45 so it
     * is kept. 'z', '{' and 'd' are written out as 'B', 'C' and '2'. Example: {'$', 'z', 'A'}
     * leaves D as {1, 'z', 'A'} and returns {1, 'B'}, since 'A' is not accepted.
     */
    public byte[] RemoveErab(byte[] D) {
        byte[] r = new byte[D.length];
        int p = 0;
        for (int i = 0; i < D.length; i++) {
            if (D[i] == '$') {
                D[i] = 1;
            }
            // '#' is 35 and would pass the <= 45 test, so it is ruled out first.
            if (D[i] != '#' && (D[i] == 'i' || D[i] == '_' ||
                    D[i] == 'G' || D[i] == 'D' ||
                    D[i] <= 45 || D[i] == '2' || D[i] == '<' ||
                    D[i] == 'd' || D[i] >= 'J' && D[i] <= 'S' ||
                    D[i] == 'B' || D[i] == 'C' || D[i] == '[' || D[i] == '\\' ||
                    D[i] == 'z' || D[i] == '{' || D[i] == 'g' || D[i] == 'h' || D[i] == 'n' || D[i] == 'T')) {
                if (D[i] == 'z') {
                    r[p] = 'B';
                } else if (D[i] == '{') {
                    r[p] = 'C';
                } else if (D[i] == 'd') {
                    r[p] = '2';
                } else {
                    r[p] = D[i];
                }
                p++;
            }
        }
        // Trims the scratch buffer to the p bytes kept.
        byte[] R = new byte[p];
        for (int i = 0; i < p; i++) {
            R[i] = r[i];
        }
        return R;
    }

    /**
     * towhere is not read; the bytes are wrapped and drawn through the FileArray overload with
     * ignoreenglish false.
     */
    public int paintext(byte[] text, boolean virtual, int x, int y, int beg, int end,
                        int fred, int tored, int towhere) {
        FileArray F = new BytesArray(text);
        return paintext(F, virtual, x, y, beg, end, fred, tored);
    }

    /**
     * Counts the decimal digits, then fills the array from the right with each digit d stored as
     * 'J' + d, so 305 becomes {'M', 'J', 'O'}. Zero or a negative number gives an empty array
     * because the counting loop never runs.
     */
    public static byte[] Convert(int num) {
        int l = 0;
        for (int tm = num; tm > 0; tm /= 10)
            l++;
        byte[] b = new byte[l];
        int n = num;
        for (int i = l - 1; i >= 0; i--) {
            // t is the quotient and r the last digit.
            int t = n / 10;
            int r = n - t * 10;
            b[i] = (byte) (r + 'J');
            n = t;
        }
        return b;
    }

    /**
     * Bytes are decoded with DeccnvWE, and characters that Erabic accepts are dropped. Unlike
     * DecConvert, zero characters are kept.
     */
    public String DecConvertNoErab(byte[] data) {
        int l = data.length;
        String s = "";
        for (int i = 0; i < l; i++) {
            int a = data[i];
            char c = DeccnvWE(a);
            if (!Erabic(c)) {
                s += c;
            }
        }
        PageManager.DefregMemory();
        return s;
    }

    /**
     * Keeps bytes below 'p' (112) in their original order; since Java bytes are signed, values
     * above 127 are negative and are kept too. The result has the source length, so {'a', 'q',
     * 'b'} becomes {'a', 'b', 0}.
     */
    public byte[] standardizefarsi(byte[] source) {
        int l = source.length;
        byte[] b = new byte[l];
        int nl = 0;
        for (int i = 0; i < l; i++) {
            if (source[i] < 'p') {
                b[nl] = source[i];
                nl++;
            }
        }
        // Marks where the kept bytes end; the array is zero-filled beyond that point anyway.
        if (nl < l) {
            b[nl] = 0;
        }
        return b;
    }

    /**
     * Compares the int before narrowing, so 200 is dropped here, although as a byte it would be
     * negative and kept by the byte[] form.
     */
    public byte[] standardizefarsi(int[] source) {
        int l = source.length;
        byte[] b = new byte[l];
        int nl = 0;
        for (int i = 0; i < l; i++) {
            if (source[i] < 'p') {
                b[nl] = (byte) source[i];
                nl++;
            }
        }
        if (nl < l) {
            b[nl] = 0;
        }
        return b;
    }

    public byte[] conc(byte[] s1, byte[] s2) {
        return CommonPainter.conc(s1, s2);
    }

    public void ResetBoundaries() {
        DisableClipRect();
    }

    public void ClearObject() {
        ClearImages();
    }

    public String CurfontName() {
        return FontPath;
    }

    public TextDrawerLow(String fn, int str) {
        super(fn, str);
    }


    /**
     * Every DrawTextLineJustified overload ends in DrawStrip from startx to startx + Width;
     * position and selection arguments are dropped.
     */
    public int DrawTextLineJustified(FileArray Fa, int beg, int len, Graphics g, int startx, int y, int Width) {
        return DrawTextLineJustified(Fa, beg, len, g, startx, y, Width, -1, 0, 0);
    }

    public int DrawTextLineJustified(FileArray Fa, int beg, int len, Graphics g, int startx, int y, int Width, int FrSel, int ToSel) {
        return DrawTextLineJustified(Fa, beg, len, g, startx, y, Width, -1, FrSel, ToSel);
    }

    public int DrawTextLineJustified(FileArray Fa, int beg, int len, Graphics g, int startx, int y, int Width, int pos) {
        return DrawTextLineJustified(Fa, beg, len, g, startx, y, Width, pos, 0, 0);
    }

    public int DrawTextLineJustified(FileArray Fa, int beg, int len, Graphics g, int startx, int y, int Width, int Pos, int Frs, int Tos) {
        return DrawStrip(Fa, g, beg, len, y, startx, startx + Width);
    }

    public int DrawTextLine(FileArray Fa, int beg, int len, Graphics g, int startx, int y, int frs, int tosel) {
        return DrawTextLine(Fa, beg, len, g, startx, y, -1, frs, tosel);
    }

    public int DrawTextLine(FileArray Fa, int beg, int len, Graphics g, int startx, int y) {
        return DrawTextLine(Fa, beg, len, g, startx, y, -1, 0, 0);
    }

    /**
     * Width goes into the last slot, which the nine-argument form reads as the strip width.
     */
    public int DrawTextLine(FileArray Fa, int beg, int len, Graphics g, int startx, int y, int width) {
        return DrawTextLine(Fa, beg, len, g, startx, y, 0, 0, width);
    }

    /**
     * TotalEnd is set to the end of this range before drawing; pos and frs are not read.
     */
    public int DrawTextLine(FileArray Fa, int beg, int len, Graphics g, int startx, int y, int pos, int frs, int widt) {
        TotalEnd = beg + len;
        return DrawTextLineJustified(Fa, beg, len, g, startx, y, widt);
    }

    /**
     * TotalEnd carries end to GetStripLen, which takes no end argument. TextScroller advances its
     * start by the count GetStripLen returns for each line.
     */
    public int GetLengthLineFrom(FileArray fa, int beg, int end, int wid) {
        TotalEnd = end;
        return GetStripLen(fa, beg, wid);
    }

    /**
     * Decodes the first l values, dropping zero characters and those Erabic accepts.
     */
    public String DecConvert(int[] data, int l) {
        String s = "";
        for (int i = 0; i < l; i++) {
            int a = data[i];
            char cc = DeccnvWE(a);
            if (!Erabic(cc)) {
                if (cc != 0) {
                    s += cc;
                }
            }
        }
        PageManager.DefregMemory();
        return s;
    }

    /**
     * Both argument orders turn the end x tx into a width tx - x and decode with DecConvertWE, so
     * zero bytes are left out.
     */
    public void DrawCenter(Graphics g, byte[] t, int x, int tx, int y) {
        DrawCenter(g, DecConvertWE(t), x, y, tx - x);
    }

    public void DrawCenter(byte[] t, int x, int tx, int y, Graphics g) {
        DrawCenter(g, DecConvertWE(t), x, y, tx - x);
    }

    /**
     * Changes the array in place and returns the same reference; an empty array throws
     * ArrayIndexOutOfBoundsException at b[b.length - 1].
     */
    public byte[] RemoveLastLine(byte[] b) {
        if (b[b.length - 1] == '<') {
            b[b.length - 1] = 0;
        }
        return b;
    }

    /**
     * Scans each start i from 0 to ls - fl, comparing the remaining bytes only when the first byte
     * matches. Find must be non-empty, since Find[0] is always read. Every exit calls
     * PageManager.DefregMemory. Example: Source "abcd" and Find "cd" match at i = 2, the last
     * start tried.
     */
    public boolean Substring(byte[] Source, byte[] Find) {
        boolean z;
        if (Find.length > Source.length) {
            PageManager.DefregMemory();
            z = false;
        } else {
            int ls = Source.length, fl = Find.length;
            for (int i = 0; i <= ls - fl; i++) {
                if (Source[i] == Find[0]) {
                    boolean fnd = true;
                    // A one-byte Find is matched by the first-byte test alone.
                    if (fl == 1) {
                        PageManager.DefregMemory();
                        return true;
                    }
                    for (int j = i + 1; j < i + fl; j++) {
                        if (Source[j] != Find[j - i]) {
                            fnd = false;
                            break;
                        }
                    }
                    if (fnd) {
                        PageManager.DefregMemory();
                        return true;
                    }
                }
            }
            PageManager.DefregMemory();
            z = false;
        }
        return z;
    }

    public int gettextwidth(byte[] word, int len) {
        FileArray f = new BytesArray(word);
        return GetStringWidth(f, 0, len);
    }

    /**
     * Copies the half-open range from f to t; t < f gives null and t == f gives an empty array.
     */
    public byte[] Substring(byte[] T, int f, int t) {
        byte[] res;
        if (t < f) {
            res = null;
        } else {
            res = new byte[t - f];
            for (int i = 0; i < t - f; i++) {
                res[i] = T[i + f];
            }
        }
        return res;
    }

    public int virtualpaintext(byte[] text, int beg, int end) {
        int ss = paintext(text, true, beg, end);
        PageManager.DefregMemory();
        return ss;
    }

    public int getstringwidth(byte[] text, int len) {
        return GetStringWidth(new BytesArray(text), 0, len);
    }

    /**
     * Decodes without the Erabic characters, then reverses every run of ASCII digits before
     * encoding again with Convert. Example: "ab123c" appends a and b, builds tempnum as "1", "21",
     * "321", and on c appends "321c", giving "ab321c".
     */
    public byte[] fromFilaraytoStream(byte[] val) {
        String res = "";
        String str = DecConvertNoErab(val);
        String tempnum = "";
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                tempnum = c + tempnum;
            } else {
                if (tempnum.equals("")) {
                    res += c;
                } else {
                    res += tempnum + c;
                    tempnum = "";
                }
            }
        }
        // A digit run at the end has no following character to flush it, so it is appended here.
        if (!tempnum.equals("")) {
            res = res + tempnum;
        }
        return Convert(res);
    }
}
