package ralbebex.sdk;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Config(shadows = DateConvertorTest.Clock.class)
public class DateConvertorTest extends AppTest {
	/** The phone's clock as the app reads it (CommonPainter.GetDate), set to noon of a given day. */
	@Implements(CommonPainter.class)
	public static class Clock {
		static long now;

		static void set(int y, int m, int d) {
			now = new GregorianCalendar(y, m - 1, d, 12, 0).getTimeInMillis();
		}

		@Implementation
		protected static Date GetDate() {
			return new Date(now);
		}
	}

	@Test
	public void introShowsTodayInThreeCalendars() {
		Clock.set(2026, 12, 22);
		ss2_DateDisplayerII d = intro().DisplayDate;
		assertEquals("1 دی 1405", d.far);
		assertEquals("13 رجب 1448", d.ara);
		assertEquals("22 دسامبر 2026", d.eng);
	}

	private static DateConvertor.IDate date(int y, int m, int d) {
		DateConvertor.IDate g = new DateConvertor.IDate();
		g.y = y;
		g.m = m;
		g.d = d;
		return g;
	}

	private static String str(DateConvertor.IDate d) {
		return d.y + "-" + d.m + "-" + d.d;
	}

	/** Shamsi, lunar, weekday (0 = Saturday) and back to Gregorian. */
	private static String conv(int y, int m, int d) {
		DateConvertor.IDate s = DateConvertor.MiladiToShamsi(date(y, m, d));
		return str(s) + " " + str(DateConvertor.ShamsiToGhamari(s)) + " " + DateConvertor.GetDow(s.y, s.m, s.d) + " " + str(DateConvertor.ShamsiToMiladi(s));
	}

	/** Against dates worked out by hand (Nowruz from the equinox, lunar months from the new moon). */
	@Test
	public void conversionsMatchDatesWorkedOutByHand() {
		assertEquals("1405-9-26 1448-7-8 5 2026-12-17", conv(2026, 12, 17));
		assertEquals("1405-10-11 1448-7-23 6 2027-1-1", conv(2027, 1, 1));
		assertEquals("1405-1-1 1447-10-2 0 2026-3-21", conv(2026, 3, 21));
		assertEquals("1406-1-1 1448-10-12 1 2027-3-21", conv(2027, 3, 21));
		assertEquals("1379-9-25", str(DateConvertor.MiladiToShamsi(date(2000, 12, 15))));
		assertEquals("2028-2-29 2027-3-1", str(DateConvertor.IncMiladi(date(2028, 2, 28))) + " " + str(DateConvertor.IncMiladi(date(2027, 2, 28))));
	}

	/** At 50 N in late June the sky never gets astronomically dark: that time does not exist. */
	@Test
	public void riseSetTellsATwilightThatNeverEnds() {
		RiseSet.RiseSetStruct rs = RiseSet.makestr();
		rs.latitude = 50;
		rs.longitude = 8;
		rs.year = 2024;
		rs.month = 6;
		rs.day = 21;
		assertEquals(RiseSet.RSBADLAT, RiseSet.RiseSetTime(rs));
	}
}
