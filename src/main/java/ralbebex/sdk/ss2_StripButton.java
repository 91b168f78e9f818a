/*
 * Runs a soft-key strip along the bottom of the screen with up to three buttons, each in slot 0
 * (left), 1 (centre) or 2 (right). Buttons are added or replaced by slot. Drawing paints the bar,
 * then each visible button's background and centred title. A key or touch press only sets a
 * button's Status to 1. The matching release resets it and runs the action, which is either
 * Behind.HandleKeys(code) or Event.Clicked(), and returns that result.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_StripButton extends Components {

	public ss2_StripButton(Drawable nOwner)
	{
            super(nOwner);
            // Pins the strip to the screen bottom at one font line tall, e.g. DeviceHeight 320 and
            // MaxLineHeight 20 give top 300 and height 20.
            left = 0;
            top = PageManager.DeviceHeight - CommonPainter.Getft().MaxLineHeight();
            width = PageManager.DeviceWidth;
            height = CommonPainter.Getft().MaxLineHeight() ;
        
	}

	/**
	 * Callback for a button with no Behind component; its return value becomes the result of the
	 * release handler that fires it.
	 */
	interface onclicksimple
	{
		public boolean Clicked();
	}

	/**
	 * One strip entry; Status 1 means pressed and awaiting release, 0 means idle.
	 */
	public class Button
	{
		public Button(String t,int pn,onclicksimple e)
		{
			title = t;
			pos = pn;
			Event = e;
			Status = 0;
                        // Tit is the title converted for the font's measuring and drawing, so it
                        // must be rebuilt whenever title changes, as ChangeTitle does.
                        Tit=TextDrawer.StrToFA(t);
		}
		public String title = "";
			public int  pos = 0;
	public int Status = 0;
	public boolean  visible = true;
	public int width = -1; // cached text width, -1 until measured
		public Components Behind = null;
		public int code = 0;
		public onclicksimple Event;
                public FileArray Tit;
	}

	

	
        /**
         * count is how many slots of Bt are filled; Bt holds three, so a fourth Add without
         * replacement throws ArrayIndexOutOfBoundsException.
         */
        int count = 0;
	 Button [] Bt = new Button[3];

	 public int MaxFocusPriority()
	{
		return 7;
	}

	/**
	 * Appends without checking pos; a duplicate pos is drawn twice, and input handling acts on the
	 * earlier entry first.
	 */
	public void AddSimpleButton(String title,onclicksimple os,int pos)
	{
		Bt[count] =  new Button( title,pos,os);
		count++;
	}

	/**
	 * Event stays null here, so this button's action always goes through Behind.HandleKeys(code).
	 */
	public void AddSimpleButton(String title,int pos,Components Behind,int code)
	{
		Bt[count] = new Button( title,pos,null);
		Bt[count].Behind = Behind;
		Bt[count].code = code;
		count++;
	}

	/**
	 * Replaces the first entry with the same pos, or appends if none exists; the new Button resets
	 * visible to true, width to -1 and Status to 0.
	 */
	public void ChangeSimpleButton(String title,onclicksimple os,int pos)
	{
		int fnd = -1;
		for (int i = 0;i < count; i++)
		{
			if (Bt[i].pos == pos)
			{
				fnd = i;
				break;
			}
		}
		if (fnd == -1)
		{
			AddSimpleButton(title, os, pos);
		}
		else
		{
			Bt[fnd] = new Button(title, pos, os);
		}
	}

	public void ChangeSimpleButton(String title,int pos,Components Behind,int code)
	{
		int fnd = -1;
		for (int i = 0;i < count; i++)
		{
			if (Bt[i].pos == pos)
			{
				fnd = i;
				break;
			}
		}
		if (fnd == -1)
		{
			AddSimpleButton(title, pos, Behind, code);
		}
		else
		{
			Bt[fnd] = new Button(title, pos, null);
            Bt[fnd].Behind = Behind;
			Bt[fnd].code = code;
		}
	}



	

	 /**
	  * Draws a pressed fill only when Down, then dark dividers at x and x+w and a light line at
	  * x+w+1, one font line high ending at bottom.
	  */
	 public void DrawStripButtonBg(Graphics g,int x,int w,int bottom,boolean Down)
	{
		

		if (Down)
		{
			g.setColor(9793075);	
			g.fillRect(x,bottom - CommonPainter.Getft().MaxLineHeight(), w, CommonPainter.Getft().MaxLineHeight());
		}
		g.setColor(9787904);
		g.drawLine(x,bottom - CommonPainter.Getft().MaxLineHeight(), x,bottom);
		g.drawLine(x + w, bottom - CommonPainter.Getft().MaxLineHeight(), x + w, bottom);	
		g.setColor(15717288);
		g.drawLine(w + x + 1,bottom - CommonPainter.Getft().MaxLineHeight(), w + x + 1,bottom);

	}

         /**
          * Id 0 is the strip background image used by DrawStripBar; other ids fall to the
          * superclass.
          */
         protected String ImageById(int i)
	{
		if (i == 0)
		{
			return "Bl.png";
		}
		
		return super.ImageById(i);
	}

	public void DrawStripBar(Graphics g,int l,int bottom,int w)
	{
             ThemeManager.ReClip(g);
             g.setColor(0xf7c458);
             g.fillRect(l,bottom - CommonPainter.Getft().MaxLineHeight(),  w, CommonPainter.Getft().MaxLineHeight());
            DrawConsequencal( g,gi(0),l,bottom - CommonPainter.Getft().MaxLineHeight(),w,gi(0).getHeight(),0,0,gi(0).getWidth(),gi(0).getHeight());
            ThemeManager.ReClip(g);
        }

	public boolean Draw(Graphics g)
	{
           ThemeManager.ReClip(g);
             DrawStripBar(g,left,top + height,width);

	     
		// Each button is w+10 wide, giving 5 pixels of padding per side. With width 240 and w 50,
		// slot 1 spans 95..155 and slot 2 spans 180..240.
		for (int i = 0;i < count; i++)
		{
			Button b = Bt[i];
			if (!b.visible)
				continue;
			int w;
			// -1 marks an unmeasured title; the measured width is cached until ChangeTitle resets
			// it.
			if (b.width == -1)
			{
				w = CommonPainter.Getft().GetStringWidth(b.Tit,0,b.title.length());
				b.width = w;
			}
			else
				w = b.width;
			
		if (b.pos == 0)
		{
			DrawStripButtonBg(g,left, w + 10,top + height,b.Status == 1);
			CommonPainter.Getft().DrawTextCenter(g,b.Tit, left, left + w + 10, top);
		}
	else
	if (b.pos == 1)
	{
			DrawStripButtonBg(g,left + (width - w - 10) / 2, w + 10, top + height, (b.Status == 1));

			CommonPainter.Getft().DrawTextCenter(g,b.Tit, left + (width - w - 10) / 2, left + (width - w - 10) / 2 + w + 10, top);
	}
	else
	if (b.pos == 2)
	{
			DrawStripButtonBg(g,left + (width - w - 10),w + 10,top + height, (b.Status == 1));

			CommonPainter.Getft().DrawTextCenter(g,b.Tit,width - w - 10 + left,width + left,top);
	}
		}
		return super.Draw(g);
	}

	// -6 left soft key, -5 fire/select, -7 right soft key
	public boolean HandleKeys(int key)
	{
		// Only marks the first visible button whose slot matches the key; its action waits for
		// ReleaseKeys. Unmatched keys go to the superclass.
		for (int i = 0;i < count; i++)
		{
			Button b = Bt[i];
			if (!b.visible)
				continue;
			if (b.pos == 0 && key == -6)
			{
				b.Status = 1;
				return true;
			}
			else
			if (b.pos == 1 && key == -5)
			{
				b.Status = 1;
				return true;
			}
			else
			if (b.pos == 2 && key == -7)
			{
				b.Status = 1;
				return true;
			}

		}
		return super.HandleKeys(key);
	}

        /**
         * No-op when no button has that pos.
         */
        public void ChangeTitle(int Posindex, String nt)
	{
		for (int i = 0;i < count; i++)
		{
			Button b = Bt[i];
			if (b.pos == Posindex)
			{
				
				b.title = nt;
				b.width = -1;
                                b.Tit=TextDrawer.StrToFA(nt);
				return;
			}

		}
	}

/**
 * Hidden buttons are skipped by drawing and input but keep their Status.
 */
public void Hide(int Posindex)
	{
		for (int i = 0;i < count; i++)
		{
			Button b = Bt[i];
			if (b.pos == Posindex)
			{
				b.visible = false;
				return;
			}
		}

	}

	public void Show(int Posindex)
	{
		for (int i = 0;i < count; i++)
		{
			Button b = Bt[i];
			if (b.pos == Posindex)
			{
				b.visible = true;
				return;
			}

		}
	}

	/**
	 * The key is not matched against the button's slot, so the first visible button with Status 1
	 * fires on any of the three soft keys.
	 */
	public boolean ReleaseKeys(int key)
	{
		for (int i = 0;i < count; i++)
		{
			Button b = Bt[i];
		if (!b.visible)
				continue;
			if (b.Status == 1 && key == -6)
			{
				b.Status = 0;
				// Behind takes precedence over Event.
				return  b.Behind !=  null ? b.Behind.HandleKeys(b.code) :b.Event.Clicked();
			}
			else
				if (b.Status == 1 && key == -5)
				{
					b.Status = 0;
					return b.Behind !=  null ? b.Behind.HandleKeys(b.code) :b.Event.Clicked();
				}
			else
				if (b.Status == 1 && key == -7)
				{
					b.Status = 0;
					return b.Behind !=  null ? b.Behind.HandleKeys(b.code) :b.Event.Clicked();
				}
		}
		return super.ReleaseKeys(key);
	}

	/**
	 * Hit boxes mirror the layout in Draw. This returns false, not the superclass result, when no
	 * button is hit.
	 */
	protected boolean Press(int x, int y)
	{
		for (int i = 0;i < count; i++)
		{
			Button b = Bt[i];
			if (!b.visible)
				continue;
			int w;
			if (b.width == -1)
			{
				w = CommonPainter.Getft().GetStringWidth(b.Tit,0,b.title.length());
				b.width = w;
			}
			else
				w = b.width;
			if (b.pos == 0)
			{
				 if (inBox(x,y,left,top,w + 10,height))
			     {
								b.Status = 1;
								return true;
			     }
			}
			else
			if (b.pos == 1)
			{
				 if (inBox(x,y,(width - w - 10) / 2 + left,top,w + 10, GetStripHeight()))
			     {
								b.Status = 1;
								return true;
			     }
			}
			else
			if (b.pos == 2)
			{
				if (inBox(x,y,width - w - 10 + left,top,left + width, GetStripHeight()))
			    {
								b.Status = 1;
								return true;
			    }				
			}
		}
		return false;
	}

	/**
	 * Static so callers can reserve strip space without an instance; it equals the height set in
	 * the constructor.
	 */
	public static  int GetStripHeight()
	{
		return CommonPainter.Getft().MaxLineHeight();
	}

	/**
	 * Fires only when a pressed button is released inside its own box. Releasing outside clears
	 * Status, so dragging off cancels. If nothing fires, the superclass handles it.
	 */
	protected boolean Release(int x, int y)
	{
		 for (int i = 0;i < count; i++)
		{
			Button b = Bt[i];
			if (!b.visible)
				continue;
			int w;
			if (b.width == -1)
			{
				w = CommonPainter.Getft().GetStringWidth(b.Tit,0,b.title.length());
				b.width = w;
			}
		else
			w = b.width;
			if (b.pos == 0)
			{
				if (inBox(x,y,left,top,w + 10,height))
			    {
					if (b.Status == 1)
					{
						b.Status = 0;
					return	 b.Behind !=  null ? b.Behind.HandleKeys(b.code) :b.Event.Clicked();
					}
			}
			   else
					b.Status  = 0;
			}
			else
			if (b.pos == 1)
			{
		    	if (inBox(x,y,(width - w - 10) / 2 + left,top,w + 10, GetStripHeight()))
			    {
					if (b.Status == 1)
					{
						b.Status = 0;
						return b.Behind !=  null ? b.Behind.HandleKeys(b.code) :b.Event.Clicked();
					}
			}
			   else
					b.Status  = 0;
			}
			else
			if (b.pos == 2)
			{
				 if (inBox(x,y,width - w - 10 + left,top,left + width, GetStripHeight()))
			{
					if (b.Status == 1)
					{
						b.Status = 0;
					return	 b.Behind !=  null ? b.Behind.HandleKeys(b.code) :b.Event.Clicked();
					}
			}
							   else
					b.Status  = 0;
			}
		}
			
			return super.Release(x,y);
	}
}
