package ralbebex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Base of the app's tests: Sahifeh started as the launcher starts it (480x800 px), with the page timer
 * thread stopped so that the tests drive its ticks themselves.
 */
@RunWith(JmeRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	protected Sahifeh activity;

	protected void start() {
		activity = Robolectric.buildActivity(Sahifeh.class).setup().get();
		PageManager.Pm.tmrrepaint.cancel();
	}

	/** Starts the app and runs the splash pages until the intro page shows. */
	protected newIntro intro() {
		start();
		for (int i = 0; i < 500 && !(page() instanceof newIntro); i++)
			tick(1);
		return (newIntro) page();
	}

	/** As a new process: the static store and last access are read again from the files. */
	static void fresh() throws Exception {
		java.lang.reflect.Field f = CommonPainter.class.getDeclaredField("access");
		f.setAccessible(true); f.set(null, null);
		f = SettingStore.class.getDeclaredField("manager");
		f.setAccessible(true); f.set(null, null);
	}

	protected BaseCanvas page() {
		return PageManager.Pm.CurentPage;
	}

	/** n ticks of the page timer (PageManager.PageRefrshRate ms each), each followed by a draw. */
	protected void tick(int n) {
		for (int i = 0; i < n; i++) {
			if (page() != null)
				page().DoTimerAction();
			draw();
		}
	}

	protected Bitmap draw() {
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap b = Bitmap.createBitmap(PageManager.DeviceWidth, PageManager.DeviceHeight, Bitmap.Config.ARGB_8888);
		PageManager.Pm.draw(new Canvas(b));
		return b;
	}

	protected void tap(int x, int y) {
		PageManager.Pm.pointerPressed(x, y);
		PageManager.Pm.pointerReleased(x, y);
		draw();
	}

	/** BACK, MENU, ENTER or DEL as the phone delivers them. */
	protected void key(int keyCode) {
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		draw();
	}

	@After
	public void stopTimers() {
		if (PageManager.Pm != null)
			PageManager.Pm.tmrrepaint.cancel();
	}
}
