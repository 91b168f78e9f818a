package ralbebex.sdk;

import static org.junit.Assert.*;

import org.junit.Test;

public class LastAccessTest extends AppTest {
	/** As a new process: the static store and last access are read again from the files. */
	static void fresh() throws Exception {
		java.lang.reflect.Field f = CommonPainter.class.getDeclaredField("access");
		f.setAccessible(true); f.set(null, null);
		f = SettingStore.class.getDeclaredField("manager");
		f.setAccessible(true); f.set(null, null);
	}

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
		PageManager.Pm.KeyEvent(-8); PageManager.Pm.KeyEvent(51); tick(5);
		tap(240, 697); tick(60);
		int pos = TextViewerTest.td(this).GetPageBeginPos();
		assertTrue(pos > 0);
		CommonPainter.exitMIDlet();
		fresh();
		lastAccess();
		assertEquals(pos, TextViewerTest.td(this).GetPageBeginPos());
	}
}
