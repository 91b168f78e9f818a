package ralbebex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

public class RecitationTest extends AppTest {
	private final List<ShadowMediaPlayer> mps = new ArrayList<>();

	/** Doa 1 packages: Arabic clip k lasts 2000+100k ms, Farsi clip k 1000+100k ms (silent AMR-NB frames). */
	private void doa1() throws Exception {
		for (int l = 0; l < 2; l++) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			d.writeShort(5);
			for (int k = 1, off = 0; k <= 5; off += 6 + ms(l, k) / 20, k++) {
				d.write(0);
				d.writeShort(off);
				d.write(0);
				d.writeShort(6 + ms(l, k) / 20);
				d.write(1);
			}
			for (int k = 1; k <= 5; k++)
				d.write(("#!AMR\n" + "|".repeat(ms(l, k) / 20)).getBytes());
			File f = new File(Environment.getExternalStorageDirectory(), "Sahifeh_Sounds/" + (l == 0 ? "Arabic" : "Farsi") + "/Doa_1.PKG");
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), b.toByteArray());
		}
		Launcher.media();
		ShadowMediaPlayer.setCreateListener((m, s) -> mps.add(s));
		intro();
		key(KeyEvent.KEYCODE_MENU);
		tick(30);
		key(KeyEvent.KEYCODE_ENTER);
		tick(10);
	}

	@Test
	public void readerPlaysFarazAfterFarazPausesOnATapAndKeepsSilenceOverARebuild() throws Exception {
		doa1();
		NewSovarList_Sahifeh l = (NewSovarList_Sahifeh) page();
		assertArrayEquals(new int[] {0}, l.Qaries);
		assertEquals(1, l.Means[0]);
		// a list opening on doa 2, and doas 1-2 checked: doa 2 has no package
		assertNull(new NewSovarList_Sahifeh(2, 1, 54, l).Qaries);
		SoundManagerIII.CheckSoundExist(1, 3, () -> {});
		assertFalse(SoundManagerIII.ChecsoundResult);
		key(KeyEvent.KEYCODE_ENTER);
		tick(5);
		NewDoaDisplay p = (NewDoaDisplay) page();
		SoundManagerIII s = sm();
		assertEquals("a1 f1 a2", order(3));
		assertEquals(2, p.textManager.Baseayeh);
		tick(10);
		tap(300, 135); // on faraz 2
		assertEquals(State.PAUSED, mps.get(2).getState());
		tap(300, 135);
		assertEquals(State.STARTED, mps.get(2).getState());
		assertEquals(State.END, mps.get(1).getState());
		menu(377, 712); // the volume overlay: a tap at a quarter of its width
		tap(215, 400);
		assertEquals(0.25f, mps.get(2).getLeftVolume(), 0.01f);
		tap(240, 600);
		tap(115, 12); // the reciter combo, «حالت سکوت»
		tick(10);
		tap(150, 73);
		tap(150, 73);
		assertTrue(s.SILENT);
		assertEquals(State.PAUSED, mps.get(2).getState());
		menu(268, 767); // the translation page and back
		key(KeyEvent.KEYCODE_BACK);
		assertSame(p, page());
		assertTrue(s.SILENT);
		assertEquals(2, s.PlayState);
		Thread.sleep(100);
		assertEquals(3, mps.size());
		key(KeyEvent.KEYCODE_BACK); // doa 2 has no package
		tap(330, 81);
		tap(330, 81);
		tick(3);
		Thread.sleep(100);
		assertNull(((NewDoaDisplay) page()).QariSelect);
		assertEquals(3, mps.size());
	}

	@Test
	public void clipsFollowTheChosenReadingOrderAndRepeatCount() throws Exception {
		doa1();
		key(KeyEvent.KEYCODE_ENTER);
		tick(5);
		clip(1);
		String[] want = {"a1 a2 a3", "f1 f2 f3", "a1 f1 a2", "f1 a1 f2", "a1 a1 f1 f1 a2"};
		for (int i = 0; i < want.length; i++) {
			if (i == 4) { // «تکرار قرائت» 2
				menu(213, 767);
				tap(270, 441);
				tap(270, 441);
				tick(20);
				for (Object c : page().coms)
					if (c instanceof ss2_PopInputNumberic)
						((ss2_PopInputNumberic) c).textBox.SetText("2");
				tap(238, 697);
			}
			menu(213, 767); // «ترتيب قرائت»
			tap(270, 468);
			tap(270, 468);
			for (int j = 0; j < 100 && sm().OrderMenu.state != 2; j++) {
				Thread.sleep(10);
				tick(1);
			}
			mps.clear();
			tap(300, 350 + 27 * (i < 4 ? i : 2));
			tap(300, 350 + 27 * (i < 4 ? i : 2));
			assertEquals(want[i], order(want[i].length() / 3 + 1));
			tick(10);
			int n = mps.size() + 1;
			tap(300, 65); // back to faraz 1
			clip(n);
		}
	}

	@Test
	public void libraryNodeWithASoundPlaysItUntilLeft() throws Exception {
		Launcher.media();
		ShadowMediaPlayer.setCreateListener((m, s) -> mps.add(s));
		intro();
		key(KeyEvent.KEYCODE_MENU);
		for (int i = 0; i < 2; i++) {
			tap(400, 150);
			tick(20);
		}
		tap(240, 362);
		tick(2);
		PageManager.Pm.KeyEvent(-2);
		PageManager.Pm.KeyEvent(-2);
		key(KeyEvent.KEYCODE_ENTER); // node 3
		assertEquals(State.STARTED, mps.get(0).getState());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(State.END, mps.get(0).getState());
	}

	/** Opens the options menu and runs the icon at x, y. */
	private void menu(int x, int y) {
		tap(440, 787);
		tick(20);
		tap(x, y);
		tick(5);
		tap(x, y);
		tick(20);
	}

	/** The next n clips, each run to its end: "a" for the text, "f" for the translation, and the faraz. */
	private String order(int n) throws Exception {
		String r = "";
		for (int i = 1; i <= n; i++) {
			int d = clip(i);
			r += (i > 1 ? " " : "") + (d > 2000 ? "a" : "f") + d % 1000 / 100;
			if (i < n)
				end();
		}
		return r;
	}

	private static int ms(int l, int k) {
		return 2000 - 1000 * l + 100 * k;
	}

	private SoundManagerIII sm() {
		for (Object c : page().coms)
			if (c instanceof SoundManagerIII)
				return (SoundManagerIII) c;
		return null;
	}

	/** Waits for the playing thread to start clip n (1-based count of players made), returns its length in ms. */
	private int clip(int n) throws Exception {
		for (int i = 0; i < 500 && (mps.size() < n || sm().vc == null || sm().vc != sm().player); i++)
			Thread.sleep(10);
		assertEquals(n, mps.size());
		return mps.get(n - 1).getMediaInfo().duration;
	}

	/** The current clip runs to its end. */
	private void end() {
		ShadowMediaPlayer s = mps.get(mps.size() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(s.getMediaInfo().duration - s.getCurrentPositionRaw()));
	}
}
