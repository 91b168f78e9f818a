package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every page: the component logic of ss2_Container for the whole screen, without
 * scrolling, plus the page's timers and life cycle. Lists are copied before use, because the
 * timer thread and the UI thread both reach them.
 */
public class BaseCanvas extends Drawable {
	Vector coms = new Vector();
	Vector timers = new Vector();
	boolean Arrowing = false;
	boolean Weaked = false;
	boolean focusmanged = false;

	public BaseCanvas() {
		// Page images named ".../x.png" load from /Gr/B only with no prefix.
		ImageRelativePath = "";
	}

	private Components[] Coms() {
		synchronized (coms) {
			Components[] a = new Components[coms.size()];
			coms.copyInto(a);
			return a;
		}
	}

	public int RegisterComponent(Components c) {
		coms.addElement(c);
		return coms.size() - 1;
	}

	public int RemoveComponent(Components c) {
		coms.removeElement(c);
		return -1;
	}

	public Vector GetPartnerComponents() {
		return coms;
	}

	public void BringFirst(Components c) {
		synchronized (coms) {
			coms.removeElement(c);
			coms.insertElementAt(c, 0);
		}
	}

	public void SendLast(Components c) {
		synchronized (coms) {
			coms.removeElement(c);
			coms.addElement(c);
		}
	}

	public void SetFocusable() {
		focusmanged = false;
		super.SetFocusable();
	}

	protected void paint(Graphics g) {
		Components[] a = Coms();
		// The first paint after SetFocusable focuses the first enabled focusable component.
		if (HasFocusAbility() && !focusmanged) {
			focusmanged = true;
			for (int i = 0; i < a.length; i++)
				if (a[i].Enable && a[i].HasFocusAbility()) {
					a[i].ChangeFocusTothis(null, 0);
					break;
				}
		}
		for (int i = 0; i < a.length; i++) {
			ThemeManager.ReClip(g);
			if (a[i].Enable && a[i].AutoPaint)
				a[i].Draw(g);
		}
		ThemeManager.ReClip(g);
	}

	public void PostPaint(Graphics g) {
		Components[] a = Coms();
		for (int i = 0; i < a.length; i++) {
			ThemeManager.ReClip(g);
			if (a[i].Enable)
				a[i].PostDraw(g);
		}
		ThemeManager.ReClip(g);
	}

	/**
	 * Enabled components with a nonzero MaxFocusPriority, highest first; on a tie the later one
	 * comes first.
	 */
	private Vector Priority(Components[] a) {
		Vector v = new Vector();
		for (int i = a.length - 1; i >= 0; i--) {
			int pr = a[i].MaxFocusPriority();
			if (a[i].Enable && pr != 0) {
				int j = 0;
				while (j < v.size() && ((Components) v.elementAt(j)).MaxFocusPriority() >= pr)
					j++;
				v.insertElementAt(a[i], j);
			}
		}
		return v;
	}

	/**
	 * Priority components first, then the focused one and the tab keys, then the others from last
	 * to first.
	 */
	protected boolean HandleKeys(int key) {
		Components[] a = Coms();
		Vector pv = Priority(a);
		for (int i = 0; i < pv.size(); i++)
			if (((Components) pv.elementAt(i)).HandleKeys(key))
				return true;
		Components f = null;
		if (HasFocusAbility()) {
			f = GetFocused();
			if (f.HandleKeys(key))
				return true;
			if (key == f.GetTabKeyUP()) {
				GetNextFocus(f).ChangeFocusTothis(f, -1);
				return true;
			}
			if (key == f.GetTabKeyDOWN()) {
				GetPreFocus(f).ChangeFocusTothis(f, 1);
				return true;
			}
		}
		for (int i = a.length - 1; i >= 0; i--)
			if (a[i] != f && !pv.contains(a[i]) && a[i].Enable && a[i].AutoKeyInputAnswer && a[i].HandleKeys(key))
				return true;
		return false;
	}

	protected boolean ReleaseKeys(int key) {
		Components[] a = Coms();
		Vector pv = Priority(a);
		for (int i = 0; i < pv.size(); i++)
			if (((Components) pv.elementAt(i)).ReleaseKeys(key))
				return true;
		for (int i = a.length - 1; i >= 0; i--)
			if (!pv.contains(a[i]) && a[i].Enable && a[i].AutoKeyInputAnswer && a[i].ReleaseKeys(key))
				return true;
		return false;
	}

	public boolean Press(int x, int y) {
		Components[] a = Coms();
		Vector pv = Priority(a);
		for (int i = 0; i < pv.size(); i++)
			if (((Components) pv.elementAt(i)).Press(x, y))
				return true;
		Components f = null;
		if (HasFocusAbility()) {
			f = GetFocused();
			if (f.Press(x, y))
				return true;
			// Tapping another focusable component moves focus to it and consumes the press.
			for (int i = a.length - 1; i >= 0; i--)
				if (a[i].Enable && a[i] != f && a[i].HasFocusAbility() && a[i].IsinBound(x, y)) {
					a[i].ChangeFocusTothis(f, 0);
					return true;
				}
		}
		for (int i = a.length - 1; i >= 0; i--)
			if (a[i] != f && !pv.contains(a[i]) && a[i].Enable && a[i].AutoTouchInputAnswer && a[i].Press(x, y))
				return true;
		return false;
	}

	public boolean Release(int x, int y) {
		Components[] a = Coms();
		Vector pv = Priority(a);
		for (int i = 0; i < pv.size(); i++)
			if (((Components) pv.elementAt(i)).Release(x, y))
				return true;
		Components f = null;
		if (HasFocusAbility()) {
			f = GetFocused();
			if (f.Release(x, y))
				return true;
		}
		for (int i = a.length - 1; i >= 0; i--)
			if (a[i] != f && !pv.contains(a[i]) && a[i].Enable && a[i].AutoTouchInputAnswer && a[i].Release(x, y))
				return true;
		return false;
	}

	/**
	 * A priority component's drag counts when positive, the focused one's when nonzero, the
	 * others' when 1 (which also takes focus) or 2.
	 */
	public boolean Drag(int x, int y) {
		Components[] a = Coms();
		Vector pv = Priority(a);
		for (int i = 0; i < pv.size(); i++)
			if (((Components) pv.elementAt(i)).Drag(x, y) > 0)
				return true;
		Components f = null;
		if (HasFocusAbility()) {
			f = GetFocused();
			if (f.Drag(x, y) != 0)
				return true;
		}
		for (int i = a.length - 1; i >= 0; i--)
			if (a[i] != f && !pv.contains(a[i]) && a[i].Enable && a[i].AutoTouchInputAnswer) {
				int d = a[i].Drag(x, y);
				if (d == 1 && HasFocusAbility() && a[i].HasFocusAbility())
					a[i].ChangeFocusTothis(null, 0);
				if (d == 1 || d == 2)
					return true;
			}
		return false;
	}

	public timerStore RegisterTimer(int interval, timerStore.timerManager tg) {
		timerStore ts = new timerStore();
		ts.interval = interval;
		ts.tmg = tg;
		timers.addElement(ts);
		return ts;
	}

	public boolean RemoveTimerRegistered(timerStore ts) {
		return timers.removeElement(ts);
	}

	/**
	 * Called every PageManager.PageRefrshRate ms on the timer thread. A timer fires as often as
	 * its interval fits in the time passed (a 10 ms timer ten times a tick), and stops at once
	 * when it is removed, also by Close.
	 */
	public void DoTimerAction() {
		Object[] a = timers.toArray();
		for (int i = 0; i < a.length; i++) {
			timerStore ts = (timerStore) a[i];
			ts.triggerelapsed += PageManager.PageRefrshRate;
			while (ts.triggerelapsed >= ts.interval && timers.contains(ts)) {
				ts.triggerelapsed -= ts.interval;
				ts.tmg.Triger();
			}
		}
	}

	public void Repaint() {
		PageManager.Repaint();
	}

	public int getWidth() {
		return PageManager.DeviceWidth;
	}

	public int getHeight() {
		return PageManager.DeviceHeight;
	}

	public int GetClientWidth() {
		return PageManager.DeviceWidth;
	}

	public int GetClientHeight() {
		return ClientBotom();
	}

	/**
	 * Bottom of the area above the soft-key strip.
	 */
	public int ClientBotom() {
		return PageManager.DeviceHeight - ss2_StripButton.GetStripHeight();
	}

	public BaseCanvas ThisPage() {
		return this;
	}

	/**
	 * Frees memory while another page is shown; the next OnPageLoad then calls ReEnterPage.
	 */
	public void Weak() {
		Components[] a = Coms();
		for (int i = 0; i < a.length; i++)
			a[i].Weak();
		ClearImages();
		Weaked = true;
	}

	public void OnPageLoad(BaseCanvas previous) {
		if (Weaked) {
			Weaked = false;
			ReEnterPage(previous);
		}
	}

	public void ReEnterPage(BaseCanvas previous) {
		Repaint();
	}

	public void Showed() {
	}

	public void Hided() {
		Hide();
	}

	public void Hide() {
	}

	/**
	 * Releases every component (this stops a doa's sound) and drops all timers.
	 */
	public void ClearObjects() {
		Components[] a = Coms();
		coms.removeAllElements();
		timers.removeAllElements();
		for (int i = 0; i < a.length; i++)
			a[i].ClearObjects();
		ClearImages();
	}

	public void Close() {
		ClearObjects();
	}
}
