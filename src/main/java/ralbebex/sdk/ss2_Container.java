/*
 * Lays out a scrollable page of child components kept in coms. It paints only the children from
 * the first one visible at the scroll position, and routes keys, presses, releases and drags to
 * them. Input goes first to children ordered by GetPriorityVector, then to the focused child, then
 * to enabled children with auto-input flags (last added first), and otherwise falls back to
 * Slidable. EnableTarget sets TargetTop so the slide centres a component. Draw hands focus to the
 * first focusable child once after each SetFocusable.
 */
package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ss2_Container extends Slidable {
	/**
	 * Children in insertion order; painting walks it forward, while auto-answer input walks it
	 * backward so later-added children get input first.
	 */
	Vector coms = new Vector();
	public int BgColor = 0x00ffffff;

	public ss2_Container(Drawable B, int l, int t, int w, int h) {
		super(B, l, t, w, h);
		BufferPainting = false;
		DontUseBuffer = true;
		// Element spacing is GA(30) on devices with pointer events and GA(15) otherwise.
		ElemntDistance = GA(30);
		if (!PageManager.Pm.hasPointerEvents())
			ElemntDistance = GA(15);
	}

	public Components Add(Components c) {
		// The container paints each child itself in DrawPage, so the child's own automatic
		// painting is switched off.
		c.AutoPaint = false;
		coms.addElement(c);
		return c;
	}

	/**
	 * Returns the index of the first enabled child that contains (width/2, y) or starts below y,
	 * or -1 when none does; scanning in order means a y between two children yields the next child
	 * below, which assumes children are added top to bottom.
	 */
	private int ElemAty(int y) {
		for (int i = 0; i < coms.size(); i++) {
			Components c = (Components) coms.elementAt(i);
			if (c.Enable) {
				if (c.IsinBound(width / 2, y))
					return i;
				if (c.top > y)
					return i;
			}
		}
		return -1;
	}

	@Override
	public timerStore RegisterTimer(int interval, timerStore.timerManager tg) {
		// Timers are registered on the owner rather than on this container.
		return Owner.RegisterTimer(interval, tg);
	}

	@Override
	public int RemoveComponent(Components com) {
		// The child leaves coms before the base class does its own removal.
		coms.removeElement(com);
		return super.RemoveComponent(com);
	}

	@Override
	public void Repaint() {
		RedrawBuffer = true;
		super.Repaint();
	}

	@Override
	public int GetClientHeight() {
		int mx = 0;
		for (int i = 0; i < coms.size(); i++) {
			Components c = (Components) coms.elementAt(i);
			if (c.Enable) {
				Rect_sdk r = c.GetBox();
				if (r.top + r.height > mx)
					mx = r.top + r.height;
			}
		}
		return mx + 5;
	}

	/**
	 * Centres the component vertically: a 20-high box at top 200 in a 100-high view gives
	 * TargetTop 200 - (100 - 20) / 2 = 160; negative values clamp to 0.
	 */
	private void EnableTarget(Components c) {
		Rect_sdk r = c.GetBox();
		TargetTop = r.top - (height - r.height) / 2;
		if (TargetTop < 0)
			TargetTop = 0;
		TargetEnabled = true;

	}

	/**
	 * Cleared by SetFocusable so the next Draw picks an initial focused child again.
	 */
	boolean focusmanged = false;

	@Override
	public void SetFocusable() {
		focusmanged = false;
		super.SetFocusable();
	}

	@Override
	public boolean Draw(Graphics g) {
		// On the first draw after focus becomes possible, focus and scroll go to the first enabled
		// focusable child; with no such child the flag is still set and no child gets focus.
		if (HasFocusAbility() && !focusmanged) {
			focusmanged = true;
			for (int i = 0; i < coms.size(); i++) {
				Components c = (Components) coms.elementAt(i);
				if (c.Enable && c.HasFocusAbility()) {
					c.ChangeFocusTothis(null, 0);
					Refresh();
					EnableTarget(c);
					break;
				}
			}
		}
		return super.Draw(g);
	}

	public void AreaChanged(Components c) {
		EnableTarget(c);
	}

	int firstcomponentid = 0;
	int lastpagetop = 0;
	int Focusid = 0;
	boolean Focusable = true;

	@Override
	protected int DrawPage(Graphics g, int Pagetop, int l, int t,
			boolean DirectPainting) {
		// A negative BgColor skips the fill, which is how the popup host disables it.
		if (BgColor >= 0) {
			g.setColor(BgColor);
			g.fillRect(l, t, width, height);
		}
		int c = ElemAty(Pagetop);
		// When no child is at or below Pagetop and the page is scrolled, the result pulls back by
		// one view height; at the top the scan simply starts from index 0.
		if (c == -1) {
			if (Pagetop > 0) {
				return Pagetop - height;
			}

			c = 0;
		}
		int chh = GetClientHeight();
		// Scrolled past the end: returns the largest usable top, so chh 300, height 100 and
		// Pagetop 250 give 200, and content shorter than the view gives 0.
		if (Pagetop > 0 && height + Pagetop > chh) {
			return chh - height < 0 ? 0 : chh - height;
		}
		try {
			// Children draw in page coordinates; the finally block undoes the translate so the
			// caller's origin is restored even if a child throws.
			g.translate(l, -Pagetop + t);
			for (int i = c; i < coms.size(); i++) {
				// The clip is widened before each child so a clip set by one child cannot cut off
				// the next.
				g.setClip(0, 0, 10000, 10000);
				Components cc = (Components) coms.elementAt(i);
				// Children whose top lies below the visible bottom are skipped.
				if (cc.Enable && cc.top <= height + Pagetop)
					cc.Draw(g);
			}
			lastpagetop = Pagetop;
			firstcomponentid = c;

			return super.DrawPage(g, Pagetop, l, t, DirectPainting);
		} finally {
			g.translate(-l, Pagetop - t);
		}

	}

	@Override
	protected void PostDraw(Graphics g) {
		try {

			// Every enabled child gets its post-draw pass, not only those on the current page.
			for (int i = 0; i < coms.size(); i++) {
				g.setClip(0, 0, 10000, 10000);
				Components cc = (Components) coms.elementAt(i);
				if (cc.Enable)
					cc.PostDraw(g);
			}
		} finally {
		}
	}

	/**
	 * Collects enabled children with non-zero MaxFocusPriority, highest first, each inserted
	 * before the first lower entry. Scanning coms backward puts later children first among equals:
	 * priorities 1, 3, 1 at indices 0 to 2 give index 1, index 2, index 0.
	 */
	private Vector GetPriorityVector() {
		Vector MaxPriority = new Vector();
		for (int i = coms.size() - 1; i >= 0; i--) {
			Components c = (Components) coms.elementAt(i);
			if (c.Enable) {
				int pr = c.MaxFocusPriority();
				if (pr != 0) {
					boolean found = false;
					for (int j = 0; j < MaxPriority.size(); j++) {
						Components cc = (Components) MaxPriority.elementAt(j);
						if (cc.MaxFocusPriority() < pr) {
							MaxPriority.insertElementAt(c, j);
							found = true;
							break;
						}
					}
					if (!found) {
						MaxPriority.addElement(c);
					}
				}
			}
		}
		return MaxPriority;
	}

	/**
	 * Keys go in turn to priority children, the focused child, tab-key focus moves, then enabled
	 * auto-answer children from last to first, and finally several codes are fed back as negative
	 * codes; the first stage that consumes the key ends the search.
	 */
	protected boolean KeyManage(int Keycode) {
		// FOCUS PIRIORITY
		if (HasFocusAbility()) {
			Vector pv = GetPriorityVector();
			int l = pv.size();
			for (int i = 0; i < l; i++) {
				Components c = (Components) pv.elementAt(i);
				if (c.HandleKeys(Keycode))
					return true;
			}
		}
		// These defaults are never compared, since both tab branches also require HasFocusAbility.
		int tabKeyUp = -2;
		int tabKeyDown = -1;
		if (HasFocusAbility()) {
			// Relies on GetFocused returning a child whenever the container can take focus.
			Components c = GetFocused();
			if (c.HandleKeys(Keycode)) {
				// Handling the key may move focus, so scrolling targets the current focused child,
				// not c.
				EnableTarget(GetFocused());
				Refresh();
				return true;
			}
			tabKeyUp = c.GetTabKeyUP();
			tabKeyDown = c.GetTabKeyDOWN();
		}
		if (HasFocusAbility() && Keycode == tabKeyUp) {
			Components c = GetFocused();
			// On the last child, a true Afterlast from VerticalFocusEvents consumes the key without moving focus.
			if (c == GetlastCompo() && VerticalFocusEvents != null
					&& VerticalFocusEvents.Afterlast()) {
				Refresh();
				return true;
			}
			// Focus moves to the component chosen by GetNextFocus, with direction -1, and the view
			// scrolls to it.
			Components nf = GetNextFocus(c);
			nf.ChangeFocusTothis(c, -1);
			EnableTarget(GetFocused());
			Refresh();

			return true;
		} else if (HasFocusAbility() && Keycode == tabKeyDown) {
			Components c = GetFocused();
			// Same as above for the first child, with PreFirst deciding whether the key is
			// swallowed.
			if (c == GetFistCompo() && VerticalFocusEvents != null
					&& VerticalFocusEvents.PreFirst()) {
				Refresh();
				return true;
			}
			Components nf = GetPreFocus(c);
			nf.ChangeFocusTothis(c, 1);
			EnableTarget(GetFocused());
			Refresh();
			return true;
		}

		int ll = coms.size();
		for (int i = ll - 1; i >= 0; i--) {
			Components c = (Components) coms.elementAt(i);
			if (c.Enable && c.AutoKeyInputAnswer && c.HandleKeys(Keycode))
				return true;
		}
		// The mapped codes go back through HandleKeys, which re-enters KeyManage; each branch
		// returns true whatever the recursive call returned.
		if (Keycode == 56) {
			HandleKeys(-2);
			return true;
		}
		if (Keycode == 50) {
			HandleKeys(-1);
			return true;
		}
		if (Keycode == 52) {
			HandleKeys(-3);
			return true;
		}
		if (Keycode == 54) {
			HandleKeys(-4);
			return true;
		}
		if (Keycode == 53) {
			HandleKeys(-5);
			return true;
		}
		return false;
	}

	@Override
	public boolean HandleKeys(int Keycode) {
		// Keys are ignored unless this container holds focus; a consumed key triggers a refresh.
		if (!IsFocusOnThis())
			return false;
		if (KeyManage(Keycode)) {
			Refresh();
			return true;
		}
		return super.HandleKeys(Keycode);
	}

	@Override
	public boolean ReleaseKeys(int Keycode) {
		// Mirrors KeyManage without the focused-child and tab stages: priority children first,
		// then auto-answer children from last to first.
		if (IsFocusOnThis()) {
			// FOCUS PRIORITY
			if (HasFocusAbility()) {
				Vector pv = GetPriorityVector();
				int l = pv.size();
				for (int i = 0; i < l; i++) {
					Components c = (Components) pv.elementAt(i);
					if (c.ReleaseKeys(Keycode))
						return true;
				}
			}
			int ll = coms.size();
			for (int i = ll - 1; i >= 0; i--) {
				Components c = (Components) coms.elementAt(i);
				if (c.Enable && c.AutoKeyInputAnswer
						&& c.ReleaseKeys(Keycode))
					return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public boolean Press(int x, int y) {
		// The raw point is kept for the base class, while children get it relative to left and top
		// plus the scroll offset: left 10, top 50, scroll 120 and a press at (30, 70) become (20,
		// 140).
		int prex = x, prey = y;
		if (IsFocusOnThis()) {
			x -= left;
			y -= top;
			y += (int) CurrentTopPosition;
			int l = coms.size();
			if (HasFocusAbility()) {
				Vector pv = GetPriorityVector();
				int ll = pv.size();
				for (int i = 0; i < ll; i++) {
					Components c = (Components) pv.elementAt(i);
					if (c.Press(x, y))
						return true;
				}
				l = coms.size();
				Components cc = GetFocused();
				if (cc.Press(x, y))
					return true;
				// A press the focused child ignores moves focus to the last-added enabled
				// focusable child under the point.
				for (int i = l - 1; i >= 0; i--) {
					Components c = (Components) coms.elementAt(i);
					if (c.Enable && c != cc && c.HasFocusAbility()
							&& c.IsinBound(x, y)) {
						c.ChangeFocusTothis(cc, 0);
						Refresh();
						return true;
					}
				}
			}
			for (int i = l - 1; i >= 0; i--) {
				Components c = (Components) coms.elementAt(i);
				if (c.Enable && c.AutoTouchInputAnswer && c.Press(x, y))
					return true;
			}
			return super.Press(prex, prey);
		}
		return false;
	}

	@Override
	public boolean Release(int x, int y) {
		int prex = x, prey = y;
		if (IsFocusOnThis()) {
			x -= left;
			y -= top;
			y += (int) CurrentTopPosition;
			int l = coms.size();
			if (HasFocusAbility()) {
				Vector pv = GetPriorityVector();
				int ll = pv.size();
				for (int i = 0; i < ll; i++) {
					Components c = (Components) pv.elementAt(i);
					if (c.Release(x, y))
						return true;
				}
				Components cc = GetFocused();
				if (cc.Release(x, y))
					return true;
			}
			for (int i = l - 1; i >= 0; i--) {
				Components c = (Components) coms.elementAt(i);
				if (c.Enable && c.AutoTouchInputAnswer && c.Release(x, y))
					return true;
			}
			return super.Release(prex, prey);
		}
		return false;
	}

	@Override
	public int Drag(int x, int y) {
		int prex = x, prey = y;
		if (IsFocusOnThis()) {
			x -= left;
			y -= top;
			y += (int) CurrentTopPosition;
			// FOCUS PRIORITY
			if (HasFocusAbility()) {
				Vector pv = GetPriorityVector();
				int l = pv.size();
				for (int i = 0; i < l; i++) {
					Components c = (Components) pv.elementAt(i);
					if (c.Drag(x, y) > 0)
						return 1;
				}
				Components cc = GetFocused();
				int v = cc.Drag(x, y);
				if (v != 0)
					return v;
			}
			int l = coms.size();
			for (int i = l - 1; i >= 0; i--) {
				Components c = (Components) coms.elementAt(i);
				if (c.Enable && c.AutoTouchInputAnswer) {
					int drg = c.Drag(x, y);
					// An auto-answer child returning 1 takes focus after every other enabled child
					// is told via DisFocused, and 2 is returned either way.
					if (drg == 1) {
						if (HasFocusAbility() && c.HasFocusAbility()) {
							for (int i1 = l - 1; i1 >= 0; i1--) {
								Components cc = (Components) coms.elementAt(i1);
								if (cc.Enable && !cc.equals(c)) {
									cc.DisFocused(c);
								}
							}
							c.ChangeFocusTothis(null, 0);
							Refresh();
						}
						return 2;
					}
					if (drg == 2)
						return 2;
				}

			}
			return super.Drag(prex, prey);
		}

		return 0;
	}

	@Override
	public int GetClientWidth() {
		return width;
	}

	@Override
	public Vector GetPartnerComponents() {
		return coms;
	}

	public Components GetComponentById(int id) {
		// The id is the index in coms; an out-of-range id throws from Vector.elementAt.
		return (Components) coms.elementAt(id);
	}

	/**
	 * Returns the first enabled child, or null when none is enabled.
	 */
	private Components GetFistCompo() {
		for (int i = 0; i < coms.size(); i++) {
			Components cc = (Components) coms.elementAt(i);
			if (cc.Enable)
				return cc;
		}
		return null;
	}

	/**
	 * Returns the last enabled child, or null when none is enabled.
	 */
	private Components GetlastCompo() {
		for (int i = coms.size() - 1; i >= 0; i--) {
			Components cc = (Components) coms.elementAt(i);
			if (cc.Enable)
				return cc;
		}
		return null;
	}

	@Override
	public boolean ChangeFocusTothis(Components Previous, int FocusDirection) {
		// Focus arriving from pre with direction -1 lands on the first enabled child, and from
		// next with direction 1 on the last; other arrivals leave child focus unchanged before the
		// base class takes focus.
		if (Previous == pre && FocusDirection == -1) {
			Components c = GetFistCompo();
			if (c != null) {
				c.SetFocus();
				EnableTarget(c);
			}
		} else if (Previous == next && FocusDirection == 1) {
			Components c = GetlastCompo();
			if (c != null) {
				c.SetFocus();
				EnableTarget(c);
			}
		}
		Refresh();
		return super.ChangeFocusTothis(Previous, FocusDirection);
	}

	public void DisFocused(Components newFocus) {
		// Each enabled child loses focus to newFocus before the container itself does.
		for (int i = 0; i < coms.size(); i++) {
			Components cc = (Components) coms.elementAt(i);
			if (cc.Enable) {
				cc.DisFocused(newFocus);
			}
		}
		super.DisFocused(newFocus);
	}

	/**
	 * Lowest bottom edge of the enabled children, read from their top and height fields rather
	 * than GetBox, with no margin; 0 when none are enabled.
	 */
	public int GetLastTop() {
		int t = 0;
		for (int i = 0; i < coms.size(); i++) {
			Components c = (Components) coms.elementAt(i);
			if (c.Enable && c.top + c.height > t)
				t = c.top + c.height;
		}
		return t;
	}
}
