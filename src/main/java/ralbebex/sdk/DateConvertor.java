/*
 * Converts dates between the Shamsi, Ghamari and Miladi calendars and formats them with localized
 * day and month names. A Shamsi date becomes a Julian day number through persian_jdn. GetMiladi
 * turns that number into a civil date, and GetGhamari finds the lunar month that contains it by
 * stepping back through computed moon phases. Miladi-to-Shamsi uses a fixed month-offset table,
 * then converts the result back to Miladi and shifts it by a day when the round trip does not
 * match. Every member is static and the only shared state is the three month-length and conversion
 * tables.
 */
package ralbebex.sdk;

import java.util.Calendar;
import java.util.Date;

/**
 * Stateless holder of static conversion and naming routines; IDate below is the value type they
 * pass around.
 */
public class DateConvertor {

    /**
     * Degrees-to-radians factor (pi/180) applied to every angle in tmoonphase before Sin or Cos.
     */
    private static double radiansPerDegree = 0.0174532925199433;
    /**
     * Shamsi month lengths, indexed by month minus one: six months of 31 days, five of 30, then
     * 29. daysBeforeMonth, IncShamsi and DecShamsi all read this table.
     */
    static int daylen[] = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
    /**
     * Miladi month lengths for a non-leap year; IncMiladi adds the extra February day itself.
     */
    static int Mildaylen[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * Returns an empty string for any CalType other than 1 or 3, or for a DayNumber outside that
     * type's range. Type 1 counts 0..6, matching GetDow's result; type 3 counts 1..7 like
     * Calendar.DAY_OF_WEEK, where 1 is Sunday.
     */
    public static String GetDayName(int CalType, int DayNumber) {
        String Result = "";
        switch (CalType) {
            case 1:
                // Only language codes 0 and 2 have tables; any other StringTable language leaves
                // Result empty.
                if (StringTable.GetLanguage() == 0) {
                    switch (DayNumber) {
                        case 6:
                            Result += "\u062c\u0645\u0639\u0647";
                            break;
                        case 0:
                            Result += "\u0634\u0646\u0628\u0647";
                            break;
                        case 1:
                            Result += "\u06cc\u06a9\u0634\u0646\u0628\u0647";
                            break;
                        case 2:
                            Result += "\u062f\u0648\u0634\u0646\u0628\u0647";
                            break;
                        case 3:
                            Result += "\u0633\u0647 \u0634\u0646\u0628\u0647";
                            break;
                        case 4:
                            Result += "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647";
                            break;
                        case 5:
                            Result += "\u067e\u0646\u062c\u0634\u0646\u0628\u0647";
                            break;
                    }
                } else if (StringTable.GetLanguage() == 2) {
                    switch (DayNumber) {
                        case 6:
                            Result += "\u062c\u0645\u0639\u0647";
                            break;
                        case 0:
                            Result += "\u0627\u0644\u0633\u0628\u062a";
                            break;
                        case 1:
                            Result += "\u0627\u0644\u0623\u062d\u062f";
                            break;
                        case 2:
                            Result += "\u064a\u0648\u0645 \u0627\u0644\u0627\u062b\u0646\u064a\u0646";
                            break;
                        case 3:
                            Result += "\u0627\u0644\u062b\u0644\u0627\u062b\u0627\u0621";
                            break;
                        case 4:
                            Result += "\u0627\u0644\u0623\u0631\u0628\u0639\u0627\u0621";
                            break;
                        case 5:
                            Result += "\u0627\u0644\u062e\u0645\u064a\u0633";
                            break;
                    }
                }
                break;
            // English names, numbered as GetCurenetMiladiDate fills IDate.w.
            case 3:
                switch (DayNumber) {
                    case 1:
                        Result += "Sunday";
                        break;
                    case 2:
                        Result += "Monday";
                        break;
                    case 3:
                        Result += "Tuesday";
                        break;
                    case 4:
                        Result += "Wednesday";
                        break;
                    case 5:
                        Result += "Thursday";
                        break;
                    case 6:
                        Result += "Friday";
                        break;
                    case 7:
                        Result += "Saturday";
                        break;
                }
                break;
        }
        return Result;
    }

    /**
     * Type 1 serves ShamsiName and getfarsimonth, 2 serves GhamariName, 3 gives the English
     * three-letter forms used by MiladiName, 4 serves FMiladiName and depends on the language, and
     * 5 gives shorter strings in the same 1..12 order. Any unknown type or month number yields "".
     */
    public static String GetMonthName(int CalType, int MonthNumber) {
        String Result = "";
        switch (CalType) {
            case 1:
                switch (MonthNumber) {
                    case 1:
                        Result += "\u0641\u0631\u0648\u0631\u062f\u06cc\u0646";
                        break;
                    case 2:
                        Result += "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a";
                        break;
                    case 3:
                        Result += "\u062e\u0631\u062f\u0627\u062f";
                        break;
                    case 4:
                        Result += "\u062a\u06cc\u0631";
                        break;
                    case 5:
                        Result += "\u0645\u0631\u062f\u0627\u062f";
                        break;
                    case 6:
                        Result += "\u0634\u0647\u0631\u06cc\u0648\u0631";
                        break;
                    case 7:
                        Result += "\u0645\u0647\u0631";
                        break;
                    case 8:
                        Result += "\u0622\u0628\u0627\u0646";
                        break;
                    case 9:
                        Result += "\u0622\u0630\u0631";
                        break;
                    case 10:
                        Result += "\u062f\u06cc";
                        break;
                    case 11:
                        Result += "\u0628\u0647\u0645\u0646";
                        break;
                    case 12:
                        Result += "\u0627\u0633\u0641\u0646\u062f";
                        break;
                }
                break;
            case 2:
                switch (MonthNumber) {
                    case 1:
                        Result += "\u0645\u062d\u0631\u0645";
                        break;
                    case 2:
                        Result += "\u0635\u0641\u0631";
                        break;
                    case 3:
                        Result += "\u0631\u0628\u06cc\u0639 \u0627\u0644\u0627\u0648\u0644";
                        break;
                    case 4:
                        Result += "\u0631\u0628\u06cc\u0639 \u0627\u0644\u062b\u0627\u0646\u06cc";
                        break;
                    case 5:
                        Result += "\u062c\u0645\u0627\u062f\u06cc \u0627\u0644\u0627\u0648\u0644";
                        break;
                    case 6:
                        Result += "\u062c\u0645\u0627\u062f\u06cc \u0627\u0644\u062b\u0627\u0646\u06cc";
                        break;
                    case 7:
                        Result += "\u0631\u062c\u0628";
                        break;
                    case 8:
                        Result += "\u0634\u0639\u0628\u0627\u0646";
                        break;
                    case 9:
                        Result += "\u0631\u0645\u0636\u0627\u0646";
                        break;
                    case 10:
                        Result += "\u0634\u0648\u0627\u0644";
                        break;
                    case 11:
                        Result += "\u0630\u06cc \u0627\u0644\u0642\u0639\u062f\u0647";
                        break;
                    case 12:
                        Result += "\u0630\u06cc \u0627\u0644\u062d\u062c\u0647";
                        break;
                }
                break;
            case 3:
                switch (MonthNumber) {
                    case 1:
                        Result = "Jan";
                        break;
                    case 2:
                        Result = "Feb";
                        break;
                    case 3:
                        Result = "Mar";
                        break;
                    case 4:
                        Result = "Apr";
                        break;
                    case 5:
                        Result = "May";
                        break;
                    case 6:
                        Result = "Jun";
                        break;
                    case 7:
                        Result = "Jul";
                        break;
                    case 8:
                        Result = "Aug";
                        break;
                    case 9:
                        Result = "Sep";
                        break;
                    case 10:
                        Result = "Oct";
                        break;
                    case 11:
                        Result = "Nov";
                        break;
                    case 12:
                        Result = "Dec";
                        break;
                }
                break;
            case 4:
                // As in GetDayName, only language codes 0 and 2 produce a name here.
                if (StringTable.GetLanguage() == 0) {
                    switch (MonthNumber) {
                        case 1:
                            Result = "\u0698\u0627\u0646\u0648\u06cc\u0647";
                            break;
                        case 2:
                            Result = "\u0641\u0648\u0631\u06cc\u0647";
                            break;
                        case 3:
                            Result = "\u0645\u0627\u0631\u0633";
                            break;
                        case 4:
                            Result = "\u0622\u0648\u0631\u06cc\u0644";
                            break;
                        case 5:
                            Result = "\u0645\u06cc"; // ماه می به انگلیسی May
                            break;
                        case 6:
                            Result = "\u0698\u0648\u0626\u0646";
                            break;
                        case 7:
                            Result = "\u062c\u0648\u0644\u0627\u06cc";
                            break;
                        case 8:
                            Result = "\u0622\u06af\u0648\u0633\u062a";
                            break;
                        case 9:
                            Result = "\u0633\u067e\u062a\u0627\u0645\u0628\u0631";
                            break;
                        case 10:
                            Result = "\u0627\u06a9\u062a\u0628\u0631";
                            break;
                        case 11:
                            Result = "\u0646\u0648\u0645\u0628\u0631";
                            break;
                        case 12:
                            Result = "\u062f\u0633\u0627\u0645\u0628\u0631";
                            break;
                    }
                } else if (StringTable.GetLanguage() == 2) {
                    switch (MonthNumber) {
                        case 1:
                            Result = "\u062c\u0627\u0646\u0641\u06cc\u06cc\u0647";
                            break;
                        case 2:
                            Result = "\u0641\u06cc\u0641\u0631\u06cc\u0647";
                            break;
                        case 3:
                            Result = "\u0645\u0627\u0631\u0633";
                            break;
                        case 4:
                            Result = "\u0623\u0641\u0631\u06cc\u0644";
                            break;
                        case 5:
                            Result = "\u0645\u06cc";
                            break;
                        case 6:
                            Result = "\u062c\u0648\u0627\u0646";
                            break;
                        case 7:
                            Result = "\u062c\u0648\u0626\u06cc\u0647";
                            break;
                        case 8:
                            Result = "\u0623\u0648\u062a";
                            break;
                        case 9:
                            Result = "\u0633\u0628\u062a\u0645\u0628\u0631";
                            break;
                        case 10:
                            Result = "\u0623\u0643\u062a\u0648\u0628\u0631";
                            break;
                        case 11:
                            Result = "\u0646\u0648\u0641\u0645\u0628\u0631";
                            break;
                        case 12:
                            Result = "\u062f\u064a\u0633\u0645\u0628\u0631";
                            break;
                    }
                }
                break;
            case 5:
                switch (MonthNumber) {
                    case 1:
                        Result = "\u0645\u062d";
                        break;
                    case 2:
                        Result = "\u0635\u0641";
                        break;
                    case 3:
                        Result = "\u0631.\u0627";
                        break;
                    case 4:
                        Result = "\u0631.\u062b";
                        break;
                    case 5:
                        Result = "\u062c.\u0627";
                        break;
                    case 6:
                        Result = "\u062c.\u062b";
                        break;
                    case 7:
                        Result = "\u0631\u062c";
                        break;
                    case 8:
                        Result = "\u0634\u0639";
                        break;
                    case 9:
                        Result = "\u0631\u0645";
                        break;
                    case 10:
                        Result = "\u0634\u0648";
                        break;
                    case 11:
                        Result = "\u0630\u0642";
                        break;
                    case 12:
                        Result = "\u0630\u062d";
                        break;
                }
                break;
        }
        return Result;
    }

    /**
     * Thin wrappers over Math so the long phase series reads compactly.
     */
    private static double Cos(double v) {
        return Math.cos(v);
    }

    private static double Sin(double v) {
        return Math.sin(v);
    }

    /**
     * Computes the Julian day of lunar phase nph (0..3) in lunation n. The mean time is a
     * polynomial in k, and a series of periodic terms built from angles as, am and phsr is then
     * added to it.
     */
    private static double tmoonphase(long n, int nph) {
        double am, as, t, t2, t3, phsr;
        double xtra;
        double jd;
        // Quarter phases sit a quarter lunation apart, so for example n = 10 and nph = 2 give k =
        // 10.5.
        double k = (double) (n) + (double) (nph) / 4.0;
        // t is k in units of 1236.85 lunations; all the quadratic and cubic terms below are scaled
        // by it.
        t = k / 1236.85;
        t2 = t * t;
        t3 = t2 * t;
        // The 29.53058868 coefficient is the mean synodic month in days, so each unit of k
        // advances jd by about one lunation.
        jd = 2415020.75933 + 29.53058868 * k - 0.0001178 * t2 - 0.000000155 * t3;
        jd += 0.00033 * Sin(radiansPerDegree * (166.56 + 132.87 * t - 0.009173 * t2));
        as = radiansPerDegree * (359.2242 + 29.10535608 * k - 0.0000333 * t2 - 0.00000347 * t3);
        am = radiansPerDegree * (306.0253 + 385.81691806 * k + 0.0107306 * t2 + 0.00001236 * t3);
        phsr = radiansPerDegree * (2 * (21.2964 + 390.67050646 * k - 0.0016528 * t2 - 0.00000239 * t3));

        // Phases 0 and 2 share one correction series, and phases 1 and 3 share another. Any other
        // nph gets no correction.
        switch (nph) {
            case 0:
            case 2:
                xtra = (0.1734 - 0.000393 * t) * Sin(as) + 0.0021 * Sin(2 * as)
                        - 0.4068 * Sin(am) + 0.0161 * Sin(2 * am)
                        - 0.0004 * Sin(3 * am)
                        + 0.0104 * Sin(phsr) - 0.0051 * Sin(as + am)
                        - 0.0074 * Sin(as - am) + 0.0004 * Sin(phsr + as)
                        - 0.0004 * Sin(phsr - as) - 0.0006 * Sin(phsr + am)
                        + 0.001 * Sin(phsr - am) + 0.0005 * Sin(2 * am + as);
                break;
            case 1:
            case 3:
                xtra = (0.1721 - 0.0004 * t) * Sin(as) + 0.0021 * Sin(2 * as)
                        - 0.6280 * Sin(am) + 0.0089 * Sin(2 * am)
                        - 0.0004 * Sin(3 * am)
                        + 0.0079 * Sin(phsr) - 0.0119 * Sin(as + am) - 0.0047 * Sin(as - am)
                        + 0.0003 * Sin(phsr + as) - 0.0004 * Sin(phsr - as) - 0.0006 * Sin(phsr + am)
                        + 0.0021 * Sin(phsr - am) + 0.0003 * Sin(2 * am + as) + 0.0004 * Sin(as - 2 * am)
                        - 0.0003 * Sin(2 * as + am);
                // Phases 1 and 3 differ only in the sign of this final small adjustment.
                if (nph == 1) {
                    xtra = 0.0028 + xtra - 0.0004 * Cos(as) + 0.0003 * Cos(am);
                } else {
                    xtra = xtra - 0.0028 + 0.0004 * Cos(as) - 0.0003 * Cos(am);
                }
                break;
            default:
                xtra = 0.0;
                break;
        }
        // The last term is a value in minutes divided by 1440, the number of minutes in a day, so
        // it is subtracted as a fraction of a day.
        return (jd + xtra - (0.41 + 1.2053 * t + 0.4992 * t2) / 1440.0);
    }

    /**
     * Rounds toward negative infinity rather than toward zero as a plain cast would. For example,
     * -0.5 gives -1.
     */
    static int Floor(double v) {
        return (int) Math.floor(v);
    }

    /**
     * Gives the day count from which lunation n's month is taken: the phase-0 time itself, or one
     * day later.
     */
    static double visibility(long n) {
        double result;
        long d;
        double jd, tf;

        jd = tmoonphase(n, 0);
        d = (long) Floor(jd);
        tf = jd - d;
        // Julian days start at noon, so tf <= 0.5 means the phase falls before midnight. For
        // example, with tf = 0.6 the test below gives 0.1*24+3 = 5.4, which keeps jd; tf = 0.7
        // gives 7.8, which moves to jd+1.
        if (tf <= 0.5) {
            result = jd + 1;
        } else if ((tf - 0.5) * 24 + 3 > 6) {
            result = jd + 1;
        } else {
            result = jd;
        }
        return result;

    }

    /**
     * Integer-arithmetic Julian-calendar conversion of a day number; only jdn is read. Every
     * division truncates, and the order of the steps matters because l, i and j are reused between
     * stages.
     */
    private static IDate jdn_julian(long jdn, int iYear, int iMonth, int iDay) {
        IDate res = new IDate();
        int day;
        long i, j, k, l, n;

        l = jdn + 1402;
        k = (l - 1) / 1461;
        l = l - 1461 * k;
        n = (l - 1) / 365 - l / 1461;
        i = l - 365 * n + 30;
        j = (80 * i) / 2447;
        day = (int) (i - 2447 * j / 80);
        i = j / 11;
        j = 2 + j - 12 * i;
        int month = (int) (j);
        int year = (int) (4 * k + n + i - 4716);
        res.d = day;
        res.m = month;
        res.y = year;
        return res;
    }

    /**
     * Day numbers above 2299160 go through the Gregorian integer formula; anything at or below it
     * falls back to jdn_julian. All divisions are long integer divisions, so none of the steps may
     * be reordered.
     */
    private static IDate jdn_civil(long jdn, int iYear, int iMonth, int iDay) {
        IDate res = new IDate();
        if (jdn > 2299160) {
            long i, j, k, l, n;

            l = jdn + 68569;
            n = (4 * l) / 146097;
            l = l - ((146097 * n) + 3) / 4;
            i = (4000 * (l + 1)) / 1461001;
            l = l - (1461 * i) / 4 + 31;
            j = (80 * l) / 2447;
            k = l - (2447 * j) / 80;
            l = j / 11;
            j = j + 2 - 12 * l;
            i = 100 * (n - 49) + i + l;
            int day = (int) (k);
            int month = (int) (j);
            int year = (int) (i);
            res.d = day;
            res.m = month;
            res.y = year;
            // GetGhamari reads this field; the jdn_julian branch does not set it, so it stays 0
            // there.
            res.jdt = jdn;

        } else {
            res = jdn_julian(jdn, iYear, iMonth, iDay);
        }
        return res;
    }


    /**
     * Remainder with the sign of a, because Java's division truncates toward zero. For example,
     * mod(14, 12) = 2 and mod(-1, 12) = -1; callers handle the negative case themselves.
     */
    private static int mod(long a, long b) {
        long r = a / b;
        return (int) (a - r * b);
    }

    /**
     * Turns Julian day jd into a lunar date. It first gets the civil date, estimates a lunation
     * index from the fractional year, then walks back until a lunation's visibility day is no
     * later than jd. The month count since a fixed lunation then gives year and month, and the
     * distance from that lunation's start gives the day.
     */
    private static IDate GetGhamari(long jd, int iYear, int iMonth, int iDay) {
        double mjd;
        long k;
        double year;
        long jdt, i;
        int month;
        IDate res = new IDate();
        IDate r = jdn_civil(jd, iYear, iMonth, iDay);
        jdt = r.jdt;
        // 12.3685 is lunations per year, so the fractional years since 1900 become an approximate
        // lunation index. The 0.6 pushes the start a little past the target so that the loop below
        // only needs to step back.
        k = Floor(0.6 + ((double) (r.y) + (((double) (r.m) - 0.5) / 12) + ((double) (r.d) / 365.0) - 1900.0) * 12.3685);
        // k is decremented after each test, so when the loop ends k+1 is the accepted lunation and
        // mjd holds its visibility day.
        do {
            mjd = visibility(k);
            k--;
        } while (mjd > jdt - 0.5);
        // hm counts months from the fixed lunation 1048; it is negative before it.
        long hm = k + 1 - 1048;
        // hm / 12 is a long division that truncates toward zero before Floor sees it. For example,
        // hm = -1 gives 0 and year 1405, and mod gives month 0, which the correction below turns
        // into 1404, month 12.
        i = Floor(hm / 12) + 1405;
        month = mod(hm, 12) + 1;
        if ((hm != 0) && (month <= 0)) {
            i--;
            month = 12 + month;
        }
        // Steps years at or below zero down by one more, so year 0 is never produced.
        if (i <= 0) {
            i--;
        }
        year = i;
        // The loop guarantees jdt - mjd >= 0.5, so day is at least 1.
        int day = Floor(jdt - mjd + 0.5);
        res.y = (int) year;
        res.m = month;
        res.d = day;
        return res;
    }

    /**
     * Same conversion as jdn_civil, but it leaves jdt unset. The year, month and day arguments are
     * not read.
     */
    private static IDate GetMiladi(long jdn, int iYear, int iMonth, int iDay) {
        IDate res = new IDate();
        if (jdn > 2299160) {
            long i, j, k, l, n;

            l = jdn + 68569;
            n = (4 * l) / 146097;
            l = l - ((146097 * n) + 3) / 4;
            i = (4000 * (l + 1)) / 1461001;
            l = l - (1461 * i) / 4 + 31;
            j = (80 * l) / 2447;
            k = l - (2447 * j) / 80;
            l = j / 11;
            j = j + 2 - 12 * l;
            i = 100 * (n - 49) + i + l;
            int day = (int) (k);
            int month = (int) (j);
            int year = (int) (i);
            res.d = day;
            res.m = month;
            res.y = year;
        } else {
            res = jdn_julian(jdn, iYear, iMonth, iDay);
        }
        return res;
    }


    /**
     * Sums the first m-1 entries of D. For example, m = 3 with daylen gives 62 and m = 1 gives 0.
     * Any m above 13 runs past the 12-entry table and throws.
     */
    private static int daysBeforeMonth(int m, int[] D) {
        int i = m - 1;
        int Sum = 0;
        for (int j = 0; j < i; j += 1) {
            Sum += D[j];
        }
        return Sum;
    }

    /**
     * Weekday index 0..6 of a Shamsi date, matching GetDayName type 1. Whole years are
     * approximated by the 365.24219879-day mean year from an offset of 2346 years. For example,
     * y=1, m=1, d=1 gives B = 2346, truncated 856858 + 3 + 0 + 1 = 856862, and 856862 % 7 = 6.
     */
    public static int GetDow(int y, int m, int d) {
        int i = 0;
        double T = 0;
        int A = y - 1;
        int B = A + 2346;
        T = B * 365.24219879;
        T = (int) T + 3;
        // An out-of-range month makes daysBeforeMonth throw; the catch then returns the initial 0.
        try {
            T += daysBeforeMonth(m, daylen);
            T = T + d;
            i = (int) (T % 7);
        } catch (Exception e) {

        }
        return i;
    }

    /**
     * Julian day number of a Shamsi date. Years are folded into a 2820-year cycle counted from
     * year 474. Year 0 is skipped by the -473 branch, so -1 and 1 are neighbours. Each full cycle
     * adds 1029983 days, which is 2820*365 plus 683 leap days.
     */
    private static long persian_jdn(int iYear, int iMonth, int iDay) {
        long epbase, epyear, mdays;
        if (iYear >= 0) {
            epbase = iYear - 474;
        } else {
            epbase = iYear - 473;
        }
        // epyear lies in 474..3293 for non-negative epbase. The leap-day count (682*epyear -
        // 110)/2816 below relies on that range.
        epyear = 474 + mod(epbase, 2820);
        // The first six months have 31 days. For example, month 7 starts after 6*31 = 186 days and
        // month 8 after 7*30+6 = 216.
        if (iMonth <= 7) {
            mdays = ((iMonth - 1) * 31);
        } else {
            mdays = ((iMonth - 1) * 30) + 6;
        }
        return iDay + mdays + ((682 * epyear - 110) / 2816) + ((epyear - 1) * 365) + (epbase / 2820 * 1029983) + 1948320;
    }

    /**
     * Sets only year, zero-based month and day on the calendar from CommonPainter.GetCalendar();
     * the fields it does not touch, such as the time of day, keep whatever that calendar held.
     */
    private static Date MakeDate(int y, int m, int d) {
        Calendar c = CommonPainter.GetCalendar();
        c.set(Calendar.YEAR, y);
        c.set(Calendar.MONTH, m - 1);
        c.set(Calendar.DAY_OF_MONTH, d);
        return c.getTime();
    }

    /**
     * YearOf reads through CommonPainter's calendar, while MonthOf and DayOf use a default
     * Calendar instance; all three take the same Date in MiladiToShamsi.
     */
    private static int YearOf(Date d) {
        Calendar c = CommonPainter.GetCalendar();
        c.setTime(d);
        return c.get(Calendar.YEAR);
    }

    private static int MonthOf(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.MONTH) + 1;
    }

    private static int DayOf(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Table-driven Miladi-to-Shamsi conversion. The year shifts by 621 from 21 March onward and by
     * 622 before it, and each month range maps to fixed Shamsi month and day offsets. For example,
     * 21 March 2024 gives year 1403, month 1, day 1, and 5 January gives month 10, day 15. The
     * IDate overload verifies this result.
     */
    static IDate MiladiToShamsi(int Y, int M, int D) {
        IDate res = new IDate();
        // For March onward in 2000 only, the date is first moved one day ahead through
        // milliseconds and split back into parts.
        if (Y == 2000 && M > 2) {
            Date Temp = MakeDate(Y, M, D);
            Temp.setTime(Temp.getTime() + 1000 * 60 * 60 * 24);  // plus one day !
            Y = YearOf(Temp);
            M = MonthOf(Temp);
            D = DayOf(Temp);
        }

        if (M >= 3 && !(M == 3 && D < 21)) {
            Y = Y - 621;
        } else {
            Y = Y - 622;
        }

        // Each case splits the Miladi month at the day that starts a new Shamsi month. For
        // example, 10 May gives M = 2 and D = 20, while 25 May gives M = 3 and D = 4.
        switch (M) {
            case 1:
                if (D < 21) {
                    M = 10;
                    D = D + 10;
                } else {
                    M = 11;
                    D = D - 20;
                }
                break;
            case 2:
                if (D < 20) {
                    M = 11;
                    D = D + 11;
                } else {
                    M = 12;
                    D = D - 19;
                }
                break;
            case 3:
                if (D < 21) {
                    M = 12;
                    D = D + 9;
                } else {
                    M = 1;
                    D = D - 20;
                }
                break;
            case 4:
                if (D < 21) {
                    M = 1;
                    D = D + 11;
                } else {
                    M = 2;
                    D = D - 20;
                }
                break;
            case 5:
            case 6:
                if (D < 22) {
                    M = M - 3;
                    D = D + 10;
                } else {
                    M = M - 2;
                    D = D - 21;
                }
                break;
            case 7:
            case 8:
            case 9:
                if (D < 23) {
                    M = M - 3;
                    D = D + 9;
                } else {
                    M = M - 2;
                    D = D - 22;
                }
                break;
            case 10:
                if (D < 23) {
                    M = 7;
                    D = D + 8;
                } else {
                    M = 8;
                    D = D - 22;
                }
                break;
            case 11:
            case 12:
                if (D < 22) {
                    M = M - 3;
                    D = D + 9;
                } else {
                    M = M - 2;
                    D = D - 21;
                }
                break;
        }
        res.y = Y;
        res.m = M;
        res.d = D;
        return res;
    }

    /**
     * The formatters produce "day name year" with the month name from GetMonthName; MiladiName
     * uses dashes and English abbreviations instead, for example 5-Jan-2024.
     */
    public static String GhamariName(IDate d) {
        return "" + d.d + " " + GetMonthName(2, d.m) + " " + d.y;
    }

    public static String MiladiName(IDate d) {
        return "" + d.d + "-" + GetMonthName(3, d.m) + "-" + d.y;
    }

    public static String FMiladiName(IDate d) {
        return "" + d.d + " " + GetMonthName(4, d.m) + " " + d.y;
    }

    public static String ShamsiName(IDate d) {
        return "" + d.d + " " + GetMonthName(1, d.m) + " " + d.y;
    }

    /**
     * Ghamari conversion always goes through the Shamsi day number. Its result is passed to
     * SettingStore's SetupGhamariDate, and whatever that returns is handed back.
     */
    static IDate ShamsiToGhamari(int iYear, int iMonth, int iDay) {
        IDate G = GetGhamari(persian_jdn(iYear, iMonth, iDay), iYear, iMonth, iDay);
        return SettingStore.GetIns().SetupGhamariDate(G);
    }

    static IDate ShamsiToMiladi(int iYear, int iMonth, int iDay) {
        return GetMiladi(persian_jdn(iYear, iMonth, iDay), iYear, iMonth, iDay);
    }

    static IDate ShamsiToGhamari(IDate d) {
        IDate G = GetGhamari(persian_jdn(d.y, d.m, d.d), d.y, d.m, d.d);
        return SettingStore.GetIns().SetupGhamariDate(G);
    }


    /**
     * Goes Miladi to Shamsi (with the round-trip check) and then Shamsi to Ghamari, so it also
     * passes through SetupGhamariDate.
     */
    static IDate MiladiToGhamari(IDate d) {
        return ShamsiToGhamari(MiladiToShamsi(d));
    }

    /**
     * Starts from the table result and accepts it only if ShamsiToMiladi gives back the same
     * y/m/d. Otherwise it tries the next Shamsi day, then the previous one, and keeps the first
     * that round-trips. The result is a new object and the argument is not modified.
     */
    static IDate MiladiToShamsi(IDate miladi) {
        IDate converted = MiladiToShamsi(miladi.y, miladi.m, miladi.d);
        IDate remiladi = ShamsiToMiladi(converted);
        // EqualsDate compares only y, m and d, so w and jdt on the argument do not affect the
        // check.
        if (!remiladi.EqualsDate(miladi)) {
            IDate iS = IncShamsi(converted);
            IDate remiladi2 = ShamsiToMiladi(iS);
            if (remiladi2.EqualsDate(miladi)) {
                converted = iS;
            } else {
                IDate pS = DecShamsi(converted);
                IDate remiladi3 = ShamsiToMiladi(pS);

                if (remiladi3.EqualsDate(miladi)) {
                    converted = pS;
                } else {
                    // no neighbouring day converts back; fall back to 30 Esfand
                    converted.d = 30;
                    converted.m = 12;
                }

            }
        }
        return converted;
    }

    /**
     * Works on a clone; the month length comes from daylen, so month 12 rolls over after day 29
     * into 1/1 of the next year.
     */
    private static IDate IncShamsi(IDate P) {
        IDate D = P.Clone();
        D.d = D.d + 1;
        if (D.d > daylen[D.m - 1]) {
            D.d = 1;
            D.m = D.m + 1;
            if (D.m == 13) {
                D.m = 1;
                D.y = D.y + 1;
            }
        }
        return D;
    }

    /**
     * Works on a clone; stepping back from day 1 lands on the last day that daylen gives for the
     * previous month, for example 1/1 becomes 12/29 of the year before.
     */
    private static IDate DecShamsi(IDate P) {
        IDate D = P.Clone();
        D.d = D.d - 1;
        if (D.d == 0) {
            D.m = D.m - 1;
            if (D.m == 0) {
                D.m = 12;
                D.y = D.y - 1;
            }
            D.d = daylen[D.m - 1];
        }
        return D;
    }

    static IDate ShamsiToMiladi(IDate d) {
        return GetMiladi(persian_jdn(d.y, d.m, d.d), d.y, d.m, d.d);
    }

    public static String getfarsimonth(int mid) {
        return GetMonthName(1, mid);
    }

    /**
     * Reads the date from CommonPainter.GetDate() through CommonPainter's calendar. jdt is left at
     * 0.
     */
    public static IDate GetCurenetMiladiDate() {
        IDate res = new IDate();
        Calendar c = CommonPainter.GetCalendar();
        c.setTime(CommonPainter.GetDate());
        res.y = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added to match the 1..12 months used
        // everywhere else.
        res.m = c.get(Calendar.MONTH);
        res.m = res.m + 1;
        res.d = c.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs 1..7 from Sunday, the numbering of GetDayName type 3.
        res.w = c.get(Calendar.DAY_OF_WEEK);
        return res;
    }

    // Day number within the year
    public static int ShamisDateid(int m, int d) {
        // For example, m = 7 and d = 1 gives 186 + 1 = 187.
        return (DateConvertor.daysBeforeMonth(m, DateConvertor.daylen) + d);
    }

    /**
     * Uses the non-leap table, so for example m = 3 and d = 1 always gives 59 + 1 = 60.
     */
    public static int MiladiDateid(int m, int d) {
        return (DateConvertor.daysBeforeMonth(m, DateConvertor.Mildaylen) + d);
    }


    /**
     * Counts every lunar month as 30 days, for example m = 3 and d = 5 gives 65.
     */
    public static int GhamariDateid(int m, int d) {
        return d + (m - 1) * 30;
    }

    // Same leap rule as persian_jdn, which all conversions use.
    public static boolean IsLeapShamsi(int y) {
        // Compares the day numbers of consecutive Shamsi new-year days; a gap of 366 marks a leap
        // year.
        return persian_jdn(y + 1, 1, 1) - persian_jdn(y, 1, 1) == 366;
    }

    /**
     * True when the next Shamsi day (stepped with IncShamsi's daylen rule) converts to Ghamari day
     * 1.
     */
    public static boolean isfinalGhamariday(IDate Shamsi) {
        IDate ish = Shamsi.Clone();
        IDate igh = ShamsiToGhamari(IncShamsi(ish));
        return igh.d == 1 ? true : false;
    }

    /**
     * Works on a copy. February has 29 days in years divisible by 4.
     */
    public static IDate IncMiladi(IDate Mil) {
        IDate date = Mil.Clone();
        date.d++;
        // For example, 31/12/2023 exceeds 31 and becomes 1/1/2024.
        if (date.d > Mildaylen[date.m - 1] + (date.m == 2 && date.y % 4 == 0 ? 1 : 0)) {
            date.d = 1;
            date.m++;
            if (date.m == 13) {
                date.m = 1;
                date.y++;
            }
        }
        return date;

    }


    /**
     * Mutable date triple shared by all conversions; fields are package-private and written
     * directly.
     */
    public static class IDate {
        /**
         * Day of month, counted from 1.
         */
        int d;
        /**
         * Julian day number; set only by jdn_civil's Gregorian branch.
         */
        long jdt;
        /**
         * Month 1..12 in whichever calendar the producing method uses.
         */
        int m;
        /**
         * Calendar.DAY_OF_WEEK value; set only by GetCurenetMiladiDate.
         */
        int w;
        int y;

        /**
         * Copies all five fields, so Inc/Dec helpers can change the copy without touching the
         * caller's object.
         */
        public IDate Clone() {
            IDate R = new IDate();
            R.d = d;
            R.m = m;
            R.y = y;
            R.w = w;
            R.jdt = jdt;
            return R;
        }

        /**
         * Compares year, month and day only; w and jdt are ignored.
         */
        public boolean EqualsDate(IDate D) {
            return (D.y == y) && (D.m == m) && (D.d == d);

        }
    }
}
