/*
 * Shows one image centred on a light background, then opens newIntro and closes itself after the
 * timer's 71st tick, or at once on any key or touch.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class newSplash3 extends BaseCanvas {

	Image Sosh=DImage.createImage("/Splash/sahifeh.SCI");
	timerStore timer=null;
	int waited=0;
	boolean mob=true;
	int moblink=0;

	public newSplash3()
	{
		timer=RegisterTimer(50, new timerStore.timerManager() {
			@Override
			public void Triger() {
			waited++;
			// With a 50 interval, 71 ticks is 71 × 50 = 3550 units of the timer's clock.
			if (waited>70) Go();				
			}
		});
	}
	
	private void Go()
	{
			Sosh=null;
			Close();
			PageManager.Pm.Show(new newIntro());
	}
	@Override
	protected void paint(Graphics g) {
	
	// Go sets Sosh to null, so from then on nothing is painted, including the base-class drawing.
	if (Sosh!=null)
	{
		g.setColor(0xe9efe1);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.drawImage(Sosh, getWidth()/2,getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);	
		super.paint(g);
	}
	}
	
	
	@Override
	protected boolean HandleKeys(int Keycode) {
		Go();
		return super.HandleKeys(Keycode);
	}
	
	@Override
	public boolean Press(int x, int y) {
		Go();
		return super.Press(x, y);}
		
	
}
