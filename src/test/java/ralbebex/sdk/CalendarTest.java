package ralbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(shadows = DateConvertorTest.Clock.class)
public class CalendarTest extends AppTest {
	/** Menu option 5 «سایر», row «تقویم», on the given day. */
	private ss2_Calendar calendar(int y, int m, int d) {
		DateConvertorTest.Clock.set(y, m, d);
		intro();
		tap(440, 787);
		tap(100, 230);
		tick(20);
		tap(240, 787);
		return ((newCalendar) page()).cal;
	}

	private static int[] cell(ss2_Calendar c, int d) {
		for (int y = 0; y < 7; y++)
			for (int x = 0; x < 5; x++)
				if (c.available[y][x] && c.DayShamsi[y][x] == d)
					return new int[] { y, x };
		return null;
	}

	/** Occasion (green) and holiday (white digits, Fridays aside) marks of day d. */
	private static String marks(ss2_Calendar c, int d) {
		int[] p = cell(c, d);
		return (c.HasMonasebat[p[0]][p[1]] ? "G" : "-") + (c.Tatil[p[0]][p[1]] ? "H" : "-");
	}

	/** Grid top as Draw puts it. */
	private static int gridTop(ss2_Calendar c) {
		return PageManager.DeviceHeight - ss2_StripButton.GetStripHeight() - 5 - 7 * c.cellh;
	}

	private void tapDay(ss2_Calendar c, int d) {
		int[] p = cell(c, d);
		tap(c.left + (4 - p[1]) * c.cellw + c.cellw / 2, gridTop(c) + p[0] * c.cellh + c.cellh / 2);
	}

	/** A tap on the title: its upper half steps the month, its lower half the year; right = forward. */
	private void tapTitle(ss2_Calendar c, boolean year, boolean forward) {
		int h = CommonPainter.Getft().MaxLineHeight();
		int cy = gridTop(c) - h - 10 - c.titleHeight / 2;
		tap(forward ? 360 : 120, cy + (year ? h / 2 : -h / 2));
	}

	private String text() {
		newTextDisplayer t = (newTextDisplayer) page();
		return t.Title + ":" + TextDrawer.GetString(t.fileArray, 0, t.end);
	}

	@Test
	public void showsTheMonthItsMarksAndTheDaysTexts() {
		ss2_Calendar c = calendar(2026, 12, 22);
		assertEquals("1405/10/1", c.Year + "/" + c.Month + "/" + c.GetCurDay());
		assertEquals("GH GH G- G- -- --", marks(c, 1) + " " + marks(c, 15) + " " + marks(c, 2) + " " + marks(c, 3) + " " + marks(c, 4) + " " + marks(c, 11));
		assertEquals("* اعمال|ولادت امام علی|آغاز زمستان", c.tooltip.TooltipText);
		key(KeyEvent.KEYCODE_MENU);
		tick(10);
		assertTrue(c.popupList.isShown());
		int y = c.popupList.slideList.top + CommonPainter.Getft().MaxLineHeight() * 3 / 2;
		tap(240, y); // selects row 1, the second tap opens it
		tap(240, y);
		assertEquals("تقویمولادت امام علی:ولادت حضرت علی در کعبه، سیزدهم رجب.", text());
		key(KeyEvent.KEYCODE_BACK);
		tapDay(c, 11);
		assertEquals(11, c.GetCurDay());
		key(KeyEvent.KEYCODE_MENU);
		assertEquals("تقویمآغاز سال نو میلادی:روز اول ژانویه، آغاز سال نو میلادی.", text());
		key(KeyEvent.KEYCODE_BACK);
		tapTitle(c, false, true);
		assertEquals("1405/11 GH", c.Year + "/" + c.Month + " " + marks(c, 3));
		tapTitle(c, false, false);
		tapTitle(c, false, false);
		assertEquals("1405/9 G-", c.Year + "/" + c.Month + " " + marks(c, 30));
		tapTitle(c, true, true);
		assertEquals(1406, c.Year);
		tapTitle(c, true, false);
		assertEquals(1405, c.Year);
	}

	@Test
	public void monthChangeLandsOnADayAndEsfandFollowsTheLeapRule() {
		// 1 Esfand 1405 sits in a cell that is empty in Farvardin 1406
		ss2_Calendar c = calendar(2027, 2, 20);
		assertEquals("1405/12/1 29", c.Year + "/" + c.Month + "/" + c.GetCurDay() + " " + maxDay(c));
		tapTitle(c, false, true);
		assertEquals("1406/1/1 GH", c.Year + "/" + c.Month + "/" + c.GetCurDay() + " " + marks(c, 1));
		assertFalse(c.titles == null);
		tapTitle(c, false, false);
		tapTitle(c, true, true);
		tapTitle(c, true, true);
		tapTitle(c, true, true);
		assertEquals("1408/12 30", c.Year + "/" + c.Month + " " + maxDay(c));
	}

	@Test
	public void monthStepsCrossTheYearAndFollowTheDay() {
		// 1 Farvardin 1406, with titles; the number keys 1 and 3 step the month over the year's end
		ss2_Calendar c = calendar(2027, 3, 21);
		c.HandleKeys(49);
		String s = c.Year + "/" + c.Month + "/" + c.GetCurDay() + " " + (c.titles != null);
		c.HandleKeys(51);
		s += " " + c.Year + "/" + c.Month + "/" + c.GetCurDay() + " " + (c.titles != null);
		// the kept cell is empty in Ordibehesht: day 1 is selected and its (no) titles shown
		c.HandleKeys(51);
		s += " " + c.Year + "/" + c.Month + "/" + c.GetCurDay() + " " + (c.titles != null);
		assertEquals("1405/12/2 false 1406/1/1 true 1406/2/1 false", s);
		// the lunar data's last entry has no records: no description, and the read ends
		assertNull(c.ghamariTitles.GetDesc(361, 0));
		// the older grid: back from Farvardin 1406 by the month header is Esfand 1405, and forward again
		_CalenDarDisplayer o = new _CalenDarDisplayer(new _CalenDarDisplayer.CellUpdate() {
			public boolean IsTatil(int y, int m, int d) {
				return false;
			}

			public boolean HasMonasebat(int y, int m, int d) {
				return false;
			}

			public void CellChanged() {
			}
		}, null);
		o.posr = -1;
		o.HandleKeys(-4);
		assertEquals("1405/12", o.loadedyear + "/" + o.loadedmonth);
		o.HandleKeys(-3);
		assertEquals("1406/1", o.loadedyear + "/" + o.loadedmonth);
		// down from the month header over the empty top cell of column 0 reaches day 1, below it
		o.HandleKeys(-2);
		assertEquals("1,0", o.posr + "," + o.posc);
	}

	private static int maxDay(ss2_Calendar c) {
		int m = 0;
		for (int y = 0; y < 7; y++)
			for (int x = 0; x < 5; x++)
				if (c.available[y][x])
					m = Math.max(m, c.DayShamsi[y][x]);
		return m;
	}
}
