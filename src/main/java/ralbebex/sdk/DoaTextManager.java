/*
 * Displays a scrollable, tappable text of numbered farazes read from packed resource files, and
 * offers static helpers that read one faraz's text or meaning and normalize Quranic spelling for
 * comparison. LoadSorehAyeh reads a soreh's record from Inf.DAT, turns it into byte bounds in
 * Text.DAT through Index.DAT, and then jumps to a faraz. Drawing walks the slices supplied by
 * GetSlice and FindSliceid and paints each one through DrawStrip. A Timer repaints every 40 ms,
 * and each Draw first runs Calc, which advances the scroll state (CurTop, CurBufferTop, Speed,
 * TargetTop) that the key, touch and drag handlers set. ClearObjects cancels that timer before it
 * drops the files and buffers the repaint reads.
 */
package ralbebex.sdk;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DoaTextManager extends Components implements SoundManagerIII.InfoProvider
{
	/**
	 * Characters consumed by the last Conv match; QuranicToNormalWord's loop advances by this
	 * shared static value.
	 */
	private static int movement = 0;
	public int GetBaseAyeh()
	{
		return Baseayeh;
	}

	/**
	 * True while the view is drawn turned 90 degrees; the input handlers then rotate incoming
	 * coordinates and key roles to match.
	 */
	boolean	HorizontalRotated	= false;
	/**
	 * Vertical-layout top and left, saved on rotation so SetDirection can restore them and the
	 * rotated Draw can place its image there.
	 */
	int VertTop = 0;
	int VertLeft = 0;

	protected TextDrawer FT;

	/**
	 * Byte offset in Text.DAT where the most recent GetAyeh call began reading.
	 */
	public static int Startp = 0;

	public int CurrentBeginayeh()
	{
		// Uses the slice at the top most recently passed to DrawPage and returns the last faraz
		// number in it, or 0 when that position has no slice.
		SliceInfo S = GetSlice(FindSliceid(lasttop));
		if (S == null)
			return 0;
		return S.AyehatEnd;
	}

	protected int BeginBound;
	Image CurBuffer;
	Image TempBuffer;

	/**
	 * Cached per-layout entries, emptied whenever the layout, soreh or direction changes.
	 */
	Vector		Infos	= new Vector();
	QuranicFont QF;

	FileArray Index;
	FileArray Data;

	FileArray MIndex;
	FileArray MData;

	FileArray Hezbs;

	int ayehcount = 0;

	int MstartPos = 0;
	int startPos = 0;
	protected int MBeginBound;
	int EndBound = 0;
	protected int MEndBound = 0;

	Events ev = null;

	int NeedRenderHeight = 0;

	/**
	 * Content y shown at the top of CurBuffer; while dragging, the buffer keeps this top and only
	 * CurBufferTop moves.
	 */
	int CurTop = 0;

	/**
	 * Screen offset of CurBuffer in the vertical layout; StablishBuffer folds it back into CurTop
	 * and resets it to 0.
	 */
	int CurBufferTop = 0;
	boolean RedrawBuffer = true;
	protected double TargetTop = 0.0;

	protected boolean TargetEnabled = false;

	/**
	 * Scroll speed in pixels per frame, capped at plus or minus 30 by Calc; incspped is +1, -1 or
	 * 0 while a scroll key is held.
	 */
	double Speed = 0.0;
	int incspped = 0;


	FileArray Pages = new FileArray("/Dt/PH/Pages.DAT", true);

	Timer tm;

	public DoaTextManager(BaseCanvas B, int left, int top, int width,
			int height)
	{
		super(B);
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;

		tm = new Timer();
		// Repaint runs on the Timer's own thread every 40 ms, about 25 frames per second, starting
		// after 40 ms, until ClearObjects cancels it.
		tm.schedule(new TimerTask()
		{
			public void run()
			{
				DoaTextManager.this.Repaint();
			}
		}, 40, 40);
	}

	/**
	 * Keeps the text position at the top of the view, swaps width and height, and computes the
	 * rotated origin. Switching to horizontal with left 0, top 20 and width 240 on a device 240
	 * wide gives top 240 - 0 - 240 = 0 and left 20. The buffer and cached entries are dropped so
	 * the next Draw rebuilds them at the new size, and the saved position is then scrolled back
	 * into view. Returns false when the direction is unchanged.
	 */
	public boolean SetDirection(boolean Horizontal)
	{
		if (Horizontal == HorizontalRotated)
			return false;

		int pos = GetPageBeginPosition();
		HorizontalRotated = Horizontal;
		RedrawBuffer = true;
		CurBuffer = null;
		Infos.removeAllElements();

		// swap the dimensions for the rotated view
		int v = width;
		int h = height;
		width = h;
		height = v;

		if (!Horizontal)
		{
			top = VertTop;
			left = VertLeft;
		} else
		{
			int l = left;
			int t = top;
			VertTop = top;
			VertLeft = left;
			top = PageManager.DeviceWidth - l - v;
			left = t;
		}
		GotoLineContainingPosition(pos);
		return true;
	}

	protected int GetBeginBound()
	{
		return BeginBound;
	}

	protected int GetMBeginBound()
	{
		return MBeginBound;
	}

	/**
	 * Lets the replaced font release its images before the new one is stored.
	 */
	public void SetQuranicFont(QuranicFont Q)
	{
		if (QF != null)
		{
			QF.WeakImages();
			QF = null;
		}
		QF = Q;
	}

	/**
	 * Lazily takes the font from the settings and applies the configured colours on first use.
	 */
	protected final QuranicFont GetQuranicPainter()
	{
		if (QF == null)
		{
			QF = SettingStore.GetIns().GetFontQuran();
			SettingStore.GetIns().SetupQuranicColor(QF);
		}
		return QF;
	}

	public String GetSearch()
	{
		String r = GetQuranicPainter().GetSearchWord();
		if (r == null)
			return "";
		return r;
	}

	public void SetEvent(Events e)
	{
		this.ev = e;
	}

	int sorehid = 0;

	int Baseayeh = 1;

	public int GetSorehid()
	{
		return this.sorehid;
	}

	/**
	 * Opens the text, meaning and hezb files on first use only, then reads the soreh's five-byte
	 * Inf.DAT record: a faraz count and a three-byte offset into the index. Index entries are
	 * three bytes each, so the entry at offset + count*3 gives the end of the soreh's text. For
	 * soreh 3 the record sits at (3 - 1) * 5 = 10. SorehChanged fires only when the soreh number
	 * differs from the one loaded before.
	 */
	public void LoadSorehAyeh(int Soreh, int Ayeh, OnComplete oc)
	{



		int previousSorehid = this.sorehid;

		CurBufferTop = 0;
		CurTop = 0;

		if (this.Data == null)
		{
			this.Data = new FileArray(true, "/Dt/F/Text.DAT", true);
			this.Index = new FileArray("/Dt/F/Index.DAT", true);

		}

		if (this.MData == null)
		{
			this.MData = new FileArray(true, "/Dt/M/Text.DAT", true);
			this.MIndex = new FileArray("/Dt/M/Index.DAT", true);

			this.Hezbs = new FileArray("/Dt/PH/Hezb.DAT", true);
		}
		// Forces the next DrawPage to save last-access information even if it draws from the same
		// y.
		LastTopPosition = -1;
		this.sorehid = Soreh;

		FileArray Inf = new FileArray("/Dt/F/Inf.DAT", true);
		FileArray MInf = new FileArray("/Dt/M/Inf.DAT", true);

		Inf.gotopos((Soreh - 1) * 5);
		MInf.gotopos((Soreh - 1) * 5);

		// The meaning file uses this same count; the count read from its own record below is
		// discarded.
		this.ayehcount = Inf.readInteger();

		int bb = Inf.readInteger3();

		Inf.ClearObjects();

		this.startPos = bb;
		Index.gotopos(bb);
		this.BeginBound = Index.readInteger3();
		// Skips one three-byte entry per faraz to reach the entry that marks where the soreh's
		// text ends.
		bb += this.ayehcount * 3;
		Index.gotopos(bb);
		this.EndBound = Index.readInteger3();
		// A negative end marker means the text runs to the end of Text.DAT.
		if (this.EndBound < 0)
			this.EndBound = this.Data.getlength();

		this.GetQuranicPainter().TotalEnd = this.EndBound;

		MInf.readInteger();
		int mbb = MInf.readInteger3();
		MInf.ClearObjects();

		MstartPos = mbb;
		MIndex.gotopos(mbb);
		this.MBeginBound = MIndex.readInteger3();
		mbb += ayehcount * 3;
		MIndex.gotopos(mbb);
		// The meaning end marker is stored one past the last byte, hence the - 1.
		this.MEndBound = MIndex.readInteger3() - 1;

		if (MEndBound < 0)
			this.MEndBound = MData.getlength();

		try
		{
			// Drops cached entries and buffers built for the previous soreh so nothing stale is
			// shown.
			this.ClearArrays();
		} catch (Exception e)
		{

		}
		this.Baseayeh = Ayeh;
		GotoAyeh(Ayeh, oc);

		if (ev != null)
			if (previousSorehid != this.sorehid)
				ev.SorehChanged(this.sorehid);
	}

	long predraw = 0;

	private void DrawFrame(Graphics g)
	{
		if (predraw != 0)
		{
			long diff = System.currentTimeMillis() - predraw;
			double df = 1000;
			if (diff != 0 )
			{
				df = 1000/diff;
			}
			g.setColor(0);
			g.drawString("" + (int) df, 0, 0, g.LEFT | g.TOP);
		}
		predraw = System.currentTimeMillis();
	}

	/**
	 * Creates the off-screen buffer on first use, then moves CurTop by the current buffer offset
	 * so the buffer shows exactly what is on screen, and repaints it. When DrawPage reports that
	 * the text ran out, CurTop is set to the returned top and the page is drawn again so the last
	 * slice ends at the bottom edge.
	 */
	private void StablishBuffer()
	{
		if (CurBuffer == null)
		{
			CurBuffer = Image.createImage(width, height);
			CurBuffer.getGraphics().setColor(0xbce3ef);
			CurBuffer.getGraphics().fillRect(0, 0, CurBuffer.getWidth(),
					CurBuffer.getHeight());
		}

		CurTop += -CurBufferTop;
		if (CurTop < 0)
			CurTop = 0;
		CurBufferTop = 0;

		Graphics g = CurBuffer.getGraphics();

		g.setColor(0xbce3ef);
		g.fillRect(0, 0, width, height);

		int v = DrawPage(g, CurTop, 0, 0, height);
		if (v != -1)
		{
			CurTop = v;
			DrawPage(g, CurTop, 0, 0, height);
		}
	}

	/**
	 * Advances the scroll by one frame. While a key is held, Speed grows by 0.5 per frame; once
	 * released, it decays by 0.5 toward 0 and asks for a buffer redraw when it stops. With no
	 * speed, a pending target moves CurTop a fifth of the remaining distance per frame, rounded
	 * down, and by single pixels once that step rounds to 0. From CurTop 0 toward TargetTop 100:
	 * 20, 36, 48, and so on.
	 */
	private void Calc()
	{
		if (incspped != 0)
		{
			Speed += incspped * 0.5;

		} else
		{
			if (Speed != 0)
			{
				if (Speed > 0)
				{
					Speed -= 0.5;
					if (Speed < 0)
						Speed = 0;
				} else
				{
					Speed += 0.5;
					if (Speed > 0)
						Speed = 0;
				}

				if (Speed == 0)
				{
					RedrawBuffer = true;
				}
			} else
			{
				if (TargetEnabled)
				{
					if (TargetTop == CurTop)
					{
						TargetEnabled = false;
						RedrawBuffer = true;
						return;
					}
					if (TargetTop > CurTop)
					// must move it down
					{
						double diff = (TargetTop - CurTop) / 5.0;

						// Integer division truncates the step to a whole number of pixels, so a
						// distance under 5 yields 0 and falls into the one-pixel case.
						diff = (int) (diff * 10.0) / 10;

						if (diff == 0)
						{
							CurTop++;

							if (CurTop >= TargetTop)
							{
								TargetEnabled = false;
								RedrawBuffer = true;
							}

							return;
						}

						CurTop = (int) (CurTop + diff);

						if (CurTop > TargetTop)
						{
							TargetEnabled = false;
							RedrawBuffer = true;
							CurTop = (int) TargetTop;
						}

					} else
					{
						double diff = (CurTop - TargetTop) / 5.0;

						diff = (int) (diff * 10.0) / 10;

						if (diff == 0)
						{
							CurTop--;

							if (CurTop <= TargetTop)
							{
								TargetEnabled = false;
								RedrawBuffer = true;
							}

							return;
						}

						CurTop = (int) (CurTop - diff);

						if (CurTop < TargetTop)
						{
							TargetEnabled = false;
							RedrawBuffer = true;
							CurTop = (int) TargetTop;

						}

					}
				}
			}
		}

		if (Speed > 30)
			Speed = 30;

		if (Speed < -30)
			Speed = -30;
	}

	
	/**
	 * Starts a frame in either layout: clears the area, runs Calc, then paints. In the rotated
	 * layout the buffer is re-rendered at CurTop whenever there is speed, no buffer, or a pending
	 * redraw, and is then drawn turned 90 degrees at the saved vertical origin. In the vertical
	 * layout the old buffer is shifted by CurBufferTop, and only the strips it no longer covers
	 * are drawn directly. Returns false in every case.
	 */
	int NeedRenderTop;

	public boolean Draw(Graphics g)
	{

		g.setColor(0xbce3ef);
		g.fillRect(0, 0, width, height);

		Calc();
		
		if (this.HorizontalRotated)
		{
			if (Speed != 0 || CurBuffer == null)
			{
				RedrawBuffer = true;
			} else
			{
				if (RedrawBuffer)
					RedrawBuffer = true;
			}

			if (RedrawBuffer)
			{
				if (Speed != 0)
				{
					// In this layout speed moves the content top directly, and DrawPage below
					// stops it at the end of the text.
					CurTop += Speed;
				}
				if (CurTop < 0)
				{
					CurTop = 0;
				}

				if (CurBuffer == null)
				{
					CurBuffer = Image.createImage(width, height);
					Graphics cg = CurBuffer.getGraphics();
					cg.setColor(0xbce3ef);
					cg.fillRect(0, 0, width, height);
				}
				int v = DrawPage(CurBuffer.getGraphics(), CurTop, 0,
						0, this.height);
				if (v != -1)
				{
					CurTop = v;
					Speed = 0;
					incspped = 0;
				}
				RedrawBuffer = false;
			}
			g.drawRegion(CurBuffer, 0, 0, CurBuffer.getWidth(),
					CurBuffer.getHeight(),
					Sprite.TRANS_ROT90,
					VertLeft, VertTop, g.LEFT | g.TOP);
			
		} else
		{

			// In the vertical layout speed moves the buffer image, not CurTop, so the slices
			// already drawn are reused.
			if (Speed != 0)
			{
				CurBufferTop += Speed;
			}

			// The content would start above its first line; the view is pinned to the top and
			// stopped.
			if (CurTop - CurBufferTop < 0)
			{
				CurTop = 0;
				RedrawBuffer = true;
				Speed = 0;
			}

			// While animating toward a target the view is painted directly, so the buffer is only
			// rebuilt once the animation ends.
			if (RedrawBuffer && !TargetEnabled)
			{
				RedrawBuffer = false;
				StablishBuffer();
			}

			if (TargetEnabled)
			{


				int v = DrawPage(g, CurTop, left, top, this.height);
				if (v != -1)
				{
					TargetEnabled = false;
					CurTop = v;
					DrawPage(g, CurTop, left, top, this.height);
					Speed = 0;
				}

			}

			else
			{
				// The buffer moved up, uncovering a band at the bottom that is filled from content
				// just below the buffer. With CurTop 200, CurBufferTop -30, height 300 and top 20,
				// the band is 30 high, starts at screen y 290 and shows content from y 500.
				if (CurBufferTop < 0)
				{
					int stripTop = CurBufferTop + this.height + top;
					int h = -CurBufferTop;

					int stripBeginY = CurTop + this.height;

					// The buffer has moved entirely off the view, so the full height is drawn from
					// the shifted content top instead of only a band.
					if (CurBufferTop + this.height < top)
					{
						stripBeginY = CurTop - CurBufferTop;
						stripTop = top;
						h = this.height;
					}
					int v = DrawPage(g, stripBeginY, left, stripTop, h);
					// The text ended inside the band, so CurTop is set from the returned top,
					// scrolling stops, and the buffer is rebuilt on the next frame.
					if (v != -1)
					{
						CurTop = CurBufferTop + v;
						Speed = 0;
						incspped = 0;
						RedrawBuffer = true;
					}
				} else if (CurBufferTop > 0)
				{
					// The buffer moved down, uncovering at most one view height at the top, which
					// is filled from content just above the buffer.
					int h = CurBufferTop;
					if (h > this.height)
						h = this.height;
					int s = CurTop - CurBufferTop;

					int v = DrawPage(g, s, left, top, h);
					if (v != -1)
					{
						CurTop = CurBufferTop + v;
						Speed = 0;
						incspped = 0;
						RedrawBuffer = true;
					}
				}
				// Draws the shifted buffer only while some part of it overlaps the view.
				if (!TargetEnabled && CurBufferTop + top + this.height > 0
						&& CurBufferTop + top < top + this.height)
				{
					if (CurBuffer == null)
						StablishBuffer();
					g.drawImage(CurBuffer, left, CurBufferTop + top,
							g.LEFT | g.TOP);
				}

			}

		}
		return false;
	}

	protected int HeaderEndAyeh()
	{
		return 0;
	}

	private void ClearArrays()
	{
		Infos.removeAllElements();
		TempBuffer = null;
		CurBuffer = null;

	}

	/**
	 * Returns the slice with the given index, or null past the last slice; DrawPage and the search
	 * and goto scans stop at the first null. Here it always returns null.
	 */
	protected SliceInfo GetSlice(int sid)
	{
		return null;
	}

	/**
	 * Maps a content y to a slice index; here it always returns 0.
	 */
	protected int FindSliceid(int y)
	{
		return 0;
	}

	protected void DrawStrip(Graphics g, SliceInfo S, int y, int top,
			int height)
	{

	}

	public int TestDrawPage(Graphics g, int BeginY, int top, int Height)
	{
		return DrawPage(g, BeginY, this.left, top, Height);
	}

	int LastTopPosition = -1;
	int lasttop = 0;

	/**
	 * Paints slices from content y BeginY into a band Height high at screen y top, shifted right
	 * by l. It returns -1 when the band was filled, and otherwise the top that would make the text
	 * end at the band's bottom. With BeginY 1000, Height 300 and the slices ending 120 below
	 * BeginY, it returns 120 - 300 + 1000 = 820. Each slice's OnDisplayed callback runs once, when
	 * the slice is first reached, and is then cleared.
	 */
	private int DrawPage(Graphics g, int BeginY, int l, int top, int Height)
	{
		lasttop = BeginY;
		if (BeginY < 0)
			BeginY = 0;

		// Saves the soreh, text position and current faraz as last-access data only when the top
		// changes, not on every frame.
		if (LastTopPosition != BeginY)
		{
			LastTopPosition = BeginY;

			CommonPainter.GetAccess().subtype = 1;
			CommonPainter.GetAccess().Id = this.sorehid;
			CommonPainter.GetAccess().Data1 = this.GetPageBeginPosition();
			CommonPainter.GetAccess().Data2 = this.Baseayeh;

			CommonPainter.GetAccess().SaveLastAces(ThemeManager.نوع_صحیفه);
		}

		int p = FindSliceid(BeginY);

		if (p < 0)
			p = 0;

		SliceInfo BeginSlice = GetSlice(p);

		// No slice at this y means the position is beyond the text; the caller is told to back up
		// one band height, but not below 0.
		if (BeginSlice == null)
		{
			int v = BeginY - Height;
			if (v < 0)
				return 0;
			return v;
		}

		if (BeginSlice != null)
			if (BeginSlice.OnDisplayed != null)
			{
				BeginSlice.OnDisplayed.Completed();
				BeginSlice.OnDisplayed = null;
			}

		// Screen offset of the first slice, which may start above BeginY and be partly clipped.
		int dy = BeginSlice.YLoc - BeginY;

		this.GetQuranicPainter().TotalEnd = this.EndBound;

		try
		{
			// Only x is translated; each strip's y is passed to DrawStrip explicitly.
			g.translate(l, 0);
			while (dy <= Height)
			{
				if (BeginSlice == null)
				{
					int v = dy - Height + BeginY;
					if (v < 0)
						return 0;
					return v;
				}
				DrawStrip(g, BeginSlice, dy + top, top, Height);
				dy += BeginSlice.SliceHeight;
				p++;
				BeginSlice = GetSlice(p);
				if (BeginSlice != null)
					if (BeginSlice.OnDisplayed != null)
					{
						BeginSlice.OnDisplayed.Completed();
						BeginSlice.OnDisplayed = null;
					}
			}
		} finally
		{
			// The translation is undone in finally so an exception inside DrawStrip does not leave
			// the Graphics shifted.
			if (l != 0)
				g.translate(-l, 0);
		}
		return -1;
	}

	/**
	 * Finds the faraz under content point (y, x) in its slice. Poses holds the x positions of
	 * faraz boundaries, read from the right edge leftwards. With AyehatEnd 7, Poses {200, 80} and
	 * width 320, the first faraz is 5: x 250 gives 5, x 100 gives 6, and x 40 gives 7. A slice
	 * without Poses returns its AyehatEnd, and an x lying exactly on a boundary returns 0.
	 */
	private int FinAyehByPosInternalY(int y, int x)
	{
		int sl = FindSliceid(y);
		SliceInfo si = GetSlice(sl);

		if (si.Poses == null)
			return (si.AyehatEnd);

		if (si.Poses.length == 0)
			return (si.AyehatEnd);

		int ab = si.AyehatEnd - si.Poses.length;

		int rx = this.width;
		for (int i = 0; i <= si.Poses.length; i++)
		{
			int nx = 0;
			if (i != si.Poses.length)
				nx = si.Poses[i];

			if (x < rx && x > nx)
				return ab + i;

			rx = nx;
		}

		return 0;
	}

	boolean Dragmode = false;

	int lastY = 0;
	int lastX = 0;
	int clickY = 0;
	int clickX = 0;

	/**
	 * Stops all motion and repaints the buffer at the current position.
	 */
	private void brake()
	{
		Speed = 0;
		incspped = 0;
		StablishBuffer();
		TargetEnabled = false;
	}

	/**
	 * In the rotated layout, screen (x, y) becomes (y, DeviceWidth - x) before the bounds test. A
	 * press inside the view records the start point for tap detection and begins a drag. Input is
	 * swallowed while a target animation runs.
	 */
	protected boolean Press(int x, int y)
	{
		if (TargetEnabled)
		{
			return true;
		}

		if (HorizontalRotated)
		{
			int xx = x;
			x = y;
			y = PageManager.DeviceWidth - xx;
		}

		TargetEnabled = false;

		if (this.InBound(x, y))
		{

			lastX = x;
			lastY = y;

			clickX = x;
			clickY = y;

			if (!this.InBound(x, y))
				return false;

			Dragmode = true;
			return true;
		}

		return super.Press(x, y);
	}

	protected boolean ClickedAt(int x, int y)
	{
		return false;
	}

	/**
	 * A release within 10 pixels of the press on both axes counts as a tap. A tap while scrolling
	 * only brakes; otherwise it selects the faraz under the finger and reports through Touched
	 * whether the selection changed. Returns true only for a changed selection or a finished drag.
	 */
	protected boolean Release(int x, int y)
	{
		if (TargetEnabled)
			return true;

		if (this.HorizontalRotated)
		{
			int xx = x;
			x = y;
			y = PageManager.DeviceWidth - xx;
		}

		if (this.InBound(x, y))
		{
			if (Math.abs(y - clickY) < 10 && Math.abs(x - clickX) < 10)
			{
				this.ClickedAt(x, y);

				if (this.Speed != 0)
				{
					this.brake();
					return true;
				}

				// Converts the screen point to content coordinates before the slice lookup.
				int ay = FinAyehByPosInternalY(CurTop + y - this.top, x - this.left);
				// A tap below the last faraz finds no faraz.
				if (ay == 0)
					return false;

				int ba = this.Baseayeh;

				if (ay != this.Baseayeh)
				{
					this.Baseayeh = ay;
					RedrawBuffer = true;
				}

				if (ev != null)
				{
					if (ay != ba)
					{
						ev.Touched(true);
					} else
						ev.Touched(false);
				}

				if (ay == ba)
					return false;

				return true;
			}



			Dragmode = false;
			clickX = -1;
			clickY = -1;
			return true;
		}

		return false;
	}

	/**
	 * Each move sets Speed to half the previous speed plus twice the finger travel, so Speed 10
	 * and dy 5 give 15. The sign flips in the rotated layout because there speed moves the content
	 * top instead of the buffer image. Returns 2 while a target animation runs and 1 for a move
	 * inside the view.
	 */
	protected int Drag(int x, int y)
	{
		if (TargetEnabled)
		{
			return 2;
		}

		if (this.HorizontalRotated)
		{
			int xx = x;
			x = y;
			y = PageManager.DeviceWidth - xx;
		}

		TargetEnabled = false;

		if (this.InBound(x, y))
		{
			if (Dragmode)
			{
				int dy = y - lastY;

				if (this.HorizontalRotated)
				{
					Speed = Speed / 2.0 - dy * 2;
				} else
				{

					Speed = Speed / 2.0 + dy * 2;
				}

				lastY = y;
				lastX = x;

				return 1;
			}

			return 1;
		}

		return super.Drag(x, y);
	}

	/**
	 * Releasing any key stops the speed-up; Calc then lets Speed decay.
	 */
	public boolean ReleaseKeys(int key)
	{
		if (TargetEnabled)
		{
			return true;
		}
		incspped = 0;
		return super.ReleaseKeys(key);
	}

	/**
	 * Up and down set the scroll acceleration; left and right step the selected faraz forward and
	 * back, clamped to 1..ayehcount, and scroll it into view. In the rotated layout the four codes
	 * swap roles so the arrows follow the turned screen.
	 */
	public boolean HandleKeys(int key)
	{
		int KeyLeft;
		int KeyRight;
		int up = -2;
		int down = -1;

		KeyLeft = -3;
		KeyRight = -4;

		if (this.HorizontalRotated)
		{
			KeyRight = -2;
			KeyLeft = -1;
			up = -4;
			down = -3;
		}

		if (key == down && !TargetEnabled)
		{
			incspped = 1;
		} else if (key == up && !TargetEnabled)
		{
			incspped = -1;
		} else if (key == KeyLeft)
		{
			Baseayeh++;

			if (Baseayeh > this.ayehcount)
				Baseayeh = this.ayehcount;

			if (ev != null)
			{
				ev.NextFaraz();
			}

			this.DisplayAyehinPage(Baseayeh, null);

			RedrawBuffer = true;

		} else if (key == KeyRight)
		{
			Baseayeh--;

			if (Baseayeh == 0)
				Baseayeh = 1;

			if (ev != null)
			{
				ev.PriorFaraz();
			}

			DisplayAyehinPage(Baseayeh, null);

			RedrawBuffer = true;
		}

		return super.HandleKeys(key);
	}

	/**
	 * Returns the last byte of the given faraz's meaning text, using the entry that starts the
	 * next faraz minus 1. A negative end marker means the end of the file.
	 */
	protected int Mgetlastposayeh(int ayeh)
	{
		if (ayeh < 0)
			return 1;
		MIndex.gotopos(MstartPos + ayeh * 3);
		int r = MIndex.readInteger3() - 1;
		if (r < 0)
			return MData.getlength();
		return r;
	}

	/**
	 * Returns where the given faraz's text ends, which is also where the next one begins; index 0
	 * gives BeginBound.
	 */
	protected int getlastposayeh(int ayeh)
	{
		Index.gotopos(this.startPos + ayeh * 3);
		int r = Index.readInteger3();
		if (r < 0)
			return Data.getlength();
		return r;
	}

	/**
	 * Sets the image folder for the ids handled here as a side effect, and passes any other id to
	 * the parent.
	 */
	protected String ImageById(int id)
	{
		this.ImageRelativePath = "/QuranPage";
		return id == 0 ? "/Head.png"
				: (id == 1 ? "/HeaderLabel.png"
						: (id == 2 ? "/TA.png" : (id == 3 ? "/O.png"
								: (id == 4 ? "/OE.png" : (id == 5 ? "/N.png"
										: (id == 6 ? "/NE.png" : super
												.ImageById(id)))))));

	}

	/**
	 * Height of the soreh header; GetPageBeginPosition treats content tops up to this height as
	 * position 0. Here it is 0.
	 */
	protected int SoreHeader(Graphics g, String name, int tartiboha,
			int ayatoha, int top)
	{
	
		return 0;
	}

	/**
	 * p[0] holds a count and the values follow it, so {3, a, b, c} gives {a, b, c}.
	 */
	protected int[] GetPure(int[] p)
	{
		int R[] = new int[p[0]];
		for (int i = 0; i < p[0]; i++)
			R[i] = p[i + 1];
		return R;
	}

	/**
	 * Returns the first slice that contains the start of faraz ay: either its last faraz is at
	 * least ay, or its first faraz is ay. A slice that ends exactly where faraz ay - 1 ends holds
	 * only the previous faraz, so the scan moves past it. Returns null when the slices run out.
	 */
	private SliceInfo AyehBeginingSlice(int ay)
	{
		for (int i = 0; i < 1000000; i++)
		{
			SliceInfo si = GetSlice(i);
			if (si == null)
				return null;
			int ab = si.AyehatEnd;

			if (si.Poses != null)
				ab = ab - si.Poses.length;

			if (si.AyehatEnd >= ay || ab == ay)
			{
				int prea = 0;
				if (ay != 1)
					prea = getlastposayeh(ay - 1);
				if (si.Start + si.Length == prea)
					continue;
				return si;
			}
		}
		return null;
	}

	/**
	 * Starts an animated scroll to the slice where the faraz begins and attaches oc, which
	 * DrawPage runs when that slice is drawn. Returns false if no slice is found.
	 */
	private boolean DisplayAyehinPage(int ayeh, OnComplete oc)
	{

		SliceInfo si = AyehBeginingSlice(ayeh);
		if (si == null)
			return false;

		si.OnDisplayed = oc;

		this.TargetTop = si.YLoc;
		this.TargetEnabled = true;
		CurBufferTop = 0;
		RedrawBuffer = true;
		return true;

	}

	/**
	 * The buffer is recreated on the next Draw.
	 */
	public void Weak()
	{
		CurBuffer = null;
		super.Weak();
	}

	public void ReUse()
	{
		
	}

	

	public void SetFarsiTextDrawer(TextDrawer T)
	{
		this.FT = T;
	}

	/**
	 * Builds the meaning-text drawer on first use from the font-size setting; size setting 0 gives
	 * the path /ULM/1.
	 */
	protected TextDrawer GetFarsiDrawer()
	{
		if (FT == null)
			FT = new TextDrawer("/ULM/"
					+ (SettingStore.GetIns().getquranmeansize() + 1), 0);
		return FT;
	}

	

	private String CTType(boolean maki)
	{
		return maki ? "(مکی)" : "(مدنی)";
	}

	/**
	 * Soreh name, faraz count and current faraz, as labelled lines.
	 */
	public String GetInfo()
	{
		return NewSovarList.getSimplesornameS(sorehid) + "\n تعداد فراز "
				+ ayehcount + "\n فراز جاری " + Baseayeh + "\n";
	}

	

	/**
	 * The timer is cancelled first so no repaint runs while the buffers, font and files are being
	 * released.
	 */
	public void ClearObjects()
	{
		tm.cancel();
		CurBuffer = null;

		if (FT != null)
			FT.ClearImages();
		FT = null;
		TempBuffer = null;

		Infos.removeAllElements();
		Infos = null;

		if (QF != null)
			QF.ClearObjects();
		QF = null;

		this.Data.ClearObjects();
		if (MData != null)
			this.MData.ClearObjects();
		if (Index != null)
			this.Index.ClearObjects();
		if (MIndex != null)
			this.MIndex.ClearObjects();
		if (Hezbs != null)
			Hezbs.ClearObjects();

		this.Data = null;
		this.MData = null;
		this.Index = null;
		this.MIndex = null;
		this.Hezbs = null;

		super.ClearObjects();
	}

	

	public int GetCurHezb()
	{
		return 0;
	}

	public int GetAyehCount() {
		return ayehcount;
	}
	

	

	/**
	 * Resets the scroll and cached entries before loading, so the new soreh starts at the top
	 * before the animation to the faraz begins.
	 */
	public void GotoDoa(int snum, int aye, OnComplete on)
	{
		CurTop = 0;
		Infos.removeAllElements();
		this.LoadSorehAyeh(snum, aye, on);
		RedrawBuffer = true;
	}

	/**
	 * Clamps the faraz to 1..ayehcount before scrolling: 0 becomes 1, and 50 with 12 farazes
	 * becomes 12.
	 */
	public void GotoAyeh(int ay, OnComplete oc)
	{
		this.Baseayeh = ay;

		if (Baseayeh > ayehcount)
			Baseayeh = ayehcount;
		if (Baseayeh <= 0)
			Baseayeh = 1;

		DisplayAyehinPage(this.Baseayeh, oc);
		RedrawBuffer = true;

	}

	/**
	 * Same clamping as the key handler, but no NextFaraz event is sent.
	 */
	public void GoToNextFaraz()
	{

		this.Baseayeh++;

		if (Baseayeh > this.ayehcount)
			Baseayeh = this.ayehcount;

		DisplayAyehinPage(this.Baseayeh, null);

		RedrawBuffer = true;
	}
	
	

	/**
	 * Callbacks for taps, faraz steps made with the keys, and soreh changes.
	 */
	public static interface Events
	{
		public void Touched(boolean AyehChanged);

		public void NextFaraz();

		public void PriorFaraz();

		public void SorehChanged(int sorehId);
	}

	public void SetSearchWord(String s)
	{
		this.GetQuranicPainter().SetSearchWord(s);
	}

	/**
	 * Walks Text.DAT word by word from beging and returns the read position just after the first
	 * word that CheckSatisfy accepts, or -1 before end is reached.
	 */
	public int FindForwardWord(int beging, int end, String Word, boolean Eing)
	{
		Data.gotopos(beging);
		while (Data.getpos() < end)
		{
			String FoundWord = GetQuranicPainter().GetFirstWord(end, Data);

			if (GetQuranicPainter().CheckSatisfy(FoundWord, Word, Eing))
			{
				GetQuranicPainter().SearchEin = Eing;
				return Data.getpos();
			}
		}
		return -1;
	}

	/**
	 * Walks backwards from end toward beging and returns the read position after the matching
	 * word's read, or -1.
	 */
	public int FindBackwardWord(int beging, int end, String Word, boolean Eing)
	{
		Data.gotopos(end);

		while (Data.getpos() > beging)
		{
			String FoundWord = GetQuranicPainter().GetPriorFirstWord(beging,
					Data);

			if (GetQuranicPainter().CheckSatisfy(FoundWord, Word, Eing))
			{
				GetQuranicPainter().SearchEin = Eing;
				return Data.getpos();
			}
		}
		return -1;
	}

	/**
	 * Searches forward from the text position at the bottom of the view and scrolls to the line
	 * holding the match; returns false when no search word is set or nothing matches.
	 */
	public boolean SearchNext(boolean ein)
	{
		if (GetQuranicPainter().GetSearchWord() == null)
			return false;

		int p = GetPageBeginPosition(this.CurTop + this.height);
		// Below the last faraz the position reads 0; the search then starts again at the doa's
		// beginning.
		if (p < BeginBound)
			p = BeginBound;

		int pos = FindForwardWord(p, this.EndBound,
				GetQuranicPainter().GetSearchWord(), ein);

		if (pos < 0)
			return false;

		GetQuranicPainter().SearchEin = ein;
		GotoLineContainingPosition(pos);

		return true;
	}

	/**
	 * Searches backward from the text position at the top of the view to the soreh's beginning.
	 */
	public boolean SearchPrior(boolean ein)
	{
		if (GetQuranicPainter().GetSearchWord() == null)
			return false;

		int p = GetPageBeginPosition(this.CurTop);

		int pos = FindBackwardWord(this.BeginBound, p,
				GetQuranicPainter().GetSearchWord(), ein);

		if (pos < 0)
			return false;

		GetQuranicPainter().SearchEin = ein;
		GotoLineContainingPosition(pos);

		return true;
	}

	/**
	 * Tops within the soreh header report position 0.
	 */
	public int GetPageBeginPosition()
	{
		int h = SoreHeader(null, null, 0, 0, 0);
		if(this.CurTop<=h)
			return 0;
		return (GetPageBeginPosition(this.CurTop));
	}

	/**
	 * Returns the Start of the slice at the given content y. Slice index 0 yields 0, and an
	 * exception during the lookup yields EndBound.
	 */
	public int GetPageBeginPosition(int CurTop)
	{

		int i = 0;

		try
		{
			int sid = FindSliceid(CurTop);
			if (sid != 0)
			{
				SliceInfo si = GetSlice(sid);
				if (si != null)
				{
					i = si.Start;
				}

			}
		} catch (Exception e)
		{
			i = this.EndBound;
		}

		return i;
	}

	/**
	 * One laid-out band of text: Start and Length are byte offsets into the text data, YLoc and
	 * SliceHeight its vertical extent in content pixels, AyehatEnd the last faraz in it, and Poses
	 * the x positions of the faraz boundaries inside it.
	 */
	protected class SliceInfo
	{
		public int Start;
		public int Length = 0;
		public int YLoc = 0;
		public int SliceHeight = 0;
		public int AyehatEnd;
		public int[] Poses;

		OnComplete OnDisplayed = null;
	}

	/**
	 * Opens Text.DAT anew for every call.
	 */
	public static int FindNextWord(String w, int beg, int ee, boolean Ein)
	{
		FileArray Data = new FileArray(true, "/Dt/F/Text.DAT", true);

		return FindWord(w, beg, ee, Data, Ein);
	}

	/**
	 * Scans two-byte units from beg up to ee, where 0 separates words. Each completed word has its
	 * marks removed and is compared exactly with FarsiEqual when Ein is set, or as a substring
	 * otherwise. A match returns the offset of the separator after the word; a match on a final
	 * word with no separator returns the word's start. Returns -1 if nothing matches.
	 */
	public static int FindWord(String w, int beg, int ee, FileArray Fa,
			boolean Ein)
	{
		int found = -1;
		Fa.gotopos(beg);
		int P = 0;
		int prelen = 0;
		int prepos = beg;
		int totalcount = 0;
		for (int i = beg; i < ee; i += 2)
		{
			Fa.gotopos(i);
			P = Fa.readInteger();
			if (P == 0)
			{
				// Consecutive separators only move the start of the next word forward.
				if (prelen == 0)
				{
					prepos = i + 2;
				} else
				{
					String word = GetValue(Fa, prepos, prelen);

					word = QuranicFont.remErab(word);

					if (Ein)
					{
						if (CommonPainter.FarsiEqual(word, w))
						{
							return i;
						}
					} else if (word.indexOf(w) > -1)
					{
						return i;
					}
					prepos = i + 2;
					totalcount++;
					prelen = 0;
				}
			} else
			{
				prelen += 2;
			}
		}

		// The range ended inside a word, so the last word is tested here.
		if (P != 0)
		{
			String word = GetValue(Fa, prepos, prelen);

			word = QuranicFont.remErab(word);

			if (Ein)
			{
				if (CommonPainter.FarsiEqual(word, w))
				{
					return prepos;
				}
			} else if (word.indexOf(w) > -1)
			{
				return prepos;
			}
		}
		return found;
	}

	/**
	 * Builds one char from each byte pair, with the first byte as the high eight bits.
	 */
	private static String GetValue(FileArray Fa, int beg, int len)
	{
		Fa.gotopos(beg);
		String R = "";
		int p = 0;
		for (int i = beg; i < beg + len; i += 2)
		{
			int P = Fa.Read();
			int Enc = Fa.Read();

			int v = P << 8 | Enc;
			R += (char) v;
			p++;
		}
		return R;
	}

	/**
	 * Content y to scroll to for a byte position; here the top of the slice, whatever the
	 * position.
	 */
	protected int GetCurTopPosSlice(SliceInfo si, int pos)
	{
		return si.YLoc;
	}

	/**
	 * Scans slices from index 1 for the first whose range holds pos, with both ends inclusive, so
	 * a position at a shared boundary picks the earlier slice. It then starts an animated scroll
	 * there; returns false if no slice matches.
	 */
	public boolean GotoLineContainingPosition(int pos)
	{
		for (int i = 1; i < 10000; i++)
		{
			SliceInfo si = GetSlice(i);
			if (si == null)
				return false;
			if (pos >= si.Start && pos <= si.Start + si.Length)
			{
				TargetTop = GetCurTopPosSlice(si, pos);
				if (TargetTop < 0)
					TargetTop = 0;
				TargetEnabled = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Byte range of one faraz and the open text file it lies in.
	 */
	public static class AyehInfo
	{
		FileArray Fa;
		int begin;
		int end;
	}

	public static AyehInfo GetAyehInfo(int soreh, int ayeh)
	{
		return GetAyehInfo(soreh, ayeh, 2);
	}

	/**
	 * Returns null when the faraz number is past the soreh's count. The end comes from the next
	 * index entry; a 0 entry or a failed read means the text runs to the end of the file. The type
	 * argument is not read.
	 */
	public static AyehInfo GetAyehInfo(int soreh, int ayeh, int type)
	{
		AyehInfo ai = new AyehInfo();
		FileArray Data = new FileArray(true, "/Dt/F/Text.DAT", true);
		FileArray Index = new FileArray("/Dt/F/Index.DAT", true);
		FileArray Inf = new FileArray("/Dt/F/Inf.DAT", true);
		Inf.gotopos((soreh - 1) * 5);
		int ayehcount = Inf.readInteger();
		if (ayeh > ayehcount)
		{
			
			ai = null;
		} else
		{
			int bb = Inf.readInteger3();
			Inf.ClearObjects();

			Index.gotopos(bb + (ayeh - 1) * 3);
			int Begin = Index.readInteger3();
			int end = Index.readInteger3();
			if (end == 0 || !Index.ReadSuccess())
				end = Data.getlength();
			ai.begin = Begin;
			ai.end = end;
			ai.Fa = Data;
		}

		return ai;
	}

	/**
	 * Opens the three files for each call; the four-argument version lets callers reuse open
	 * files.
	 */
	public static String GetAyeh(int soreh, int ayeh)
	{
		FileArray Data = new FileArray(true, "/Dt/F/Text.DAT", true);
		FileArray Index = new FileArray("/Dt/F/Index.DAT", true);
		FileArray Inf = new FileArray("/Dt/F/Inf.DAT", true);
		String r = GetAyeh(soreh, ayeh, Data, Index, Inf);
		Inf.ClearObjects();
		return r;
	}

	/**
	 * Decodes two-byte units between the faraz's bounds, turns each 0 separator into a space, and
	 * replaces the Arabic comma with a space. Returns an empty string past the soreh's count.
	 */
	public static String GetAyeh(int soreh, int ayeh, FileArray Data,
			FileArray Index, FileArray Inf)
	{

		Inf.gotopos((soreh - 1) * 5);
		int ayehcount = Inf.readInteger();
		if (ayeh > ayehcount)
		{
			return "";
		}

		int bb = Inf.readInteger3();
		Index.gotopos(bb + (ayeh - 1) * 3);
		int Begin = Index.readInteger3();

		int end = Index.readInteger3();
		if (end == 0 || !Index.ReadSuccess())
			end = Data.getlength();

		Startp = Begin;
		Data.gotopos(Begin);
		String R = "";
		while (Data.getpos() < end)
		{
			int v = Data.readInteger();

			if (v == 0)
			{
				R += " ";
				continue;
			}

			R += (char) v;
		}

		R = R.replace('\u060c', ' ');

		return R;
	}

	/**
	 * Reads the meaning one byte at a time, converting each through TextDrawer.ENum after turning
	 * 100 into 50.
	 */
	public static String GetAyehMeaning(int soreh, int ayeh)
	{
		FileArray Data = new FileArray(true, "/Dt/M/Text.DAT", true);
		FileArray Index = new FileArray("/Dt/M/Index.DAT", true);
		FileArray Inf = new FileArray("/Dt/M/Inf.DAT", true);

		Inf.gotopos((soreh - 1) * 5);
		int ayehcount = Inf.readInteger();
		if (ayeh > ayehcount)
		{
			return "";
		}

		int bb = Inf.readInteger3();

		Inf.ClearObjects();

		Index.gotopos(bb + (ayeh - 1) * 3);
		int Begin = Index.readInteger3();

		int end = Index.readInteger3();
		if (end == 0 || !Index.ReadSuccess())
			end = Data.getlength();

		Data.gotopos(Begin);
		String R = "";
		while (Data.getpos() < end)
		{
			int v = Data.Read();
			if (v == 100)
				v = 50;
			R += TextDrawer.ENum(v);
		}


		return R;
	}

	/**
	 * Copies the faraz's meaning bytes into memory and returns them as an array-backed FileArray,
	 * or null past the soreh's count.
	 */
	public static FileArray GetAyehMeaningFS(int soreh, int ayeh)
	{
		FileArray Data = new FileArray(true, "/Dt/M/Text.DAT", true);
		FileArray Index = new FileArray("/Dt/M/Index.DAT", true);
		FileArray Inf = new FileArray("/Dt/M/Inf.DAT", true);

		Inf.gotopos((soreh - 1) * 5);
		int ayehcount = Inf.readInteger();
		if (ayeh > ayehcount)
		{
			return null;
		}

		int bb = Inf.readInteger3();

		Inf.ClearObjects();

		Index.gotopos(bb + (ayeh - 1) * 3);
		int Begin = Index.readInteger3();

		int end = Index.readInteger3();
		if (end == 0 || !Index.ReadSuccess())
			end = Data.getlength();

		Data.gotopos(Begin);

		byte[] B1 = new byte[end - Begin];

		Data.Read(B1);

		return new BytesArray(B1);
	}

	/**
	 * For faraz 12 the sign "(12)" has four characters, so 4 + 1 = 5 bytes are left off the end.
	 */
	public static FileArray GetAyehMeaningFSNOAyehSign(int soreh, int ayeh)
	{
		FileArray Data = new FileArray(true, "/Dt/M/Text.DAT", true);
		FileArray Index = new FileArray("/Dt/M/Index.DAT", true);
		FileArray Inf = new FileArray("/Dt/M/Inf.DAT", true);

		Inf.gotopos((soreh - 1) * 5);
		int ayehcount = Inf.readInteger();
		if (ayeh > ayehcount)
		{
			return null;
		}

		int bb = Inf.readInteger3();

		Inf.ClearObjects();

		Index.gotopos(bb + (ayeh - 1) * 3);
		int Begin = Index.readInteger3();

		int end = Index.readInteger3();
		if (end == 0 || !Index.ReadSuccess())
			end = Data.getlength();

		Data.gotopos(Begin);

		// drop the trailing verse number sign
		String as = "(" + ayeh + ")";

		byte[] B1 = new byte[(end - (as.length() + 1)) - Begin];

		Data.Read(B1);

		return new BytesArray(B1);
	}

	/**
	 * Opens Inf.DAT just to read the soreh's faraz count from its five-byte record.
	 */
	public static int getayc(int so)
	{
		FileArray Inf = new FileArray("/Dt/F/Inf.DAT", true);
		int r = getayc(so, Inf);
		Inf.ClearObjects();
		return r;
	}

	public static int getayc(int so, FileArray Inf)
	{
		Inf.gotopos((so - 1) * 5);
		return Inf.readInteger();
	}

	/**
	 * True when TextDrawerLow.cnv maps the character to 0.
	 */
	public static boolean RemoveinNormal(char c)
	{
		return TextDrawerLow.cnv(c) == 0;
	}

	/**
	 * Replaces two specific code points and returns every other character unchanged.
	 */
	public static char ChangeChar(char c)
	{
		switch (c)
		{
			case 1624:
				c = 1617;
				break;
			case 1648:
				c = 1575;
				break;

		}

		return c;
	}
	
	/**
	 * On a match, records the matched length in movement so the caller's loop skips the whole
	 * sequence.
	 */
	private static boolean matchesAt(String org, String c,int pos)
	{
		if(c.length()+pos>=org.length())
			return false;
		if(org.substring(pos, c.length()+pos).equals(c))
		{
			movement = c.length();
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the replacement text for the sequence at pos and sets movement to the number of
	 * characters it consumed, 1 by default. Two-character sequences are tested before their
	 * single-character parts, so at an alef followed by U+0670 the pair becomes one alef and
	 * movement is 2.
	 */
	private static String Conv(String v,int pos)
	{
			movement =1;
			 
			if(matchesAt(v,"\u0640",pos))return "";
			
			if(matchesAt(v,"\u0627\u0670",pos))return "\u0627";

			if(matchesAt(v,"\u0658",pos))return "\u0651\u064e";
			
			if(matchesAt(v,"\ufdfc",pos))return "";

			if(matchesAt(v,"\u0670\u0627",pos))return "\u0627";
			
			if(matchesAt(v,"\u0670",pos))return "";
			
			if(matchesAt(v,"\u060c",pos))return "\u0650 ";

			return v.charAt(pos)+"";
	}

	/**
	 * Applies fixed letter substitutions, maps Arabic-Indic digits and ornate parentheses to
	 * ASCII, and then runs Conv over the string. Only characters for which TextDrawer.cnv sets
	 * LatConvertFound are kept, with both digit ranges turned into ASCII, so 1635 becomes '3'.
	 */
	public static String QuranicToNormalWord(String org)
	{
		String s = org.replace((char) 1610, (char) 1740);
		s = s.replace((char) 1577, (char) 1607);
		s = s.replace((char) 1603, (char) 1705);

		s = s.replace((char) 1632, '0');
		s = s.replace((char) 1633, '1');
		s = s.replace((char) 1634, '2');
		s = s.replace((char) 1635, '3');
		s = s.replace((char) 1636, '4');
		s = s.replace((char) 1637, '5');
		s = s.replace((char) 1638, '6');
		s = s.replace((char) 1639, '7');
		s = s.replace((char) 1640, '8');
		s = s.replace((char) 1641, '9');


		s = s.replace((char) 64831, (char) 0x29);
		s = s.replace((char) 64830, (char) 0x28);


		s = s.replace((char) 1649, (char) 1575);

		String v = "";

		// The step is not fixed: each Conv call leaves in movement how many characters it
		// consumed.
		for(int i=0;i<s.length();i+=movement)
		{
			v+=Conv(s,i);
		}
		
		String r = "";

		for (int i = 0; i < v.length(); i++)
		{
			char c = v.charAt(i);
			// only the LatConvertFound flag set by the lookup is used
			TextDrawer.cnv(c);

			if (TextDrawer.LatConvertFound)
			{

				if (c >= 1632 && c <= 1641)
				{
					int va = c - 1632;
					c = (char) (va + '0');
				}

				if (c >= 1776 && c <= 1785)
				{
					int va = c - 1776;
					c = (char) (va + '0');
				}

				r += c;
			}
		}

		return r;
	}
}
