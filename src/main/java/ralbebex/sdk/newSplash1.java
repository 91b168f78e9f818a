/*
 * Shows a splash image on a filled background, redrawing on every timer tick. Each tick adds 0.2
 * to `level`, capped at 15, and `paint` draws the image once per whole unit of `level` at the
 * center. After 150 ticks, or on any key or press, `Go` clears the image, closes the page and
 * shows `newSplash2`.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class newSplash1 extends BaseCanvas {
	Image besm = DImage.createImage("/Splash/Besm.SCI");
	final int imageLeft = (getWidth() - besm.getWidth()) / 2;
	final int imageTop = (getHeight() - besm.getHeight()) / 2;
	timerStore timer = null;
	int[] Light = new int[12];
	int phase = 0;
	int time = 0;
	double level = 0.0;

	public newSplash1() {
		timer = this.RegisterTimer(10, new timerStore.timerManager() {

			@Override
			public void Triger() {

				time++;
				if (time > 150) {

					Go();
				} else {
					// Starting from 0, `level` reaches 15 after 75 ticks, so the image is drawn at
					// most 15 times per paint.
					level += 0.2;
					if (level > 15)
						level = 15;
					Repaint();
				}

			}
		});
	}

	@Override
	protected void paint(Graphics g) {
		if (besm != null) {
			g.setColor(0Xe9efe1);
			g.fillRect(0, 0, getWidth(), getHeight());
			for (int i = 0; i < (int) level; i++) {
				g.drawImage(besm, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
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

	private void Go() {

		// Clearing `besm` makes `paint` skip all drawing once the page is closing.
		besm = null;
		this.Close();
		PageManager.Pm.Show(new newSplash2());
	}
}
