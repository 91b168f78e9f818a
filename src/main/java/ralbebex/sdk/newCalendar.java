/*
 * Shows a calendar page with the current day number drawn large above the calendar grid. The strip
 * holds a back button and a view button in slot 2. The view button is visible only while the
 * calendar's ChangeDay callback passes Monasebat as true. The calendar paints only when paint
 * calls cal.Draw, and the day number is drawn on top of it afterwards.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class newCalendar extends BaseCanvas {
	ss2_StripButton	sb=new ss2_StripButton(this);
	ss2_Calendar cal;
	TextDrawer Goldnum;
	public newCalendar(final BaseCanvas ow)
	{ 
	 
		// The back button closes this page and shows the page that opened it.
		sb.AddSimpleButton("بازگشت", new ss2_StripButton.onclicksimple() {
			public boolean Clicked() {
				Close();
				PageManager.Pm.Show(ow);
				return true;
			}
		},0);
		cal=new ss2_Calendar(this,new ss2_Calendar.Events() {
			
			public void ChangeDay(boolean Monasebat) {
				if(Monasebat)
				{
					sb.Show(2);
				}
				else
				{
					sb.Hide(2);
				}
				
			}
		});
		
		// Slot 2 is the slot that ChangeDay shows and hides.
		sb.AddSimpleButton("مشاهده", 2,cal,-5);
 	       
 		Goldnum=new TextDrawer("/Taghvim/Cnum", 0);
 		// RefreshDay runs only after the slot 2 button exists, so any ChangeDay it raises has a
 		// button to show or hide.
 		cal.AutoPaint=false;
 		cal.RefreshDay();
  	}
	protected String ImageById(int id) {
 		switch (id) {
		 
 		case 0:
			return ThemeManager.GetGraphicsPath()+"/Settingbg.png"; 
		 
 		case 1:
			return ThemeManager.GetGraphicsPath()+"/SettingMask.png";
			
		case 2:
			return ThemeManager.GetGraphicsPath()+"/NP.png"; 
			
 		}
		return super.ImageById(id);
	}
	protected void paint(Graphics g) {
		
		g.setColor(0xFEDD98);
		g.fillRect(0, 0, this.getWidth(),this.getHeight());
		
		g.setColor(0x3AB5D2);
		g.fillRect(0, 0, this.getWidth(),GA(315));
		g.setColor(0x8DD2E1);
		g.drawLine(0, GA(313),this.getWidth(), GA(313));
		g.setColor(0xA8DEEB);
		g.drawLine(0, GA(314),this.getWidth(), GA(314));
		g.setColor(0x92CDCA);
		g.drawLine(0, GA(315),this.getWidth(), GA(315));
		
		// l is the left edge of the centred mask image; the fill below is inset by one pixel on
		// each side of it.
		int l = (this.getWidth()- gi(1).getWidth()) / 2;		
		g.setColor(0xFEDD98);
		g.fillRect(l+1, 0,gi(1).getWidth()-2,this.getHeight());
		g.drawImage(gi(0),this.getWidth() / 2,0, Graphics.HCENTER | Graphics.TOP);
		
		 
		cal.Draw(g);
		
		int cx=getWidth()/2;
		g.setColor(0xDAAE69);
		ThemeManager.ReClip(g);
		
		// These two fills cover the columns outside a band GA(230) wide on each side of the
		// centre.
		g.fillRect(0, 0, cx-GA(230),this.getHeight());
		
		g.fillRect(GA(230)+cx, 0, this.getWidth()-(GA(230)+cx),this.getHeight());
		
		
		
		
		
		ThemeManager.FillGraphic(g, gi(1), 0,-1);
		
		ThemeManager.ReClip(g);
		
		g.drawImage(gi(2),getWidth()/2,GA(120), Graphics.HCENTER | Graphics.VCENTER);
		// tp puts the middle of the number's line at GA(100).
		int tp=GA(100)-Goldnum.MaxLineHeight()/2;
		Goldnum.DrawTextCenter(g,""+cal.GetCurDay() ,0,PageManager.DeviceWidth,tp);
		
		
			super.paint(g);
	}

	protected boolean HandleKeys(int Keycode) {
		boolean ResponseToKey=false;
		
		// Key 0 opens help; every other key goes to the base handler.
		if(Keycode==Canvas.KEY_NUM0)
		{
			CommonPainter.loadhelp(this,GA(2482));
			ResponseToKey=true;
		}
		else
		{
			ResponseToKey= super.HandleKeys(Keycode);
		}
		return ResponseToKey;
	}
	
	

}
