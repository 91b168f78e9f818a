/*
 * Opens the lexical index page from the main menu and checks how letters choose words. Tapped
 * letter cells and prefixes passed to changed select list rows. A selected word's phrase list
 * opens its doa at the phrase's faraz.
 */
package ralbebex.sdk;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import org.junit.Test;

public class LexicalIndexTest extends AppTest {
	private newLoghavi open() {
		intro();
		key(KeyEvent.KEYCODE_MENU);
		tap(240, 458);
		tap(240, 458);
		return (newLoghavi) page();
	}

	@Test
	public void typedLettersSelectAWordWhosePhraseOpensItsDoaAtItsFaraz() {
		newLoghavi p = open();
		tap(240, 18);
		tick(5);
		tap(109, 590);
		tick(3);
		assertEquals(2, p.Lst.GetSelectedID());
		tap(434, 590);
		tick(3);
		assertEquals(3, p.Lst.GetSelectedID());
		key(KeyEvent.KEYCODE_ENTER);
		newloghaviList l = (newloghaviList) page();
		assertArrayEquals(new String[] { "بنده ناتوان", "بنده گنهکار", "بنده سپاسگزار" }, l.Title);
		// -2 moves the selection to the second phrase, whose doa 31 opens at faraz 3.
		PageManager.Pm.KeyEvent(-2);
		key(KeyEvent.KEYCODE_ENTER);
		tick(3);
		NewDoaDisplay d = (NewDoaDisplay) page();
		assertEquals(31, d.textManager.sorehid);
		assertEquals(3, d.textManager.Baseayeh);
	}

	@Test
	public void letterTrieRules() {
		newLoghavi p = open();
		// changed takes the converted text directly, bypassing the keyboard: «نو» selects row 14,
		// and one more letter moves the selection to row 15.
		p.changed(TextDrawer.Convert("نو"));
		assertEquals(14, p.Lst.GetSelectedID());
		p.changed(TextDrawer.Convert("نوش"));
		assertEquals(15, p.Lst.GetSelectedID());
		p.changed(TextDrawer.Convert("آسم"));
		assertEquals(1, p.Lst.GetSelectedID());
		p.changed(TextDrawer.Convert("دش"));
		assertEquals(8, p.Lst.GetSelectedID());
		p.changed(TextDrawer.Convert("بز"));
		assertEquals(8, p.Lst.GetSelectedID());
		p.changed(TextDrawer.Convert("ژ"));
		// A letter with no word selects row 0, and the list still holds 16 rows after all these
		// prefixes.
		assertEquals(0, p.Lst.GetSelectedID());
		assertEquals(16, p.Lst.TotRowsCount);
	}
}
