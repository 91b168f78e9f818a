/*
 * Shows a copy of another display's text turned a quarter turn. td draws into an offscreen image
 * of swapped size, and paint copies that image to the screen with TRANS_ROT90. Keys and pointer
 * coordinates are remapped before they reach td, so td works in its own unrotated frame.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class newDisplayTextOfoghi extends BaseCanvas {
	/**
	 * td's size uses the screen's height less the strip, and then the screen's width, to suit the
	 * rotated buffer.
	 */
	ss2_TextDisplay td =new ss2_TextDisplay(this,0, 0, this.getHeight()-ss2_StripButton.GetStripHeight(),this.getWidth(),SettingStore.GetIns().GetTextDrawerFarsi(),null);
	Image Bf;
	public newDisplayTextOfoghi(ss2_TextDisplay ptd,final BaseCanvas Bs )
	{ 
		td.Backcolr=SettingStore.GetIns().GetColorById();
		 // td is taken out of the page's components; paint and the handlers below pass it drawing
		 // and input themselves.
		 this.RemoveComponent(td);
 		 
		 Bf=Image.createImage(this.getHeight()-ss2_StripButton.GetStripHeight(),this.getWidth());
		 // td shows a clone of the source data over the same from–to range as ptd.
		 td.Show(ptd.GetData().Clone(),ptd.GetFrom(), ptd.GetTo() );
		 ss2_StripButton	stripButtons=new ss2_StripButton(this);
		 stripButtons.AddSimpleButton("بازگشت", new ss2_StripButton.onclicksimple() {
				public boolean Clicked() {
					Close();
					PageManager.Pm.Show(Bs);
					return true;
				}
	         },0);
	 	
	 }
	protected void paint(Graphics g) { 	 	
		 
		td.Draw(Bf.getGraphics());
		g.drawRegion(Bf, 0, 0, Bf.getWidth(), Bf.getHeight(), Sprite.TRANS_ROT90, 0, 0,Graphics.LEFT | Graphics.TOP);
		 super.paint(g);
		
	}
	
	// direction keys are turned to match the rotated text
	protected boolean HandleKeys(int Keycode) {
		// Mapping is -1→-3, -2→-4, -4→-1 and -3→-2.
		if (Keycode == -1)
			return td.HandleKeys(-3);
		else if (Keycode == -2)
			return td.HandleKeys(-4);
		else if (Keycode == -4)
			return td.HandleKeys(-1);
		else if (Keycode == -3)
			return td.HandleKeys(-2);
		else if(Keycode==Canvas.KEY_NUM0)
		{   
			return td.HandleKeys(Canvas.KEY_NUM0);
		}
		else
			return super.HandleKeys(Keycode);
	} 
	/**
	 * Releases use the same mapping as presses, so each press and its release reach td as the same
	 * key.
	 */
	protected boolean ReleaseKeys(int Keycode) {
		if (Keycode == -1)
			return td.ReleaseKeys(-3);
		else if (Keycode == -2)
			return td.ReleaseKeys(-4);
		else if (Keycode == -4)
			return td.ReleaseKeys(-1);
		else if (Keycode == -3)
			return td.ReleaseKeys(-2);
		else
			return super.ReleaseKeys(Keycode);
	} 
	
	public boolean Press(int x, int y) {
		
		if (super.Press(x, y))
			return true;
		
		// map screen coordinates onto the rotated text
		int t=x;
		 x=y;
		 y=t;
		 
		 // td gets (y, DeviceWidth - x); with DeviceWidth 240, a touch at (30,100) becomes
		 // (100,210).
		 y=PageManager.DeviceWidth-y;
		
		 
		return td.Press(x,y);
	}

	public boolean Drag(int x, int y) { 
	
		if (super.Drag(x, y))
			return true;
		
		
		int t=x;
		 x=y;
		 y=t;
		 
		 y=PageManager.DeviceWidth-y; 
		int numberofpixeldfragd= td.Drag(x,y);  
		
		// A drag counts as handled when td moved by any number of pixels.
		return numberofpixeldfragd!=0; 
	}

	public boolean Release(int x, int y) {
		if (super.Release(x, y))
			return true;
		
		
		int t=x;
		 x=y;
		 y=t;
		 
		 y=PageManager.DeviceWidth-y;
		
		 
		return td.Release(x,y);
	}
	 
 
}
