package ralbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;

public class MainMenuTest extends AppTest {
	@Test
	public void carouselTurnsBothWaysRowOpensItsPageAndBackLeadsToIntro() {
		intro();
		key(KeyEvent.KEYCODE_MENU);
		MainMenue m = (MainMenue) page();
		// the first tap comes while the icon has not faded in yet
		tap(400, 100);
		tick(20);
		assertEquals(1, m.curoption);
		tap(80, 100);
		tick(20);
		tap(80, 100);
		tick(20);
		assertEquals(5, m.curoption);
		// «راهنما», the fourth row: a tap selects it, a second tap enters it
		int y = m.MA(560) + m.gi(4).getHeight() * 7 / 2;
		tap(240, y);
		assertEquals(3, m.subselected);
		// the row shows the selected image (the text drawn above it must not clip it away)
		assertEquals(m.gi(4).Getbmp().getPixel(28, 12), draw().getPixel(100, m.MA(560) + m.gi(4).getHeight() * 3 + 12));
		tap(240, y);
		assertTrue(page() instanceof newHelpAbout);
		key(KeyEvent.KEYCODE_BACK);
		assertSame(m, page());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(page() instanceof newIntro);
	}
}
