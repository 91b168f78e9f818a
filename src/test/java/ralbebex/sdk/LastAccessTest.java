/*
 * Checks «آخرین دسترسی» for library texts and for doas. With fresh storage, each shows its
 * no-entry message. Once a text page or a faraz has been reached, the entry survives
 * CommonPainter.exitMIDlet and a fresh start, and reopening returns to the same page position or
 * faraz.
 */
package ralbebex.sdk;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import org.junit.Test;

public class LastAccessTest extends AppTest {
	/** Menu option 2, row 1 «آخرین دسترسی». */
	void lastAccess() {
		intro();
		tap(440, 787); tick(30);
		tap(400, 100); tick(40); tap(400, 100); tick(40);
		tap(240, 408); tick(5); tap(240, 408); tick(60);
	}

	@Test
	public void libraryTextReopensAtItsLineAlsoAfterARestart() throws Exception {
		fresh();
		lastAccess();
		MainMenue m = (MainMenue) page();
		assertEquals("برای این قسمت آخرین دسترسی وجود ندارد", m.MesageBox.Message);
		TextViewerTest.openText(this);
		TextViewerTest.icon(this, 1);
		// A -8 event, then 51, the char code of '3', into the number dialog opened by icon 1, then
		// a tap confirms it.
		PageManager.Pm.KeyEvent(-8); PageManager.Pm.KeyEvent(51); tick(5);
		tap(240, 697); tick(60);
		int pos = TextViewerTest.td(this).GetPageBeginPos();
		// A position above 0 shows the jump moved past the start of the text, so the equality
		// checked after the restart means something.
		assertTrue(pos > 0);
		CommonPainter.exitMIDlet();
		fresh();
		lastAccess();
		assertEquals(pos, TextViewerTest.td(this).GetPageBeginPos());
	}

	/** Menu option 0, last row «آخرین دسترسی» (up from row 0). */
	void lastDoa() {
		intro();
		key(KeyEvent.KEYCODE_MENU); tick(30);
		PageManager.Pm.KeyEvent(-1); key(KeyEvent.KEYCODE_ENTER);
		// Polls for up to 40 ticks; with nothing recorded the page stays MainMenue, which the
		// first check of the doa test relies on.
		for (int i = 0; i < 40 && !(page() instanceof NewDoaDisplay); i++) tick(1);
	}

	@Test
	public void doaReopensAtItsFarazAlsoAfterARestart() throws Exception {
		fresh();
		lastDoa();
		assertEquals("آخرین دسترسی ثبت نشده است", ((MainMenue) page()).MesageBox.Message);
		key(KeyEvent.KEYCODE_ENTER); PageManager.Pm.KeyEvent(-2);
		key(KeyEvent.KEYCODE_ENTER); tick(10);
		key(KeyEvent.KEYCODE_ENTER);
		for (int i = 0; i < 40 && !(page() instanceof NewDoaDisplay); i++) tick(1);
		// The two -3 events take the faraz from 1 to 3, the value checked after the restart.
		PageManager.Pm.KeyEvent(-3); PageManager.Pm.KeyEvent(-3); tick(1);
		CommonPainter.exitMIDlet();
		fresh();
		lastDoa();
		DoaTextManager t = ((NewDoaDisplay) page()).textManager;
		assertEquals(1, t.sorehid);
		assertEquals(3, t.Baseayeh);
	}
}
