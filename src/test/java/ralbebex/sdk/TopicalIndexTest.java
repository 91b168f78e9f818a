/*
 * Opens the topical index from the intro menu and works its tree with taps and raw key codes. The
 * checks cover expanding and collapsing a branch, selecting and opening a leaf at its verse, and
 * the search pop-up's hit areas. They also cover repeated title search forward and back, the
 * not-found message, and selection moves stopping at the ends.
 */
package ralbebex.sdk;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import org.junit.Test;

public class TopicalIndexTest extends AppTest {
	private newFehrestMozoee open() {
		intro();
		key(KeyEvent.KEYCODE_MENU);
		tap(240, 410);
		tap(240, 410);
		return (newFehrestMozoee) page();
	}

	private void tapRow(ss2_Tree t, int r) {
		// Taps the row's vertical centre. For example, top 60 and RowHeight 40 put row 2 at y 160.
		tap(240, t.top + r * t.RowHeight + t.RowHeight / 2);
	}

	@Test
	public void branchesOpenAndALeafOpensItsDoaAtItsFaraz() {
		ss2_Tree t = open().tree;
		tick(2);
		// Collapsed, the tree shows 32 rows. Tapping row 0 adds its 3 children, and tapping again
		// removes them.
		assertEquals(32, t.Rows.size());
		tapRow(t, 0);
		assertEquals(35, t.Rows.size());
		assertEquals(34, ((ss2_Tree.Node) t.Rows.elementAt(2)).index);
		tapRow(t, 0);
		assertEquals(32, t.Rows.size());
		tapRow(t, 0);
		tapRow(t, 2);
		assertEquals(34, t.GetSelctedIndex());
		// The mask drops alpha, so only the selected row's RGB colour is compared.
		assertEquals(0x2c5f8a, draw().getPixel(50, t.top + 2 * t.RowHeight + 5) & 0xffffff);
		tapRow(t, 2);
		tick(3);
		NewDoaDisplay d = (NewDoaDisplay) page();
		// Opening the leaf must show doa 31 starting at its verse 2.
		assertEquals(31, d.textManager.sorehid);
		assertEquals(2, d.textManager.Baseayeh);
	}

	private void next(newFehrestMozoee fm, int key, int expect) {
		// Clearing the message first lets the null check prove that this key press produced no
		// message.
		fm.mb.Message = null;
		PageManager.Pm.KeyEvent(key);
		assertEquals(expect, fm.tree.GetSelctedIndex());
		assertNull(fm.mb.Message);
	}

	@Test
	public void titleSearchFindsInsideClosedTopicsRepeatsAndReportsNothingFound() {
		newFehrestMozoee fm = open();
		ss2_Tree t = fm.tree;
		// the search pop-up: a press on its top margin picks the top row, one on a row's upper edge that row
		key(KeyEvent.KEYCODE_MENU);
		tick(5);
		ss2_Popup p = fm.SearchPopup;
		tap(p.left + p.width / 2, p.top + 2);
		assertEquals(2, p.selected);
		tap(p.left + p.width / 2, p.top + p.height - 5 - p.cellheight + 2);
		assertEquals(0, p.selected);
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(0, p.status);
		fm.PreSearch = "روز";
		fm.PreEin = false;
		// Key 49 steps to the next title match and key 51 goes back, as the 16 to 43 step below
		// shows. Matches inside closed branches open their parent.
		next(fm, 49, 10);
		next(fm, 49, 43);
		assertTrue(t.GetCurNode().ParentNode.Expanded);
		next(fm, 49, 16);
		next(fm, 51, 43);
		next(fm, 49, 16);
		next(fm, 49, 20);
		next(fm, 49, 21);
		// Past the last match, the selection stays at 21 and a not-found message is set.
		PageManager.Pm.KeyEvent(49);
		assertEquals(21, t.GetSelctedIndex());
		assertEquals("یافت نشد", fm.mb.Message);
		fm.PreEin = true;
		t.SetSelected(t.First);
		// Search returns false when nothing matches, and true after selecting the match.
		assertFalse(fm.Search("دریا", true, true));
		assertTrue(fm.Search("صبر", true, true));
		assertEquals(3, t.GetSelctedIndex());
		// moves stop at the ends
		t.SetSelected(t.First);
		t.HandleKeys(-1);
		assertEquals(1, t.GetSelctedIndex());
		// Forty downward moves pass the end, yet the selection stops at index 32.
		for (int i = 0; i < 40; i++)
			t.HandleKeys(-2);
		assertEquals(32, t.GetSelctedIndex());
	}
}
