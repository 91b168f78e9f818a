/*
 * Drives the library text viewer through its «امکانات» icons. The checks cover page count,
 * go-to-page, title message, word search both ways, the horizontal view and returning to the same
 * page object. The static helpers openText, icon and td are also used by other tests. message()
 * reads the pop-up and then hides it, so each check sees only the latest message. The last test
 * calls the diacritic-aware word finders directly on an encoded string.
 */
package ralbebex.sdk;

import static org.junit.Assert.*;

import org.junit.Test;

public class TextViewerTest extends AppTest {
	/** Main menu option 2, row 0 «صحیفه در کلام رهبری», node 2 (a 61-line text). */
	static void openText(AppTest t) {
		t.intro();
		t.tap(440, 787); t.tick(30);
		t.tap(400, 100); t.tick(40); t.tap(400, 100); t.tick(40);
		t.tap(240, 360); t.tick(40);
		t.tap(300, 42); t.tick(5); t.tap(300, 42); t.tick(40);
	}

	/** «امکانات» icon i: the first tap selects it, the second acts. */
	static void icon(AppTest t, int i) {
		t.tap(440, 787); t.tick(20);
		// Icons are 55 px apart starting at x 433. For example, icon 5 is tapped at 433 - 275 =
		// 158.
		t.tap(433 - 55 * i, 767); t.tick(2); t.tap(433 - 55 * i, 767); t.tick(20);
	}

	static ss2_TextDisplay td(AppTest t) {
		return ((newTextDisplayer) t.page()).textDisplay;
	}

	ss2_checkInputStringDialog dialog() {
		// Returns the first input dialog among the page's components, or null when none is shown.
		for (Object o : page().coms)
			if (o instanceof ss2_checkInputStringDialog) return (ss2_checkInputStringDialog) o;
		return null;
	}

	String message() {
		ss2_DialogPopUp p = ((newTextDisplayer) page()).popUp;
		// A state of 0 counts as no message. Hiding afterwards clears the pop-up for the next
		// check.
		String m = p.state == 0 ? null : p.Message;
		p.Hide();
		return m;
	}

	void search(String w) {
		icon(this, 3); tap(267, 440); tick(20);
		dialog().textBox.CurText = w;
		key(android.view.KeyEvent.KEYCODE_ENTER); tick(20);
	}

	@Test
	public void libraryTextPagesGoesToPageSearchesTitleHorizontalAndSettings() {
		openText(this);
		newTextDisplayer p = (newTextDisplayer) page();
		assertEquals(5, td(this).GetPageCount());
		assertEquals(1, td(this).GetCurPage());
		icon(this, 0);
		assertEquals("صحیفه در کلام رهبری / سخن دوم", message());
		icon(this, 1);
		PageManager.Pm.KeyEvent(-8); PageManager.Pm.KeyEvent(51); tick(5);
		tap(240, 697); tick(60);
		// The comparison is floating-point with zero tolerance.
		assertEquals(2 * td(this).height, td(this).TargetTop, 0);
		search("زنبور");
		assertEquals("عبارت مورد نظر در متن يافت نشد", message());
		search("گلها");
		// No message means the word was found.
		assertNull(message());
		int a = td(this).GetPageBeginPos();
		icon(this, 3); tap(267, 468); tick(5); tap(267, 468); tick(40);
		int b = td(this).GetPageBeginPos();
		// The next-match row moves the page start forward, and the previous-match row moves it
		// back before b.
		assertTrue(b > a);
		icon(this, 3); tap(267, 496); tick(5); tap(267, 496); tick(40);
		assertTrue(td(this).GetPageBeginPos() < b);
		icon(this, 4);
		assertTrue(page() instanceof newDisplayTextOfoghi);
		tap(40, 787); tick(40);
		assertSame(p, page());
		// After two Weak calls and a new Show, the reading position must still be where the
		// previous search left it.
		p.Weak(); p.Weak();
		PageManager.Pm.Show(p); tick(40);
		assertTrue(td(this).GetPageBeginPos() < b);
	}

	/** «جستجوي قبلي» finds a word the text writes with diacritics, as «جستجوي بعدي» does. */
	@Test
	public void previousSearchFindsAWordWrittenWithDiacritics() {
		String t = "سلام بر عَلِی و یاران";
		FileArray fa = TextDrawer.StrToFA(t);
		// "سلام بر " has 8 characters, so the forward match starts at index 8 even though the text
		// has diacritics and the query has none.
		assertEquals(t.indexOf("عَلِی"), ss2_TextDisplay.FindWordForward("علی", 0, t.length(), fa, true));
		// The backward finder reports one less, 7, for the same word.
		assertEquals(t.indexOf("عَلِی") - 1, ss2_TextDisplay.FindWordBackward("علی", 0, t.length(), fa, true));
	}
}
