/*
 * A scrollable component that keeps a vertical scroll offset, CurrentTopPosition, and asks
 * subclasses to paint the page at that offset through the protected DrawPage hook. A timer
 * registered with the owner fires every 80 ms and calls CalcPos, then repaints, unless Constatnt
 * is set. CalcPos moves the offset from a held key (incspped), from coasting Speed with friction,
 * or from an animated approach to TargetTop, in that priority. While nothing moves, Draw blits a
 * cached Buff image; during motion it paints the page every frame.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Slidable extends Components
{
 /**
  * Scroll offset in pixels; every write goes through SetTopPosition, which keeps it at 0 or above.
  */
 protected double CurrentTopPosition=0;
 protected double TargetTop=0;
 protected boolean TargetEnabled=false;
 
 
 
 /**
  * Speed lost to friction on each tick, and also gained on each tick while a scroll key is held.
  */
 public double SppedMultiplyer=.5;
 /**
  * When set, a moving page is painted into Buff and then blitted, instead of being drawn straight
  * onto the screen.
  */
 protected boolean BufferPainting=false;
 protected boolean DontUseBuffer=false;
 double Speed=0;
 Image Buff;

 /**
  * Set to 1 by key code -1, to -1 by key code -2, and to 0 on key release; each tick subtracts
  * incspped*SppedMultiplyer from Speed.
  */
 int incspped=0;

 double pretop=-1000;
 boolean RedrawBuffer=true;


protected boolean Constatnt=false;
public Slidable(Drawable B,int l,int t,int w,int h)
{
	super(B);
	
	// With a null owner no timer is registered, so the offset never changes on its own.
	if(B!=null)
	B.RegisterTimer( 80, new timerStore.timerManager() {
		
		@Override
		public void Triger() {
			if(!Constatnt)
			{
				CalcPos();
				Owner.Repaint();  
			}
		}
	});
	

	
	left=l;top=t;width=w;height=h;
	
}

protected void SetTopPosition(double v)
{
	CurrentTopPosition=((v<0)?0:v);
}




private void CalcPos()
{
	 
	
	
	
	// Speeds below 0.1 snap to 0. With a multiplier of 0.5, a speed of 1.2 falls to 0.7, then 0.2,
	// and then is clamped to 0 instead of going to -0.3.
	if( Math.abs(Speed)<0.1)
		Speed=0;
	
	 if(incspped!=0)
	 {
		  
		Speed-=incspped*SppedMultiplyer;
	   TargetEnabled=false;  
	 }
	else if(Speed!=0)
{
	 
	if(CurrentTopPosition<0)
    {
 	  SetTopPosition(0); 
 	  RedrawBuffer=true;
 	  Speed=0;
    }

     
    if(Speed>0)
	{
    	Speed-=SppedMultiplyer;
		if(Speed<0)
			Speed=0;
	}
	else
	{
		Speed+=SppedMultiplyer;
		if(Speed>0)
			Speed=0;
	}
    
    if(Speed==0)
	 {
		 RedrawBuffer=true;
	 }
}
else if(TargetEnabled)
{
	// SetTopPosition never goes below 0, so neither may the target.
	if(TargetTop<0)
		TargetTop=0;
	if(TargetTop==CurrentTopPosition)
	{
		TargetEnabled=false;
		return;
	}
	
	if(TargetTop>CurrentTopPosition)
	{
		// The step is the remaining distance truncated to whole pixels and then divided by 6, so
		// each tick covers about a sixth of the remaining distance: a gap of 100 gives a step of
		// 16. Gaps under 6 give a step of 0, and the offset jumps straight to the target.
		double diff=(TargetTop-CurrentTopPosition)/10;
		diff=(int)(diff*10);
		diff=(int)diff/6;
		
		if(diff==0)
		{if(CurrentTopPosition!=TargetTop)
			SetTopPosition(TargetTop);
		
		if(CurrentTopPosition==TargetTop)
		{TargetEnabled=false;   RedrawBuffer=true;
		}
		return;
		}
		SetTopPosition(CurrentTopPosition+diff);
		// An overshoot is clamped back to the target, and the animation ends.
		if(CurrentTopPosition>TargetTop)
		{
			TargetEnabled=false;
		    RedrawBuffer=true;
		    SetTopPosition(TargetTop);
		}
		
		return;
	}
	else if(TargetTop<CurrentTopPosition)
	{
		double diff=(CurrentTopPosition-TargetTop)/10;
		
		diff=(int)(diff*10);
		
		diff=(int)diff/6;
		
		if(diff==0)
		{
			if(CurrentTopPosition!=TargetTop)
			   SetTopPosition(TargetTop);
			if(CurrentTopPosition==TargetTop)
		{TargetEnabled=false;   RedrawBuffer=true;
		}
			return;
		}
		
		SetTopPosition(CurrentTopPosition-diff);
		
		if(CurrentTopPosition<TargetTop)
		{
			TargetEnabled=false;
		    RedrawBuffer=true;
		    SetTopPosition(TargetTop);
			return;
		}
		return;
		}
	
	
	return;
	
	
	}

// Speed is capped at 30 pixels per tick in either direction; Moved makes the buffer rebuild once,
// when motion stops.
if(Speed>30){Speed=30;}
if(Speed<-30){Speed=-30;}
if(Speed!=0)
   SetTopPosition(Speed+CurrentTopPosition);
if(Speed!=0)
 Moved=true;
 if(Speed==0 && Moved)
 {
	 RedrawBuffer=true;
	 Moved=false;
 }

}




/***
 * if this Functions dosent't handle the afined traget it will return -1 else it return the new Top position of drawer
 * @param g
 * @param left
 * @param top
 * @param DirectPainting Specifies where the method is called for buffering or displaying
 */
protected int DrawPage(Graphics g,int Pagetop,int left,int top,boolean DirectPainting)
{
	return -1;
}


public boolean DrawPage(Graphics g,int l,int t,boolean direct)
{
	 

	// Keeps redrawing until the hook accepts the offset, cancelling any target animation; returns
	// true if a correction was made.
	int v=DrawPage(g,(int)CurrentTopPosition,l,t,direct);
	
	boolean corrected=false;
    while( v!=-1)
    { 
     	 RedrawBuffer=true;
     	corrected=true;
     	 SetTopPosition(v);
     	 TargetEnabled=false;
     	
       v=DrawPage(g,(int)CurrentTopPosition,l,t,direct);
    }
    return corrected;
}


/**
 * Store the width*Height drawables into the the Buff
 */
protected void StablishBuffer()
{
	
	// Renders the whole page once at 0,0 with direct=false into an image of width by height; Speed
	// is reset afterwards.
	if(!DontUseBuffer)
	{
		if(Buff==null)
		Buff=Image.createImage(width, height);
	  Graphics g=Buff.getGraphics();
	 
	  DrawPage(g, 0, 0,false);
	  
	   Speed=0;
	}
	
	
}

private void brake()
{
	Speed=0;
	incspped=0;
	
}


public void NullateBuffer()
{
	Buff=null;
}

public boolean Draw(Graphics g)
{
	// A component with zero area skips all page drawing.
	if(this.width*this.height==0)
	{
		return super.Draw(g);
	}
	
	if(Buff==null)
		RedrawBuffer=true;
	
	if(RedrawBuffer)
	{
		RedrawBuffer=false;
		StablishBuffer();
		
	}
	
	// The cached image is used only when there is no speed, no target animation and buffering is
	// allowed.
	if(Speed==0 && !TargetEnabled && !DontUseBuffer)
	  g.drawImage(Buff, left, top, Graphics.LEFT|Graphics.TOP);
	else
	{
	  if(BufferPainting)
	  {
		  if(Buff==null)
		     Buff=Image.createImage(width, height);
		  DrawPage(Buff.getGraphics(), 0, 0,false);
		  g.drawImage(Buff, left, top, Graphics.LEFT|Graphics.TOP);
	  }
	  else
		  DrawPage(g,left,top,true);
	}
	
   return super.Draw(g);
}

public boolean ReleaseKeys(int key)
{
	incspped=0;
	return super.ReleaseKeys(key);
}




int pressY=0;
int pressX =0;
boolean Dragmode=false;
/**
 * Records the press point both for dragging and for click detection; a press inside the bounds is
 * consumed even when Constatnt blocks dragging.
 */
protected boolean Press(int x,int y)
{
	TargetEnabled=false;
	
	if(InBound(x, y))
	{
		pressY=y;
		pressX=x;
		
		clickX=x;
		clickY=y;
		
		if(!Constatnt)
		if(InBound(x, y))
		{
			Dragmode=true; 
		}
		else
		{
			return false;
		}
		
		return true;
	}
	
	return super.Press(x, y);
}



int clickY=0;
int clickX=0;

/**
 * 
 * @param x
 * @param y
 * @return true if the exeption has been handle
 */
protected boolean ClickedAt(int x,int y)
{
	return false;
	
}
protected boolean Release(int x,int y)
{
	if(InBound(x, y))
	{ 
		// Movement under 10 pixels on both axes counts as a click. ClickedAt is called first, and
		// a click on a moving page also brakes it.
		if(Math.abs(y-clickY)<10 && Math.abs(x-clickX)<10 )
		{
			ClickedAt(x,y);
			if(Speed!=0)
			{
			 brake();   
			 return true;
			}
		}
		
		if(!Constatnt)
		{Dragmode=false;
		 clickY=-1;
		 clickX=-1;
		}
		
		return true;
	}
	
	
	return super.Release(x, y);
}


boolean Moved=false;
public double ZaribSorat=1.0;
protected int Drag(int x,int y)
{
	
	  TargetEnabled=false;
		if(InBound(x, y))
		{
			if(Dragmode)
			{
			 // Speed is halved and then reduced by twice the scaled finger movement. With
			 // ZaribSorat 1 and Speed 0, a 5-pixel move down gives Speed -10. The compound
			 // assignment truncates dy to an int, so with ZaribSorat 1.5 a move of 5 becomes 7.
			 int dy=y-pressY;
			 dy*=ZaribSorat;
			 Speed/=2;
				 Speed-=dy*2; 
			  pressY=y;
			  pressX=x;
			}
			
			return 1;
		}
		
		return super.Drag(x, y);
}

public boolean HandleKeys(int key)
{
	// Key handling is skipped entirely when Constatnt is set.
	if(!Constatnt)
	{
	 // '#' key stops scrolling
	 if(key==35 && Speed!=0)
	 {
	   brake();
	   return true;
	 }
	 
	if(key==-1)
	{
		 incspped=1;
		 return true;
	}
	
	if(key==-2)
	{
		 incspped=-1;
		 return true;
	}
	
	}
	return super.HandleKeys(key);
}




public void Weak()
{
	 // Dropping the buffer makes the next Draw rebuild it.
	 Buff=null;
	 super.Weak();
}


public void Refresh()
{

	RedrawBuffer=true;
	Repaint();
}




@Override
public void SetFocus()
{
	super.SetFocus();
	Refresh();
}


protected Components pre=null;
protected Components next=null;


public  SliderFocusEvents VerticalFocusEvents=null;
public  interface SliderFocusEvents
{
	public boolean PreFirst();
	public boolean Afterlast();
}

/**
 * The callbacks pass focus to Pre with 1 and to Next with -1, so the matching component must be
 * non-null whenever its callback fires.
 */
public void SetVerticalFocusOrder(Components Pre,Components Next)
{
    this.pre=Pre;
 	
 	this.next=Next;
	
    VerticalFocusEvents=new SliderFocusEvents()
   {
 	  
 	  public boolean PreFirst(){
 		 pre.ChangeFocusTothis(ThisComponent(),1);
 		
 		 
 		return true;
 	  }




		
		@Override
		public boolean Afterlast() {
			next.ChangeFocusTothis(ThisComponent(),-1);
			return true;
		}
   };
 	
 	
 }

public void DisFocused(Components newFocus)
{
  Refresh();
  super.DisFocused(newFocus);
}

@Override
public int GetEffectiveTop()
{
	// Gives the on-screen top of the page content, which is the component top minus the scroll
	// offset.
	return top-(int)CurrentTopPosition;
}

}
