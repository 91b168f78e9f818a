/*
 * Plays audio clips stored in .PKG packages under folders on external storage, and keeps playback
 * moving from one item to the next through the InfoProvider. ReStartPlaying starts a background
 * thread that runs Playingthread; HasMatn or HasMean picks a package, then Ply, Playexternal,
 * readFile and PlayStream cut that item's clip out of it and hand it to a Player. When the Player
 * reports "EOM", playerUpdate either replays the clip for looping, switches to the other clip
 * (HasMatn or HasMean), or advances the position and restarts. NowPlaying, Paused, PlayState and
 * PlayingFarsi are shared by every path, and SILENT makes most entry points return at once. The
 * class also draws a blinking play/pause icon, a progress bar and a volume overlay, and sends
 * input first to its dialog and menu.
 */
package ralbebex.sdk;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class SoundManagerIII extends Components implements PlayerListener
{
	public interface InfoProvider
	{
		int GetSorehid();

		int GetBaseAyeh();

		void GoToNextFaraz();

		int GetAyehCount();

		int GetCurHezb();

		void GotoAyeh(int position, OnComplete OC);

		void LoadSorehAyeh(int sorehid, int ayehid, OnComplete OC);

	}

	static int QARICOUNT = 1;

	/**
	 * True while the volume overlay is shown; Draw, HandleKeys, Press and Drag all switch to
	 * overlay handling when it is set.
	 */
	boolean Volcenter = false;

	private InfoProvider IProvider = null;
	public Events ev;
	int Volume = 100;
	boolean ismuted = false;

	Player player;
	VolumeControl vc;
	boolean NowPlaying = false;
	boolean Paused = true;
	/**
	 * Media time saved by PausePlaying so that PlayAgain and Play can seek back to it.
	 */
	long Prepos = 0;
	String LastFile;
	boolean ResetLoad = false;
	public boolean PlayStateChanged = false;
	boolean remevent = false;
	/**
	 * Number of times each clip is played before moving on; Playloopid counts the repeats already
	 * done and is reset to 0 whenever a new clip starts.
	 */
	int PlayLoopCount = 1;
	int Playloopid = 0;
	/**
	 * Clip order: 0 plays only the HasMatn clip, 1 plays only the HasMean clip, 2 plays HasMatn
	 * then HasMean, and 3 plays HasMean then HasMatn (see Playingthread and NextPlay).
	 */
	int PlayState = 0;
	int CurPlayingAyeh = -1;
	public boolean GotoNext = true;
	String CurPlaying = null;
	int Curghari = -1;
	int Playingayeh = -1;
	InputStream preis = null;
	private boolean inPlay = false;
	long lasttime = 0;
	boolean disp = false;
	/**
	 * Optional stop point checked in AyaePlayingProgresfinished; 0 means none is set.
	 */
	public int FinalSoreh = 0;
	public int FinalAyeh = 0;
	/**
	 * When true, most public entry points return at once; SilentMode sets it, and Reset, SetQariid
	 * and SelectState clear it.
	 */
	boolean SILENT = false;

	public SoundManagerIII(BaseCanvas inc, InfoProvider uip, Events ev)
	{
		super(inc);
		this.ev = ev;
		IProvider = uip;
		MessageBox = new ss2_DialogPopUp(inc);
		OrderMenu = new ss2_CenterMenue(inc);

		CalcRoot(null);
	}

	/**
	 * Maps a soreh index from 1 to 72 to the base file name of its package; any other index
	 * returns an empty string.
	 */
	public static String Getsorename(int idx)
	{
		switch (idx)
		{
		case 1:
			return "Doa_1";
		case 2:
			return "Doa_2";
		case 3:
			return "Doa_3";
		case 4:
			return "Doa_4";
		case 5:
			return "Doa_5";
		case 6:
			return "Doa_6";
		case 7:
			return "Doa_7";
		case 8:
			return "Doa_8";
		case 9:
			return "Doa_9";
		case 10:
			return "Doa_10";
		case 11:
			return "Doa_11";
		case 12:
			return "Doa_12";
		case 13:
			return "Doa_13";
		case 14:
			return "Doa_14";
		case 15:
			return "Doa_15";
		case 16:
			return "Doa_16";
		case 17:
			return "Doa_17";
		case 18:
			return "Doa_18";
		case 19:
			return "Doa_19";
		case 20:
			return "Doa_20";
		case 21:
			return "Doa_21";
		case 22:
			return "Doa_22";
		case 23:
			return "Doa_23";
		case 24:
			return "Doa_24";
		case 25:
			return "Doa_25";
		case 26:
			return "Doa_26";
		case 27:
			return "Doa_27";
		case 28:
			return "Doa_28";
		case 29:
			return "Doa_29";
		case 30:
			return "Doa_30";
		case 31:
			return "Doa_31";
		case 32:
			return "Doa_32";
		case 33:
			return "Doa_33";
		case 34:
			return "Doa_34";
		case 35:
			return "Doa_35";
		case 36:
			return "Doa_36";
		case 37:
			return "Doa_37";
		case 38:
			return "Doa_38";
		case 39:
			return "Doa_39";
		case 40:
			return "Doa_40";
		case 41:
			return "Doa_41";
		case 42:
			return "Doa_42";
		case 43:
			return "Doa_43";
		case 44:
			return "Doa_44";
		case 45:
			return "Doa_45";
		case 46:
			return "Doa_46";
		case 47:
			return "Doa_47";
		case 48:
			return "Doa_48";
		case 49:
			return "Doa_49";
		case 50:
			return "Doa_50";
		case 51:
			return "Doa_51";
		case 52:
			return "Doa_52";
		case 53:
			return "Doa_53";
		case 54:
			return "Doa_54";
		case 55:
			return "Doa_Abuhamzeh";
		case 56:
			return "Doa_Eftetah";
		case 57:
			return "Doa_JowshaneKabir";
		case 58:
			return "Doa_KhamseAshar1";
		case 59:
			return "Doa_KhamseAshar2";
		case 60:
			return "Doa_KhamseAshar3";
		case 61:
			return "Doa_KhamseAshar4";
		case 62:
			return "Doa_KhamseAshar5";
		case 63:
			return "Doa_KhamseAshar6";
		case 64:
			return "Doa_KhamseAshar7";
		case 65:
			return "Doa_KhamseAshar8";
		case 66:
			return "Doa_KhamseAshar9";
		case 67:
			return "Doa_KhamseAshar10";
		case 68:
			return "Doa_KhamseAshar11";
		case 69:
			return "Doa_KhamseAshar12";
		case 70:
			return "Doa_KhamseAshar13";
		case 71:
			return "Doa_KhamseAshar14";
		case 72:
			return "Doa_KhamseAshar15";

		}
		return "";
	}

	/**
	 * Stops the player and puts every playback field back to its start value, including SILENT and
	 * the stop point, then starts playing again from the provider's current position.
	 */
	void Reset()
	{
		stop();
		CurPlaying = "";
		ResetLoad = true;
		Prepos = 0;
		Curghari = 0;
		inPlay = false;
		PlayState = 0;
		CurPlayingAyeh = 0;
		FinalAyeh = 0;
		FinalSoreh = 0;
		inPlay = false;
		Playingayeh = -1;
		Paused = false;
		NowPlaying = false;
		SILENT = false;
		ReStartPlaying();
	}

	private int CurBaseAyeh()
	{

		return IProvider.GetBaseAyeh();
	}

	public void SetJustMeaningplaying()
	{
		PlayState = 1;

	}

	public void SetTextMeaningplaying()
	{
		PlayState = 2;

	}

	/**
	 * Only reader index 0 has a display name; every other index returns an empty string.
	 */
	public static String GetName(int ghari)
	{
		switch (ghari)
		{
		case 0:
			return "\u0635\u0648\u062a \u0639\u0631\u0628\u06cc";
		}
		return "";
	}

	public void SetIProvider(InfoProvider uip)
	{
		IProvider = uip;
	}

	@Override
	public void playerUpdate(Player P, String Command, Object O)
	{
		// remevent lets listener events be ignored. Example with PlayLoopCount 3: EOM at
		// Playloopid 0 and 1 replays CurPlaying, and at 2 the test 2 > 2 fails, so NextPlay runs
		// after three plays.
		if (!remevent)
			if (Command.equals("EOM"))
			{
				if (PlayLoopCount - 1 > Playloopid)
				{
					Playloopid++;
					Ply(CurPlaying);
					return;
				}

				NextPlay();
			}
	}

	/**
	 * Left-pads with zeros to at least three digits, for example 7 becomes "007"; numbers of three
	 * or more digits come back unchanged.
	 */
	private static String Triple(int C)
	{
		String r = "" + C;
		while (r.length() < 3)
			r = "0" + r;
		return r;
	}

	// not implemented; sounds are always read from external storage
	private boolean insideSound()
	{
		return false;
	}

	/**
	 * Returns the package path for the current reader's clip of the current soreh, or null when
	 * none exists. Only the external branch can run, because insideSound returns false.
	 */
	private String HasMatn()
	{
		String cur;
		if (insideSound())
		{
			// The internal path form is /Dt/S/<reader>/<soreh>/<ayeh><ext>, with three-digit
			// parts, for example soreh 2, ayeh 5, reader 0 gives /Dt/S/0/002/005.amr.
			if (!CommonPainter.CheckInternalFile("/Dt/S/" + Curghari + "/" + Triple(1) + "/001" + Extendsion))
			{
				Curghari = -1;
				for (int i = 0; i < QARICOUNT; i++)
				{
					if (CommonPainter.CheckInternalFile("/Dt/S/" + i + "/" + Triple(1) + "/001" + Extendsion))
					{
						Curghari = i;
						break;
					}
				}
				if (Curghari == -1) return null;
			}
			if (IProvider.GetBaseAyeh() == 0)
			{
				if (IProvider.GetSorehid() != 9)
					cur = "/Dt/S/" + Curghari + "/001/001" + Extendsion;
				else
				{
					Playingayeh = 0;
					return null;
				}
			}
			else
				cur = "/Dt/S/" + Curghari + "/" + Triple(IProvider.GetSorehid()) + "/" + Triple(IProvider.GetBaseAyeh()) + Extendsion;
		}
		else
		{
			boolean curqariavailable = false;
			File sdCard = Environment.getExternalStorageDirectory();
			File Fl = new File(sdCard.getAbsolutePath(), GetFolName(Curghari) + Fsep + Getsorename(IProvider.GetSorehid()) + ".PKG");
			if (Fl.exists()) curqariavailable = true;
			// If the selected reader's package is missing, Curghari becomes the first folder index
			// below QARICOUNT that has it, or -1 when none does; with QARICOUNT 1 only folder 0 is
			// checked.
			for (int i = 0; i < 10; i++)
			{
				if (!curqariavailable)
				{
					Curghari = -1;
					for (int ii = 0; ii < QARICOUNT; ii++)
					{
						File Fl2 = new File(sdCard.getAbsolutePath(), GetFolName(ii) + Fsep + Getsorename(IProvider.GetSorehid())
								+ ".PKG");
						if (Fl2.exists())
						{
							Curghari = ii;
							break;
						}
					}
				}
			}
			if (Curghari == -1) return null;
			File Fl2 = new File(sdCard.getAbsolutePath(), GetFolName(Curghari) + Fsep + Getsorename(IProvider.GetSorehid())
					+ ".PKG");
			if (!Fl2.exists()) return null;
			cur = Fl2.getAbsolutePath();
		}
		return cur;
	}

	/**
	 * Returns the package path of the HasMean clip for the current soreh, or null.
	 * GetFolName(QARICOUNT) is the Farsi folder while QARICOUNT is 1.
	 */
	private String HasMean()
	{
		String chk;
		if (insideSound())
		{
			if (!CommonPainter.CheckInternalFile("/Dt/S/M/" + Triple(1) + "/001" + Extendsion))
			{
				return null;
			}

			if (IProvider.GetBaseAyeh() == 0)
			{
				if (IProvider.GetSorehid() != 9)
					chk = "/Dt/S/M/001/001" + Extendsion;
				else
				{
					Playingayeh = 0;
					return null;
				}
			}
			else
				chk = "/Dt/S/M/" + Triple(1) + "/" + Triple(IProvider.GetBaseAyeh()) + Extendsion;
		}
		else
		{
			File sdCard = Environment.getExternalStorageDirectory();
			File Fl = new File(sdCard.getAbsolutePath(), GetFolName(QARICOUNT) + Fsep + Getsorename(IProvider.GetSorehid()) + ".PKG");
			if (!Fl.exists()) { return null; }

			if (!Fl.exists()) { return null; }
			chk = Fl.getAbsolutePath();
			return chk;
		}
		return chk;
	}

	/**
	 * Runs after a clip ends (after looping) and picks what comes next from PlayState and
	 * PlayingFarsi. In state 2 the HasMean clip follows the HasMatn one; if it is missing,
	 * PlayState drops to 0 and the recursion moves on to the next item. In state 3 the HasMatn
	 * clip follows HasMean; if it is missing, PlayState becomes 1 and the method returns without
	 * moving on.
	 */
	private void NextPlay()
	{
		if (SILENT) return;

		Playloopid = 0;
		if (PlayState == 2)
		{
			if (!PlayingFarsi)
			{
				PlayingFarsi = true;

				String f = HasMean();
				if (f != null)
				{
					Ply(f);
					return;
				}
				PlayState = 0;
				NextPlay();
				return;
			}
		}
		if (PlayState == 3)
		{
			if (PlayingFarsi)
			{
				PlayingFarsi = false;
				String f = HasMatn();
				if (f != null)
				{
					Ply(f);
					return;
				}
				PlayState = 1;
				return;
			}

		}
		// GotoNext = false keeps playback on the current item after its clips finish.
		if (GotoNext)
		{
			AyaePlayingProgresfinished();

		}
	}

	/**
	 * External packages are only read when the base ayeh is non-zero; ayeh 0 goes through
	 * PageManager.GetResource with the same path.
	 */
	private void Ply(String f)
	{
		if (SILENT) return;

		if (CommonPainter.CheckIsSilence())
		{
			MessageBox.ShowMessage(StringTable.Tbl().GetMessage(207), null);
		}
		else
		{
			if (!insideSound() && IProvider.GetBaseAyeh() != 0)
			{
				Playexternal(f);
			}
			else
			{
				InputStream is = PageManager.GetResource(f);
				PlayStream(is, f);
			}
		}
	}

	/**
	 * Reads size bytes starting at offset begin into memory and returns them as a stream, so the
	 * file is closed before playback starts; any exception returns null.
	 */
	private InputStream Extractstream(String fName, int begin, int size)
	{
		InputStream res;
		try
		{
			File Fl = new File(fName);
			InputStream is = new FileInputStream(Fl);
			CommonPainter.RunFreer();
			is.skip(begin);
			byte Res[] = new byte[size];
			is.read(Res, 0, size);
			is.close();
			CommonPainter.RunFreer();

			res = new ByteArrayInputStream(Res);
		}
		catch (Exception e)
		{
			return null;
		}
		return res;

	}

	/**
	 * Builds the name of a companion package by replacing the last four characters (".PKG"), for
	 * example "Farsi/Doa_3.PKG" with pid 2 becomes "Farsi/Doa_3.2.PKG".
	 */
	private String chkpacid(String fn, int pid)
	{
		String t = fn.substring(0, fn.length() - 4);
		return t + "." + pid + ".PKG";
	}

	// Package layout: 2-byte entry count, then 7-byte entries (3-byte offset, 3-byte size, package id)
	private InputStream readFile(String fName, int ayeh)
	{
		// Each byte is passed through CommonPainter.Cor before being combined big-endian. Ayeh 0
		// reads the first entry.
		try
		{
			if (ayeh == 0) ayeh = 1;
			File Fl = new File(fName);
			InputStream is = new FileInputStream(Fl);
			try
			{
				CommonPainter.RunFreer();
				byte[] d = new byte[2];
				is.read(d, 0, 2);
				int ayc = (CommonPainter.Cor(d[0]) << 8) | CommonPainter.Cor(d[1]);
				// The two count bytes have already been read, so skipping (ayeh-1)*7 lands on the
				// entry; for ayeh 3 it skips 14 and reads file bytes 16 to 22.
				int p = (ayeh - 1) * 7;
				is.skip(p);
				byte d2[] = new byte[7];
				is.read(d2, 0, 7);
				CommonPainter.RunFreer();

				// Package id 1 means the clip is in this file after the header, so its offset is
				// relative to the end of the table. For example, with 10 entries and offset 500
				// the data starts at 10*7+2+500 = 572.
				if (d2[6] == 1)
				{
					int sp = ((ayc * 7) + 2);
					sp = sp + ((CommonPainter.Cor(d2[0]) << 16) | (CommonPainter.Cor(d2[1]) << 8) | (CommonPainter.Cor(d2[2])));
					int sz = ((CommonPainter.Cor(d2[3]) << 16) | (CommonPainter.Cor(d2[4]) << 8) | (CommonPainter.Cor(d2[5])));
					return Extractstream(fName, sp, sz);
				}
				else
				{
					// Any other id means the clip is in a companion package, and its offset is
					// used as stored.
					int sp = ((CommonPainter.Cor(d2[0]) << 16) | (CommonPainter.Cor(d2[1]) << 8) | (CommonPainter.Cor(d2[2])));
					int sz = ((CommonPainter.Cor(d2[3]) << 16) | (CommonPainter.Cor(d2[4]) << 8) | (CommonPainter.Cor(d2[5])));
					return Extractstream(chkpacid(fName, d2[6]), sp, sz);
				}
			}
			catch (Exception e)
			{

			}
			finally
			{
				is.close();
			}
		}
		catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * Records f in CurPlaying so that looping in playerUpdate replays the same package, then
	 * builds a player for the clip of the provider's current base ayeh.
	 */
	public void Playexternal(String f)
	{
		if (SILENT) return;

		CommonPainter.managememory(266240);
		InputStream ip = readFile(f, IProvider.GetBaseAyeh());
		LastFile = f;
		preis = ip;
		CurPlaying = f;
		PlayStream(ip, f);

		NowPlaying = true;
		Paused = false;
		player.addPlayerListener(this);

		try
		{
			vc = (VolumeControl) player.getControl("VolumeControl");
			vc.setLevel(Volume);
			vc.setMute(ismuted);
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * A failed realize is ignored, but any later failure clears CurPlaying and returns before the
	 * volume is set. Volume and mute are copied to the new player's control, so they carry across
	 * clips.
	 */
	private void PlayStream(InputStream is, String fn)
	{
		if (SILENT) return;

		try
		{
			player = new Player();
			try
			{
				player.realize();
			}
			catch (Exception e)
			{

			}
			player.prefetch();
			player.takeInputStream(is);
			LastFile = fn;
			NowPlaying = true;
			Paused = false;
			player.addPlayerListener(this);
		}
		catch (Exception e)
		{
			CurPlaying = null;
			return;
		}

		try
		{
			vc = (VolumeControl) player.getControl("VolumeControl");
			vc.setLevel(Volume);
			vc.setMute(ismuted);
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Decides how to continue after an item ends: stop at the set stop point, move on to the next
	 * soreh, go back to ayeh 1 and stop, or step to the next item and restart.
	 */
	private void AyaePlayingProgresfinished()
	{
		if (SILENT) return;

		if (FinalAyeh != 0 && FinalSoreh == IProvider.GetSorehid() && IProvider.GetBaseAyeh() == FinalAyeh)
		{
			FinalAyeh = FinalSoreh = 0;
			NowPlaying = false;
			Repaint();

		}
		else
		{
			// The last item of a soreh has been reached. With a stop point in another soreh,
			// playback goes on into the next soreh; with no stop point, it returns to ayeh 1 and
			// stops.
			if (IProvider.GetBaseAyeh() == IProvider.GetAyehCount())
			{
				if (FinalSoreh != 0)
				{
					int CS = IProvider.GetSorehid();
					if (CS == FinalSoreh) return;
					CS++;
					// The soreh after 114 wraps to 1. Sorehs 1 and 9 start at ayeh 1 and all
					// others at 0, and playback restarts only when LoadSorehAyeh reports
					// completion.
					if (CS == 115) CS = 1;
					int ay = 0;
					if (CS == 1 || CS == 9)
						ay = 1;
					IProvider.LoadSorehAyeh(CS, ay, new OnComplete()
					{
						public void Completed()
						{
							ReStartPlaying();
						}
					});
					Repaint();
					return;

				}
				else
				{
					IProvider.GotoAyeh(1, null);
					NowPlaying = false;
					Repaint();
				}

			}
			else
			{
				// The provider moves first, so nextfarza reads the new base ayeh when it restarts.
				IProvider.GoToNextFaraz();
				nextfarza();
				Repaint();
			}
		}
	}

	/**
	 * Resets the saved position and ResetLoad and starts a new playback attempt; if CheckIsSilence
	 * is true, message 207 is shown instead.
	 */
	public void ReStartPlaying()
	{
		if (SILENT) return;

		if (CommonPainter.CheckIsSilence())
		{
			MessageBox.ShowMessage(StringTable.Tbl().GetMessage(207), null);
		}
		else
		{
			Prepos = 0;
			ResetLoad = false;
			pl();
		}
	}

	/**
	 * Each call starts a new thread, so file lookup and extraction run off the caller's thread.
	 */
	public void pl()
	{
		if (SILENT) return;

		try
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					Playingthread();
				}
			}).start();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Starts the first clip for the current PlayState. Either step can change PlayState: when the
	 * HasMatn clip is missing, the state becomes 1 so that the HasMean clip is tried in the same
	 * pass.
	 */
	private void Playingthread()
	{
		if (SILENT) return;

		boolean Ply = false;
		try
		{
			if (PlayState == 0 || PlayState == 2)
			{
				String hm = HasMatn();
				if (hm != null)
				{
					Playloopid = 0;
					PlayingFarsi = false;
					CurPlayingAyeh = IProvider.GetBaseAyeh();
					if (player != null)
					{
						player.removePlayerListener(this);
					}
					Ply(hm);

					Ply = true;
				}
				else
					PlayState = 1;
			}

			if (PlayState == 1 || PlayState == 3)
			{
				String hm = HasMean();
				if (hm != null)
				{

					Playloopid = 0;
					PlayingFarsi = true;
					CurPlayingAyeh = IProvider.GetBaseAyeh();
					Ply(hm);
					Ply = true;
				}
				else
					PlayState = 0;

			}
		}
		finally
		{
			// If neither clip could be started, the player is left idle and the markers for the
			// current ayeh are cleared.
			if (!Ply)
			{
				Playingayeh = -1;
				CurPlayingAyeh = -1;
				PlayState = 0;
				CurPlaying = "";
				NowPlaying = false;
				inPlay = false;
				PlayingFarsi = false;
			}
		}
	}

	/**
	 * While paused it drops out of playback instead of restarting; while playing it records the
	 * new base ayeh and restarts on it.
	 */
	public void nextfarza()
	{
		if (SILENT) return;

		if (NowPlaying == false) return;
		if (NowPlaying && Paused)
		{
			NowPlaying = false;
			Paused = false;
		}
		else
		{
			Playingayeh = -1;
			if (NowPlaying)
			{
				Playingayeh = CurBaseAyeh();
				ReStartPlaying();
			}
		}
	}

	public void stop()
	{

		if (player != null)
			try
			{
				player.stop();
				NowPlaying = false;
				Paused = false;
			}
			catch (Exception ex)
			{
			}
	}

	/**
	 * With Changed set while paused, playback is dropped. Without Changed: idle starts playback,
	 * an unchanged load toggles pause, and otherwise playback restarts. The finally block flags
	 * the state change and repaints on every path, including early returns.
	 */
	public void ManageTouch(boolean Changed)
	{
		if (SILENT) return;

		if (Changed && NowPlaying && Paused)
		{
			NowPlaying = false;
			Paused = false;
			return;
		}
		try
		{
			if (!Changed)
			{
				if (!NowPlaying)
				{
					ReStartPlaying();
					return;
				}
				if (!ResetLoad)
				{
					Playpause();
					return;
				}

				ReStartPlaying();
			}
			else
			{
				if (!NowPlaying) return;
				ResetLoad = true;
				if (!Paused) ReStartPlaying();
			}
		}
		finally
		{
			PlayStateChanged = true;
			Repaint();

		}
	}

	/**
	 * Toggles between pause and resume. With no player, only the paused case does anything, and it
	 * restarts playback.
	 */
	public void Playpause()
	{
		if (SILENT) return;
		if (!NowPlaying) return;
		try
		{
			if (player != null)
			{
				if (Paused)
				{
					PlayAgain();
				}
				else
				{
					PausePlaying();
				}
			}
			else
			{
				if (Paused)
				{
					ReStartPlaying();
				}
			}
		}
		catch (Exception ex)
		{
		}
	}

	boolean PlayingFarsi;

	public void Play()
	{
		if (CommonPainter.CheckIsSilence())
		{

			MessageBox.ShowMessage(StringTable.Tbl().GetMessage(207), null);

		}
		else
		{
			try
			{
				if (!insideSound() && IProvider.GetBaseAyeh() != 0)
				{

					Playexternal(LastFile);

					return;
				}

				// Resumes from the position saved at pause; TIME_UNKNOWN falls back to the start.
				if (Prepos != Player.TIME_UNKNOWN)
					player.setMediaTime(Prepos);
				else
					player.setMediaTime(0);

				player.startPlayAsset(LastFile);
				NowPlaying = true;
				Paused = false;
				player.addPlayerListener(this);
				vc = (VolumeControl) player.getControl("VolumeControl");
				vc.setLevel(Volume);
				vc.setMute(ismuted);
			}
			catch (Exception ex)
			{
			}
		}
	}

	public void PlayAgain()
	{
		if (SILENT) return;

		if (CommonPainter.CheckIsSilence())
		{
			MessageBox.ShowMessage(StringTable.Tbl().GetMessage(207), null);

		}
		else
		{
			try
			{

				// Playback resumes first and then seeks to Prepos, the position saved by
				// PausePlaying.
				player.playFile();

				if (Prepos != Player.TIME_UNKNOWN)
					player.setMediaTime(Prepos);
				else
					player.setMediaTime(0);
				inPlay = false;
				inPlay = true;

				NowPlaying = true;
				Paused = false;

			}
			catch (Exception ex)
			{
			}
		}
	}

	public void PausePlaying()
	{
		if (SILENT) return;

		try
		{
			if (!Paused)
			{
				// The position is saved before stop. NowPlaying stays true, so Draw shows the
				// pause icon and Playpause knows there is a clip to resume.
				Prepos = player.getMediaTime();
				player.stop();
				NowPlaying = true;
				Paused = true;
			}
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Same as nextfarza, but without the SILENT check.
	 */
	public void priorfarza()
	{
		if (NowPlaying == false) return;
		if (NowPlaying && Paused)
		{
			NowPlaying = false;
			Paused = false;
		}
		else
		{
			Playingayeh = -1;
			if (NowPlaying)
			{
				Playingayeh = CurBaseAyeh();
				ReStartPlaying();
			}

		}

	}

	/**
	 * Toggles pause and opens the volume overlay; the keys that close the overlay in HandleKeys
	 * call Playpause again.
	 */
	public void Volume()
	{
		try
		{
			Playpause();
			Volcenter = true;

		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Selecting a reader clears SILENT and marks playback active before the restart, so the
	 * restart plays with the new reader.
	 */
	public void SetQariid(int id)
	{
		SILENT = false;
		Curghari = id;
		ev.onQariChanged(Curghari);
		NowPlaying = true;
		ReStartPlaying();
	}

	ss2_DialogPopUp MessageBox;
	ss2_CenterMenue OrderMenu;

	/**
	 * Runs the file checks on a separate thread. When only one clip kind exists, PlayState is
	 * fixed to it and a message is shown; when both exist, the order menu opens with the current
	 * PlayState selected, and the chosen id becomes the new PlayState.
	 */
	public void SelectState()
	{
		SILENT = false;

		Thread checksts = ((new Thread(new Runnable()
		{
			public void run()
			{
				boolean hasmean = HasMean() != null ? true : false;

				boolean hasSound = HasMatn() != null ? true : false;

				if (!hasmean)
				{
					if (!hasSound)
					{
						MessageBox.ShowMessage(StringTable.Tbl().GetMessage(211), null);
						return;
					}
					else
					{
						PlayState = 2;
						MessageBox.ShowMessage(StringTable.Tbl().GetMessage(212), null);
						return;

					}
				}
				if (!hasSound)
				{
					PlayState = 1;

					MessageBox.ShowMessage(StringTable.Tbl().GetMessage(213), null);
					return;
				}

				String[] menuItems = StringTable.Tbl().GetMessageArray(214);
				// Pauses while the menu is shown. The callback stops the paused clip before
				// restarting, so it does not play again alongside the new one.
				Playpause();
				OrderMenu.Show(menuItems, new ss2_CenterMenue.Event()
				{
					public void Selected(int selid)
					{

						stop();
						PlayState = selid;
						NowPlaying = true;
						ReStartPlaying();

					}
				}, PlayState);
			}
		})));
		checksts.start();
	}

	static String Fsep = "/";

	public int GetPlayLoop()
	{
		return PlayLoopCount;
	}

	public void SetPlayloop(int l)
	{

		PlayLoopCount = l;
	}

	static boolean Hasm = false;

	/**
	 * Checks only whether the soreh's Farsi-folder package exists; Hasm is reset but plays no part
	 * in the result.
	 */
	public static boolean HasMeaning(int sorehid)
	{
		Hasm = false;
		File sdCard = Environment.getExternalStorageDirectory();
		// The folder is always the one at index 1.
		File Fl = new File(sdCard.getAbsolutePath(), GetFolName(1) + Fsep + Getsorename(sorehid) + ".PKG");
		return Fl.exists();
	}

	static String Extendsion = ".amr";

	/**
	 * Folder 0 holds the Arabic packages and folder 1 the Farsi ones; any other id returns an
	 * empty string.
	 */
	private static String GetFolName(int id)
	{
		switch (id)
		{
		case 0:

			return "Sahifeh_Sounds" + Fsep + "Arabic";

		case 1:
			return "Sahifeh_Sounds" + Fsep + "Farsi";

		}
		return "";
	}

	public interface QariCalcComplete
	{
		void Completed(int[] Res);
	}

	/**
	 * Calls onc straight away when it is given; it does nothing when onc is null.
	 */
	public static void CalcRoot(final OnComplete onc)
	{
		if (onc != null)
		{
			onc.Completed();
		}
	}

	/**
	 * Calls Qcc synchronously with the folder indices below QARICOUNT that contain the soreh's
	 * package, trimmed to the number found, or with null when none match.
	 */
	public static void GetQaries(int sorehid, QariCalcComplete Qcc)
	{

		File sdCard = Environment.getExternalStorageDirectory();
		int Res[] = new int[QARICOUNT];
		int len = 0;
		for (int i = 0; i < QARICOUNT; i++)
		{
			File Fl = new File(sdCard.getAbsolutePath(), GetFolName(i) + Fsep + Getsorename(sorehid) + ".PKG");
			if (Fl.exists())
			{
				Res[len] = i;
				len++;
			}

		}
		if (len == 0)
		{
			Qcc.Completed(null);
		}
		else
		{
			int r[] = new int[len];
			System.arraycopy(Res, 0, r, 0, len);
			Qcc.Completed(r);
		}
	}

	@Override
	protected String ImageById(int id)
	{
		ImageRelativePath = "";

		// Ids 0 to 3 are the play icon, pause icon, volume background and volume bars that Draw
		// uses.
		switch (id)
		{
		case 0:

			return "/QuranPage/Play.png";
		case 1:
			return "/QuranPage/Pause.png";
		case 2:
			return "/Vol/BgvLines.SCI";
		case 3:
			return "/Vol/vLines.SCI";

		}
		return super.ImageById(id);

	}

	@Override
	public boolean Draw(Graphics g)
	{
		if (NowPlaying)
		{
			long curtile = System.currentTimeMillis();
			// The icon visibility flips after more than a second passes, so the icon blinks while
			// playback is active.
			if ((curtile - lasttime) > 1000)
			{
				lasttime = curtile;
				disp = !disp;
			}

			if (disp)
			{
				if (Paused)
				{
					g
							.drawImage(gi(1), PageManager.DeviceWidth / 2, PageManager.DeviceHeight
									- (ss2_StripButton.GetStripHeight() / 2), Graphics.HCENTER | Graphics.VCENTER);
				}
				else
				{
					g
							.drawImage(gi(0), PageManager.DeviceWidth / 2, PageManager.DeviceHeight
									- (ss2_StripButton.GetStripHeight() / 2), Graphics.HCENTER | Graphics.VCENTER);

				}

			}

			if (player != null)
			{
				try
				{
					long du = player.getMediaDuration();
					long tm = player.getMediaTime();

					// The bar is skipped while duration or time is 0. Its red width is
					// (DeviceWidth-2)*tm/du, for example 238*3000/6000 = 119 on a screen 240 wide.
					if (du != 0 && tm != 0)
					{
						ThemeManager.ReClip(g);
						g.setColor(0xffffff);
						g.fillRoundRect(0, PageManager.DeviceHeight - ss2_StripButton.GetStripHeight() - 4, PageManager.DeviceWidth, 4,
								3, 3);
						g.setColor(0x8D8D8D);
						g.drawRoundRect(0, PageManager.DeviceHeight - ss2_StripButton.GetStripHeight() - 4, PageManager.DeviceWidth, 4,
								3, 3);

						g.setColor(0xFF0000);
						int W = (int) (((PageManager.DeviceWidth) - 2) * ((float) tm / (float) du));
						g.fillRect(1, PageManager.DeviceHeight - ss2_StripButton.GetStripHeight() - 3, W, 3);

					}
				}
				catch (Exception e)
				{
				}
			}

		}

		if (Volcenter)
		{
			g.drawImage(gi(2), PageManager.DeviceWidth / 2, PageManager.DeviceHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			// The clip is Volume pixels wide, starting 50 left of center, so the bar image is
			// shown in proportion to the 0 to 100 level.
			g.setClip(PageManager.DeviceWidth / 2 - 50, 0, Volume, PageManager.DeviceHeight);
			g.drawImage(gi(3), PageManager.DeviceWidth / 2, PageManager.DeviceHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			ThemeManager.ReClip(g);
			return false;
		}
		// The dialog draws first; the menu is drawn only when the dialog returns false.
		return MessageBox.Draw(g) ? true : OrderMenu.Draw(g);
	}

	public void SetVolume(int v)
	{
		// Values above 100 become 100, and the level goes to the current player's control when
		// there is one.
		Volume = v > 100 ? 100 : v;
		if (vc != null) vc.setLevel(Volume);
	}

	@Override
	public boolean HandleKeys(int KeyCode)
	{

		// While the overlay is open it takes every key: -4 adds 10, -3 subtracts 10, and -5, -6 or
		// -7 close it and toggle pause.
		if (Volcenter)
		{

			if (KeyCode == -4)
				SetVolume(Volume + 10);
			else if (KeyCode == -3)
				SetVolume(Volume - 10);
			else if (KeyCode == -5 || KeyCode == -6 || KeyCode == -7)
			{
				Playpause();
				Volcenter = false;
			}
			Repaint();
			return true;
		}

		// Keys go to the dialog first, then to the menu; only -5 reaches the player, through
		// EnterPressed.
		return MessageBox.HandleKeys(KeyCode) ? true : (OrderMenu.HandleKeys(KeyCode) ? true : (KeyCode == -5 ? EnterPressed() : false));
	}

	/**
	 * While playing it toggles pause. Otherwise it resumes when the same ayeh was the last one
	 * played and restarts for a new one; it always reports the key as handled.
	 */
	private boolean EnterPressed()
	{
		if (NowPlaying)
		{
			Playpause();
		}
		else
		{
			NowPlaying = false;

			if (Playingayeh == CurBaseAyeh())
			{
				PlayAgain();
			}
			else
			{
				Playingayeh = CurBaseAyeh();
				ReStartPlaying();

			}
		}
		return true;

	}

	@Override
	public boolean Press(int x, int y)
	{
		if (MessageBox != null) if (MessageBox.Press(x, y)) return true;

		if (OrderMenu != null) if (OrderMenu.Press(x, y)) return true;

		if (Volcenter)
		{
			// The overlay's touch area is 100 by 54 around the screen center, and the x offset
			// becomes the volume. For example, on a screen 240 wide, x = 150 gives 150 - 70 = 80.
			if (x > PageManager.DeviceWidth / 2 - 50 && x < PageManager.DeviceWidth / 2 + 50 && y > PageManager.DeviceHeight / 2 - 27
					&& y < PageManager.DeviceHeight / 2 + 27)
			{
				int rx = x - (PageManager.DeviceWidth / 2 - 50);
				SetVolume(rx);
				Repaint();

				return true;
			}
			// A tap outside the area closes the overlay and is still reported as handled.
			Volcenter = false;
			Repaint();
			return true;
		}

		return false;
	}

	@Override
	public int Drag(int x, int y)
	{
		// Drags are consumed while the overlay is open.
		if (Volcenter) { return 1; }

		return super.Drag(x, y);
	}

	@Override
	public boolean Release(int x, int y)
	{
		return (MessageBox != null && MessageBox.Release(x, y)) ? true : ((OrderMenu != null && OrderMenu.Release(x, y)) ? true : super.Release(x, y));
	}

	/**
	 * Stops the player and releases it along with the dialog, the menu and the volume control.
	 */
	@Override
	public void ClearObjects()
	{
		super.ClearObjects();
		if (player != null)
			try
			{

				player.stop();
			}
			catch (Exception e)
			{
			}
		player = null;
		MessageBox.ClearObjects();
		MessageBox = null;
		OrderMenu.ClearObjects();
		OrderMenu = null;
		CurPlaying = null;

		vc = null;
	}

	/**
	 * Returns true only when it actually paused a running clip.
	 */
	public boolean PauseifPlay()
	{
		if (player == null) return false;
		if (Paused || !NowPlaying) return false;
		Playpause();
		return true;
	}

	public static boolean ChecsoundResult = false;

	/**
	 * Checks the soreh ids from fs up to ts - 1. OC runs once for each id with no package and once
	 * more at the end, so it can run several times; ChecsoundResult ends false if any id has no
	 * package.
	 */
	public static void CheckSoundExist(final int fs, final int ts, final OnComplete OC)
	{
		ChecsoundResult = true;
		for (int i = fs; i < ts; i++)
		{
			GetQaries(i, new QariCalcComplete()
			{
				public void Completed(final int[] Res)
				{
					if (Res == null)
					{
						ChecsoundResult = false;
						OC.Completed();
					}
				}
			});
		}
		OC.Completed();
	}

	public interface Events
	{
		void onQariChanged(int QarId);
	}

	/**
	 * Same end-of-media handling as the listener callback, for callers that pass only the event
	 * name.
	 */
	public void playerUpdate(String Command)
	{
		if (!remevent)
			if (Command.equals("EOM"))
			{
				if (PlayLoopCount - 1 > Playloopid)
				{
					Playloopid++;
					Ply(CurPlaying);
					return;
				}

				NextPlay();
			}
	}

	/**
	 * Stops the current clip and blocks further playback until SILENT is cleared.
	 */
	public void SilentMode()
	{
		SILENT = true;
		stop();
	}

	public void SetMeaningplaying()
	{
		PlayState = 2;
	}

}
