/*
 * Checks the lcdui and media classes that run on Android. Images built from ARGB pixels through
 * Getbmp are drawn with anchors, rotation and clips, then read back pixel by pixel. Player is
 * timed by the Robolectric looper clock.
 */
package ralbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.ByteArrayInputStream;
import java.time.Duration;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class BridgeTest extends AppTest {
	static final int R = 0xFFFF0000, B = 0xFF0000FF, W = 0xFFFFFFFF;

	/**
	 * rgb holds w*h ARGB values, row by row.
	 */
	static Image img(int w, int h, int... rgb) {
		Image i = Image.createImage(w, h);
		i.Getbmp().setPixels(rgb, 0, w, 0, 0, w, h);
		return i;
	}

	static int px(Image i, int x, int y) {
		return i.Getbmp().getPixel(x, y);
	}

	@Test
	public void anchorsClipsAndRotation() {
		Image s = Image.createImage(30, 30), red = img(2, 2, R, R, R, R);
		Graphics g = s.getGraphics();
		g.drawImage(red, 10, 10, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(red, 20, 20, Graphics.RIGHT | Graphics.BOTTOM);
		g.drawImage(red, 0, 0, 0);
		// A 2x2 image centred on (10,10) covers 9..10, and anchored right-bottom at (20,20) it
		// covers 18..19. Anchor 0 puts it at the top-left. Untouched pixels of a new image read
		// white.
		assertEquals(R, px(s, 9, 9));
		assertEquals(W, px(s, 11, 11));
		assertEquals(R, px(s, 18, 18));
		assertEquals(W, px(s, 20, 20));
		assertEquals(R, px(s, 1, 1));
		// 2x1 red|blue turned 90 degrees clockwise is red over blue; the anchor takes the turned size
		g.drawRegion(img(2, 1, R, B), 0, 0, 2, 1, Sprite.TRANS_ROT90, 26, 26, Graphics.RIGHT | Graphics.BOTTOM);
		assertEquals(R, px(s, 25, 24));
		assertEquals(B, px(s, 25, 25));
		assertEquals(W, px(s, 24, 25));
		// setClip replaces the clip, clipRect narrows it; the colour's alpha is ignored
		s = Image.createImage(30, 30);
		g = s.getGraphics();
		g.setColor(0x000000FF);
		g.setClip(0, 0, 5, 5);
		g.setClip(10, 10, 10, 10);
		g.clipRect(0, 0, 15, 15);
		// After the clip is intersected, only 10..14 on each axis is left to fill.
		g.fillRect(0, 0, 30, 30);
		assertEquals(W, px(s, 2, 2));
		assertEquals(B, px(s, 14, 14));
		assertEquals(W, px(s, 15, 15));
	}

	@Test
	public void playerPausesResumesAndTellsEomOncePerClip() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		final int[] eom = new int[1];
		PlayerListener l = (p, c, o) -> { if (c.equals("EOM")) eom[0]++; };
		Player p = new Player();
		p.takeInputStream(new ByteArrayInputStream(new byte[64]));
		p.addPlayerListener(l);
		p.addPlayerListener(l);
		// The player runs from takeInputStream without start: 400 ms of looper time give a media
		// time of 400000 microseconds.
		idle(400);
		p.stop();
		idle(2000);
		assertEquals(400000, p.getMediaTime());
		assertEquals(0, eom[0]);
		p.start();
		idle(2000);
		// The listener was added twice, yet EOM arrives once for the 1000 ms clip.
		assertEquals(1, eom[0]);
		Player q = new Player();
		q.takeInputStream(new ByteArrayInputStream(new byte[64]));
		q.addPlayerListener(l);
		assertEquals(0, p.getMediaTime());
		idle(2000);
		assertEquals(2, eom[0]);
		q.close();
	}

	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
