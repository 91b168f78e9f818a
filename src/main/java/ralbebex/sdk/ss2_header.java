/*
 * Paints a full-width top bar with a solid fill, a bottom mask image and an optional ExtraDraw
 * callback, then the child components added to it. Add switches off a child's own painting, so the
 * header's Draw and PostDraw paint enabled children in insertion order.
 */
package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ss2_header extends Components {
	public interface ExtraDraw
	{
		public void Draw(Graphics g,int left,int top,int width,int height);
	}
	ExtraDraw ed=null;
	Vector coms=new Vector();
	public ss2_header(Drawable B,ExtraDraw ed) {
		super(B);
		this.ed=ed;
		left=0;
		width=B.GetClientWidth();
		top=B.GetEffectiveTop();
		height=(int) (CommonPainter.Getft().MaxLineHeight()*1.5);
	}
	@Override
	protected String ImageById(int id) {
		switch(id)
		{
		case 0:return "headermask.png";
		default:return super.ImageById(id);
		}
	}
	public Components Add(Components c)
	{
		// With AutoPaint off, the child is painted only through this header's loops.
		c.AutoPaint=false;
		coms.addElement(c);
		return c;
	}
	public int RemoveComponent(Components com)
	{
		coms.removeElement(com);
		// Drops the child from the local paint list as well as from the base class.
		return super.RemoveComponent(com);
	}
	@Override
	public int GetClientHeight() {
		
		return (int) (CommonPainter.Getft().MaxLineHeight()*1.5);
	}
	@Override
	public boolean Draw(Graphics g) {
		g.setColor(0x22a1d2);
		ThemeManager.ReClip(g);
		g.fillRect(left, top, width, height);
		// Stretches the mask image across the full width, flush with the bottom edge.
		DrawConsequencal(g, gi(0),left,(top+height)-gi(0).getHeight(),width,gi(0).getHeight(),0,0,gi(0).getWidth(),gi(0).getHeight());

		if(ed!=null)
			ed.Draw(g,left,top,width,height);
		for(int i=0;i<coms.size();i++)
		{
			Components c=(Components)coms.elementAt(i);
			if(c.Enable)
				c.Draw(g);
		}
		
		
		return super.Draw(g);
	}
	protected void PostDraw(Graphics g) {
		for(int i=0;i<coms.size();i++)
		{
			// The clip is widened before each child's PostDraw, so one child's clip does not crop
			// the next.
			g.setClip(0, 0, 10000, 10000);
			Components cc=(Components)coms.elementAt(i);
			if(cc.Enable)
				cc.PostDraw(g);
			
		}
		
		
	};

}
