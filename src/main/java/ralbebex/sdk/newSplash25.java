/*
 * Shows one image centered on a filled background, the same way the previous splash does. The
 * timer registered with 50 increments `waited`. On the 71st tick, or on any key or press, `Go`
 * clears the image, closes the page and shows `newSplash3`.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class newSplash25 extends BaseCanvas {
	Image Sosh = DImage.createImage("/Splash/kasa.SCI");
	timerStore timer=null;
	int waited = 0;
	boolean mob = true;
	int moblink = 0;

	public newSplash25() {
		timer = this.RegisterTimer(50, new timerStore.timerManager() {

			@Override
			public void Triger() {
				waited++;
				if (waited > 70) {
					Go();

				}

			}
		});
	}

	private void Go() {
		// With `Sosh` null, `paint` draws nothing after the page closes.
		Sosh = null;
		this.Close();
		PageManager.Pm.Show(new newSplash3());
	}

	@Override
	protected void paint(Graphics g) {
		if (Sosh != null) {
			g.setColor(0Xe9efe1);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(Sosh, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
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
		return super.Press(x, y);
	}
}
