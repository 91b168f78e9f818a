/*
 * Checks the day popup on the intro page for chosen days of December 2026. intro(day) fixes the
 * clock, starts the app and waits for the popup. shown reads all of the popup's text, and tab taps
 * the middle of a tab header.
 */
package ralbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(shadows = DateConvertorTest.Clock.class)
public class DailyPopupTest extends AppTest {
	/** The intro page on the given December 2026 day, once its 2 s timer has run. */
	private newIntro intro(int day) throws InterruptedException {
		DateConvertorTest.Clock.set(2026, 12, day);
		newIntro p = intro();
		// The popup's timer is waited for with real sleeps, up to 40 of 100 ms, until popupTimer
		// is null.
		for (int i = 0; i < 40 && p.popupTimer != null; i++)
			Thread.sleep(100);
		tick(5);
		return p;
	}

	private static String shown(ss2_TaghvimPopUp p) {
		FileArray f = p.td.GetData();
		return TextDrawer.GetString(f, 0, f.getlength());
	}

	private void tab(ss2_TaghvimPopUp p, int i) {
		tap((p.xs[i] + p.xs[i + 1]) / 2, p.lasty + 5);
	}

	@Test
	public void listsTheDaysOccasionsAndDevotions() throws Exception {
		ss2_TaghvimPopUp p = intro(22).popup;
		assertTrue(p.isShown());
		assertEquals("ولادت امام علی\nآغاز زمستان\n", shown(p));
		tab(p, 1);
		assertTrue(shown(p).startsWith("اعمال روز سیزدهم رجب:\n"));
		tab(p, 2);
		assertTrue(shown(p).startsWith("اعمال روز چهاردهم رجب:\n"));
	}

	@Test
	public void tabsFollowWhatTheDayHas() throws Exception {
		ss2_TaghvimPopUp p = intro(23).popup;
		// A day with no occasions has two tabs, and the first one shows the devotions.
		assertEquals(2, p.maxtab);
		assertTrue(shown(p).startsWith("اعمال روز چهاردهم"));
		tab(p, 1);
		assertTrue(shown(p).startsWith("اعمال روز پانزدهم"));
		p = intro(17).popup;
		assertTrue(p.Empty);
		assertFalse(p.isopen());
	}
}
