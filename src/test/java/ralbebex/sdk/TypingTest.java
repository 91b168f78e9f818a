package ralbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class TypingTest extends AppTest {
	@Test
	public void onScreenKeyboardTypesDigitsAndFarsiIntoTheDoaListBox() {
		intro();
		tap(460, 790);
		tick(5);
		key(KeyEvent.KEYCODE_ENTER);
		for (int i = 0; i < 50 && !(page() instanceof NewSovarList); i++)
			tick(1);
		ss2_TextBox tb = ((NewSovarList) page()).tb;
		ss2_TypeManager k = tb.Typer;
		tap(tb.left + tb.width / 2, tb.top + tb.height / 2);
		for (int i = 0; i < 100 && k.kbstatus != 2; i++)
			tick(1);
		// the doa list's box takes digits (its first layout) and Farsi
		cell(k, 0, 1);
		cell(k, 0, 2);
		tab(k, 0);
		cell(k, 0, 0);
		cell(k, 0, 1);
		assertEquals("12ضص", tb.GetValues());
		key(KeyEvent.KEYCODE_DEL);
		assertEquals("12ض", tb.GetValues());
		cell(k, 4, 5);
		assertEquals("12", tb.GetValues());
		assertTrue(k.kbstatus == 2);
		// a keypad letter cancelled by DEL is not committed when the countdown ends: the next letter replaces it
		k.HandleKeys(Canvas.KEY_NUM0 + 2);
		key(KeyEvent.KEYCODE_DEL);
		tick(31);
		cell(k, 0, 1);
		assertEquals("12ص", tb.GetValues());
		// a tapped tab switches the keypad's letters too
		tb.SetAcceptables(true, true, true);
		tab(k, 1);
		k.HandleKeys(Canvas.KEY_NUM0 + 2);
		k.HandleKeys(-3);
		assertEquals("12صa", tb.GetValues());
	}

	private void cell(ss2_TypeManager k, int r, int c) {
		tap(k.kbleft + 10 + c * k.kbCellW + k.kbCellW / 2, k.kbTop + 10 + r * k.kbCellH + k.kbCellH / 2);
	}

	private void tab(ss2_TypeManager k, int i) {
		tap(k.kbleft + 20 + i * (k.kbCellW + 1) + k.kbCellW / 2, k.kbTop - k.kbCellH / 2);
	}
}
