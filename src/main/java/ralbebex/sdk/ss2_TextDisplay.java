/*
 * Shows the characters From to To of a FileArray as word-wrapped lines in a vertically scrolling
 * view. Show stores the range and calls CalcLines, which asks the TextDrawer how many characters
 * fit on each strip and records every line's start offset in a lazily allocated table. DrawPage,
 * the search methods, page counting and key scrolling all convert between a pixel offset and a
 * line index by dividing by the drawer's fixed MaxLineHeight. Until CalcLines finishes, Calcing is
 * true and DrawPage shows only a loading message.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ss2_TextDisplay extends Slidable
{
	private TextDrawer TD = null;
	public int RightBorder = 3;
	public int LeftBorder = 3;
	boolean Calcing = true;
	protected FileArray	Data = null;
	protected int From = 0;
	protected int To = 0;
	private int CurPos = 0;
	/**
	 * Line start offsets are kept in 100 rows of 100, and SetStart allocates a row on first write.
	 * Ids 0 to 9999 go here and ids from 10000 go to Starts2, so the two tables together cover ids
	 * 0 to 19999.
	 */
	int[][] Starts = new int[100][];
	int[][] Starts2 = new int[100][];
	/**
	 * Stays -1 until CalcLines has run, then holds the number of wrapped lines.
	 */
	int totlinecount = -1;

	public int Backcolr = 0xffffff;

	Events eventListener = null;

	public boolean ShowPageLine = false;

	public interface Events
	{
		public void PositionChanged(int LineStart, int LineId);
	}

	public ss2_TextDisplay(Drawable D, int l, int t, int w, int h,
			TextDrawer td, Events e)
	{
		super(D, l, t, w, h);
		eventListener = e;
		SppedMultiplyer = .1;
		TD = td;
		TD.EinWordColor = 0xFF9F49;
		TD.MoshabehWordColor = 0xFFCD80;
	}

	protected TextDrawer GetDrawer()
	{
		if (TD == null)
		{
			TD = SettingStore.GetIns().GetTextDrawerFarsi();
			TD.EinWordColor = 0xFF9F49;
			TD.MoshabehWordColor = 0xFFCD80;
		}
		return TD;
	}

	public FileArray GetData()
	{
		return Data;
	}

	public int GetFrom()
	{
		return From;
	}

	public int GetTo()
	{
		return To;
	}

	public void Show(FileArray Fa, int from, int to)
	{
		CurrentTopPosition = 0;
		From = from;
		LastPosition = -1;
		To = to;
		Data = Fa;
		SetTopPosition(0);
		CalcLines();
	}

	public void Show(FileArray Fa, int from, int to, int Pos)
	{
		CurrentTopPosition = 0;
		From = from;
		LastPosition = -1;
		To = to;
		Data = Fa;
		// A nonzero Pos makes CalcLines scroll to the line that contains that offset; zero means
		// no jump.
		CurPos = Pos;
		SetTopPosition(0);
		CalcLines();
	}

	/**
	 * An id of 10234 selects Starts2 and becomes 234, so r = 2 and c = 34. A negative id or an
	 * unallocated row reads as 0.
	 */
	protected int GetStart(int lineid)
	{
		if (lineid < 0)
			return 0;
		int[][] Ar = Starts;
		if (lineid >= 10000)
		{
			lineid -= 10000;
			Ar = Starts2;
		}
		int r = lineid / 100;
		int c = lineid - r * 100;
		return Ar[r] == null ? 0 : Ar[r][c];
	}

	protected void SetStart(int lineid, int value)
	{
		int[][] Ar = Starts;
		if (lineid >= 10000)
		{
			lineid -= 10000;
			Ar = Starts2;
		}
		int r = lineid / 100;
		int c = lineid - r * 100;
		if (Ar[r] == null)
		{
			Ar[r] = new int[100];
		}
		Ar[r][c] = value;
	}

	protected void CalcLines()
	{
		Data.gotopos(From);
		int Start = From;
		Calcing = true;
		int line = 0;
		GetDrawer().TotalEnd = To;
		int lineheight = GetDrawer().MaxLineHeight();
		int pgtop = 0;
		while (Start < To)
		{
			SetStart(line, Start);
			int l = GetDrawer().GetStripLen(Data, Start,
					width - (LeftBorder + RightBorder));
			Start += l;
			// Start is now the end of the current line, so CurPos falls on this line, and pgtop is
			// still this line's pixel top.
			if (CurPos != 0 && CurPos < Start)
			{
				SetTopPosition(pgtop);
				CurPos = 0;
			}
			line++;
			if (Start == To)
			{
				break;
			}
			pgtop += lineheight;
		}
		SetStart(line, Start);
		Calcing = false;
		totlinecount = line;
		Refresh();
	}

	/**
	 * A stored start of 0 for the next line is read as "no entry" and replaced by To.
	 */
	protected int linelen(int line)
	{
		if (To == 0)
			return 0;
		if (line < 0)
			return 0;
		int s = GetStart(line);
		int e = GetStart(line + 1);
		if (e == 0)
			e = To;
		return e - s;
	}

	/**
	 * With ShowPageLine set, each channel is reduced by a 25th and pages alternate between the two
	 * shades. For example, 0xffffff becomes 0xf5f5f5, and even pages use the darker one.
	 */
	protected void DrawBg(Graphics g, int l, int t, int top)
	{
		if (!ShowPageLine)
		{
			g.setColor(Backcolr);
			g.fillRect(l, t, width, height);
		}
		else
		{
			int re = (Backcolr >> 16) & 0xff;
			int ge = (Backcolr >> 8) & 0xff;
			int be = Backcolr & 0xff;
			re -= (re / 25);
			ge -= (ge / 25);
			be -= (be / 25);
			if (re < 0)
			{
				re = 0;
			}
			if (ge < 0)
			{
				ge = 0;
			}
			if (be < 0)
			{
				be = 0;
			}
			// For top 250 and height 100, pg is 2 and rem is -50. Page 2 is drawn from t-50 and
			// page 3 from t+50.
			int pg = top / height;
			int rem = top - (height * pg);
			rem = -rem;
			int col2 = (re << 16) | (ge << 8) | be;
			int c1 = Backcolr;
			int c2 = col2;
			if (pg % 2 == 0)
			{
				int tmp = c1;
				c1 = c2;
				c2 = tmp;
			}
			g.setColor(c1);
			g.fillRect(l, t + rem, width, height);
			rem += height;
			if (rem < height)
			{
				g.setColor(c2);
				g.fillRect(l, t + rem, width, height);
			}
		}
	}

	int curstartline = 0;
	int LastPosition = -1;

	@Override
	protected int DrawPage(Graphics g, int Pagetop, int l, int t,
			boolean DirectPainting)
	{
		// Returns -1 while the line table is being built.
		if (Calcing)
		{
			CommonPainter.Getft().DrawCenter(g,
					"در حال بارگزاری...", 0, t + height / 2,
					width);
			return -1;
		}
		DrawBg(g, l, t, Pagetop);
		if (Pagetop < 0)
			return 0;
		int lid = (Pagetop / GetDrawer().MaxLineHeight());
		// Because Show resets LastPosition to -1, the first draw after Show always reports a
		// position.
		if (LastPosition != Pagetop)
		{
			if (eventListener != null)
				eventListener.PositionChanged(GetStart(lid), lid);
			LastPosition = Pagetop;
		}
		curstartline = lid;
		// Zero or negative: it is the part of the first visible line that lies above the view's
		// top.
		int dy = (GetDrawer().MaxLineHeight() * lid) - Pagetop;
		// When the view would run past the last line, no text is drawn and the top that puts the
		// last line at the bottom edge is returned. For example, 30 lines of 20 px in a 200 px
		// view give 400.
		if (totlinecount > -1 && Pagetop > 0
				&& height + Pagetop > totlinecount * GetDrawer().MaxLineHeight())
			return totlinecount * GetDrawer().MaxLineHeight() - height;
		GetDrawer().TotalEnd = To;
		try
		{
			// The finally block turns the clip off again even if a strip fails to draw.
			GetDrawer().ClipRect(l, t, width, height);
			do
			{
				DrawStrip(g, GetStart(lid), linelen(lid), t + dy, l
						+ LeftBorder, width - (LeftBorder + RightBorder) + l,
						lid, DirectPainting);
				dy += GetDrawer().MaxLineHeight();
				lid++;
			} while (lid < totlinecount && dy <= height);
		}
		finally
		{
			GetDrawer().DisableClipRect();
		}
		return super.DrawPage(g, Pagetop, l, t, DirectPainting);
	}

	protected void DrawStrip(Graphics g, int beg, int len, int y, int x1,
			int x2, int lineid, boolean Direct)
	{
		GetDrawer().DrawStrip(Data, g, beg, len, y, x1, x2);
	}

	public String GetSearch()
	{
		String r = GetDrawer().GetSearchWord();
		return r == null ? "" : r;
	}

	public void SearchWord(String s, boolean ein)
	{
		GetDrawer().SetSearchWord(s, ein);
	}

	/**
	 * Returns true for space, newline, the listed ASCII punctuation and brackets, and five listed
	 * code points.
	 */
	private static boolean EndWordChar(char c)
	{
		switch (c)
		{
		case ' ':
			return true;
		case '\n':
		case ',':
		case '?':
		case '!':
		case '.':
		case ':':
		case ';':
		case '-':
		case 1548:
		case 1563:
		case 1567:
			return true;
		case '[':
		case ']':
		case '{':
		case '}':
		case '(':
		case ')':
		case '<':
		case '>':
		case '/':
		case '*':
		case '&':
		case '%':
		case '$':
		case '#':
		case '\'':
		case '\"':
		case 171:
		case 187:
			return true;
		default:
			return false;
		}
	}

	/**
	 * The raw values 50 and 60 map to space and newline, and every other value goes through
	 * TextDrawer.DeccnvWE.
	 */
	private static char decodeChar(int p)
	{
		return (p == 50) ? ' ' : ((p == 60) ? '\n' : TextDrawer.DeccnvWE(p));
	}

	/**
	 * Scans from ee down to beg, seeking before every read and prepending characters to build each
	 * word. A delimiter, or reaching beg, ends the word, whose character at beg is never included.
	 * With Ein the whole word must match; otherwise a substring match is enough. The result is
	 * prestart, the offset of the word's last character, minus the standardized word's length, so
	 * a five-character word ending at 14 gives 9.
	 */
	public static int FindWordBackward(String w, int beg, int ee, FileArray Fa,
			boolean Ein)
	{
		String s = TextDrawer.remErab(TextDrawer.StandarziChars(w.trim()));
		int i;
		int p;
		char c;
		String Lastw = "";
		int prestart = -1;
		Fa.gotopos(beg);
		for (i = ee; i >= beg; i--)
		{
			Fa.gotopos(i);
			p = Fa.Read();
			c = decodeChar(p);
			if (i != beg && !TextDrawer.CheckSignDlimiter(p))
			{
				Lastw = c + Lastw;
				if (prestart == -1)
					prestart = i;
			}
			else if (!Lastw.equals(""))
			{
				Lastw = TextDrawer.StandarziChars(Lastw);
				if (Ein)
				{
					if (CommonPainter.FarsiEqual(TextDrawer.remErab(Lastw), s))
						return -Lastw.length() + prestart;
				}
				else if (TextDrawer.remErab(Lastw).trim().indexOf(s) != -1)
					return -Lastw.length() + prestart;
				Lastw = "";
				prestart = -1;
			}
		}
		return -1;
	}

	/**
	 * Seeks once and reads forward, adding characters to the current word until a delimiter or the
	 * position ee ends it. It returns the offset of the matching word's first character, or -1.
	 */
	public static int FindWordForward(String w, int beg, int ee, FileArray Fa,
			boolean Ein)
	{
		String s = TextDrawer.remErab(TextDrawer.StandarziChars(w.trim()));
		int i;
		int p;
		char c;
		String Lastw = "";
		Fa.gotopos(beg);
		int prestart = -1;
		for (i = beg; i <= ee; i++)
		{
			p = Fa.Read();
			c = decodeChar(p);
			if (i != ee && !TextDrawer.CheckSignDlimiter(p))
			{
				Lastw = Lastw + c;
				if (prestart == -1)
					prestart = i;
			}
			else if (!Lastw.equals(""))
			{
				Lastw = TextDrawer.remErab(TextDrawer.StandarziChars(Lastw));
				if (Ein)
				{
					if (CommonPainter.FarsiEqual(Lastw, s))
						return prestart;
				}
				else if (Lastw.trim().indexOf(s) != -1)
					return prestart;
				Lastw = "";
				prestart = -1;
			}
		}
		return -1;
	}

	public int GetPageBeginPos()
	{
		return GetPageBeginPosition((int) CurrentTopPosition);
	}

	private int GetPageBeginPosition(int py)
	{
		return GetStart(py / GetDrawer().MaxLineHeight());
	}

	public boolean GotoLineContainingPosition(int pos)
	{
		int s = GetStart(1);
		if (pos >= s)
		{
			int ee;
			for (int i = 1; i < totlinecount; i++)
			{
				ee = GetStart(i + 1);
				if (i != 0 && ee == 0)
					ee = To;
				if (pos > GetStart(i) && pos <= ee)
				{
					TargetEnabled = true;
					TargetTop = GetDrawer().MaxLineHeight() * i;
					Refresh();
					return true;
				}
			}
			Refresh();
			return false;
		}
		TargetEnabled = true;
		TargetTop = 0;
		Refresh();
		return true;
	}

	public boolean SearchNext()
	{
		if (GetDrawer().GetSearchWord() == null)
			return false;
		// Searching starts at the line just below the visible page, so matches already on screen
		// are skipped.
		int p = GetPageBeginPosition(((int) CurrentTopPosition) + height);
		int pos = FindWordForward(GetDrawer().GetSearchWord(), p, To, Data,
				GetDrawer().GetSearchein());
		if (pos < 0)
			return false;
		if (pos > To)
			pos = To;
		GotoLineContainingPosition(pos);
		return true;
	}

	public boolean SearchPrior()
	{
		if (GetDrawer().GetSearchWord() == null)
			return false;
		int p = GetPageBeginPosition(((int) CurrentTopPosition));
		// Searches backward from the start of the top visible line down to From.
		int pos = FindWordBackward(GetDrawer().GetSearchWord(), From, p, Data,
				GetDrawer().GetSearchein());
		if (pos < 0)
			return false;
		if (pos < From)
			pos = From;
		GotoLineContainingPosition(pos);
		return true;
	}

	/**
	 * The page of the top line (top 150 or 100, height 100 give page 2), clamped to the page
	 * count. Returns 0 when there are no lines.
	 */
	public int GetCurPage()
	{
		int t = (int) (CurrentTopPosition / height);
		if ((t) * height <= CurrentTopPosition)
			t++;
		if (t == 0)
			t = 1;
		int pc = GetPageCount();
		if (t > pc)
			t = pc;
		return t;
	}

	public void GotToPage(int pgn)
	{
		TargetEnabled = true;
		// Pages are numbered from 1, so page 1 maps to top 0.
		TargetTop = (pgn - 1) * height;
		Refresh();
	}

	public int GetPageCount()
	{
		// This is a ceiling division: 30 lines of 20 px in a 250 px view give 600/250 = 2, and
		// since 500 < 600 the count becomes 3.
		int pc = (totlinecount * (GetDrawer().MaxLineHeight()) / height);
		if ((pc) * height < totlinecount * (GetDrawer().MaxLineHeight()))
			pc++;
		return pc;
	}

	@Override
	public boolean HandleKeys(int key)
	{
		// Keys -4 and -3 move by a view height, and KEY_NUM9 and 55 move by one line. Each target
		// is rounded down to a line boundary. For example, with top 250, height 200 and line
		// height 20, key -4 gives (50/20)*20 = 40.
		if (key == -4)
		{
			int cn = (((int) CurrentTopPosition - height) / GetDrawer()
					.MaxLineHeight());
			TargetTop = GetDrawer().MaxLineHeight() * cn;
			if (TargetTop < 0)
				TargetTop = 0;
			TargetEnabled = true;
			Refresh();
			return true;
		}
		else if (key == -3)
		{
			int cn = (((int) CurrentTopPosition + height) / GetDrawer()
					.MaxLineHeight());
			TargetTop = GetDrawer().MaxLineHeight() * cn;
			TargetEnabled = true;
			Refresh();
			return true;
		}
		else if (key == Canvas.KEY_NUM9)
		{
			int cn = (((int) CurrentTopPosition - GetDrawer()
					.MaxLineHeight()) / GetDrawer().MaxLineHeight());
			TargetTop = GetDrawer().MaxLineHeight() * cn;
			if (TargetTop < 0)
				TargetTop = 0;
			TargetEnabled = true;
			Refresh();
			return true;
		}
		else if (key == 55)
		{
			int cn = (((int) CurrentTopPosition + GetDrawer()
					.MaxLineHeight()) / GetDrawer().MaxLineHeight());
			TargetTop = GetDrawer().MaxLineHeight() * cn;
			TargetEnabled = true;
			Refresh();
			return true;
		}
		else
		{
			return super.HandleKeys(key);
		}
	}

	/**
	 * Sets the drawer's search word, then returns the offset of the first match in the whole
	 * range, or -1.
	 */
	public int FindWord(String w, boolean Ein)
	{
		SearchWord(w, Ein);
		return FindWordForward(w, From, To, Data, Ein);
	}
}
