package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the one-byte text code with a glyph font in QuranicFont's format (<FontPath>.fnt and
 * <FontPath>_0.png, keyed by the code points of the shaped letters). Lines run right to left;
 * runs of digits and Latin run left to right.
 */
public class TextDrawer {
	public int TotalEnd = 0, SelPos1 = 0, SelPos2 = 0, Characterid = -1, CharacterXpos = 0;
	public int FindoutCharByX = -1, FoundedCharpos = -1, EinWordColor = 0xFF9F49, MoshabehWordColor = 0xFFCD80;
	public static boolean LatConvertFound = false;
	protected String FontPath;
	String SearchWord = null;
	boolean SearchEin = false;
	int Color, mcw = 0, Y, Beg, Hx, Sa, Sb, Bx, Bw;
	int[] Clip = null, B = new int[0], K = B, W = B, H = B;
	Graphics G;
	QuranicFont F;

	// byte code -> character, for 0..127 and then 0x80..0xD7
	static final String D = "\0ابپتثجچحخدذرزژسشصضطظعغفقکگلمنوهیآ\"\0ٱإئ\0\0ة\0أءؤ\u064e\u064f\u0650\u0651 \u0652\u064b\u064c\u064d\u0670\0\0\0\0\n\u0654/?\0\0\0\0.،\0*:|۰۱۲۳۴۵۶۷۸۹؟\0«-»()\0\0\0\0\0\0\0\0\0\u200c\0\0\0\0\0\0\0\0\0!\0\0\0؛\0\0\0\0\0\0\0\0\0\0\0\0\0";
	static final String L = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,?!- :/@_=~+<>(*)#%&'\";[]";
	// Isolated form of letter codes 1..45; the final, initial and medial forms follow it.
	static final String SH = "\0\ufe8d\ufe8f\ufb56\ufe95\ufe99\ufe9d\ufb7a\ufea1\ufea5\ufea9\ufeab\ufead\ufeaf\ufb8a\ufeb1\ufeb5\ufeb9\ufebd\ufec1\ufec5\ufec9\ufecd\ufed1\ufed5\ufb8e\ufb92\ufedd\ufee1\ufee5\ufeed\ufee9\ufbfc\ufe81\0\0\ufe8d\ufe87\ufe89\0\0\ufe93\0\ufe83\ufe80\ufe85";
	// letters that join only to the right (44, hamza, joins neither way)
	static final String RJ = "\1\12\13\14\15\16\36\41\44\45\51\53\54\55";
	static final String DL = "\0 \n,?!.:;-،؛؟[]{}()<>/*&%$#'\"«»";

	public TextDrawer(String fontPath, int color) {
		FontPath = fontPath;
		Color = color;
		F = new QuranicFont(fontPath) {
			protected String DataPath(int n) {
				return n == 1 ? FontPath : "";
			}

			protected String ImgPath(int id) {
				return FontPath + "_0";
			}

			protected int FindPagenum(int pg, int code) {
				return 1;
			}
		};
		F.ColorFace = color;
	}

	public static char DeccnvWE(int c) {
		c &= 0xff;
		return c < 128 ? D.charAt(c) : c < 0xd8 ? L.charAt(c - 128) : 0;
	}

	/**
	 * As DeccnvWE, but the digits 74..83 give '0'..'9'.
	 */
	public static char ENum(int c) {
		int v = c & 0xff;
		return v >= 74 && v <= 83 ? (char) ('0' + v - 74) : DeccnvWE(c);
	}

	public static byte cnv(char c) {
		int i = c >= '0' && c <= '9' ? c - '0' + 74 : c >= 0x6f0 && c <= 0x6f9 || c >= 0x660 && c <= 0x669 ? (c & 15) + 74
				: c == 0x64a ? 32 : c == 0x643 ? 25 : D.indexOf(c);
		if (i < 0 && (i = L.indexOf(c)) >= 0)
			i += 128;
		LatConvertFound = i > 0;
		return (byte) (i > 0 ? i : 0);
	}

	public static byte[] Convert(String s) {
		byte[] b = new byte[s.length()];
		for (int i = 0; i < b.length; i++)
			b[i] = cnv(s.charAt(i));
		return b;
	}

	public static FileArray StrToFA(String s) {
		return new BytesArray(Convert(s));
	}

	public static String GetString(FileArray fa, int beg, int len) {
		String r = "";
		fa.gotopos(beg);
		for (int i = 0; i < len; i++) {
			int c = fa.Read();
			if (c > 0)
				r += ENum(c);
		}
		return r;
	}

	public static boolean CheckSignDlimiter(int c) {
		return DL.indexOf(DeccnvWE(c)) >= 0;
	}

	public static String StandarziChars(String s) {
		String r = "";
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int j = "يىكةأإآٱؤئ".indexOf(c);
			if (c >= 0x6f0 && c <= 0x6f9 || c >= 0x660 && c <= 0x669)
				c = (char) ('0' + (c & 15));
			if (c != 0x640)
				r += j < 0 ? c : "ییکهااااوی".charAt(j);
		}
		return r;
	}

	public static String remErab(String s) {
		return QuranicFont.remErab(s);
	}

	public String RemoveErab(String s) {
		return remErab(s);
	}

	static boolean Erabic(int c) {
		return QuranicFont.Erabic(c);
	}

	public String GetSearchWord() {
		return SearchWord;
	}

	public void SetSearchWord(String w, boolean ein) {
		SearchWord = w;
		SearchEin = ein;
	}

	public boolean GetSearchein() {
		return SearchEin;
	}

	public void ClipRect(int x, int y, int w, int h) {
		Clip = new int[] { x, y, w, h };
	}

	public void DisableClipRect() {
		Clip = null;
	}

	public void ClearImages() {
		F.WeakImages();
	}

	public int MaxLineHeight() {
		return F.MaxLineHeight();
	}

	int LineHeight() {
		return F.MaxLineHeight();
	}

	public int MaxCharWidth() {
		byte[] d = F.GetD(1);
		for (int i = F.DataStarts[1], m = mcw; m == 0 && d != null && i + 20 <= d.length; i += 20)
			mcw = Math.max(mcw, F.RetriveParameters(1, i).xadv);
		return mcw;
	}

	/**
	 * Reads up to len bytes from beg and gives each its glyph (K) and advance (W). Returns how
	 * many were read.
	 */
	int Load(FileArray fa, int beg, int len) {
		int n = 0, pv = 0, i, j, c, k;
		if (B.length < len) {
			B = new int[len];
			K = new int[len];
			W = new int[len];
			H = new int[len];
		}
		fa.gotopos(beg);
		while (n < len && (c = fa.Read()) >= 0)
			B[n++] = c;
		boolean lead = true;
		for (i = 0; i < n; i++) {
			c = B[i];
			k = c < 46 ? SH.charAt(c) : 0;
			lead &= c == 50 || c == 0;
			if (k > 0) {
				for (j = i + 1; j < n && Mark(B[j]); j++)
					;
				int nc = j < n && B[j] < 46 && B[j] != 44 ? SH.charAt(B[j]) : 0, a = i + 1 < n ? "\1\41\45\53\44".indexOf(B[i + 1]) : -1;
				boolean p = pv > 0 && c != 44, d = RJ.indexOf(c) < 0;
				pv = d ? c : 0;
				if (c == 27 && a >= 0) {
					// lam-alef ligature; the alef takes no glyph
					K[i] = "\ufefb\ufef5\ufef9\ufef7\ufefb".charAt(a) + (p ? 1 : 0);
					W[i] = Adv(K[i]);
					K[++i] = W[i] = pv = 0;
					continue;
				}
				k += (p ? 1 : 0) + (d && nc > 0 ? 2 : 0);
			} else {
				if (!Mark(c))
					pv = 0;
				k = lead || c == 60 ? 0 : DeccnvWE(c);
			}
			K[i] = k;
			W[i] = Adv(k);
		}
		return n;
	}

	static boolean Mark(int c) {
		return c >= 46 && c <= 55 && c != 50 || c == 61;
	}

	static boolean Ltr(int c) {
		return c >= 74 && c <= 83 || c >= 128 && c < 0xbe;
	}

	int Adv(int k) {
		QuranicFont.GlyphParameters p = k == 0 ? null : F.FindParameters(k >> 8, k & 255);
		return p == null ? 0 : p.xadv;
	}

	/**
	 * Lays out bytes [beg, beg+len) right to left from x2 and draws them when g is not null.
	 * Measuring (meas) leaves the caret and hit-test fields alone. Returns the leftmost x.
	 */
	int Strip(FileArray fa, Graphics g, int beg, int len, int y, int x1, int x2, boolean just, boolean meas) {
		int n = Load(fa, beg, len), e = n, sp = 0, tw = 0, x = x2, i, j, k;
		while (e > 0 && (B[e - 1] == 50 || B[e - 1] == 60 || B[e - 1] == 0))
			e--;
		for (i = 0; i < e; i++) {
			tw += W[i];
			if (B[i] == 50 && K[i] != 0)
				sp++;
		}
		// justification: the spare width goes to the spaces
		int ex = just && sp > 0 && B[n - 1] != 60 && x2 - x1 > tw ? x2 - x1 - tw : 0;
		for (i = 0, j = 0; ex > 0 && i < e; i++)
			if (B[i] == 50 && K[i] != 0)
				W[i] += ex / sp + (j++ < ex % sp ? 1 : 0);
		int[] c0 = g == null ? null : new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };
		G = g;
		Y = y;
		Beg = beg;
		Hx = meas ? -1 : FindoutCharByX;
		Sa = Math.min(SelPos1, SelPos2);
		Sb = Math.max(SelPos1, SelPos2);
		if (Hx >= 0)
			FoundedCharpos = -1;
		// search matches: whole word (EinWordColor) or, unless SearchEin, part of a word
		String w = g == null || SearchWord == null ? "" : remErab(StandarziChars(SearchWord.trim()));
		for (i = 0; i < n; i = j + 1) {
			String s = "";
			for (j = i; w.length() > 0 && j < n && !CheckSignDlimiter(B[j]); j++)
				s += DeccnvWE(B[j]);
			s = remErab(StandarziChars(s));
			int c = s.length() == 0 ? -1 : s.equals(w) ? EinWordColor : !SearchEin && s.indexOf(w) >= 0 ? MoshabehWordColor : -1;
			for (k = i; k <= j && k < n; k++)
				H[k] = k < j ? c : -1;
		}
		// pass 0 paints the backgrounds, pass 1 the glyphs
		for (int ph = g == null ? 1 : 0; ph < 2; ph++) {
			x = x2;
			for (i = 0; i < n; i++) {
				if (Ltr(B[i])) {
					for (j = k = i; ++k < n && B[k] != 60 && !(B[k] < 46 && SH.charAt(B[k]) > 0);)
						if (Ltr(B[k]))
							j = k;
					for (k = i; k <= j; k++)
						x -= W[k];
					for (k = i, tw = x; k <= j; tw += W[k++])
						Put(ph, meas, k, tw, false);
					i = j;
				} else
					Put(ph, meas, i, x -= W[i], true);
			}
		}
		if (!meas && Characterid == beg + n)
			CharacterXpos = x;
		if (Hx >= 0 && FoundedCharpos < 0)
			FoundedCharpos = Hx < x ? beg + n : beg;
		if (Hx >= 0)
			FindoutCharByX = -1;
		if (c0 != null)
			g.setClip(c0[0], c0[1], c0[2], c0[3]);
		return x;
	}

	void Put(int ph, boolean meas, int i, int x, boolean rtl) {
		int p = Beg + i, w = W[i], k = K[i];
		if (ph == 0) {
			int c = p >= Sa && p < Sb ? 0x99CCFF : H[i];
			if (c != -1 && w > 0) {
				if (Clip != null)
					G.setClip(Clip[0], Clip[1], Clip[2], Clip[3]);
				else
					ThemeManager.ReClip(G);
				G.setColor(c);
				G.fillRect(x, Y, w, MaxLineHeight());
			}
			return;
		}
		if (!meas && p == Characterid)
			CharacterXpos = x + w;
		if (Hx >= x && Hx < x + w)
			FoundedCharpos = p;
		int m = rtl ? "()[]{}<>«»".indexOf(k) : -1;
		if (m >= 0)
			k = "()[]{}<>«»".charAt(m ^ 1);
		boolean mk = Erabic(k);
		QuranicFont.GlyphParameters gp = G == null || k == 0 ? null : F.FindParameters(k >> 8, k & 255);
		if (!mk) {
			Bx = x;
			Bw = w;
		}
		if (gp == null || gp.lw == 0)
			return;
		x = (mk ? Bx + Bw / 2 : x) + gp.xoff;
		G.setClip(x, Y + gp.yoff, gp.lw, gp.lh);
		if (Clip != null)
			G.clipRect(Clip[0], Clip[1], Clip[2], Clip[3]);
		G.drawImage(F.GetImage(1, Color), x - gp.lx, Y + gp.yoff - gp.ly, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * How many bytes from beg (up to TotalEnd) fit in one line of width; a line breaks after a
	 * space, or after '<' which it includes. Never 0 while text remains.
	 */
	public int GetStripLen(FileArray fa, int beg, int width) {
		int n = Load(fa, beg, Math.min(TotalEnd - beg, 512)), x = 0, last = 0;
		if (n == 0)
			return Math.max(0, TotalEnd - beg);
		for (int i = 0; i < n; i++) {
			x += W[i];
			if (B[i] == 60)
				return i + 1;
			if (B[i] == 50 || B[i] == 0)
				last = i + 1;
			else if (x > width)
				return last > 0 ? last : Math.max(i, 1);
		}
		return n;
	}

	public int DrawStrip(FileArray fa, Graphics g, int beg, int len, int y, int x1, int x2) {
		return Strip(fa, g, beg, len, y, x1, x2, TotalEnd > beg + len, false) - x1;
	}

	public int DrawTextLine(Graphics g, byte[] t, int x, int y, int w, int p) {
		return Strip(new BytesArray(t), g, p, t.length - p, y, x, x + w, false, false) - x;
	}

	public int DrawTextLine(Graphics g, byte[] t, int x, int y, int w) {
		return DrawTextLine(g, t, x, y, w, 0);
	}

	public int DrawTextLine(Graphics g, String s, int x, int y, int w) {
		return DrawTextLine(g, Convert(s), x, y, w, 0);
	}

	public int GetStringWidth(FileArray fa, int beg, int len) {
		return -Strip(fa, null, beg, len, 0, 0, 0, false, true);
	}

	public int GetStringWidth(String s) {
		return GetStringWidth(StrToFA(s), 0, s.length());
	}

	public void DrawTextCenter(Graphics g, FileArray fa, int x1, int x2, int y) {
		int n = fa.getlength();
		Strip(fa, g, 0, n, y, x1, (x1 + x2 + GetStringWidth(fa, 0, n)) / 2, false, false);
	}

	public void DrawTextCenter(Graphics g, String s, int x1, int x2, int y) {
		DrawTextCenter(g, StrToFA(s), x1, x2, y);
	}

	public int DrawMultiLine(Graphics g, String s, int xr, int y, int w, int h) {
		return Multi(g, StrToFA(s), xr, y, w, h, 0, s.length())[0];
	}

	public int[] DrawMultiLine(Graphics g, FileArray fa, int xr, int y, int w, int h, int beg) {
		return Multi(g, fa, xr, y, w, h, beg, TotalEnd);
	}

	/**
	 * Wraps [beg, end) into lines of width w, right edge xr, while they fit in h. Returns the
	 * height used, the end of what was laid out and the last line's leftmost x.
	 */
	int[] Multi(Graphics g, FileArray fa, int xr, int y, int w, int h, int beg, int end) {
		int t = 0, x = xr, te = TotalEnd;
		TotalEnd = end;
		while (beg < end && t + MaxLineHeight() <= h) {
			int l = GetStripLen(fa, beg, w);
			x = Strip(fa, g, beg, l, y + t, xr - w, xr, end > beg + l, false);
			beg += l;
			t += MaxLineHeight();
		}
		TotalEnd = te;
		return new int[] { t, beg, x };
	}
}
