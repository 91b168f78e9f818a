/*
 * Checks how a BaseCanvas hands keys, taps and timer ticks to its components, and what re-showing
 * and closing a page do. Each test starts the app and builds its pages and components by hand. The
 * recorder C adds itself to the shared hits list whenever it sees a key or a press, so the order
 * of that list is the order of dispatch.
 */
package ralbebex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class BaseCanvasTest extends AppTest {
	List<Object> hits = new ArrayList<>();

	/**
	 * pr sets the focus priority and x places the 10x10 box. take decides whether a key, or a
	 * press inside the box, is consumed. cleared counts ClearObjects calls.
	 */
	class C extends Components {
		int pr, cleared;
		boolean take;

		C(BaseCanvas p, int pr, boolean take, int x) {
			super(p);
			this.pr = pr;
			this.take = take;
			SetRect(x, 0, 10, 10);
		}

		public int MaxFocusPriority() { return pr; }
		public boolean HandleKeys(int k) { hits.add(this); return take; }
		protected boolean Press(int x, int y) { hits.add(this); return take && InBound(x, y); }
		public void ClearObjects() { cleared++; }
	}

	static class P extends BaseCanvas {
		int re;
		public void ReEnterPage(BaseCanvas b) { re++; }
	}

	@Test
	public void keysAndTouchesGoByPriorityThenFocusThenLastToFirst() {
		start();
		BaseCanvas p = new BaseCanvas();
		C a = new C(p, 0, false, 0), pop = new C(p, 10, false, 100), strip = new C(p, 7, true, 100), b = new C(p, 0, true, 20);
		assertTrue(p.HandleKeys(-5));
		// pop (priority 10) is tried before strip (priority 7), and strip takes the key, so a and
		// b at priority 0 never see it.
		assertEquals(List.of(pop, strip), hits);
		strip.take = false;
		hits.clear();
		assertTrue(p.HandleKeys(-5));
		// Among equal priorities the last added, b, is tried first, and it takes the key, so a is
		// never reached.
		assertEquals(List.of(pop, strip, b), hits);
		p.SetFocusable();
		a.SetFocusable();
		b.SetFocusable();
		a.SetFocus();
		b.take = false;
		hits.clear();
		p.HandleKeys(-5);
		// Once a has the focus, it goes before b at the same priority.
		assertEquals(List.of(pop, strip, a, b), hits);
		assertTrue(p.HandleKeys(a.GetTabKeyUP()));
		assertSame(b, p.GetFocused());
		// from the last one the focus wraps past a disabled first one
		a.Enable = false;
		p.HandleKeys(b.GetTabKeyUP());
		assertSame(b, p.GetFocused());
		a.Enable = true;
		// a tap on another focusable component moves the focus there and is taken
		assertTrue(p.Press(5, 5));
		assertSame(a, p.GetFocused());
		// the focus enters a container that has no child yet
		ss2_Container e = new ss2_Container(p, 0, 50, 10, 10);
		e.SetVerticalFocusOrder(a, b);
		assertTrue(e.ChangeFocusTothis(a, -1));
	}

	@Test
	public void radioWithAllowOtherCheckAndRetitledStripButton() {
		start();
		BaseCanvas p = new BaseCanvas();
		RadioCheck r1 = new RadioCheck(p, "الف", 0, 20), r2 = new RadioCheck(p, "ب", 40, 20);
		r1.Check();
		r2.AllowOtherCheck = true;
		assertTrue(r2.Press(50, 45));
		assertTrue(r1.Checked && r2.Checked);
		ss2_StripButton s = new ss2_StripButton(p);
		s.AddSimpleButton("ب", () -> true, 0);
		s.Draw(Image.createImage(480, 800).getGraphics());
		String t = "بازگشت به صفحه قبل";
		s.ChangeTitle(0, t);
		// a tap on the end of the new, longer title
		assertTrue(s.Press(CommonPainter.Getft().GetStringWidth(t), s.top + 2));
	}

	@Test
	public void timersHonourIntervalsAndSurviveRemovalAndPageSwitch() {
		start();
		final BaseCanvas p = new BaseCanvas(), q = new BaseCanvas();
		final int[] n = new int[5];
		p.RegisterTimer(10, () -> n[0]++);
		p.RegisterTimer(250, () -> n[1]++);
		final timerStore[] me = new timerStore[1];
		me[0] = p.RegisterTimer(100, () -> { n[2]++; p.RemoveTimerRegistered(me[0]); });
		p.RegisterTimer(100, () -> n[3]++);
		for (int i = 0; i < 5; i++)
			p.DoTimerAction();
		// Each DoTimerAction counts as 100 ms here: the 10 ms timer fires 10 times per call, the
		// 250 ms one fires at 250 and 500, and the self-removing one fires once.
		assertArrayEquals(new int[] { 50, 2, 1, 5, 0 }, n);
		p.RegisterTimer(100, () -> { p.Close(); PageManager.Pm.Show(q); });
		p.RegisterTimer(100, () -> n[4]++);
		PageManager.Pm.Show(p);
		tick(1);
		assertSame(q, page());
		// Closing p in the first timer keeps the timer registered after it from running in the
		// same tick.
		assertEquals(0, n[4]);
	}

	@Test
	public void reEnterOnlyAfterWeakAndCloseReleasesComponents() {
		start();
		P p = new P();
		BaseCanvas q = new BaseCanvas();
		PageManager.Pm.Show(p);
		PageManager.Pm.Show(q);
		PageManager.Pm.Show(p);
		assertEquals(0, p.re);
		p.Weak();
		PageManager.Pm.Show(q);
		PageManager.Pm.Show(p);
		PageManager.Pm.Show(q);
		PageManager.Pm.Show(p);
		// Re-showing calls ReEnterPage only after Weak, and only for the first re-show that
		// follows it.
		assertEquals(1, p.re);
		C c = new C(p, 0, false, 0);
		int[] n = new int[1];
		p.RegisterTimer(100, () -> n[0]++);
		p.Close();
		p.DoTimerAction();
		assertEquals(1, c.cleared);
		// Close called ClearObjects on c, emptied coms, and the page's timer no longer ran.
		assertEquals(0, p.coms.size() + n[0]);
	}
}
