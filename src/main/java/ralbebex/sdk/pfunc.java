/*
 * Time-of-day helper that adds an offset to an hour value and wraps the sum into the range 0 to
 * 24.
 */
package ralbebex.sdk;

public class pfunc {

    /**
     * Subtracts or adds 24 until the value is in range. For example, 22+5=27 gives 3, and
     * 1-3.5=-2.5 gives 21.5. A sum of exactly 24 is kept as 24.
     */
    public static double AdjTime(double tm, double tz, String flag) {
        double d = tm + tz;
        if (d > 24) {
            while (d > 24) {
                d -= 24;
            }
        } else if (d < 0) {
            while (d < 0) {
                d += 24;
            }
        }
        return d;
    }

}
