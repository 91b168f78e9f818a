/*
 * Callback with no arguments, run when an asynchronous step finishes.
 */
package ralbebex.sdk;

public interface OnComplete {
	
	void Completed();

}
