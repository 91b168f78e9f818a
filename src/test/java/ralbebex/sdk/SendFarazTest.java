/*
 * Sends a faraz with its translation from the doa page in two ways. Row 0 of the send icon leads
 * to SMS through SmsManager to every number left in the list, checked through Robolectric's
 * ShadowSmsManager. The sent and delivery PendingIntents are then fired so the app's receivers
 * unregister. Row 1 leads to a started ACTION_SEND activity that carries sms_body and address.
 */
package ralbebex.sdk;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

public class SendFarazTest extends DoaTest {
	@Test
	public void farazAndTranslationGoBySmsToEachNumberAndByMms() throws Exception {
		// Must run before any SmsManager use in the test.
		Launcher.sms();
		doa(0, "1");
		newSelectTextQuranForSend p = (newSelectTextQuranForSend) send(0);
		tap(240, 456);
		tick(5);
		tap(400, 537);
		tap(400, 537);
		tick(5);
		String text = p.Text;
		// The chosen text has three lines.
		assertEquals(3, text.split("\n").length);
		key(KEYCODE_MENU);
		tick(5);
		newEnteringDestNumSend_V2 d = (newEnteringDestNumSend_V2) page();
		// An empty number is refused with a message, which the ENTER below dismisses.
		add(d, "");
		assertEquals("هیچ شماره ای وارد نشده", d.MessageBox.Message);
		key(KEYCODE_ENTER);
		tick(5);
		add(d, "09121111111");
		add(d, "09122222222");
		add(d, "09123333333");
		// The first row, 09121111111, is the one the two MENU presses below remove, as the Nums
		// check shows.
		tap(240, d.Lst.top + 10);
		tick(5);
		key(KEYCODE_MENU);
		tick(5);
		key(KEYCODE_MENU);
		tick(5);
		assertEquals("[09122222222, 09123333333]", d.Nums.toString());
		ShadowSmsManager sm = shadowOf(SmsManager.getDefault());
		// Cleared so that the wait inside sent sees only this send's parameters.
		sm.clearLastSentMultipartTextMessageParams();
		// The box is emptied so that only the listed numbers are used; the wait ends once the last
		// of them, 09123333333, has been sent.
		d.NumTyper.SetText("");
		sent(d, () -> sm.getLastSentMultipartTextMessageParams() != null
				&& sm.getLastSentMultipartTextMessageParams().getDestinationAddress().equals("09123333333"));
		assertEquals("تمام پیامها با موفقیت ارسال شد", d.MessageBox.Message);
		// one «تایید», not the delete's «خیر/بلی»
		assertNull(d.MessageBox.dialogEvents);
		assertTrue(sm.getLastSentMultipartTextMessageParams().getParts().size() > 1);
		// The joined parts equal the remErab form of the text, so the split into several parts
		// loses nothing.
		assertEquals(TextDrawer.remErab(text), String.join("", sm.getLastSentMultipartTextMessageParams().getParts()));
		// the phone's sent and delivery reports let go of the receivers waiting for them
		sm.getLastSentMultipartTextMessageParams().getSentIntents().get(0).send();
		sm.getLastSentMultipartTextMessageParams().getDeliveryIntents().get(0).send();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent("SMS_SENT")));
		assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent("SMS_DELIVERED")));
		key(KEYCODE_ENTER);
		tick(5);
		assertTrue(page() instanceof NewDoaDisplay);

		// The second row ends in an ACTION_SEND activity instead of a SmsManager call.
		text = ((newSelectTextQuranForSend) send(1)).Text;
		key(KEYCODE_MENU);
		tick(5);
		d = (newEnteringDestNumSend_V2) page();
		d.NumTyper.SetText("09124444444");
		// Cleared so that peekNextStartedActivity can only see the activity this send starts.
		shadowOf(activity.getApplication()).clearNextStartedActivities();
		sent(d, () -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
		Intent in = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, in.getAction());
		assertEquals(text, in.getStringExtra("sms_body"));
		assertEquals("09124444444", in.getStringExtra("address"));
	}

	/** «امکانات», the send icon and its row. */
	BaseCanvas send(int row) {
		key(KEYCODE_MENU);
		tick(10);
		tap(157, 767);
		tap(157, 767);
		tick(10);
		tap(270, 441 + 27 * row);
		// Row 1 is at y 468; a row other than 0 needs a second tap to be entered.
		if (row > 0)
			tap(270, 441 + 27 * row);
		tick(10);
		return page();
	}

	/** The number typed, then «امکانات» → «افزودن مخاطب». */
	void add(newEnteringDestNumSend_V2 d, String n) {
		// n is set even when empty, which is how the test triggers the no-number message.
		d.NumTyper.SetText(n);
		key(KEYCODE_ENTER);
		tick(5);
		key(KEYCODE_ENTER);
		tick(5);
	}

	/** «امکانات» → «ارسال», then the sending thread's result. */
	void sent(newEnteringDestNumSend_V2 d, java.util.function.BooleanSupplier done) throws Exception {
		key(KEYCODE_ENTER);
		tick(5);
		tap(240, 702);
		tap(240, 702);
		// Polls every 50 ms, at most 100 times (about 5 s), until done holds and the message box
		// shows; on a timeout it falls through to the caller's assertions.
		for (int i = 0; i < 100 && !(done.getAsBoolean() && d.MessageBox.isShown()); i++) {
			Thread.sleep(50);
			tick(1);
		}
		tick(10);
	}
}
