/*
 * Callback that Player.onCompletion calls with the event "EOM" and null data.
 */
package javax.microedition.media;

public interface PlayerListener
{
	void playerUpdate(Player player, String event, Object eventData);
}
