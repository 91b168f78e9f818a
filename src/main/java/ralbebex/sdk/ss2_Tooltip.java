/*
 * Shows a speech-bubble tooltip next to a selected span. Show records the span's top and bottom y
 * and a clamped center x, then puts the tooltip in a waiting state. A timer callback moves it to
 * visible after a few ticks and hides it a few ticks later. Draw measures the text, places the
 * bubble above the span if it fits and below otherwise, and assembles it from pieces of the skin
 * image chosen by Transparent.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_Tooltip extends Components
{
	int Seconds = 0;
	String TooltipText = null;
	int SelectedTopPos = 0;
	int SelectedBottonPos = 0;
	int SelectedCenterX = 0;
	int TooltipState = 0;// 0- menfi 1-estray 2-namayesh
	int skinId = 0;
	int TAILHEIGHT = 12;

	public ss2_Tooltip(BaseCanvas B, boolean Transparent)
	{
		super(B);
		if (!Transparent)
			skinId = 1;
		Owner.RegisterTimer(1000, new timerStore.timerManager()
		{
			@Override
			public void Triger()
			{
				OnTimer();
			}
		});
	}

	/**
	 * After Show sets Seconds to 0, the bubble appears on the third tick, because Seconds counts
	 * 1, then 2, then matches. It is hidden on the sixth tick after that.
	 */
	private void OnTimer()
	{
		if (TooltipText != null)
		{
			if (TooltipState == 1)
			{
				if (Seconds == 2)
				{
					TooltipState = 2;
					Seconds = 0;
					Repaint();
				}
				else
					Seconds++;
			}
			else if (TooltipState == 2)
			{
				if (Seconds == 5)
				{
					TooltipState = 0;
					Seconds = 0;
					Repaint();
				}
				else
					Seconds++;
			}
		}
	}

	public void Show(String txt, int y1, int y2, int x)
	{
		Seconds = 0;
		SelectedTopPos = y1;
		SelectedBottonPos = y2;
		SelectedCenterX = x;
		// Keeps the tail's center at least 30 px from either screen edge.
		if (SelectedCenterX < 30)
			SelectedCenterX = 30;
		else if (SelectedCenterX > PageManager.DeviceWidth - 30)
			SelectedCenterX = PageManager.DeviceWidth - 30;
		TooltipText = txt;
		// Blank text hides the tooltip, but TooltipText has already been replaced.
		if (txt.trim().equals(""))
		{
			hide();
			return;
		}
		TooltipState = 1;
		Repaint();
	}
	/**
	 * Moves the anchor without resetting Seconds or the state and without repainting, so the
	 * current timing continues.
	 */
	public void UpdatePoses(int y1, int y2, int x)
	{
		SelectedTopPos = y1;
		SelectedBottonPos = y2;
		SelectedCenterX = x;
		if (SelectedCenterX < 30)
			SelectedCenterX = 30;
		else if (SelectedCenterX > PageManager.DeviceWidth - 30)
			SelectedCenterX = PageManager.DeviceWidth - 30;
	}
	public void Show(byte[] txt, int y1, int y2, int x)
	{
		Seconds = 0;
		SelectedTopPos = y1;
		SelectedBottonPos = y2;
		SelectedCenterX = x;
		if (SelectedCenterX < 30)
			SelectedCenterX = 30;
		else if (SelectedCenterX > PageManager.DeviceWidth - 30)
			SelectedCenterX = PageManager.DeviceWidth - 30;
		TooltipText = TextDrawerLow.DecConvertWE(txt);
		if (TooltipText.trim().equals(""))
		{
			hide();
			return;
		}
		TooltipState = 1;
		Repaint();
	}

	public void hide()
	{
		TooltipState = 0;
	}
	@Override
	public boolean Draw(Graphics g)
	{
		// A top and bottom of 0 together mean there is no span to point at.
		if ((SelectedTopPos != 0 || SelectedBottonPos != 0)
				&& TooltipState == 2)
		{
			// Called with a null Graphics, and its returned height is used to size the bubble.
			int textheight = CommonPainter.Getft().DrawMultiLine(null,
					TooltipText, PageManager.DeviceWidth - 5, 0,
					PageManager.DeviceWidth - 10, 1000);
			if (textheight < CommonPainter.Getft().MaxLineHeight())
				textheight = CommonPainter.Getft().MaxLineHeight();
			int totoalHeight = TAILHEIGHT + textheight + 8;
			boolean DrawUp = false;
			// Text 40 px high gives a total of 60 px, so a span whose top is at 50 gets the bubble
			// below it.
			if (totoalHeight <= SelectedTopPos)
				DrawUp = true;
			else if (totoalHeight > SelectedBottonPos)
				DrawUp = false;
			g.setColor(255, 255, 255);
			if (DrawUp)
			{
				DrawBotKnob(g, SelectedTopPos - totoalHeight, totoalHeight);
			}
			else
			{
				DrawTopKnob(g, SelectedBottonPos, totoalHeight);
			}
		}
		return false;
	}

	/**
	 * The body starts TAILHEIGHT below t, the 34 px tail piece sits at t pointing up, and the top
	 * edge is drawn in two runs on either side of the tail.
	 */
	private void DrawTopKnob(Graphics g, int t, int h)
	{
		int l = 5;
		int nt = t + TAILHEIGHT;
		int w = PageManager.DeviceWidth - 10;
		int nh = h - TAILHEIGHT;

		DrawCornersAndFill(g, l, nt, w, nh);

		DrawConsequencal(g, gi(skinId), l + 9, nt + nh - 8, w - 18, 8, 9, 32, 85, 8);// پایین

		int tailLeft = SelectedCenterX - 17;
		DrawPieceLeft(g, gi(skinId), tailLeft, t, 34, 20, 94, 0);
		int w1 = tailLeft - (l + 9);
		DrawConsequencal(g, gi(skinId), l + 9, nt, w1, 8, 9, 12, 85, 8);
		int tailRight = tailLeft + 34;
		// With l = 5, w - 18 + 14 equals l + w - 9, so this run ends where the right corner piece
		// begins.
		DrawConsequencal(g, gi(skinId), tailRight, nt, w - 18 + 14 - tailRight, 8,
				9, 12, 85, 8);
		CommonPainter.Getft().DrawMultiLine(g, TooltipText, l + w - 2, nt + 4,
				w, h);
	}

	/**
	 * This mirrors DrawTopKnob: the body starts at t, and the 20 px tail piece hangs at the
	 * bottom, splitting the bottom edge.
	 */
	private void DrawBotKnob(Graphics g, int t, int h)
	{
		int l = 5;
		int w = PageManager.DeviceWidth - 10;
		int nh = h - TAILHEIGHT;

		DrawCornersAndFill(g, l, t, w, nh);

		DrawConsequencal(g, gi(skinId), l + 9, t, w - 18, 8, 9, 12, 85,
				8);// بالا
		int tailLeft = SelectedCenterX - 17;
		DrawPieceLeft(g, gi(skinId), tailLeft, t + h - 20, 34, 20, 94, 32);
		int w1 = tailLeft - (l + 9);
		DrawConsequencal(g, gi(skinId), l + 9, t + nh - 8, w1, 8, 9, 32,
				85, 8);
		int tailRight = tailLeft + 34;
		DrawConsequencal(g, gi(skinId), tailRight, t + nh - 8, w - 18 + 14
				- tailRight, 8, 9, 32, 85, 8);
		CommonPainter.Getft().DrawMultiLine(g, TooltipText, l + w - 2, t + 4,
				w, h);
	}

	/**
	 * Draws the four 9x8 corners, the centre fill and the left and right edges. The top and bottom
	 * edges are left for the callers, which have to route them around the tail.
	 */
	private void DrawCornersAndFill(Graphics g, int l, int t, int w, int h)
	{
		// گوشه بالا چپ
		DrawPieceLeft(g, gi(skinId), l, t, 9, 8, 0, 12);
		// گوشه بالا راست
		DrawPieceLeft(g, gi(skinId), l + w - 9, t, 9, 8, 140, 12);
		// گوشه پایین چپ
		DrawPieceLeft(g, gi(skinId), l, t + h - 8, 9, 8, 0, 32);
		// گوشه پایین راست
		DrawPieceLeft(g, gi(skinId), l + w - 9, t + h - 8, 9, 8, 140, 32);
		// میانی
		DrawConsequencal(g, gi(skinId), l + 9, t + 8, w - 18, h - 16, 9,
				20, 131, 12);
		DrawConsequencal(g, gi(skinId), l, t + 8, 9, h - 16, 0, 20, 9,
				12);// چپ
		DrawConsequencal(g, gi(skinId), l + w - 9, t + 8, 9, h - 16, 140,
				20, 9, 12);// راست
	}

	/**
	 * skinId 0, the transparent case, uses tooltip.png and 1 uses NTtooltip.png.
	 */
	@Override
	protected String ImageById(int id)
	{
		switch (id)
		{
		case 0:
			return "tooltip.png";
		case 1:
			return "NTtooltip.png";
		}
		return super.ImageById(id);
	}
}
