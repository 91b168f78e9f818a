/*
 * Scrolls a page horizontally with momentum. Unless Constatnt is set, a timer every 80 ms runs
 * CalcPos and a repaint. CalcPos turns key acceleration or drag speed into LeftPosition movement,
 * slowing by 0.5 per tick, keeping Speed within ±30 and LeftPosition at or above 0. At rest Draw
 * shows the cached Buff image; while moving it calls DrawPage directly. A DrawPage result other
 * than -1 replaces LeftPosition, and the page is drawn again.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class will Handle Common Horizontal Sliding Page Draggable Components.
 * To make a Drawable slider just Override DrawPage method.
 */
public class Horizontal_Slider extends Components {
	Image Buff;
	protected int LeftPosition = 0;
	double Speed = 0;
	int incspped = 0;
	protected boolean Constatnt = false;
	boolean Moved = false;
	boolean RedrawBuffer = true;
	boolean Dragmode = false;
	int pressY = 0;
	int pressX = 0;

	public Horizontal_Slider(BaseCanvas Phandeler, int pLeft, int pTop,
			int pWidth, int pHeight) {
		super(Phandeler);
		if (Phandeler != null)
			Phandeler.RegisterTimer(80, new timerStore.timerManager() {

				@Override
				public void Triger() {
					if (Constatnt)
						return;
					CalcPos();
					Repaint();

				}
			});
		left = pLeft;
		top = pTop;
		width = pWidth;
		height = pHeight;
	}

	private void CalcPos() {
		if (incspped != 0) {
			// Holding key -3 sets incspped to 1, so Speed falls by 0.5 each tick and reaches the
			// -30 limit after 60 ticks.
			Speed -= incspped * .5;

		} else {
			if (Speed != 0) {
				if (LeftPosition < 0) {
					LeftPosition = 0;
					RedrawBuffer = true;
					Speed = 0;
				}
				// When coasting, a speed of 3 reaches 0 after six ticks, and then Moved triggers a
				// buffer redraw.
				if (Speed > 0)
					Speed -= .5;
				else
					Speed += .5;
				if (Speed == 0)
					RedrawBuffer = true;
			}
		}
		if (LeftPosition < 0) {
			LeftPosition = 0;
			RedrawBuffer = true;
			Speed = 0;
		}
		if (Speed > 30)
			Speed = 30;
		if (Speed < -30)
			Speed = -30;
		// LeftPosition is an int, so += truncates: 10 + 2.5 gives 12.
		if (Speed != 0)
			LeftPosition += Speed;
		if (Speed != 0)
			Moved = true;
		if (Speed == 0 && Moved) {
			RedrawBuffer = true;
			Moved = false;
		}
	}

	private void StablishBuffer() {
		if (Buff == null)
			Buff = Image.createImage(width, height);
		Graphics g = Buff.getGraphics();

		int v = DrawPage(g, LeftPosition, 0, 0, false);
		if (v != -1) {
			LeftPosition = v;
			DrawPage(g, LeftPosition, 0, 0, false);
		}

		Speed = 0;

	}

	private void brake() {
		Speed = 0;
		incspped = 0;
	}

	@Override
	public boolean Draw(Graphics g) {

		if (Buff == null)
			RedrawBuffer = true;
		if (RedrawBuffer) {
			RedrawBuffer = false;
			StablishBuffer();
		}
		if (Speed == 0) {
			g.drawImage(Buff, left, top, g.LEFT | g.TOP);
			return false;
		}
		int v = DrawPage(g, LeftPosition, left, top, true);
		if (v != -1) {
			LeftPosition = v;
			DrawPage(g, LeftPosition, left, top, true);
		}
		return false;

	}

	protected int DrawPage(Graphics g, int PageLeft, int l, int t,
			boolean DirectPainting) {
		return -1;
	}

	@Override
	public boolean ReleaseKeys(int keyCodes) {
		incspped = 0;
		return super.ReleaseKeys(keyCodes);
	}

	@Override
	protected boolean Press(int x, int y) {

		if (InBound(x, y)) {
			if (Constatnt)
				return super.Press(x, y);
			if (!InBound(x, y))
				return false;
			// A tap during motion only stops it and rebuilds the buffer.
			if (Speed != 0) {
				Speed = 0;
				RedrawBuffer = true;
				return true;
			}
			Dragmode = true;
			pressY = y;
			pressX = x;
		}
		return super.Press(x, y);

	}

	@Override
	protected boolean Release(int x, int y) {
		if (InBound(x, y)) {
			if (Constatnt)
				return true;
			Dragmode = false;
			return true;
		}
		return false;

	}

	@Override
	protected int Drag(int x, int y) {
		if (InBound(x, y) && Dragmode) {
			int dx = x - pressX;

			// A finger moving 5 px right gives Speed -10, so LeftPosition drops by 10 on the next
			// tick.
			Speed = -dx * 2;

			pressY = y;
			pressX = x;
			return 1;

		}
		return super.Drag(x, y);

	}

	@Override
	public boolean HandleKeys(int keysCode) {
		if (Constatnt)
			return super.HandleKeys(keysCode);
		if (keysCode == -3) {
			incspped = 1;
			return true;
		}
		if (keysCode == -4) {
			incspped = -1;
			return true;
		}
		return super.HandleKeys(keysCode);
	}

	@Override
	public void Weak() {
		Buff = null;
		super.Weak();
	}

}
