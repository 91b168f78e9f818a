/*
 * Scrolls one line of text sideways when it is wider than the given width. A timer callback first
 * counts down Delaytime, then advances pos by speed every timespace ticks. When pos plus half the
 * width passes the string width, pos goes back to 0 and the delay restarts. Draw fills a rounded
 * box, clips to it and draws the text shifted by pos.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_TextSlider extends Components
{
	String text = "";
	int Delaytime = 10;
	boolean visible = false;
	private double pos = 0;
	public int timespace = 1;
	public double speed = 2.5;
	int curtime = 0;
	int strwidth = 0;
	int bgColor = 0xffffff;
	int bordercolor = 0x97928a;

	public ss2_TextSlider(Drawable D)
	{
		super(D);
		RegisterTimer(400, new timerStore.timerManager()
		{
			@Override
			public void Triger()
			{
				if (!visible)
					return;
				if (Delaytime > 0)
				{
					Delaytime--;
					return;
				}
				curtime++;
				if (curtime >= timespace)
				{
					// With strwidth 300 and width 200, the wrap happens once pos passes 200, which
					// is on the tick after 81 steps of 2.5.
					if(pos+width/2>strwidth)
					{
						pos=0;
						Delaytime = 10;
						curtime = 0;
					}
					else
					{
						pos += speed;
						curtime = 0;
					}
				}
			}
		});
	}

	public void Show(String s, int l, int t, int w)
	{
		// Work is redone only when text or geometry changes. A string narrower than w hides the
		// slider, so it never scrolls.
		if (!text.equals(s) || left != l || top != t || w != width)
		{
			strwidth = CommonPainter.Getft().GetStringWidth(s);
			if (strwidth < w)
			{
				Reset();
				Hide();
				return;
			}
			left = l;
			top = t;
			width = w;
			height = CommonPainter.Getft().MaxLineHeight();
			text = s;
			visible = true;
			pos = 0;
			Delaytime = 10;
		}
	}

	/**
	 * Clears the text and position but leaves visibility unchanged.
	 */
	public void Reset()
	{
		text = "";
		pos = 0;
		strwidth = 0;
	}

	public void Hide()
	{
		visible = false;
	}
	@Override
	public boolean Draw(Graphics g)
	{
		if (!visible)
			return false;
		ThemeManager.ReClip(g);
		if (bgColor != -1)
		{
			g.setColor(bgColor);
			g.fillRoundRect(left - 2, top - 2, width + 4, height + 4, 5, 5);
		}
		if (bordercolor != -1)
		{
			g.setColor(bordercolor);
			g.drawRoundRect(left - 2, top - 2, width + 4, height + 4, 5, 5);
		}
		CommonPainter.Getft().ClipRect(left, top, width, height);
		// Passes pos + width as the horizontal argument, so the text is drawn farther along by pos
		// as it scrolls.
		CommonPainter.Getft().DrawTextLine(g, text, left, top, (int) pos + width);
		CommonPainter.Getft().DisableClipRect();
		return super.Draw(g);
	}
}
