/*
 * Hosts an ss2_Container inside a popup. The container is built lazily on the first DrawContent
 * from the provider given to Show, and is discarded on Hide so each showing gets a fresh one.
 * Keys, presses, releases and drags reach it only while state is 2, with the popup's own handling
 * as the fallback.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_ContainerPopUp extends ss2_Pop {
	public interface ContenProvider {
		public ss2_Container MakeContainer(int l, int t, int w, int h,
				ss2_ContainerPopUp popUp);
	}

	ContenProvider contentProvider = null;
	ss2_Container container;

	public ss2_ContainerPopUp(BaseCanvas D) {
		super(D);
	}

	public ss2_ContainerPopUp(BaseCanvas D, int w, int h) {
		super(D, w, h);

	}

	public void Show(ContenProvider c) {
		contentProvider = c;
		Show();
	}

	@Override
	protected void Hide() {
		container = null;
		super.Hide();
	}

	@Override
	protected void DrawContent(Graphics g, int l, int t, int w, int h) {
		if (container == null) {
			// Built at draw time, when the content area is known, inset 10 pixels at the top with
			// 20 pixels of height removed.
			container = contentProvider.MakeContainer(l, t + 10, w, h - 20, this);
			// no background fill for the hosted container
			container.BgColor = -1;
		}
		container.Draw(g);
		super.DrawContent(g, l, t, w, h);
	}

	@Override
	public boolean HandleKeys(int key) {
		// Input reaches the container only in state 2.
		if (state != 2)
			return false;
		if (container.HandleKeys(key))
			return true;
		return super.HandleKeys(key);
	}

	protected boolean Press(int x, int y) {
		if (state != 2)
			return false;
		if (container.Press(x, y))
			return true;
		return super.Press(x, y);

	}

	protected boolean Release(int x, int y) {
		if (state != 2)
			return false;
		if (container.Release(x, y))
			return true;
		return super.Release(x, y);

	}

	@Override
	protected void PostDraw(Graphics g) {
		if (container != null)
			container.PostDraw(g);
		super.PostDraw(g);
	}

	public boolean ReleaseKeys(int key) {
		if (state != 2)
			return false;

		if (container.ReleaseKeys(key))
			return true;
		return super.ReleaseKeys(key);
	}

	protected int Drag(int x, int y) {
		if (state != 2)
			return 0;
		int v = container.Drag(x, y);
		if (v != 0) {
			return v;
		}
		return super.Drag(x, y);
	}

	public void ClearObjects() {
		// Releases the container's objects and forgets both the container and the provider before
		// the base cleanup.
		if (container != null)
			container.ClearObjects();
		container = null;
		contentProvider = null;
		super.ClearObjects();
	}

}
