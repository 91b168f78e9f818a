/*
 * Checks the doa page's search, reached from icon 6 of «امکانات». It covers the message shown
 * before any search, a word that is not found, a found word that changes the drawn page, the next
 * and previous rows, and one QuranicFont matching case.
 */
package ralbebex.sdk;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class DoaSearchTest extends DoaTest {
	/**
	 * Sets w straight on the input dialog's text box rather than sending keys, confirms, and
	 * returns the pop-up's message, or null when no pop-up shows.
	 */
	String search(NewDoaDisplay d, String w) {
		icon(6, 0);
		for (Object o : page().coms)
			if (o instanceof ss2_checkInputStringDialog)
				((ss2_checkInputStringDialog) o).textBox.CurText = w;
		tap(240, 697);
		tick(20);
		return shown(d.dialogPopUp);
	}

	@Test
	public void searchFindsAndHighlightsAWordNextAndPrevious() {
		NewDoaDisplay d = doa(0, "1");
		icon(6, 1);
		assertEquals("ابتدا عبارت و نوع جستجوي آنرا مشخص نماييد", shown(d.dialogPopUp));
		key(KEYCODE_ENTER);
		assertEquals("عبارت مورد نظر در متن يافت نشد", search(d, "برتقال"));
		key(KEYCODE_ENTER);
		// -1 is 0xFFFFFFFF, opaque white: this pixel is not white before «قلم» is found and is
		// white after.
		assertNotEquals(-1, draw().getPixel(366, 52));
		assertNull(search(d, "قلم"));
		assertEquals(-1, draw().getPixel(366, 52));
		assertEquals(-1, draw().getPixel(293, 338));
		icon(6, 1);
		assertNull(shown(d.dialogPopUp));
		icon(6, 2);
		assertEquals("يافت نشد", shown(d.dialogPopUp));
		// the verse letter that breaks a partial match is tried again as a new start
		assertTrue(QuranicFont.CheckSatisfy("لِلَّهِ", "له", false));
	}
}
