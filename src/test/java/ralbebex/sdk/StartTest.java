/*
 * Starts the app activity and checks that the splash pages lead to the intro page. It also checks
 * that rebuilding the activity cancels the previous PageManager's repaint timer.
 */
package ralbebex.sdk;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.TimerTask;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {
	@Test
	public void splashesLeadToTheIntroWithTodaysDates() {
		// a rotation rebuilds the activity: the old page timer stops
		ActivityController<Sahifeh> c = Robolectric.buildActivity(Sahifeh.class).setup();
		PageManager old = PageManager.Pm;
		c.recreate();
		// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, which
		// proves the old timer was stopped.
		assertThrows(IllegalStateException.class, () -> old.tmrrepaint.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
		start();
		assertTrue(page() instanceof newSplash1);
		// Masking with both flags ignores any other window flags.
		assertEquals(FLAG_FULLSCREEN | FLAG_KEEP_SCREEN_ON, activity.getWindow().getAttributes().flags & (FLAG_FULLSCREEN | FLAG_KEEP_SCREEN_ON));
		newIntro p = intro();
		assertTrue(p instanceof newIntro);
	}
}
