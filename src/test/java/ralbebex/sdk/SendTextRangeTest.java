/*
 * Drives the SMS launcher through taps, key presses and ticks to mark a range in a library text,
 * edit it and send it. The flow passes through three pages in order: the selection page, the
 * long-text editor and the destination-number page. Each page is fetched with page() after the
 * inputs that should open it. The checks are the selected text, the edited text handed to the next
 * page, and the shadow SmsManager's recorded multipart send.
 */
package ralbebex.sdk;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

public class SendTextRangeTest extends AppTest {
	@Test
	public void rangeMarkedInALibraryTextIsEditedAndSent() throws Exception {
		Launcher.sms();
		intro();
		key(KEYCODE_MENU);
		tick(30);
		tap(400, 200);
		tick(40);
		tap(400, 200);
		tick(40);
		key(KEYCODE_ENTER);
		tick(20);
		tap(400, 42);
		tap(400, 42);
		tick(20);
		key(KEYCODE_MENU);
		tick(10);
		tap(322, 767);
		tap(322, 767);
		tick(10);
		tap(270, 441);
		tick(10);
		// The taps before this must land on the selection page, or this cast throws
		// ClassCastException.
		NewSelctTextForNetworkings s = (NewSelctTextForNetworkings) page();
		tap(470, 47);
		key(KEYCODE_ENTER);
		tap(200, 77);
		key(KEYCODE_ENTER);
		String sel = s.st.GetCurrentSelectedText().trim();
		assertEquals("بند 1: این متن برای نمایش در برنامه نوشته شده است و خواندن آن آسان است", sel);
		key(KEYCODE_ENTER);
		tick(10);
		tap(240, 405);
		tap(240, 405);
		tick(10);
		newEditlongtext ed = (newEditlongtext) page();
		// below the last line: the cursor goes to the last line
		tap(150, 400);
		// The assertion below expects these presses to have removed exactly the last four
		// characters of the selected text.
		for (int i = 0; i < 4; i++)
			key(KEYCODE_MENU);
		String text = ed.memo.GetText();
		assertEquals(sel.substring(0, sel.length() - 4), text);
		key(KEYCODE_ENTER);
		tick(5);
		newEnteringDestNumSend_V2 d = (newEnteringDestNumSend_V2) page();
		assertEquals(text, d.Text);
		d.NumTyper.SetText("09121111111");
		ShadowSmsManager sm = shadowOf(SmsManager.getDefault());
		// Cleared so that the poll below sees null until this test's own send is recorded.
		sm.clearLastSentMultipartTextMessageParams();
		key(KEYCODE_ENTER);
		tick(5);
		tap(240, 702);
		tap(240, 702);
		// Polls at most 100 times, sleeping 50 ms each, so it waits about 5 seconds in all.
		for (int i = 0; i < 100 && sm.getLastSentMultipartTextMessageParams() == null; i++) {
			Thread.sleep(50);
			tick(1);
		}
		assertEquals("09121111111", sm.getLastSentMultipartTextMessageParams().getDestinationAddress());
		// Joining the parts with an empty separator must give back the text, so the multipart
		// split adds or drops nothing.
		assertEquals(text, String.join("", sm.getLastSentMultipartTextMessageParams().getParts()));
	}
}
