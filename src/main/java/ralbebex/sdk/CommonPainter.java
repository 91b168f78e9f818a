package ralbebex.sdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * Shared services: the interface text drawers, last access, page switching, help and exit.
 */
public class CommonPainter {
	private static TextDrawerLow ft = null;
	private static TextDrawerLow wft = null;
	private static TextDrawerLow ftsmall = null;
	private static LastAcceseManager access = null;

	public static TextDrawerLow Getft() {
		if (ft == null)
			ft = SettingStore.GetIns().GetInterface();
		return ft;
	}

	public static TextDrawerLow GetWft() {
		if (wft == null)
			wft = SettingStore.GetIns().GetWInterface();
		return wft;
	}

	public static TextDrawerLow GetftSmall() {
		if (ftsmall == null)
			ftsmall = SettingStore.GetIns().GetSmallInterface();
		return ftsmall;
	}

	/**
	 * One instance, so what one caller stores the next one reads.
	 */
	public static LastAcceseManager GetAccess() {
		if (access == null)
			access = new LastAcceseManager();
		return access;
	}

	public static int Cor(byte b) {
		return b & 0xFF;
	}

	/**
	 * a then b in a new array; a null side counts as empty, and two nulls give null.
	 */
	public static byte[] conc(byte[] a, byte[] b) {
		if (a == null && b == null)
			return null;
		if (a == null)
			a = new byte[0];
		if (b == null)
			b = new byte[0];
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	public static double pow(double b, int e) {
		return Math.pow(b, e);
	}

	private static String Norm(String s) {
		return s.trim().replace('\u064A', '\u06CC').replace('\u0643', '\u06A9');
	}

	public static boolean FarsiEqual(String a, String b) {
		return Norm(a).equals(Norm(b));
	}

	public static Calendar GetCalendar() {
		return Calendar.getInstance();
	}

	public static Date GetDate() {
		return new Date();
	}

	public static void switchpage(BaseCanvas p) {
		PageManager.Pm.Show(p);
	}

	/**
	 * Shows the help image scrolled to the caller's section; its back button returns to page.
	 */
	public static void loadhelp(BaseCanvas page, int pos) {
		page.Weak();
		PageManager.Pm.Show(new newHelpAbout(page, 0, pos));
	}

	public static void smsExit() {
		PageManager.Pm.Show(new ExitSms());
	}

	/**
	 * Saves the settings and the last access, stops the page clock and finishes the Activity.
	 */
	public static void exitMIDlet() {
		SettingStore.GetIns().saveinrms();
		GetAccess().SaveLA();
		PageManager.Pm.tmrrepaint.cancel();
		PageManager.Pm.Program.finish();
	}

	/**
	 * True when the ringer is silent or on vibrate.
	 */
	public static boolean CheckIsSilence() {
		AudioManager am = (AudioManager) PageManager.Pm.Cont.getSystemService(Context.AUDIO_SERVICE);
		return am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
	}

	public static boolean CheckInternalFile(String path) {
		InputStream is = PageManager.GetResource(path);
		try {
			is.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Android has no "microedition.platform", so a missing value gives "Android " and the model.
	 */
	public static String getProperty(String key) {
		String s = System.getProperty(key);
		if (s == null || s.length() < 4)
			s = "Android " + Build.MODEL;
		return s;
	}

	public static void RunFreer() {
	}

	public static void managememory(int bytes) {
	}

	public static void GarbageCollection() {
		System.gc();
	}
}
