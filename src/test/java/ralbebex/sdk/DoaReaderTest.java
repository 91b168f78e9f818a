/*
 * Drives the doa reader page through taps, keys and «امکانات» icons, and checks which faraz and
 * doa the text manager holds, the pop-up that reports them, and the display-mode toggle. Because
 * the mode toggle rebuilds the text manager, the first test compares the number of live timer
 * threads before and after so that the actions leave none behind. The second test draws a byte
 * strip through TraditionalRenderer and passes when drawing returns without throwing.
 */
package ralbebex.sdk;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class DoaReaderTest extends DoaTest {
	/** Types digits into the open number dialog and confirms it. */
	private void type(String n) {
		PageManager.Pm.KeyEvent(-8);
		PageManager.Pm.KeyEvent(-8);
		// Each char goes to KeyEvent as its own int code, so typing "2" sends 50.
		for (int i = 0; i < n.length(); i++)
			PageManager.Pm.KeyEvent(n.charAt(i));
		tick(5);
		tap(240, 697);
		tick(10);
	}

	/** Live java.util.Timer threads, once cancelled ones have had time to end. */
	static int timers() throws InterruptedException {
		Thread.sleep(200);
		int n = 0;
		// Counts every thread named with the Timer- prefix in the JVM, not only the app's, which
		// is why callers compare two counts rather than expect a fixed number.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith("Timer-") && t.isAlive())
				n++;
		return n;
	}

	@Test
	public void readerShowsFarazesAndMovesBetweenThem() throws InterruptedException {
		NewDoaDisplay d = doa(0, "1");
		// Taken right after the doa opens, then compared at the end.
		int timers = timers();
		assertEquals(5, d.textManager.ayehcount);
		assertEquals(1, d.textManager.Baseayeh);
		tap(300, 210);
		tick(3);
		assertEquals(3, d.textManager.Baseayeh);
		tap(140, 787);
		tick(5);
		// the open faraz combo's box is its list, drawn above it
		Rect_sdk b = d.Ayeh.GetBox();
		assertEquals(d.Ayeh.GlobalSL.top, b.top);
		assertEquals(d.Ayeh.top, b.GetBottom());
		tap(158, 760);
		tap(158, 760);
		tick(5);
		assertEquals(5, d.textManager.Baseayeh);
		icon(0, -1);
		// The current faraz is 5, reached by the double tap on the open combo just above.
		assertEquals(NewSovarList.getSimplesornameS(1) + "\n تعداد فراز 5\n فراز جاری 5\n", shown(d.dialogPopUp));
		key(KEYCODE_ENTER);
		assertNull(shown(d.dialogPopUp));
		icon(1, 0);
		type("2");
		assertEquals(2, d.textManager.Baseayeh);
		icon(1, 1);
		type("2");
		assertEquals(2, d.textManager.sorehid);
		assertEquals(3, d.textManager.ayehcount);
		// The current mode is read first so the test can switch to 1 - mode and restore it at the
		// end; the option row it taps depends on it: 73 - 27*mode gives y 73 for mode 0 and 46 for
		// mode 1.
		int mode = SettingStore.GetIns().GetQuranDisplayMode();
		tap(365, 12);
		tick(10);
		tap(365, 73 - 27 * mode);
		tap(365, 73 - 27 * mode);
		tick(5);
		assertEquals(1 - mode, SettingStore.GetIns().GetQuranDisplayMode());
		// Switching from mode 0 to 1 rebuilds the text manager as DispBlocky_WithMean, and doa 2
		// stays selected across the rebuild.
		assertEquals(mode == 0, d.textManager instanceof DispBlocky_WithMean);
		assertEquals(2, d.textManager.sorehid);
		assertEquals(timers, timers());
		SettingStore.GetIns().SetQuranDMode(mode);
	}

	@Test
	public void wordsWithAMarkBeforeAnyLetterOrAMarkTheFontLacksAreDrawn() {
		start();
		// fatha, beh | beh, subscript alef (no glyph in the font)
		byte[] b = {6, 0x4E, 6, 0x28, 0, 0, 6, 0x28, 6, 0x56};
		javax.microedition.lcdui.Image i = javax.microedition.lcdui.Image.createImage(200, 60);
		// No assertion follows: the test passes when DrawStrip covers the whole byte range without
		// throwing.
		new TraditionalRenderer(2).DrawStrip(new BytesArray(b), i.getGraphics(), 0, b.length, 0, 200, 0, 0);
	}
}
