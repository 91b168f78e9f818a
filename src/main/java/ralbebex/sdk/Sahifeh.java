/*
 * Android activity that hosts the whole UI. onCreate makes the window full screen and keeps it on,
 * then builds the shared PageManager.Pm as the content view. The first page, newSplash1, is shown
 * when PageManager calls OnLoadFirstPage. Key presses are forwarded to the same PageManager as
 * negative key codes.
 */
package ralbebex.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class Sahifeh extends Activity {
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// map Android keys to the canvas key codes
		if (keyCode == KeyEvent.KEYCODE_DEL)
			PageManager.Pm.KeyEvent(-8);
		else if (keyCode == KeyEvent.KEYCODE_ENTER)
			PageManager.Pm.KeyEvent(-5);
		else if (keyCode == KeyEvent.KEYCODE_BACK)
			PageManager.Pm.KeyEvent(-6);
		else if (keyCode == KeyEvent.KEYCODE_HOME)
			PageManager.Pm.KeyEvent(-5);
		else if (keyCode == KeyEvent.KEYCODE_MENU)
			PageManager.Pm.KeyEvent(-7);
		// Every key is reported as handled, including unmapped ones, so none reach the default
		// Activity handling.
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
		params.screenBrightness = 100.0F;
		getWindow().setAttributes(params);

		PageManager.Pm = new PageManager(this, this, new PageManager.OnLoadEvents() {
			@Override
			public void OnLoadFirstPage() {
				BaseCanvas m = new newSplash1();
				PageManager.Pm.Show(m);

			}
		});
		this.setContentView(PageManager.Pm);

	}
}
