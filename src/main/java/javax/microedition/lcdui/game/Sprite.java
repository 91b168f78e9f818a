/*
 * Holds the transform code that Graphics.drawRegion checks.
 */
package javax.microedition.lcdui.game;

public class Sprite
{
	public static final int TRANS_ROT90 = 5;
}
