/*
 * Computes sunrise and sunset hours for a date and place, at four altitude thresholds. RiseSetTime
 * checks the year and latitude, then gets the day of the year from DayOfYear, which hands its
 * result back through the static Global_doy. For each rise/set and threshold pair, it estimates
 * the sun's longitude, right ascension and declination with the local math helpers, and writes an
 * hour into risesettime[when][rtype].
 */
package ralbebex.sdk;

public class RiseSet {
	public static class RiseSetStruct {
		public double latitude;

		public double longitude;

		public double year;

		public double month;

		public double day;

		public double[][] risesettime = new double[2][4];
	}

	public static RiseSetStruct makestr() {
		return new RiseSetStruct();
	}

	private static Object RefVal;

	public static double trunc(double d) {
		return (int) (d);
	}

	/**
	 * Folds x into [0,1] by sign and reciprocal, then steps down 30 degrees at a time with the
	 * tangent subtraction formula before a rational fit. For x = 1, one step gives 0.2679 and a
	 * second gives about -0.268. The fit returns about -0.2618, and adding two 30-degree steps
	 * gives 0.7854, which is 45 degrees.
	 */
	public static double ArcTan(double x) {
		boolean signChange = false;
		boolean Invert = false;
		int sp = 0;
		if (x < 0) {
			x = -x;
			signChange = true;
		}
		if (x > 1) {
			x = 1 / x;
			Invert = true;
		}
		while (x > 0.2617993877991494) /* 15 degrees (Pi / 12) */ {
			sp++;
			x = (x * SQRT3 - 1) * (1 / (x + SQRT3)); /* tangent subtraction formula */
		}
		double x2 = x * x;
		double a = x2 + 1.4087812;
		a = 0.55913709 / a + 0.60310579 - 0.05160454 * x2;
		a *= x;
		while (sp > 0) {
			a += 0.5235987755982988; /* add 30 degrees */
			sp--;
		}

		if (Invert)
			a = 1.5707963267948966 - a; /* 90 degrees: Pi / 2 */
		if (signChange)
			a = -a;
		return a;
	}

	public static double frac(double d) {
		int v = (int) d;
		return d - v;
	}

	public static int RSNOERROR = 0;

	public static int RSDOYERROR = 1;

	public static int RSBADYEAR = 2;

	public static int RSBADLAT = 3;

	public static double RSMINYEAR = 1950.0;

	public static double RSMAXYEAR = 2100.0;

	public static double RSMAXLAT = 65.0;

	private static int floor(double v) {
		return (int) (Math.floor(v));
	}

	/**
	 * Floor-based, so the result takes the divisor's sign: modulus(-1, 2π) gives about 5.283.
	 */
	public static double modulus(double Num1, // Dividend
			double Num2) // Divisor
	{
		double f;

		f = floor(Num1 / Num2);

		return Num1 - (Num2 * f);
	}

	public static double ModAzimuth(double az) {
		return modulus(az, 2.0 * Math.PI);
	}

	/**
	 * Wraps the angle into [0, 360) and returns its quadrant, 1 to 4: 100 degrees gives
	 * trunc(2.11) = 2.
	 */
	public static double Quad(double angle) {
		while (angle < 0.0)
			angle += 360.0;
		while (angle >= 360.0)
			angle -= 360.0;
		return trunc((angle / 90.0) + 1.0);
	}

	/**
	 * For example, 1900 fails the 100 test and is not leap, while 2000 passes the 400 test and is
	 * leap.
	 */
	public static boolean IsLeapYear(double yr) {
		if (frac(yr / 4.0) != 0.0)
			return false;
		if (frac(yr / 4000) == 0.0)
			return false;
		if (frac(yr / 100) != 0.0)
			return true;
		return (frac(yr / 400.0) == 0.0);
	}

	static double Global_doy = 0;

	/**
	 * The result goes into Global_doy, and the doy argument is not read. For 1 March in a common
	 * year: trunc(91.67) = 91, minus 2 * trunc(12/12) = 2, plus 1 minus 30, gives 60.
	 */
	public static int DayOfYear(double m, double d, double y, double doy) {
		if (m < 1.0 || m > 12.0 || d < 1.0 || d > 31.0 || y < 1600.0)
			return RSDOYERROR;
		if (IsLeapYear(y)) {
			Global_doy = trunc(275.0 * m / 9.0) - trunc((m + 9.0) / 12.0) + d - 30.0;
		} else {
			Global_doy = trunc(275.0 * m / 9.0) - (2.0 * trunc((m + 9.0) / 12.0)) + d
					- 30.0;
		}
		return RSNOERROR;
	}

	private static double abs(double a) {
		return (Math.abs(a));
	}

	private static int abs(int a) {
		return (Math.abs(a));
	}

	private static double sin(double v) {
		return Math.sin(v);
	}

	private static double DegToRad(double D) {
		return Math.PI * D / 180.0;
	}

	private static double RadToDeg(double p) {
		return 180.0 * p / Math.PI;
	}

	private static double tan(double v) {
		return Math.tan(v);
	}

	/**
	 * Rising product a(a+1)...(a+n-1); n = 0 gives 1.
	 */
	private static double prod(double a, int n) {
		double res = 1.0;
		for (int k = 0; k < n; k++) {
			res *= k + a;
		}
		return res;
	}

	private static double fact(int n) {
		double res = 1.0;
		for (int i = 2; i <= n; i++)
			res *= i;
		return res;
	}

	public static double SQRT3 = 1.7320508075688772;

	/**
	 * For |z| ≤ 0.5 it sums 30 terms of (1/2)_k z^(2k+1) / ((2k+1) k!). Beyond that it writes the
	 * result as π/2 minus sqrt(2(1 - z)) times a series in (1 - z)/2, mirrored with (1 + z) for
	 * negative z.
	 */
	private static double arcsin(double z) {
		int N = 30;
		double res = 0.0;
		if (Math.abs(z) <= 0.5) {
			for (int k = 0; k < N; k++) {
				double tmp1 = prod(.5, k);
				double tmp2 = 1;
				for (int i = 0; i < 2 * k + 1; i++)
					tmp2 *= z;
				tmp1 *= tmp2;
				tmp1 /= 2 * k + 1;
				tmp1 /= fact(k);
				res += tmp1;
			}
		} else if (z > .5) {
			for (int k = 0; k < N; k++) {
				double tmp1 = prod(.5, k);
				double tmp2 = 1;
				for (int i = 0; i < k; i++)
					tmp2 *= (1 - z) / 2.0;
				tmp1 *= tmp2;
				tmp1 /= 2 * k + 1;
				tmp1 /= fact(k);
				res += tmp1;
			}
			res *= Math.sqrt(2) * Math.sqrt(1 - z);
			res = 1.5707963267948966 - res;
		} else {
			for (int k = 0; k < N; k++) {
				double tmp1 = prod(.5, k);
				double tmp2 = 1;
				for (int i = 0; i < k; i++)
					tmp2 *= (1 + z) / 2.0;
				tmp1 *= tmp2;
				tmp1 /= 2 * k + 1;
				tmp1 /= fact(k);
				res += tmp1;
			}
			res = res * (Math.sqrt(2) * Math.sqrt(1 + z)) - 1.5707963267948966;
		}
		return res;
	}

	private static double cos(double v) {
		return Math.cos(v);
	}

	static double arccos(double v) {
		return 1.5707963267948966 - arcsin(v);
	}

	public static int RSRISE = 0;

	public static int RSSET = 1;

	public static int RSSUN = 0;

	public static int RSCIVIL = 1;

	public static int RSNAUT = 2;

	public static int RSASTRO = 3;

	public static int RiseSetTime(RiseSetStruct rs) {
		int when, rtype, eflag, j;
		double H, RA, TM, t, L, q;
		double M, tanRA, sindelta, cosdelta, sinphi, cosphi, cosH, delta, LR, doy = 0.0;

		double cosz = 0;
		if (rs.year < RSMINYEAR || rs.year > RSMAXYEAR)
			return RSBADYEAR;

		if (abs(rs.latitude) > RSMAXLAT)
			return RSBADLAT;

		eflag = DayOfYear(rs.month, rs.day, rs.year, doy);
		doy = Global_doy;
		if (eflag != RSNOERROR)
			return RSDOYERROR;

		for (when = RSRISE; when <= RSSET; when++) {
			int i = when;
			for (rtype = RSSUN; rtype <= RSASTRO; rtype++) {
				j = rtype;
				// Each rtype picks its own cosz, which feeds cosH below; this is the only thing
				// that differs between the columns of risesettime.
				switch (rtype) {
				case 0: {
					cosz = -0.01454;
				}
						break;
				case 1: {
					cosz = -0.10453;
				}
						break;
				case 2: {
					cosz = -0.20791;
				}
						break;
				case 3: {
					cosz = -0.30902;
				}
						break;
				}
				if (when == RSRISE)
					t = doy + ((6.0 - rs.longitude / 15.0) / 24);
				else
					t = doy + ((18 - rs.longitude / 15.0) / 24);
				M = 0.9856 * t - 3.289;
				L = M + (1.916 * sin(DegToRad(M))) + (0.02 * sin(DegToRad(2.0 * M)))
						+ 282.634;
				LR = ModAzimuth(DegToRad(L));
				L = RadToDeg(LR);
				q = Quad(L);
				tanRA = 0.91746 * tan(DegToRad(L));
				RA = ArcTan(tanRA);
				RA = RadToDeg(ModAzimuth(RA));
				// RA is cut back into (0, 90] and then moved into L's quadrant, so both agree
				// before /15 turns RA into hours.
				while (RA > 90.0)
					RA -= 90.0;
				RA = (RA + 90.0 * (q - 1.0)) / 15.0;
				sindelta = 0.39782 * sin(DegToRad(L));
				delta = arcsin(sindelta);
				cosdelta = cos(delta);
				sinphi = sin(DegToRad(rs.latitude));
				cosphi = cos(DegToRad(rs.latitude));
				cosH = (cosz - sindelta * sinphi) / (cosdelta * cosphi);
				// The sun never reaches this altitude on that day: no time, the latitude is too high.
				if (cosH < -1 || cosH > 1)
					eflag = RSBADLAT;
				H = ModAzimuth(arccos(cosH));
				H = RadToDeg(H);
				if (when == RSRISE)
					H = 360 - H;
				TM = (H / 15.0 + RA) - (0.06571 * t) - 6.622;

				while (TM < 0)
					TM += 24.0;
				while (TM > 24.0)
					TM -= 24.0;
				// TM is moved by longitude/15 hours, so the stored hour can fall outside 0..24.
				rs.risesettime[i][j] = TM - rs.longitude / 15.0;
			}
		}
		// RSBADLAT here means at least one pair had no crossing, yet every slot was still written.
		return eflag;
	}
}
