/*
 * Shows a menu pop-up of titles, either centred over a backdrop layer or placed above a point with
 * a tail image pointing down at it. Both Show methods size the pop-up from the widest title and
 * the row count, then start a 50 ms timer. The first tick sets status to 1, which makes the pop-up
 * draw, take input and report focus priority 25; the timer is removed once Tekrar reaches 6. Rows
 * are drawn from the bottom up, so title 0 sits at the bottom. hide resets status and Tekrar,
 * reports Hidden, stops the timer and releases the images.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_Popup extends Components  {

	/**
	 * Listener set by Show; Clicked gets the selected row index and Hidden is called by hide, so a
	 * listener must be set before either fires.
	 */
	private Event event;
	timerStore timer = null;
	String[] titles = null;
	int cellheight = 0;
	int cellspace = 0;
	int tagx = 0;
	boolean ShowTail = true;
	boolean Blink = false;
	/**
	 * Counts timer ticks up to 6; it is passed to every frame-drawing call, and the rows appear
	 * only once it reaches 5.
	 */
	int Tekrar = 0;
	/**
	 * 0 means closed; Show leaves it 0 until the first timer tick sets it to 1, about 50 ms later.
	 */
	int status = 0;
	int selected = 0;
	int clicked = -1;

	public static interface Event {
		public void Clicked(int i);

		public void Hidden();
	}

	public ss2_Popup(Drawable B) {
		super(B);
	};

	public int MaxFocusPriority() {
		return status != 0 ? 25 : 0;
	}

	public void Show(String[] Titles, Event listener) {
		ShowTail = false;
		if (status != 0)
			return;
		this.event = listener;
		selected = 0;
		titles = Titles;
		int maxw = 0;
		// Each row is the font's tallest line plus 10 px, and the total height adds a 10 px
		// margin, so three titles with a 20 px line give 3 * 30 + 10 = 100.
		cellheight = CommonPainter.Getft().MaxLineHeight() + 10;
		for (int i = 0; i < Titles.length; i++) {
			int w = CommonPainter.Getft().GetStringWidth(Titles[i]);
			if (w > maxw)
				maxw = w;
		}
		// 30 px is added to the widest title to leave room for the frame edges and the selection
		// bar.
		width = maxw + 30;
		height = cellheight * Titles.length;
		height += 10;
		top = (Owner.GetClientHeight() - height) / 2;
		int totw = Owner.GetClientWidth();
		left = (totw - width) / 2;
		// Six ticks at 50 ms give about 300 ms of build-up before the timer removes itself.
		timer = Owner.RegisterTimer(50, new timerStore.timerManager() {

			@Override
			public void Triger() {
				status = 1;
				if (Tekrar < 6) {
					Tekrar++;
					if (Tekrar == 6) {
						Owner.RemoveTimerRegistered(timer);
						timer = null;
					}
				} else {
					Blink = !Blink;
				}
				Repaint();
			}
		});

	}

	public void Show(int x, int y, String[] Titles, Event listener) {
		ShowTail = true;
		if (status != 0)
			return;
		this.event = listener;
		selected = 0;
		titles = Titles;
		int maxw = 0;
		cellheight = CommonPainter.Getft().MaxLineHeight() + 10;
		for (int i = 0; i < Titles.length; i++) {
			int w = CommonPainter.Getft().GetStringWidth(Titles[i]);
			if (w > maxw)
				maxw = w;
		}
		width = maxw + 30;
		// Minimum width of two tail-image widths plus 40 px, so the tail and both bottom corners
		// fit side by side.
		if (width < gi(0).getWidth() * 2 + 15 + 20 + 5)
			width = gi(0).getWidth() * 2 + 35 + 5;
		height = cellheight * Titles.length;
		height += 10;
		// The bottom edge sits a tail-image height above y, leaving room for the tail to reach
		// down to the point.
		top = y - height - gi(0).getHeight();
		int totw = Owner.GetClientWidth();
		int w3 = width / 3;
		// Puts x about two thirds of the way across; width 90 and x 200 give w3 30 and left 140.
		left = x - w3 * 2;
		tagx = x;
		// The pop-up is first kept on screen; the tail rule below then takes priority and can move
		// left past that clamp.
		if (left < 0)
			left = 0;
		if (left + width > totw)
			left = totw - width;
		// Keeps the tail's right edge at least 20 px inside the right corner piece.
		if (tagx + gi(0).getWidth() / 2 > left + width - 20)
			left = tagx + gi(0).getWidth() / 2 + 20 - width;
		timer = Owner.RegisterTimer(50, new timerStore.timerManager() {

			@Override
			public void Triger() {
				status = 1;
				if (Tekrar < 6) {
					Tekrar++;
					if (Tekrar == 6) {
						Owner.RemoveTimerRegistered(timer);
						timer = null;
					}
				} else {
					Blink = !Blink;
				}
				Repaint();
			}
		});

	}

	@Override
	public boolean Draw(Graphics g) {
		if (status == 0)
			return false;
		// Only the centred form draws the theme's backdrop layer behind the pop-up.
		if (!ShowTail)
			Theme.GetTheme().DrawMateLayer(g);
		// The frame is built from regions of pop_bg: corners 15 or 20 px wide and 16 px (top) or
		// 20 px (bottom) tall, with source x 111 and y 116 for the right and bottom pieces; edges
		// and centre are stretched.
		DrawPieceLeft(g, gi(1), left, top, 15, 16, 0, 0, Tekrar);
		DrawPieceLeft(g, gi(1), width + left - 20, top, 20, 16, 111, 0,
				Tekrar);
		DrawPieceLeft(g, gi(1), left, top + height - 20, 15, 20, 0, 116,
				Tekrar);
		DrawPieceLeft(g, gi(1), width + left - 20, top + height - 20,
				20, 20, 111, 116, Tekrar);
		DrawConsequencal(g, gi(1), left, top + 16, 15, height - 16 - 20,
				0, 16, 15, 100, Tekrar);
		DrawConsequencal(g, gi(1), left + width - 20, top + 16, 20,
				height - 16 - 20, 111, 16, 20, 100, Tekrar);
		DrawConsequencal(g, gi(1), left + 15, top, width - 20 - 15, 16,
				15, 16, 96, 16, Tekrar);
		DrawConsequencal(g, gi(1), left + 15, top + 16, width - 20 - 15,
				height - 20 - 16, 15, 16, 96, 100, Tekrar);

		if (ShowTail) {
			// The tail image is centred horizontally on the point passed to Show.
			int tailLeft = tagx - gi(0).getWidth() / 2;
			int tailRight = tailLeft + gi(0).getWidth();
			// The bottom edge is split around the tail. One strip runs up to tailLeft, one runs from
			// tailRight, and a tail-wide strip fills the gap.
			int w = tailLeft - (left + 15);
			DrawConsequencal(g, gi(1), left + 15, top + height - 20, w,
					20, 15, 116, 96, 20, Tekrar);
			w = left + width - 20 - 15 - tailRight;
			DrawConsequencal(g, gi(1), tailRight, top + height - 20, w, 20, 15,
					116, 96, 20, Tekrar);
			DrawConsequencal(g, gi(1), tailLeft, top + height - 20,
					gi(0).getWidth(), 15, 15, 16,
					gi(0).getWidth(), 20, Tekrar);
			ThemeManager.ReClip(g);
			// The tail is drawn once per tick at the same spot, 5 px above the bottom edge so it
			// overlaps the frame.
			for (int i = 0; i < Tekrar; i++)
				g.drawImage(gi(0), tagx, top + height - 5, g.HCENTER
						| g.TOP);
		} else {
			DrawConsequencal(g, gi(1), left + 15, top + height - 20,
					width - 20 - 15, 20, 15, 116, 96, 20, Tekrar);
		}
		if (Tekrar < 5)
			return false;
		// The first row starts 5 px above the bottom and each next row sits cellheight higher,
		// matching the row order used by Press.
		int y = top + height - cellheight - 5;
		for (int i = 0; i < titles.length; i++) {
			if (selected == i) {
				ThemeManager.ReClip(g);
				// The selected row is marked by a 5 px green bar just inside the right edge.
				g.setColor(0x6FFF05);
				g.fillRect(left + width - 25, y + 2, 5, cellheight - 1);
			}

			CommonPainter.Getft().DrawTextLine(g, titles[i], left,
					y + (cellheight - CommonPainter.Getft().MaxLineHeight())
							/ 2, width-25);
			// A divider is drawn at the bottom edge of every row except the last, which is the
			// topmost.
			if (i != titles.length - 1)
				DrawDel(g, y, left + 2, width - 8);
			y -= cellheight;
		}

		return super.Draw(g);
	}

	/**
	 * Draws a 3 px divider from the Hl image: 42 px end caps taken from x 0 and x 87, and a middle
	 * stretched from a 45 px slice starting at x 42.
	 */
	public void DrawDel(Graphics g, int y, int left, int width) {
		DrawPieceLeft(g, gi(2), left, y, 42, 3, 0, 0);
		DrawPieceLeft(g, gi(2), left + width - 42, y, 42, 3, 87, 0);
		DrawConsequencal(g, gi(2), left + 42, y, width - 42 - 42, 3, 42,
				0, 45, 3);

	}

	
	protected String ImageById(int id) {
		// Every id, including ids passed on to the base class, uses the /com/ path once this runs.
		ImageRelativePath = "/com/";
		switch (id) {
		case 0:
			return "pop_b.png";
		case 1:
			return "pop_bg.png";
		case 2:
			return "Hl.png";
		}
		return super.ImageById(id);
	}

	public boolean HandleKeys(int key) {
		if (status == 0)
			return false;
		// -7 closes, -5 reports the selected row without closing, and -1/-2 step the index up or
		// down with wrap-around; any key is consumed while open.
		if (key == -7) {
			hide();
		} else if (key == -5) {
			event.Clicked(selected);
		} else if (key == -1) {
			selected++;
			if (selected == titles.length)
				selected = 0;
		} else if (key == -2) {
			selected--;
			if (selected == -1)
				selected = titles.length - 1;
		}
		return true;
	}

	public boolean ReleaseKeys(int key) {
		if (status == 0)
			return false;
		return super.ReleaseKeys(key);
	}

	protected boolean Press(int x, int y) {
		if (status == 0)
			return false;
		// Only the vertical position is tested; a press anywhere above or below the pop-up closes
		// it.
		int bot = top + height;
		// Measured from the bottom, past the 5 px margin, to match the row order. Example:
		// cellheight 30 and a press 45 px above the bottom give row 1. The top margin counts as the
		// top row.
		int dify = bot - y;
		if (dify < 0) {
			hide();
			return true;
		} else if (dify > height) {
			hide();
			return true;
		} else {
			int sel = (dify - 5) / cellheight;
			if (sel == titles.length)
				sel--;
			// The first press on a row only selects it; a second press on the same row acts like
			// key -5.
			if (sel == selected) {
				HandleKeys(-5);
				return true;
			}
			selected = sel;
			return true;
		}
	}

	protected boolean Release(int x, int y) {
		if (status == 0)
			return false;
		return true;
	}

	protected int Drag(int x, int y) {
		if (status == 0)
			return 0;
		return 2;
	}

	public void hide() {
		// Resetting Tekrar lets the next Show replay the build-up from zero.
		status = 0;
		Tekrar = 0;
		event.Hidden();
		if (timer != null)
			Owner.RemoveTimerRegistered(timer);
		timer = null;
		ClearImages();
	};

}
