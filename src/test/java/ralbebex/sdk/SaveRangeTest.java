package ralbebex.sdk;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class SaveRangeTest extends DoaTest {
	@Test
	public void savedRangeIsAFileWithThoseFarazes() throws Exception {
		doa(0, "1");
		icon(5, 2);
		newSelectRangeForSave s = (newSelectRangeForSave) page();
		// the first tap on «تا فراز» moves the focus to it, the second opens its keyboard
		ss2_TypeManager k = open(s, s.Toayeh, 2);
		// eleven taps on the keyboard's 1: the box stops at five digits
		for (int i = 0; i < 11; i++)
			cell(k, 0, 1);
		assertEquals("11111", s.Toayeh.GetValues());
		key(KEYCODE_ENTER);
		tick(5);
		assertEquals("تعداد فرازهای این دعا5 فراز میباشد", s.MessageBox.Message);
		key(KEYCODE_ENTER);
		tick(5);
		s.Fromayeh.SetText("2");
		s.Toayeh.SetText("4");
		s.Name.SetText("");
		// the name on its Latin keyboard (the first tap hides the digits' keyboard)
		k = open(s, s.Name, 3);
		cell(k, 1, 8);
		cell(k, 0, 1);
		cell(k, 1, 0);
		File f = new File(Environment.getExternalStorageDirectory(), "doa.txt");
		f.delete();
		key(KEYCODE_ENTER);
		for (int i = 0; i < 100 && !s.MessageBox.isShown(); i++) {
			Thread.sleep(50);
			tick(1);
		}
		String t = "";
		for (int i = 2; i <= 4; i++)
			t += DoaTextManager.QuranicToNormalWord(DoaTextManager.GetAyeh(1, i));
		assertEquals(t, new String(Files.readAllBytes(f.toPath())));
		key(KEYCODE_ENTER);
		tick(5);
		assertTrue(page() instanceof NewDoaDisplay);
	}

	private ss2_TypeManager open(newSelectRangeForSave s, ss2_TextBox b, int taps) {
		for (int i = 0; i < taps; i++) {
			tap(s.con.left + b.left + 9, s.con.top + b.Botton() - 9);
			tick(5);
		}
		return b.Typer;
	}

	private void cell(ss2_TypeManager k, int r, int c) {
		tap(k.kbleft + 10 + c * k.kbCellW + k.kbCellW / 2, k.kbTop + 10 + r * k.kbCellH + k.kbCellH / 2);
	}
}
