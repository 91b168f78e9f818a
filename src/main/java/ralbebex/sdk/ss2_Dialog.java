/*
 * Declares a component with no behaviour of its own beyond passing its drawable to Components.
 */
package ralbebex.sdk;

public class ss2_Dialog extends Components{
	public ss2_Dialog(Drawable B) {
		super(B);
	}
}
