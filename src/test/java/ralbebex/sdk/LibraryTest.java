/*
 * For each library section, opens its tree from the main menu carousel and checks the tree's row
 * span, walks down to a leaf, waits for the source tooltip, hides it with a blank text, and opens
 * the leaf's text page.
 */
package ralbebex.sdk;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import org.junit.Test;

public class LibraryTest extends AppTest {
	/**
	 * Each row holds: carousel taps, menu row, first and last expected tree index, and the index
	 * selected at the leaf. For example, {4, 1, 2, 12, 2} turns four times, taps row 1, expects 12
	 * - 2 + 1 = 11 rows starting at index 2, and expects leaf index 2.
	 */
	private static final int[][] SECTIONS = { { 2, 0, 1, 18, 2 }, { 3, 0, 1, 16, 1 }, { 4, 0, 1, 15, 2 }, { 4, 1, 2, 12, 2 }, { 4, 2, 1, 12, 1 } };

	@Test
	public void eachSectionShowsItsTreeTheSourceTooltipAndOpensANodesText() {
		for (int[] s : SECTIONS) {
			intro();
			key(KeyEvent.KEYCODE_MENU);
			for (int i = 0; i < s[0]; i++) {
				tap(400, 150);
				tick(20);
			}
			tap(240, 362 + 48 * s[1]);
			// A row other than 0 gets a second tap, since the first only selects it.
			if (s[1] > 0)
				tap(240, 362 + 48 * s[1]);
			newDataTree p = (newDataTree) page();
			ss2_AutoTree t = p.tree;
			tick(2);
			assertEquals(s[3] - s[2] + 1, t.Rows.size());
			assertEquals(s[2], t.First.index);
			PageManager.Pm.KeyEvent(-2);
			PageManager.Pm.KeyEvent(-1);
			while (t.SelectedNode.HasChild())
				PageManager.Pm.KeyEvent(-2);
			assertEquals(s[4], t.GetSelctedIndex());
			// 35 ticks give the tooltip time to reach state 2.
			tick(35);
			assertEquals(2, p.tooltip.TooltipState);
			assertTrue(p.tooltip.TooltipText.startsWith("منبع: "));
			// a blank text takes the shown tooltip away
			p.tooltip.Show(" ", 100, 120, 240);
			assertEquals(0, p.tooltip.TooltipState);
			key(KeyEvent.KEYCODE_ENTER);
			tick(2);
			newTextDisplayer d = (newTextDisplayer) page();
			// More than 3900 units between start and end shows that the node's text was loaded.
			assertTrue(d.end - d.start > 3900);
		}
	}
}
