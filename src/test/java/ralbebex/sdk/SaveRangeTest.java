package ralbebex.sdk;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class SaveRangeTest extends AppTest {
	@Test
	public void savedRangeIsAFileWithThoseFarazes() throws Exception {
		intro();
		key(KEYCODE_MENU);
		tick(30);
		key(KEYCODE_ENTER);
		tick(5);
		((NewSovarList) page()).tb.SetText("1");
		key(KEYCODE_ENTER);
		tick(5);
		key(KEYCODE_MENU);
		tick(10);
		tap(157, 767);
		tap(157, 767);
		tick(10);
		tap(270, 495);
		tap(270, 495);
		tick(10);
		newSelectRangeForSave s = (newSelectRangeForSave) page();
		// eleven digits typed into «تا فراز» as its keyboard types them: the box stops at five
		for (int i = 0; i < 11; i++)
			s.Toayeh.Typer.ev.AppendChar('1');
		assertEquals("11111", s.Toayeh.GetValues());
		key(KEYCODE_ENTER);
		tick(5);
		assertEquals("تعداد فرازهای این دعا5 فراز میباشد", s.MessageBox.Message);
		key(KEYCODE_ENTER);
		tick(5);
		s.Fromayeh.SetText("2");
		s.Toayeh.SetText("4");
		s.Name.SetText("doa1");
		File f = new File(Environment.getExternalStorageDirectory(), "doa1.txt");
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
}
