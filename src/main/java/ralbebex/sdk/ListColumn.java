/*
 * Holds one list column's text, its width and whether the text is centered; the one-argument
 * constructor leaves Width at 0.
 */
package ralbebex.sdk;

public class ListColumn {

	public int Width = 0;
	public boolean Centered = false;
	public String Value;

	public ListColumn() {

	}

	public ListColumn(String sValue) {
		Value = sValue;
		Width = 0;
	}

	public ListColumn(String sValue, int iWidth) {
		Value = sValue;
		Width = iWidth;

	}

	public ListColumn(String sValue, int iWidth, boolean bCentered) {
		Value = sValue;

		Width = iWidth;
		Centered = bCentered;

	}

}
