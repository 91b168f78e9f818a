/*
 * Draws text from a bitmap font and decides whether verse words match a search word. Each font
 * page is a .fnt table of 20-byte glyph records plus a PNG atlas. FindParameters turns a page and
 * code into a key, picks the page with FindPagenum, and loads the table through GetD, which also
 * records where its records start. SearchPos then finds the record by binary search, and the
 * drawing methods clip to the glyph and draw the atlas image that GetImage caches per colour. For
 * matching, CheckSatisfy normalises both words and walks them with the static CheckMatch, which
 * passes positions and step sizes to and from Sat through the static fields.
 */
package ralbebex.sdk;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class QuranicFont {

	public int StartPos;

	/**
	 * GetImage caches a colour equal to ColorFace or ColorDiac in Pngs and Colorsets, and any
	 * other colour, such as the selection colours, in Pngs2 and Colorsets2.
	 */
	public int ColorFace = 0;
	public int ColorDiac = 0;
	public int ColorSelFace = 0;
	public int ColorSelDiac = 0;

	private String SearchWord = null;
	public boolean SearchEin = false;
	/**
	 * Replaced in the constructor by MaxLineHeight() / 15.
	 */
	int Space = 3;
	int fontid = 1;

	int[] searchword = null;
	int AyehSign = 0;

	/**
	 * One cached atlas per page id as given by FindPagenum; the matching Colorsets entry holds the
	 * colour it was built with, where 0 means the plain PNG.
	 */
	Image[] Pngs = new Image[6];

	int[] Colorsets = new int[6];

	Image[] Pngs2 = new Image[6];
	int[] Colorsets2 = new int[6];

	/**
	 * Raw .fnt bytes per page, loaded on first use by GetD; DataStarts holds the offset of the
	 * first record of each.
	 */
	byte[][] Data = new byte[6][];
	int[] signposes = new int[20];

	public int TotalEnd = 0;


	protected int FontSize = 1;
	protected String FontPath = "";
	protected int LastDrawnHeight = 0;
	protected int LastDrawnYOffset = 0;
	/**
	 * Cache for MaxLineHeight; 0 means not yet computed, so a font whose tallest glyph measures 0
	 * is rescanned on every call.
	 */
	int mlh = 0;

	/**
	 * Amount the verse position advances after a successful CheckMatch; Move2 is the same for the
	 * search position.
	 */
	static int Move1 = 0;

	static int Move2 = 0;

	/**
	 * Copies of the words and positions taken by CheckMatch so that Sat can compare at them
	 * without parameters.
	 */
	static String QW = "";
	static String SW = "";
	static int QP = 0;
	static int SP = 0;


	/**
	 * MaxLineHeight here loads the tables for pages 1 to 5 up front; a tallest glyph of 45 gives
	 * Space 3.
	 */
	public QuranicFont(String Fp) {

		FontPath = Fp;

		Space = MaxLineHeight() / 15;
	}

	/**
	 * Earlier false returns take precedence over later ranges: 0x0615 lies in 0x0610–0x0617 and
	 * returns false, so of the range 0x0610–0x061a only 0x0618–0x061a yield true.
	 */
	public static boolean Erabic(int x) {
		if (x == 1765)
			return false;
		if (x == 1768)
			return false;

		if (x == 1769)
			return false;

		if (x >= 0x6e0 && x <= 0x6e0)
			return true;
		if (x == 1765)
			return false;
		if (x >= 0x0610 && x <= 0x0617)
			return false;
		if (x == 0xfdfc)
			return true;
		if (x >= 0x064b && x <= 0x065f)
			return true;
		if (x >= 0x0610 && x <= 0x061a)
			return true;
		if (x == 0x0670)
			return true;
		if (x == 0x06e4)
			return true;
		if (x == 0x06e7)
			return true;
		if (x == 0x06e1)
			return true;
		if (x == 0x06e0)
			return true;
		if (x == 0x0613)
			return true;
		if (x >= 0x06ea && x <= 0x06ed)

			return true;


		return false;

	}

	/**
	 * Builds a new string keeping only characters for which Erabic is false; an empty input gives
	 * an empty result.
	 */
	public static String remErab(String SearchWord) {
		String v = "";
		for (int i = 0; i < SearchWord.length(); i++) {
			char c = SearchWord.charAt(i);
			if (!Erabic(c))
				v += c;
		}
		return v;

	}

	public String GetSearchWord() {
		return SearchWord;
	}

	public void SetSearchWord(String s) {
		SearchWord = s;
	}

	/**
	 * Paints a white box one full line height tall at the word's position so a matched word stands
	 * out.
	 */
	protected void DrawFounded(Graphics g, int x, int y, int w) {
		ThemeManager.ReClip(g);

		g.setColor(0xffffff);
		g.fillRect(x, y, w, MaxLineHeight());
	}

	/**
	 * Draws the highlight only when the word is non-empty, a search word is set, and CheckSatisfy
	 * accepts it with the current SearchEin mode.
	 */
	protected boolean CheckMatch(String word, Graphics g, int x, int y, int width) {

		if (word.equals("")) {
			return false;
		}
		if (SearchWord == null) {
			return false;
		}

		if (CheckSatisfy(word, SearchWord, this.SearchEin)) {
			DrawFounded(g, x, y, width);
			return true;
		}
		return false;
	}


	protected String GetWord(FileArray Fa, int beg, int len) {

		return "";
	}

	/**
	 * The path is DataPath(num) plus ".fnt", so FontPath "f" and page 2 give "f/2.fnt". On failure
	 * Data[num] stays null and the load is tried again on the next call.
	 */
	protected byte[] GetD(int num) {
		if (Data[num] == null) {
			String dp = DataPath(num);
			if (dp.equals(""))
				return null;
			Data[num] = GETData(dp + ".fnt");
			if (Data[num] == null)
				return null;
			DataStarts[num] = FindStartPoint(Data[num]);
		}
		return Data[num];
	}

	protected void DrawStrip(FileArray Fa, Graphics g, int beg, int len, int W, int frr, int tor) {
		DrawStrip(Fa, g, beg, len, 0, W, frr, tor);
	}

	/**
	 * Reads as many bytes as available() reports in one read; any exception, including a missing
	 * resource, yields null.
	 */
	protected byte[] GETData(String nm) {
		byte[] D = null;
		try {
			InputStream is = PageManager.GetResource(nm);
			D = new byte[is.available()];
			is.read(D, 0, D.length);
			is.close();
		} catch (Exception e) {
			D = null;
		}
		return D;
	}

	public int GetStripLen(FileArray Fa, int beg, int StripWidth) {
		return 0;
	}

	public int DrawFrom(FileArray Fa, Graphics g, int beg, int W, int frr, int tor) {
		return DrawFrom(Fa, g, beg, 0, W, frr, tor);
	}

	/**
	 * Returns the position just past the drawn strip so calls can be chained: beg 100 with a strip
	 * length of 40 returns 140.
	 */
	public int DrawFrom(FileArray Fa, Graphics g, int beg, int y, int W, int frr, int tor) {
		int l = GetStripLen(Fa, beg, W);
		DrawStrip(Fa, g, beg, l, y, W, frr, tor);
		return beg + l;
	}

	public void ReleaseGraphic() {

	}

	public void LoadFontR(String f) {

	}

	public void LoadFont(String f) {

	}

	public void RErabset(String f) {

	}

	public void Erabset(String f) {

	}

	/**
	 * Moves each channel of C toward col by the share of headroom left: with r = 100 and r2 = 255,
	 * xr = 155 and r becomes 255; with r2 = 0 it stays 100. Since xr is at most 255 - r, no
	 * channel passes 255, and alpha is forced opaque.
	 */
	protected int ColorManaged(int C, int col) {
		int r = (C >> 16) & 0xff;

		int g = (C >> 8) & 0xff;
		int b = C & 0xff;

		int r2 = (col >> 16) & 0xff;
		int g2 = (col >> 8) & 0xff;
		int b2 = col & 0xff;

		int xr = (int) (r2 * (255 - r) / (float) 255);
		int xg = (int) (g2 * (255 - g) / (float) 255);
		int xb = (int) (b2 * (255 - b) / (float) 255);

		r += xr;
		g += xg;
		b += xb;

		return 0xff000000 + (r << 16) + (g << 8) + b;

	}

	/**
	 * Each iteration reads a page with ReadByte and a code with Read, so len counts letters here.
	 * A pair where Read returns -1, or where both values are 0, adds no width.
	 */
	protected int GetWordWidth(FileArray Fa, int beg, int len) {
		Fa.gotopos(beg);
		int x = 0;
		for (int i = 0; i < len; i++) {
			byte p = Fa.ReadByte();

			int Enc = Fa.Read();

			if ((Enc != -1) && !((p == 0) && (Enc == 0))) {
				x += GetLetterWidth(p, Enc);
			}
		}
		return x;
	}

	/**
	 * Gives the unsigned value of a byte, so -1 becomes 255.
	 */
	protected int Cor(byte b) {
		if (b < 0) {
			return b + 256;
		}
		return b;
	}

	/**
	 * Joins b1 as the high byte and b2 as the low byte into a signed 16-bit value: 0xFF, 0xFE
	 * gives 0xFFFE, which is returned as -2.
	 */
	protected int CalcVal(byte b1, byte b2) {
		int lh = Cor(b1) << 8 | Cor(b2);
		if ((0x8000 & lh) != 0) {
			return -((lh ^ 0xffff) + 1);
		}
		return lh;
	}

	/**
	 * Only the cached images are dropped and the arrays are kept, so GetImage rebuilds images on
	 * demand.
	 */
	public void WeakImages() {
		if (Pngs != null) {
			for (int i = 0; i < Pngs.length; i++) {
				Pngs[i] = null;
			}
		}

		if (Pngs2 != null) {
			for (int i = 0; i < Pngs2.length; i++) {
				Pngs2[i] = null;
			}
		}
		System.gc();
	}

	/**
	 * Afterwards Data, DataStarts and the image arrays are null, so this object can no longer look
	 * up or draw glyphs; QW and SW are static and are cleared for every instance.
	 */
	public void ClearObjects() {
		WeakImages();
		Pngs = null;
		Pngs2 = null;
		DataStarts = null;
		QW = null;
		SW = null;
		Colorsets = null;
		Colorsets2 = null;
		searchword = null;
		SearchWord = null;
		signposes = null;

		if (Data != null) {
			for (int i = 0; i < Data.length; i++) {
				Data[i] = null;
			}
		}
		Data = null;
	}

	protected String DataPath(int num) {

		return FontPath + "/" + num;
	}

	/**
	 * FontPath "f" and id 1 give "f/1_0", and ProcessImage appends ".png".
	 */
	protected String ImgPath(int id) {

		return FontPath + "/" + id + "_" + 0;
	}

	Image GetImage(int id, int Color) {
		if ((Color != ColorDiac) && (Color != ColorFace)) {
			return ProcessImage(id, Color, Pngs2, Colorsets2, Pngs);
		}
		return ProcessImage(id, Color, Pngs, Colorsets, Pngs2);
	}

	/**
	 * While free memory stays under a tenth of the total, each pass drops the first cached image
	 * left and runs the collector. With 6 slots it gives up and returns false on the 7th pass, and
	 * it returns true once memory recovers.
	 */
	private boolean checkmem(Image[] UsedPngs) {
		int wc = 0;
		while (Runtime.getRuntime().freeMemory() < Runtime.getRuntime()
				.totalMemory() / 10) {

			for (int i = 0; i < UsedPngs.length; i++) {
				if (UsedPngs[i] != null) {
					UsedPngs[i] = null;
					System.gc();
					break;
				}
			}

			wc++;
			if (wc > UsedPngs.length)
				return false;
		}
		return true;

	}

	/**
	 * Rebuilds the slot when it is empty or was made in another colour, freeing images from the
	 * other set first and from this set only if that does not free enough. Exceptions are
	 * swallowed, so the result can be null.
	 */
	private Image ProcessImage(int id, int Color, Image[] UsedPngs,
			int[] UseColorSet, Image[] otherset) {
		if ((UsedPngs[id] == null) || (UseColorSet[id] != Color)) {

			try {

				System.gc();

				if (!checkmem(otherset)) {
					checkmem(UsedPngs);
				}

				if (Color == 0) {

					UsedPngs[id] = Image.createImage(ImgPath(id) + ".png");

					UseColorSet[id] = 0;
					return UsedPngs[id];
				}
				UsedPngs[id] = DImage.CreateImageColorize(ImgPath(id) + ".png",
						Color);
				UseColorSet[id] = Color;

			} catch (Exception e) {
			}
		}

		return UsedPngs[id];
	}

	/**
	 * Draws from the last letter back to beg in two-byte steps, so len counts bytes: beg 10 and
	 * len 6 read at 14, 12 and then 10, each letter advancing x by its xadv.
	 */
	protected int DrawWord(FileArray Fa, Graphics g, int beg, int len, int x, int y, boolean Sel, int width) {
		for (int i = beg + len - 1; i >= beg; i -= 2)
		{
			Fa.gotopos(i - 1);

			byte p = Fa.ReadByte();

			int Enc = Fa.Read();
			int c = GetColor(p, Enc, Sel);
			x = DrawLetter(g, p, Enc, x, y, c);

		}
		return x;
	}

	/**
	 * Returning 0 makes ProcessImage load the plain, uncoloured PNG.
	 */
	protected int GetColor(int p, int code, boolean state) {
		return 0;
	}

	protected void DrawStrip(FileArray Fa, Graphics g, int beg, int len, int y, int W, int fromr, int tor) {

	}

	/**
	 * Letters are in 1.fnt with 1_0.png and diacritics in 2.fnt with 2_0.png, so that the face and
	 * diacritic colours each keep their own cached image.
	 */
	protected int FindPagenum(int pg, int code) {
		// & binds tighter than |, so only the low byte of code is used; FindParameters passes the
		// key from FindValue, and masking off its page bits leaves the same result.
		return Erabic(pg << 8 | code & 255) ? 2 : 1;
	}

	/**
	 * Glyph records are keyed by the Unicode code point.
	 */
	protected int FindValue(int pag, int code) {

		return (pag << 8) | code;
	}

	/**
	 * A letter with no record is 0 wide.
	 */
	protected int GetLetterWidth(int page, int code) {

		GlyphParameters gp = FindParameters(page, code);
		return gp != null ? gp.xadv : 0;
	}

	/**
	 * Records are 20 bytes from start, and the first four bytes are a little-endian key: pos 3
	 * with start 100 reads bytes 160 to 163.
	 */
	protected int GetVal(int pos, byte[] D, int start) {

		int i = pos * 20 + start;

		int val = Cor(D[i + 3]) << 24 | Cor(D[i + 2]) << 16
				| Cor(D[i + 1]) << 8 | Cor(D[i]);
		return val;
	}

	protected int FindPos(int page, int value, byte[] Data, int start) {
		return SearchPos(value, Data, start);
	}

	/**
	 * Keys must be sorted ascending. The result is the record's byte offset, or 0 when the key is
	 * absent; start is at least 5 from FindStartPoint, so a real offset is never 0. With keys 10,
	 * 20, 30, 40, 50, searching for 30 tests mid 2 first and returns start + 40. The cnt bound
	 * limits the loop to one pass per record.
	 */
	protected int SearchPos(int value, byte[] Data, int start) {
		int v = Data.length;

		v = (v - start) / 20;
		int pos1 = 0;
		int pos2 = v;
		int cnt = 0;
		while (++cnt <= v) {
			if (pos1 == pos2) {
				int val = GetVal(pos1, Data, start);
				return val == value ? pos1 * 20 + start : 0;
			}
			int mid = (pos1 + pos2) / 2;
			int val = GetVal(mid, Data, start);
			if (val <= value) {
				if (val >= value) {
					return mid * 20 + start;
				} else {
					pos1 = mid;
				}
			} else {
				pos2 = mid;
			}
		}
		return 0;
	}

	/**
	 * Record layout: bytes 4–5 lx, 6–7 ly, 8 lw, 9 exthL, 10–11 lh, 12–13 xoff, 14–15 yoff, 16–17
	 * xadv, 18 ext, 19 extHR. Multi-byte fields are little-endian, and xoff, yoff and xadv are
	 * signed.
	 */
	protected GlyphParameters FindParameters(int page, int code) {

		int i = FindValue(page, code);
		int pid = FindPagenum(page, i);

		byte[] D = GetD(pid);

		int start = DataStarts[pid];

		int pos = FindPos(page, i, D, start);

		if (pos == 0)
			return null;

		int i1 = pos;

		int lx = (Cor(D[i1 + 5]) << 8 | Cor(D[i1 + 4]));
		int ly = (Cor(D[i1 + 7]) << 8 | Cor(D[i1 + 6]));

		int lw = (Cor(D[i1 + 8]));
		int exthL = (Cor(D[i1 + 9]));

		int lh = (Cor(D[i1 + 11]) << 8 | Cor(D[i1 + 10]));

		int xoff = CalcVal(D[i1 + 13], D[i1 + 12]);
		int yoff = CalcVal(D[i1 + 15], D[i1 + 14]);

		int xadv = CalcVal(D[i1 + 17], D[i1 + 16]);

		int ext = Cor(D[i1 + 18]);
		// Byte 18 is sign and magnitude: 0x85 gives -5.
		if (ext > 127)
			ext = -(ext & 0x7f);
		int extHR = Cor(D[i1 + 19]);

		GlyphParameters gp = new GlyphParameters(lx, ly, lw, lh, xoff, yoff,
				xadv, ext, extHR, exthL);

		// Every lookup overwrites these with the latest glyph's height and vertical offset.
		LastDrawnHeight = gp.lh;
		LastDrawnYOffset = gp.yoff;

		return gp;
	}

	/**
	 * Ignores xoff and yoff, puts the glyph's top-left corner at (x, y) and advances by lw rather
	 * than xadv.
	 */
	protected int DrawLetterNoOffsetLeftTop(Graphics g, int page, int code,
			int x, int y, int color) {
		GlyphParameters gp = FindParameters(page, code);
		if (gp != null) {
			g.setClip(x, y, gp.lw, gp.lh);
			g.drawImage(GetImage(FindPagenum(page, code), color), x - gp.lx,
					y - gp.ly, Graphics.LEFT | Graphics.TOP);

			x = gp.lw + x;
		}
		return x;
	}

	protected int DrawLetter(Graphics g, int page, int code, int x, int y, int color) {
		GlyphParameters gp = FindParameters(page, code);

		if (gp != null) {
			// Clips to the glyph's box at (x + xoff, y + yoff) and shifts the atlas by (lx, ly) so
			// that only this glyph's cell shows inside the clip.
			g.setClip(gp.xoff + x, gp.yoff + y, gp.lw, gp.lh);

			g
					.drawImage(GetImage(FindPagenum(page, code), color), gp.xoff + x - gp.lx, y - gp.ly + gp.yoff, Graphics.LEFT | Graphics.TOP);

			x = gp.xadv + x;
		}
		return x;
	}

	/**
	 * Uses parameters the caller already looked up and returns no advance.
	 */
	protected void DrawLetterLT(Graphics g, QuranicFont.GlyphParameters gp, int page, int code, int x, int y, int color) {
		g.setClip(x, y, gp.lw, gp.lh);
		g.drawImage(GetImage(FindPagenum(page, code), color), x - gp.lx, y - gp.ly, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * With DrawTop the glyph's top sits at y, otherwise its bottom does; it returns lh, or 0 if
	 * the glyph has no record.
	 */
	protected int DrawLetterAtPos(Graphics g, int page, int code, int x, int y,
			int color, boolean DrawTop) {
		GlyphParameters gp = FindParameters(page, code);

		if (gp == null)
			return 0;

		if (DrawTop) {
			g.setClip(gp.xoff + x, y, gp.lw, gp.lh);

			g.drawImage(GetImage(FindPagenum(page, code), color), x - gp.lx
					+ gp.xoff, y - gp.ly,
					Graphics.LEFT | Graphics.TOP);

		} else {
			g.setClip(gp.xoff + x, y - gp.lh, gp.lw, gp.lh);

			g.drawImage(GetImage(FindPagenum(page, code), color), x - gp.lx
					+ gp.xoff, y - gp.lh - gp.ly,
					Graphics.LEFT | Graphics.TOP);
		}
		return gp.lh;
	}

	/**
	 * Scans every record of pages 1 to 5, stopping at the first page that does not load, and keeps
	 * the largest lh + yoff.
	 */
	public int MaxLineHeight() {
		if (mlh == 0) {
			int mx = 0;

			for (int j = 1; j <= 5; j++) {
				byte[] D = GetD(j);
				int start = DataStarts[j];

				if (D == null)
					break;

				for (int i = start; i < D.length; i += 20) {
					GlyphParameters p = RetriveParameters(j, i);
					if (p == null)
						break;
					int h = p.lh + p.yoff;
					if (h > mx)
						mx = h;
				}
			}
			mlh = mx;
			return mlh;
		}
		return mlh;

	}

	/**
	 * Reads a record by byte offset rather than by key, and returns null near the end of the data,
	 * which ends MaxLineHeight's scan of a page.
	 */
	protected GlyphParameters RetriveParameters(int page, int pos) {
		byte[] D = GetD(page);

		int i = pos;

		if (pos + 17 >= D.length)
			return null;

		int lx = (Cor(D[i + 5]) << 8 | Cor(D[i + 4]));
		int ly = (Cor(D[i + 7]) << 8 | Cor(D[i + 6]));

		int lw = (Cor(D[i + 8]));
		int exthL = (Cor(D[i + 9]));

		int lh = (Cor(D[i + 11]) << 8 | Cor(D[i + 10]));

		int xoff = CalcVal(D[i + 13], D[i + 12]);
		int yoff = CalcVal(D[i + 15], D[i + 14]);

		int xadv = CalcVal(D[i + 17], D[i + 16]);

		int ext = Cor(D[i + 18]);
		if (ext > 127)
			ext = -(ext & 0x7f);
		int extHR = Cor(D[i + 19]);

		GlyphParameters gp = new GlyphParameters(lx, ly, lw, lh, xoff, yoff,
				xadv, ext, extHR, exthL);

		LastDrawnHeight = gp.lh;
		LastDrawnYOffset = gp.yoff;

		return gp;
	}

	protected String GetValue(FileArray Fa, int beg, int i) {
		return "";
	}

	/**
	 * Finds the first zero byte from index 23, skips 26 bytes from it, finds the next zero byte,
	 * and places the records 6 bytes after that.
	 */
	protected int FindStartPoint(byte[] S) {
		int E = SearchArrIndex(S, 23, 0) + 26;
		return SearchArrIndex(S, E, 0) + 6;
	}

	/**
	 * Returns -1 when no byte from startindex on equals search.
	 */
	protected int SearchArrIndex(byte[] A, int startindex, int search) {
		for (int i = startindex; i < A.length; i++) {
			if (A[i] == search)
				return i;
		}
		return -1;
	}

	/**
	 * Byte offset of the first record for each page, set by GetD when the page loads.
	 */
	protected int[] DataStarts = new int[6];


	/**
	 * Both trimmed patterns must appear exactly at QP in QW and at SP in SW. On success the steps
	 * are their lengths, so a three-character verse pattern matched to one search character moves
	 * the verse by 3 and the search by 1.
	 */
	private static boolean Sat(String v1, String v2) {

		String s = v1.trim();
		String s1 = v2.trim();

		int v1l = s.length();
		int v2l = s1.length();

		if (QP + v1l > QW.length())
			return false;
		if (SP + v2l > SW.length())
			return false;

		String P1 = QW.substring(QP, QP + v1l);
		if (!P1.equals(s))
			return false;
		String P2 = SW.substring(SP, SP + v2l);
		if (!P2.equals(s1))
			return false;

		Move1 = v1l;
		Move2 = v2l;
		return true;
	}

	/**
	 * Index of the last character for which Erabic is false, or 0 if there is none.
	 */
	private static int LastChar(String Q) {

		int p = 0;
		for (int i = 0; i < Q.length(); i++)
			if (!Erabic(Q.charAt(i)))
				p = i;
		return p;
	}

	/**
	 * The first rule that succeeds sets the steps, so order matters; longer patterns come before
	 * their prefixes so that they win. A space on either side is skipped on that side only.
	 */
	private static boolean CheckMatch(String QuranWord, int qp,
			String SearchingWord, int wp) {

		QW = QuranWord;
		SW = SearchingWord;
		QP = qp;
		SP = wp;


		char qc = QuranWord.charAt(qp);

		if (qc == ' ') {
			Move1 = 1;
			Move2 = 0;
			return true;
		}
		if (wp <= SearchingWord.length() - 1 && SearchingWord.charAt(wp) == ' ') {
			Move1 = 0;
			Move2 = 1;
			return true;
		}

		if (qc == 1648 && qp == QuranWord.length())
		{
			Move1 = 1;
			Move2 = 0;
			return true;
		}

		// Each Sat pair names a verse sequence and a search sequence that count as equal.
		if (Sat("\u064e\u0627\u0652", "\u0623"))
			return true;
		if (Sat("\u064e\u0627\u0652", "\u0627"))
			return true;
		if (Sat("\u064e\u0627\u064f", "\u0624\u0627"))
			return true;
		if (Sat("\u064e\u0627\u064f", "\u0624"))
			return true;
		if (Sat("\u0611", "\u0626"))
			return true;

		if (Sat("\u06e5", "\u0648"))
			return true;
		if (Sat("\u06e6", "\u06cc"))
			return true;
		if (Sat("\u0671", "\u0627"))
			return true;

		if (Sat("\u0611\u0627\ufdfc", "\u0622"))
			return true;
		if (Sat("\u0611\u0627", "\u0622"))
			return true;
		if (Sat("\u0611\u064e\u0627", "\u0622"))
			return true;


		if (Sat("\u0625", "\u0627"))
			return true;
		if (Sat("\u0623", "\u0627"))
			return true;
		if (Sat("\u0621\ufdfc\u0627", "\u0622"))
			return true;
		if (Sat("\u0621\u0627", "\u0622"))
			return true;
		if (Sat("\u0621\u064e\u0627", "\u0622"))
			return true;

		if (Sat("\u0621\u0627\u0670", "\u0622"))
			return true;

		if (Sat("\u0648\u0670", "\u0648\u0627"))
			return true;
		if (Sat("\u0648\u0670", "\u0648"))
			return true;
		if (Sat("\u0648\u0623", "\u0648"))
			return true;

		if (Sat("\u0627\u0670", "\u0627"))
			return true;
		if (Sat("\u0670\u0627", "\u0627"))
			return true;
		if (Sat("\u0670\u0627", "\u0622"))
			return true;
		if (Sat("\u06eb\u0627", "\u0622"))
			return true;

		if (Sat("\u0621\u0622", "\u0622"))
			return true;
		if (Sat("\u0621\u0622\u0670", "\u0622"))
			return true;
		if (Sat("\u0648\u0622", "\u0648"))
			return true;
		if (Sat("\u0622\u0670", "\u0627"))
			return true;
		if (Sat("\u0670\u0622", "\u0627"))
			return true;
		if (Sat("\u0622", "\u0627"))
			return true;
		if (Sat("\u0670\u0622", "\u0622"))
			return true;
		if (Sat("\u06eb\u0622", "\u0622"))
			return true;

		if (Sat("\u0629", "\u062a"))
			return true;
		if (Sat("\u062a", "\u0629"))
			return true;

		if (Sat("\u0670", "\u0622"))
			return true;
		if (Sat("\u0648\ufdfc", "\u0627"))
			return true;
		if (Sat("\u0626", "\u0621"))
			return true;
		if (Sat("\u0621", "\u0626"))
			return true;

		if (Sat("\u0627\u0653\ufdfc", "\u0622"))
			return true;
		if (Sat("\u066e\u0670", "\u0627"))
			return true;
		if (Sat("\u0649\u0670", "\u0627"))
			return true;
		if (Sat("\u0627\ufdfc", "\u0627"))
			return true;
		if (Sat("\ufdfc", "\u0627"))
			return true;
		if (Sat("\u0670", "\u0627"))
			return true;

		if (Sat("\u0648\u0627", "\u0648\u0627"))
			return true;
		// These two rules apply only where their match reaches the verse word's last letter that
		// Erabic does not accept, as LastChar checks.
		if (Sat("\u0629", "\u0647"))
			if (LastChar(QuranWord) == qp)
				return true;


		if (Sat("\u0648\u0627", "\u0648"))
			if (LastChar(QuranWord) == qp + 1)
				return true;
		// Falls back to equal characters with steps 1 and 1, and then to skipping one verse
		// character that Erabic accepts, or char 1600, without moving the search position.
		if (wp < SearchingWord.length() && qp < QuranWord.length())
			if (QuranWord.charAt(qp) == SearchingWord.charAt(wp)) {
				Move1 = 1;
				Move2 = 1;
				return true;
			}

		char cqp = QuranWord.charAt(qp);
		if (Erabic(cqp) || cqp == 1600) {
			Move1 = 1;
			Move2 = 0;
			return true;
		}

		return false;
	}

	public static String RemoveChar(String s, char rc) {
		String Res = "";
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != rc)
				Res += c;
		}
		return Res;
	}

	/**
	 * Returns ' ' when no character before pos is rejected by Erabic.
	 */
	public static char BeforeCharNoErab(String s, int pos) {
		for (int i = pos - 1; i >= 0; i--) {
			char c = s.charAt(i);
			if (!Erabic(c))
				return c;
		}
		return ' ';
	}

	/**
	 * With Ein true the whole verse word must be used up together with the whole search word; with
	 * Ein false the search word only has to be found somewhere in the verse word. Verse words of
	 * one letter after remErab are compared directly.
	 */
	public static boolean CheckSatisfy(String QuranWord,
			String SearchingWord, boolean Ein) {

		if (QuranWord.trim().equals(""))
			return false;

		String ner = remErab(QuranWord);

		if (ner.length() == 0)
			return false;

		if (ner.length() == 1) {
			return ner.equals(SearchingWord);
		}


		String s = QuranWord;


		// These removals and the two replacements below give both words one shared form, so
		// spelling variants compare equal.
		s = RemoveChar(s, (char) 1552);
		s = RemoveChar(s, (char) 1555);
		s = RemoveChar(s, (char) 1557);
		s = RemoveChar(s, (char) 1566);
		s = RemoveChar(s, (char) 1750);
		s = RemoveChar(s, (char) 1751);
		s = RemoveChar(s, (char) 1752);
		s = RemoveChar(s, (char) 1753);
		s = RemoveChar(s, (char) 1754);
		s = RemoveChar(s, (char) 1756);
		s = RemoveChar(s, (char) 1768);
		s = RemoveChar(s, (char) 1724);
		s = RemoveChar(s, (char) 1600);
		s = RemoveChar(s, (char) 1646);


		s = s.replace((char) 1610, (char) 1740);
		s = s.replace((char) 1603, (char) 1705);

		if (s.trim().equals(""))
			return false;

		// The last character of the word is dropped only when the letter before it is 1607 or
		// 1577.
		if (ner.charAt(ner.length() - 1) == 1765
				|| ner.charAt(ner.length() - 1) == 1766) {
			char BCNE = BeforeCharNoErab(ner, ner.length() - 1);

			if (BCNE == 1607 || BCNE == 1577) {
				s = RemoveChar(s, (char) 1765);
				s = RemoveChar(s, (char) 1766);
			}

		}


		String s1 = SearchingWord.replace((char) 1610, (char) 1740);
		s1 = RemoveChar(s1, (char) 1600);
		s1 = s1.replace((char) 1603, (char) 1705);

		int qp = 0;
		int wp = 0;

		// skip a leading definite article in the verse word unless the search word has one
		if (s1.indexOf("\u0627\u0644") != 0)
		{
			if (s.indexOf("\u0627\u0644") == 0)
				qp = 2;
			else if (s.indexOf("\u0671\u064e\u0644") == 0)
				qp = 3;
			else if (s.indexOf("\u0671\u0644") == 0)
				qp = 2;
			else if (s.indexOf("\u0627\u064e\u0644") == 0)
				qp = 3;
		}

		// Skips a prefix joined to the article in the verse word when the search word has neither,
		// or a single prefix letter the search word lacks.
		if (s1.indexOf("\u0648\u0627\u0644") != 0
				&& s1.indexOf("\u0627\u0644") != 0) {

			if (s.indexOf("\u0648\u064e\u0627\u0644") == 0) {
				qp = 4;
			} else if (s.indexOf("\u0648\u064e\u0671\u0644") == 0) {
				qp = 4;
			}
		} else if (s1.indexOf("\u0648") != 0 && s.indexOf("\u0648\u064e") == 0) {
			qp = 2;
		}

		// A verse word made only of a skipped prefix cannot match.
		if (qp == s.length())
			return false;

		if (wp == s1.length())
			return false;
		// Start of the current attempt, so that a mismatch can restart one place further on.
		int from = qp;
		while (qp != s.length()) {
			// With Ein false, verse "xabc" and search "ab": x fails, so the next attempt starts at
			// qp 1; a and b match, leaving wp at 2; at c nothing matches and the loop breaks,
			// returning true.
			if (CheckMatch(s, qp, s1, wp)) {
				qp += Move1;
				wp += Move2;
			} else {
				if (wp == s1.length())
					break;

				if (s.charAt(qp) != s1.charAt(wp)) {
					if (Ein)
						return false;
				} else {
					qp++;
					wp++;

					continue;
				}
				// On a mismatch the search restarts with the search word from its beginning, at the
				// verse position after the one where the partial match began.
				wp = 0;
				qp = ++from;
			}
		}

		// A full match needs both positions at their ends together.
		if (Ein)
			if (qp == s.length() && wp == s1.length())
				return true;

		if (!Ein)
			return (wp == s1.length());
		return false;
	}

	public String AyeText(int soreh, int ayeh, FileArray Data, FileArray Index, FileArray Inf) {
		return "";
	}

	public String GetFirstWord(int End, FileArray Data)
	{
		return "";
	}

	public String GetPriorFirstWord(int End, FileArray Data) {
		return "";
	}

	/**
	 * lx and ly locate the glyph's cell in the atlas, lw and lh give its size, xoff and yoff shift
	 * where it is drawn, and xadv is the pen advance.
	 */
	protected class GlyphParameters {
		public GlyphParameters(int lx, int ly, int lw, int lh, int xoff,
				int yoff, int xadv, int Ext, int ExthR, int ExthL) {

			this.lx = lx;
			this.ly = ly;
			this.lw = lw;
			this.lh = lh;
			this.xoff = xoff;
			this.yoff = yoff;
			this.xadv = xadv;
			this.Ext = Ext;
			this.ExtHR = ExthR;
			this.ExtHL = ExthL;
		}

		/**
		 * Returns a new object with the same field values, so changes to the copy leave the
		 * original as it was.
		 */
		public GlyphParameters Clone() {
			return new GlyphParameters(lx, ly, lw, lh, xoff, yoff, xadv, Ext,
					ExtHR, ExtHL);
		}

		int lx;
		int ly;
		int lw;
		int lh;
		int xoff;
		int yoff;
		int xadv;

		int Ext;
		int ExtHR;
		int ExtHL;

	}

}
