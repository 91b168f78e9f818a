/*
 * Volume calls that Player implements; setLevel returns the level after clamping.
 */
package javax.microedition.media.control;

public interface VolumeControl
{
	int setLevel(int level);

	void setMute(boolean mute);
}
