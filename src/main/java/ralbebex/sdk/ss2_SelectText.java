/*
 * Extends the text display with a blinking cursor and a two-step text selection. A 200 ms timer
 * flips Blink and repaints. The cursor is kept as a line index and a column; findPosition turns
 * that into a character offset. When the cursor's line is drawn, DrawStrip asks the drawer either
 * for the x of the cursor column or for the column under a pending click x. Key -5 marks the
 * selection start and then its end, key -8 clears it, and each change is reported to the optional
 * listener.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_SelectText extends ss2_TextDisplay {
	boolean Blink = false;
	int selectionStart = 0;
	int selectionEnd = 0;
	int curx = 0;
	int cury = 0;
	/**
	 * Column within line curposy when zero or more; a negative value holds a click x still to be
	 * turned into a column on the next draw.
	 */
	int cursorCol = 0;
	int curposy = 0;
	boolean cursored = false;
	/**
	 * 0 means no selection, 1 means start marked with the end following the cursor, and 2 means
	 * both ends fixed.
	 */
	private int TagStatus=0;
	private int PrePresedPos = -1;
	private oevent event;
	public interface oevent{
		public void onTagStatusChanged(int tagstatus);
	}
	public ss2_SelectText(Drawable D, int l, int t, int w, int h,TextDrawer td,oevent ev) {
		super(D, l, t, w, h, td,null);
		event=ev;
		D.RegisterTimer(200, new timerStore.timerManager() {

			@Override
			public void Triger() {
				Blink = !Blink;
				D.Repaint();
			}
		});
	}

	public boolean Draw(Graphics g) {
		boolean r = super.Draw(g);
		// The cursor shows only if this pass drew the cursor line and the blink phase is on: a
		// black bar 2 px wide and one line high.
		if (cursored&&Blink) {
			ThemeManager.ReClip(g);
			g.setColor(0);
			g.fillRect(curx, cury, 2, GetDrawer().MaxLineHeight());
		}
		return r;
	}

	protected int DrawPage(Graphics g, int Pagetop, int l, int t,boolean DirectPainting) {
		boolean redr = false;
		// While a click column is pending, a -1 result from the base class is replaced with
		// Pagetop.
		if (cursorCol < 0)
			redr = true;
		// While selecting, the highlight runs from the start to the current cursor offset and is
		// refreshed on each draw.
		if (TagStatus == 1) {
			GetDrawer().SelPos1 = selectionStart;
			GetDrawer().SelPos2 = findPosition();
		}
		else if (TagStatus == 0) {
			GetDrawer().SelPos1 = 0;
			GetDrawer().SelPos2 = 0;
		}
		
		// Cleared here so only a pass that actually draws the cursor line turns the cursor on.
		cursored = false;
		int v = super.DrawPage(g, Pagetop, l, t, DirectPainting);
		return v != -1 ? v : redr ? Pagetop : -1;
	}

	protected void DrawStrip(Graphics g, int beg, int len, int y, int x1,
			int x2, int lineid, boolean Direct) {
		if (lineid == curposy) {
			cursored = true;
			// a negative column holds a click x position still to be resolved to a character
			if (cursorCol < 0) {
				// The drawer gets the click x and a null Graphics, then reports the character
				// found; that offset minus the line start becomes the column, clamped at 0.
				GetDrawer().FindoutCharByX = -cursorCol;
				GetDrawer().DrawStrip(Data, null, beg, len, y, x1, x2);
				curx = -cursorCol;
				cursorCol = GetDrawer().FoundedCharpos - beg;
				if (cursorCol < 0)
					cursorCol = 0;
			} else {
				// Asks the drawer for the x of this character, read back from CharacterXpos after
				// the strip is drawn.
				GetDrawer().Characterid = cursorCol+beg;
				GetDrawer().DrawStrip(Data, g, beg, len, y, x1, x2);
				curx = GetDrawer().CharacterXpos;
			}

			cury = y;
			// Coordinates are component-relative unless painting directly, so they are shifted by
			// left and top.
			if (!Direct) {
				cury += top;
				curx += left;
			}
			// Keeps the cursor inside the right edge.
			if (curx > left + width)
				curx = left + width-1;
		} else {
			super.DrawStrip(g, beg, len, y, x1, x2, lineid, false);
		}

	};

	public boolean HandleKeys(int key) {
		// -2 moves down a line, capped at the last line; the column is capped to the new line's
		// length and the view scrolls to it.
		if (key == -2) {

			curposy++;
			if (totlinecount <= curposy) {
				curposy = totlinecount-1;
				if (curposy < 0)
					curposy = 0;
			} else {
				if (cursorCol > linelen(curposy))
					cursorCol = linelen(curposy);
				imediatefindpod();
				Refresh();
			}
			return true;
		} else if (key == -1) {
			curposy--;
			if (curposy < 0)
				curposy = 0;
			imediatefindpod();
			if (cursorCol > linelen(curposy))
				cursorCol = linelen(curposy);
			Refresh();
			return true;
		} else if (key == -3) {
			cursorCol++;
			if (cursorCol > linelen(curposy)) {
				curposy++;
				if (totlinecount <= curposy) {
					curposy = totlinecount-1;
					cursorCol--;
					if (curposy < 0)
						curposy = 0;
					return true;
				} else {
					imediatefindpod();
					cursorCol = 1;
				}
			}
			Refresh();
			return true;
		} else if (key == -4) {
			// -4 moves left; going below column 0 wraps to the previous line at its length minus
			// one.
			cursorCol--;
			if (cursorCol < 0) {
				curposy--;
				if (curposy < 0) {
					curposy = 0;
					cursorCol = 0;
				} else {
					cursorCol = linelen(curposy)-1;
				
				}
				imediatefindpod();
				
			}
			Refresh();
			return true;
		} else if (key == -5) {
			// The first -5 fixes the start at the cursor and the second fixes the end; further
			// presses do nothing until -8 clears the selection.
			if (TagStatus == 0) {
				selectionStart = findPosition();
				TagStatus = 1;
				if (event!=null)
					event.onTagStatusChanged(TagStatus);
				Refresh();
			}
				
			else if (TagStatus == 1) {
				selectionEnd = findPosition();
				TagStatus = 2;
				if (event!=null)
					event.onTagStatusChanged(TagStatus);
				GetDrawer().SelPos1 = selectionStart;
				GetDrawer().SelPos2 = selectionEnd;
				Refresh();
			}
			return true;
		} else if (key == -8) {
			selectionStart = 0;
			selectionEnd = 0;
			TagStatus = 0;
			if (event!=null)
				event.onTagStatusChanged(TagStatus);
			Refresh();
			return true;
		}
		return super.HandleKeys(key);
	}
	public int GetTagstatus() {
		return TagStatus;
	}

	protected void imediatefindpod() {
		int ct = curposy * GetDrawer().MaxLineHeight();
		int toth = totlinecount * GetDrawer().MaxLineHeight();
		ct -= (height / 2);
		if (ct < 0)
			ct = 0;
		else if (height + ct > toth)
			ct = toth - (height) + height/5;
		TargetTop = ct;
		TargetEnabled = true;
	}

	protected boolean ClickedAt(int x, int y) {
		PrePresedPos = findPosition();
		int localX = x - left;
		int localY = y - top;
		int ty = (int) CurrentTopPosition + localY;
		ty /= GetDrawer().MaxLineHeight();
		curposy = ty;
		if (totlinecount <= curposy)
			curposy = totlinecount-1;
		if (curposy < 0)
			curposy = 0;
		// Stores the negated local x; DrawStrip resolves it to a column on the next draw.
		cursorCol = -localX;
		cursored = false;
		Refresh();

		return super.ClickedAt(localX, localY);
	}

	protected int findPosition() {
		// The offset is the start of the cursor line plus the column.
		return GetStart(curposy) + cursorCol;
	}

	public String GetCurrentText() {
		return TextDrawer.GetString(Data, From, To - From);
	}

	/**
	 * Returns the text between SelPos1 and SelPos2 as last set, in either order.
	 */
	public String GetCurrentSelectedText() {
		int l = GetDrawer().SelPos2-GetDrawer().SelPos1;
		return TextDrawer.GetString(Data, Math.min(GetDrawer().SelPos1, GetDrawer().SelPos2), Math.abs(l));
	}
}
