/*
 * Marks out a rectangle and delegates all painting to the supplied Events callback.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_translabel extends Components {
	
	public interface Events
	{
		public void Draw(Graphics g,int left,int top,int width,int height);
	}
	Events ev;
	public ss2_translabel(Drawable D,int l,int t,int w,int h,Events ev) {
		super(D);
		this.ev=ev;
		left=l;
		top=t;
		width=w;
		height=h;
	}
	public boolean Draw(Graphics g)
	{
		ThemeManager.ReClip(g);
		// Both the graphics clip and the text drawer's clip are reset, so the callback starts
		// unclipped.
		CommonPainter.Getft().DisableClipRect(); 
		ev.Draw(g, left, top, width, height);
		return super.Draw(g);
	}
}
