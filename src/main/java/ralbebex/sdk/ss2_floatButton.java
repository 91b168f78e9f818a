/*
 * Draws a focusable button stacked below the lowest component already on the Drawable, spanning
 * the middle three fifths of its width. The left two thirds of the button hold the title and the
 * right third holds an optional icon. A registered timer scrolls a title that is too wide. The
 * click event fires only when a press and its release both land on the button, by key (-5) or by
 * touch.
 */
package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ss2_floatButton extends Components {
/**
 * Horizontal offset into the icon image, so one slice of a wider strip can be shown.
 */
int iconx=0;
int iconwidth=0;
	public interface Events
	{
		public void OnClick(ss2_floatButton ff);
	}
	
	String Tit="";
	boolean Visible=true;
	int textoff=0;
	boolean Pressed=false;
	Events Ev;
	public int Tag;
	Image Icon;
	double widthBlock;
	timerStore ts;
	public ss2_floatButton(Drawable D,String Title,int Distance,int tag,Image IconSource,int iconx,int iconwidth,Events e) {
		super(D);
		Ev=e;
		Tag=tag;
		this.iconwidth=iconwidth;
		this.iconx=iconx;
		Icon=IconSource;
		Tit=Title;
		Vector v=D.GetPartnerComponents();
		int lowestBottom=0;
		for(int i=0;i<v.size();i++)
		{
			Components c=(Components) v.elementAt(i);
			if(lowestBottom<c.top+c.height)
				lowestBottom=c.top+c.height;
		}
		SetFocusable();
		height=CommonPainter.Getft().MaxLineHeight()+4;
		left=D.getWidth()/5;
		width=left*3;
		// The button sits Distance pixels below the lowest bottom edge of the partner components.
		top=lowestBottom+Distance;
		widthBlock=width/3.0f;
		final int titleWidth=CommonPainter.Getft().GetStringWidth(Tit);
		// scroll the title when it does not fit
		if(titleWidth>(int)(widthBlock*2)-15)
			ts=D.RegisterTimer(250, new timerStore.timerManager() {
				
				@Override
				public void Triger() {
					// Each tick advances textoff by one fiftieth of the overflow, at least 1
					// pixel. Example: with a 200-pixel title and a 120-pixel text block, the step
					// is 1, and textoff wraps to 0 once textoff+105 reaches 200, that is at 95.
					int step=(int)((titleWidth-(widthBlock*2))/50);
					if(step==0)
						step=1;
					textoff+=step;
					if(textoff+(int)(widthBlock*2)-15>=titleWidth)
						textoff=0;
					Repaint();
				}
			});
		if(IconSource!=null)
			if(this.iconwidth==0)
				this.iconwidth=IconSource.getWidth();
	}
	
	public void ClearObjects()
	{
		if(ts!=null)
			Owner.RemoveTimerRegistered(ts);
		ts=null;
		super.ClearObjects();
	}
	@Override
	public boolean Draw(Graphics g) {
		// Picks the skin image: gi(0) when unfocused, gi(2) when focused, and gi(1) while focused
		// and pressed. Losing focus resets the scroll.
		int ic=0;
		if(!Visible)
			return false;
		if(IsFocusOnThis())
		{
				ic=2;
				if(Pressed)
					ic=1;
		}
		else
			textoff=0;
		//top
		DrawPieceLeft(g, gi(ic), left-5,top-2,31,14,0,0);
		//bottom
		DrawPieceLeft(g, gi(ic), left-5,top+height-12,31,16,0,14);
		//M top
		DrawConsequencal(g, gi(ic), left+25,top-2,(int)(widthBlock*2)-26,14,14,0,13,14);
		//M bottom
		DrawConsequencal(g, gi(ic), left+25,top+height-12,(int)(widthBlock*2)-26,16,14,14,13,16);
		//M middle
		DrawConsequencal(g, gi(ic), left+24,top+12,(int)(widthBlock*2)-26,height-24,15,2,13,22);
		//left
		DrawConsequencal(g, gi(ic), left-5,top+12,31,height-23,0,11,31,5);
		//right
		int ll=left+(int)(widthBlock*2)+1;
		int w=(left+width)-ll;
		DrawConsequencal(g, gi(ic), ll,top+1,w-10,height-2,38,2,26,23);

		//right
		DrawPieceLeft(g, gi(ic), ll+w-34,top-2,38,11,38,0);
		DrawPieceLeft(g, gi(ic), ll+w-34,top+height-10,38,15,38,15);
		//M right
		DrawConsequencal(g, gi(ic), ll+w-10,top+9,14,height-19,62,11,14,4);
		//M top
		DrawConsequencal(g, gi(ic), ll,top-2,w-33,14,38,0,13,14);
		//M bottom
		DrawConsequencal(g, gi(ic), ll,top+height-11,w-33,16,38,14,13,16);
		//M
		DrawConsequencal(g, gi(ic), ll,top+12,w-33,height-24,38,2,26,23);
		
		// The text clip covers only the left block. The width passed to the text drawer grows with
		// textoff while the clip stays fixed.
		CommonPainter.Getft().ClipRect(left+5, top, (int)(2*widthBlock)-5, height);
		CommonPainter.Getft().DrawTextLine(g,Tit, left+5,top+(height-CommonPainter.Getft().MaxLineHeight())/2,(int)(widthBlock*2)-10+textoff);
		CommonPainter.Getft().DisableClipRect(); 
		if(Icon!=null)
		{
			// Centres an iconwidth-wide window in the right block and draws the image shifted by
			// iconx, so only that slice shows.
			int l=ll+(w-iconwidth)/2;
				
			g.setClip(l, top, iconwidth, height);
			g.drawImage(Icon,l-iconx,top+(height-Icon.getHeight())/2,Graphics.LEFT|Graphics.TOP);
			ThemeManager.ReClip(g);
		}
		
		return super.Draw(g);
	}
	protected String ImageById(int id)
	{
		switch(id)
		{
		case 0:return "fb1.png";
		case 1:return "fb2.png";
		case 2:return "fb3.png";
		default:return super.ImageById(id);
		}
	}
	@Override
	public boolean HandleKeys(int key) {
		boolean z;
		if(!Visible)
			z=false;
		else
		if(key==-5)
		{
			Pressed=true;
			z=true;
		}
		else
			z= super.HandleKeys(key);
		return z;
	}

	@Override
	public boolean ReleaseKeys(int key) {
		boolean z;
		if(!Visible)
			z=false;
		else
		if(key==-5)
		{
			// A release without a matching press does nothing, so the click fires once per press.
			if(Pressed)
			{
			
				Pressed=false;
				if(Ev!=null)
					Ev.OnClick(this);
				z=true;			}
			else
				z=false;
		}
		else
			z=super.ReleaseKeys(key);
		return z;
	}

	@Override
	protected boolean Press(int x, int y) {
		boolean z;
		if(!Visible)
			z=false;
		else
		if(InBound(x, y))
		{
			Pressed=true;
			z=true;
		}
		else
		{
			// A press outside the button clears Pressed before the base class handles it.
			Pressed=false;	
			z=super.Press(x, y);
		}
		return z;
	
	}

	@Override
	protected boolean Release(int x, int y) {
		boolean z;
		if(!Visible)
			z=false;
		else
		if(InBound(x, y))
		{
			if(Pressed)
			{
			
				Pressed=false;
				if(Ev!=null)
					Ev.OnClick(this);
				z=true;
			}
			else
				z=false;
		}
		else
		{
			// Releasing outside the button cancels the click.
			Pressed=false;	
			z=super.Release(x, y);
		}
		return z;
	}

}
