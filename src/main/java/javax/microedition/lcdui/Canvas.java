/*
 * Key codes that equal the character codes of '0', '9' and '*'.
 */
package javax.microedition.lcdui;

public class Canvas
{
	public static final int KEY_NUM0 = 48, KEY_NUM9 = 57, KEY_STAR = 42;
}
