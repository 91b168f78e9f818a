/*
 * Draws a labelled round selector and keeps it exclusive among its page's selectors. A select key
 * press while focused, or a touch inside its bounds, sets Checked. Unless AllowOtherCheck is true,
 * it also clears Checked on the other RadioCheck objects that the owner's GetPartnerComponents
 * returns. Draw reads Checked to choose between a hollow ring and a ring with a filled centre.
 */
package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class RadioCheck extends Components {

	String text;

	public boolean AllowOtherCheck = false;
	boolean Checked = false;

	/**
	 * The control spans the device width less a 10-pixel margin on each side. The 20-pixel circle
	 * starts 30 pixels left of the control's right edge.
	 */
	public RadioCheck(BaseCanvas own, String Text, int t, int h) {
		super(own);
		text = Text;
		top = t;
		left = 10;
		height = h;
		width = PageManager.DeviceWidth - 20;
	}

	public interface Changemanager {
		void OnChange();
	}

	@Override
	public boolean Draw(Graphics g) {

		g.setStrokeStyle(Graphics.SOLID);
		ThemeManager.ReClip(g);
		if (Checked) {
			g.setColor(255, 255, 255);
			g.fillArc(left + width - 30, top, 20, 20, 0, 360);
			g.setColor(230128);
			g.drawArc(left + width - 30, top, 20, 20, 0, 360);
			g.setColor(0);

			// Inset by 3 pixels on every side, so the dot is 14 pixels across inside the 20-pixel
			// ring.
			g.fillArc(left + width - 30 + 3, top + 3, 20 - 6, 20 - 6, 0, 360);
		} else {
			g.setColor(255, 255, 255);

			g.fillArc(left + width - 30, top, 20, 20, 0, 360);
			g.setColor(230128);
			g.drawArc(left + width - 30, top, 20, 20, 0, 360);

		}

		// The label is centred across the whole screen width, not just across the control's box.
		CommonPainter.Getft().DrawCenter(g, text, 0, top, PageManager.DeviceWidth);
		DrawFocus(g, left, top - 5, width, height + 10);
		return false;
	}

	private void CheckAndUncheckOthers() {
		Checked = true;
		// Partners are matched by exact runtime class, so objects of a different class are left
		// untouched.
		if (!AllowOtherCheck) {
			Vector v = Owner.GetPartnerComponents();

			for (int i = 0; i < v.size(); i++) {
				Components c = (Components) v.elementAt(i);
				if (!c.equals(this))
					if (c.getClass() == this.getClass())
						((RadioCheck) c).Checked = false;
			}

		}

	}

	@Override
	public boolean HandleKeys(int key) {
		// -5 is the select key
		if (key == -5 && IsFocusOnThis()) {
			CheckAndUncheckOthers();

		} else
			return super.HandleKeys(key);
		// Returning true tells the caller the key was consumed.
		return true;

	}

	public void Check() {
		Checked = true;
		Vector v = Owner.GetPartnerComponents();

		for (int i = 0; i < v.size() && !AllowOtherCheck; i++) {
			Components c = (Components) v.elementAt(i);
			if (!c.equals(this))
				if (c.getClass() == RadioCheck.class)
					((RadioCheck) c).Checked = false;
		}

	}

	@Override
	protected boolean Press(int x, int y) {
		if (InBound(x, y)) {
			CheckAndUncheckOthers();
			Check();
		} else
			return super.Press(x, y);

		return true;
	}

}
