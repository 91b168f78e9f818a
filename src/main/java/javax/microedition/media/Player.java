/*
 * Plays a clip through an Android MediaPlayer. takeInputStream closes the clip held in the static
 * cur and copies the stream into a temporary file. It then prepares and starts playback. close
 * releases the player, deletes the file and clears cur if it still points here.
 */
package javax.microedition.media;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

import ralbebex.sdk.PageManager;

/**
 * One clip over a MediaPlayer. Times are in microseconds, 0 while nothing is loaded. Only one
 * Player plays at a time: a new clip releases the previous one.
 */
public class Player implements VolumeControl, MediaPlayer.OnCompletionListener
{
	public static final long TIME_UNKNOWN = -1;

	/**
	 * The clip that plays now; takeInputStream closes it before loading another.
	 */
	static Player cur;
	MediaPlayer mp;
	File f;
	Vector listeners = new Vector();
	int level = 100;
	boolean muted;

	public void realize()
	{
	}

	public void prefetch()
	{
	}

	// Loads the clip and starts it.
	public void takeInputStream(InputStream is) throws IOException
	{
		if (cur != null)
			cur.close();
		cur = this;
		byte[] b = new byte[8192];
		// The first read comes before the file is created; the loop copies 8192-byte chunks until
		// read returns -1 or 0.
		int n = is.read(b);
		f = File.createTempFile("snd", null);
		FileOutputStream o = new FileOutputStream(f);
		for (; n > 0; n = is.read(b))
			o.write(b, 0, n);
		o.close();
		is.close();
		mp = new MediaPlayer();
		// Completion goes to onCompletion, which reports "EOM" to the listeners.
		mp.setOnCompletionListener(this);
		mp.setDataSource(f.getPath());
		mp.prepare();
		mp.start();
	}

	public void startPlayAsset(String path) throws IOException
	{
		takeInputStream(PageManager.GetResource(path));
	}

	public void start()
	{
		if (mp != null)
			mp.start();
	}

	public void playFile()
	{
		start();
	}

	// MIDP stop: pause, keeping the position.
	public void stop()
	{
		if (mp != null && mp.isPlaying())
			mp.pause();
	}

	public void deallocate()
	{
		close();
	}

	public void close()
	{
		if (mp != null)
			mp.release();
		mp = null;
		if (f != null)
			f.delete();
		f = null;
		if (cur == this)
			cur = null;
	}

	public long getMediaTime()
	{
		// Milliseconds become microseconds; 1500 ms gives 1500000.
		return mp == null ? 0 : mp.getCurrentPosition() * 1000L;
	}

	public long getMediaDuration()
	{
		return mp == null ? 0 : mp.getDuration() * 1000L;
	}

	public void setMediaTime(long t)
	{
		if (mp != null)
			mp.seekTo((int) (t / 1000));
	}

	public Object getControl(String name)
	{
		// Only the name "VolumeControl" returns a control, and that control is this player.
		return "VolumeControl".equals(name) ? this : null;
	}

	public void addPlayerListener(PlayerListener l)
	{
		// A listener that is already present is not added a second time.
		if (!listeners.contains(l))
			listeners.addElement(l);
	}

	public void removePlayerListener(PlayerListener l)
	{
		listeners.removeElement(l);
	}

	public void onCompletion(MediaPlayer m)
	{
		// Copying the listeners first lets a listener remove itself during the callback.
		Object[] a = listeners.toArray();
		for (int i = 0; i < a.length; i++)
			((PlayerListener) a[i]).playerUpdate(this, "EOM", null);
	}

	public int setLevel(int l)
	{
		// The level is clamped to 0..100, so 150 gives 100 and -5 gives 0.
		level = l < 0 ? 0 : l > 100 ? 100 : l;
		vol();
		return level;
	}

	public void setMute(boolean m)
	{
		muted = m;
		vol();
	}

	void vol()
	{
		// SoundManagerIII.SetVolume calls setLevel outside any try.
		try
		{
			float v = muted ? 0 : level / 100f;
			// With no clip loaded, mp is null; the exception this raises is swallowed, so the
			// level and mute flag are only stored.
			mp.setVolume(v, v);
		}
		catch (Exception e)
		{
		}
	}
}
