package ralbebex.sdk;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class SettingsTest extends DoaTest {
	@After
	public void reset() throws Exception {
		fresh();
	}

	/** Combo at y (a tap focuses, the next opens: f taps), then its row k (27 px a row under it; the second tap commits). */
	void choose(int y, int f, int k) {
		for (int i = 0; i < f; i++) { tap(240, y); tick(5); }
		tap(240, y + 27 * (k + 1)); tick(5); tap(240, y + 27 * (k + 1)); tick(5);
	}

	/** Text viewer «امکانات» text settings: «سفید», «تایید», a restart; «پیش فرض», «بلی», «تایید». */
	@Test
	public void textSettingsShowOnTheTextSurviveARestartAndDefaultsRestore() throws Exception {
		fresh();
		TextViewerTest.openText(this);
		TextViewerTest.icon(this, 5);
		choose(356, 2, 1);
		tap(240, 787); tick(40);
		assertEquals(0xFFFFFF, TextViewerTest.td(this).Backcolr);
		fresh();
		TextViewerTest.openText(this);
		assertEquals(0xFFFFFF, TextViewerTest.td(this).Backcolr);
		TextViewerTest.icon(this, 5);
		tap(440, 787); tick(5);
		tap(400, 697); tick(5);
		tap(240, 787); tick(40);
		assertEquals(0xBCE3EF, TextViewerTest.td(this).Backcolr);
		fresh();
		assertEquals(0, SettingStore.GetIns().GetFarsiBgColor());
	}

	/** Doa reader «امکانات» icon 8: «اندازه قلم دعا» «بزرگ», «تایید»: the reader's font is size 3, also after a restart. */
	@Test
	public void doaFontSizeShowsInTheReaderAndSurvivesARestart() throws Exception {
		fresh();
		doa(0, "1");
		icon(8, -1);
		choose(269, 2, 2);
		tap(240, 787); tick(40);
		assertEquals(3, ((NewDoaDisplay) page()).textManager.GetQuranicPainter().FontSize);
		fresh();
		assertEquals(3, doa(0, "1").textManager.GetQuranicPainter().FontSize);
	}

	/** The settings' record file: a skipped piece leaves the loaded one readable; a piece whose write fails is not counted. */
	@Test
	public void recordFileKeepsItsPieceAndHeaderWhenAPieceIsMissingOrUnwritten() {
		start();
		RmsArray r = new RmsArray("T");
		r.SetBlock(1, new byte[] { 7, 8 });
		r.SetBlock(3, new byte[] { 9 });
		new java.io.File(PageManager.Pm.Cont.getFilesDir(), "T.4__0").mkdirs();
		r.SetBlock(4, new byte[] { 5 });
		r = new RmsArray("T");
		assertEquals(3, r.getlength());
		assertFalse(r.gotopos(5120));
		assertEquals(7, r.ReadAt(0));
	}

	/** Menu option 5 «تنظیمات» on 29 Rajab: lunar offset +2 (into the next month) and occasions off survive a restart. */
	@Test
	@Config(shadows = DateConvertorTest.Clock.class)
	public void lunarOffsetAndOccasionsSurviveARestart() throws Exception {
		DateConvertorTest.Clock.set(2027, 1, 7);
		fresh();
		assertEquals("29 رجب 1448", intro().DisplayDate.ara);
		tap(440, 787); tap(100, 230); tick(20);
		tap(240, 408); tick(5); tap(240, 408); tick(20);
		choose(183, 1, 4);
		choose(269, 2, 1);
		tap(240, 787); tick(20);
		assertEquals(5, ((MainMenue) page()).curoption);
		fresh();
		newIntro p = intro();
		assertEquals("1 شعبان 1448", p.DisplayDate.ara);
		assertNull(p.popup);
	}
}
