/*
 * Reaches main menu option 5 and checks its rows: help opens scrolled to a given section, about
 * draws, back returns to MainMenue, and exit finishes the activity once ENTER is pressed.
 */
package ralbebex.sdk;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class HelpAboutTest extends AppTest {
	/** Main menu option 5 and its row: calendar, settings, about, help, exit. */
	private void row(int r) {
		intro();
		key(KEYCODE_MENU);
		tick(30);
		tap(100, 200);
		tick(40);
		// Rows are 48 px apart starting at y 345, so row 3 is tapped at y 489; the second tap on
		// the same row enters it.
		tap(240, 345 + 48 * r);
		tap(240, 345 + 48 * r);
		tick(20);
	}

	@Test
	public void helpOpensAtTheCallersSectionAndAboutShows() {
		row(3);
		newHelpAbout h = (newHelpAbout) page();
		assertEquals(0, h.img);
		// Help opened from the menu starts scrolled to GA(113) - GA(54).
		assertEquals(h.GA(113) - h.GA(54), (int) h.slidingImage.CurrentTopPosition);
		key(KEYCODE_BACK);
		tick(5);
		tap(240, 441);
		tap(240, 441);
		tick(10);
		h = (newHelpAbout) page();
		assertEquals(1, h.img);
		draw();
		key(KEYCODE_BACK);
		tick(5);
		assertTrue(page() instanceof MainMenue);
	}

	@Test
	public void exitShowsOneTextAndEndsTheApp() {
		row(4);
		ss2_ExitSmsPopUpII e = ((ExitSms) page()).esm;
		assertFalse(activity.isFinishing());
		assertTrue(e.isShown());
		assertTrue(e.textDisplay.GetTo() > e.textDisplay.GetFrom());
		key(KEYCODE_ENTER);
		assertTrue(activity.isFinishing());
	}
}
