/*
 * A mutable pair of integer coordinates in public X and Y fields.
 */
package ralbebex.sdk;

public class Point {
	public int X;
	public int Y;

	public Point(int x, int y) {
		X = x;
		Y = y;
	}
}
