package ralbebex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, not a test: starts Sahifeh as a phone would on a 480x800 px screen, plays the steps
 * given in -Dsteps ("tap X Y; drag X1 Y1 X2 Y2; key BACK|MENU|ENTER|DEL; wait MS") and writes a PNG of
 * the screen after each step into -Dshots (default "shots"). With no steps it waits for the intro page.
 * -Dstorage=DIR copies DIR onto the phone's external storage before the start. Clips play for as long
 * as a phone's decoder finds in them (AMR-NB: 20 ms per frame).
 */
@RunWith(JmeRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	private Sahifeh activity;
	private File shots;
	private int shot;

	@Test
	public void launch() throws Exception {
		sms();
		String storage = System.getProperty("storage", "");
		if (!storage.isEmpty())
			copy(new File(storage).toPath(), Environment.getExternalStorageDirectory().toPath());
		shots = new File(System.getProperty("shots", "shots")).getAbsoluteFile();
		shots.mkdirs();
		media();
		activity = Robolectric.buildActivity(Sahifeh.class).setup().get();
		String steps = System.getProperty("steps", "").trim();
		if (steps.isEmpty()) {
			for (int i = 0; i < 300 && !(PageManager.Pm.CurentPage instanceof newIntro); i++)
				pass(100);
			pass(300);
			screen("intro");
		}
		for (String step : steps.split("[;\n]")) {
			String[] w = step.trim().split("\\s+");
			if (w[0].isEmpty())
				continue;
			if (w[0].equals("tap")) {
				touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
				touch(MotionEvent.ACTION_UP, w[1], w[2]);
			} else if (w[0].equals("drag")) {
				touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
				for (int i = 1; i <= 5; i++)
					touch(MotionEvent.ACTION_MOVE, "" + (num(w[1]) + (num(w[3]) - num(w[1])) * i / 5),
							"" + (num(w[2]) + (num(w[4]) - num(w[2])) * i / 5));
				touch(MotionEvent.ACTION_UP, w[3], w[4]);
			} else if (w[0].equals("key")) {
				int code = w[1].equals("BACK") ? KeyEvent.KEYCODE_BACK : w[1].equals("MENU") ? KeyEvent.KEYCODE_MENU
						: w[1].equals("ENTER") ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_DEL;
				activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
			} else if (w[0].equals("wait")) {
				pass(num(w[1]));
			} else
				throw new IllegalArgumentException("unknown step: " + step);
			pass(150);
			screen(w[0]);
		}
	}

	private static int num(String s) {
		return Integer.parseInt(s);
	}

	private void touch(int action, String x, String y) {
		long t = SystemClock.uptimeMillis();
		PageManager.Pm.dispatchTouchEvent(MotionEvent.obtain(t, t, action, num(x), num(y), 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Real time passes for the app's timer threads; the main looper is idled and the view drawn. */
	private void pass(int ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			Thread.sleep(Math.min(50, ms));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms)));
			draw();
		} while (System.currentTimeMillis() < end);
	}

	/** ShadowMediaPlayer is given each clip's length: AMR-NB frames after "#!AMR\n", sized by their type. */
	static void media() throws Exception {
		Field f = DataSource.class.getDeclaredField("dataSource");
		f.setAccessible(true);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			try {
				byte[] b = Files.readAllBytes(Path.of((String) f.get(ds)));
				int n = 0;
				for (int p = 6; p < b.length; n++)
					p += new int[] {13, 14, 16, 18, 20, 21, 27, 32, 6, 7, 6, 6, 1, 1, 1, 1}[b[p] >> 3 & 15];
				return new ShadowMediaPlayer.MediaInfo(n * 20, 0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	private Bitmap draw() {
		Bitmap b = Bitmap.createBitmap(PageManager.DeviceWidth, PageManager.DeviceHeight, Bitmap.Config.ARGB_8888);
		PageManager.Pm.draw(new Canvas(b));
		return b;
	}

	private void screen(String name) throws Exception {
		File f = new File(shots, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream o = new FileOutputStream(f)) {
			draw().compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("screen: " + f);
	}

	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> all = Files.walk(from)) {
			for (Path p : (Iterable<Path>) all::iterator) {
				Path t = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(t);
				else
					Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** A phone with a SIM: its SMS service names a default subscription, so SmsManager splits and sends. */
	static void sms() {
		org.robolectric.shadows.ShadowServiceManager.addBinderService("isms", com.android.internal.telephony.ISms.class,
				new com.android.internal.telephony.ISmsImplBase() {
					@Override
					public int getPreferredSmsSubscription() {
						return 1;
					}

					@Override
					public boolean isImsSmsSupportedForSubscriber(int subId) {
						return false;
					}
				});
	}
}
