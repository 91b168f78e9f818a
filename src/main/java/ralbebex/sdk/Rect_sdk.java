/*
 * Axis-aligned rectangle helpers for hit tests and overlap checks, with the right and bottom edges
 * derived from left+width and top+height.
 */
package ralbebex.sdk;

public class Rect_sdk {
	public int left, top, width, height;

	public Rect_sdk(int l, int t, int w, int h) {
		left = l;
		top = t;
		width = w;
		height = h;
	}

	public int GetRight() {
		return left + width;
	}

	public int GetBottom() {
		return top + height;
	}

	public boolean isinside(int x, int y) {
		// Inclusive on the left and right edges but exclusive on top and bottom: for (0,0,10,10),
		// (10,5) is inside and (5,0) is not.
		return x >= left && x <= GetRight() && y > top && y < GetBottom();
	}

	public Rect_sdk Clone() {
		return new Rect_sdk(left, top, width, height);
	}

	public Rect_sdk Clone(int x, int y) {
		return new Rect_sdk(left + x, top + y, width, height);
	}

	public boolean Cross(Rect_sdk R1, Rect_sdk R2) {
		// true when R1 spans R2 horizontally and R2 spans R1 vertically
		return R1.left < R2.left && R1.GetRight() > R2.GetRight() && R1.top > R2.top
				&& R1.GetBottom() < R2.GetBottom();
	}

	public boolean CheckInterSection(Rect_sdk R) {
		// Two rectangles that form a cross have no corner inside each other, so Cross is tried
		// both ways before the corner tests.
		return Cross(R, this) || Cross(this, R) || isinside(R.left, R.top)
				|| isinside(R.left, R.GetBottom()) || isinside(R.GetRight(), R.top)
				|| isinside(R.GetRight(), R.GetBottom()) || R.isinside(left, top)
				|| R.isinside(left, GetBottom()) || R.isinside(GetRight(), top)
				|| R.isinside(GetRight(), GetBottom());
	}
}
