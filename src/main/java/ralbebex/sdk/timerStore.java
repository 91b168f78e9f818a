/*
 * Groups an interval, an elapsed counter and a Triger callback.
 */
package ralbebex.sdk;

public class timerStore
{
	int interval=0;

	int triggerelapsed=0;
	public static interface timerManager
	{
		public void Triger();
	}
	timerManager tmg=null;
}
