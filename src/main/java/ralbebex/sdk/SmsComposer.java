/*
 * Sends one text to a list of phone numbers on a background thread, and estimates how many
 * messages a text needs. Send strips erab from the text with TextDrawer.remErab, starts a thread
 * and returns at once. The thread hands each number to SmsManager and reports running sent and
 * failed counts through SendingResult after each number.
 */
package ralbebex.sdk;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import java.util.ArrayList;

public class SmsComposer {

    public static boolean oked = true;
    public static boolean exitwhile = false;

    /**
     * Returns true before any message goes out, so outcomes arrive only through sr. An empty
     * iPhone array starts a thread that never calls sr.
     */
    public static boolean Send(final String iPhone[], final String iMessage, String TPortNum, final SendingResult sr) {
        if (!TPortNum.equals("")) {
            if (!TPortNum.substring(0, 1).equals(":")) {
                TPortNum = ":" + TPortNum;
            }
        }
        final String Message = CorectString(iMessage);
        Thread trd = new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts add up across recipients. A number counts as sent when it was handed to
                // SmsManager without an exception, which does not mean it was delivered.
                int sent = 0;
                int failed = 0;
                for (int g = 0; g < iPhone.length; g++) {
                    try {
                        String SENT = "SMS_SENT";
                        String DELIVERED = "SMS_DELIVERED";

                        // Every iteration asks for a broadcast with the same action and request
                        // code 0, so Android hands back a matching PendingIntent rather than a
                        // distinct one for each recipient.
                        PendingIntent sentPI = PendingIntent.getBroadcast(PageManager.Pm.getContext(), 0,
                                new Intent(SENT), 0);

                        PendingIntent deliveredPI = PendingIntent.getBroadcast(PageManager.Pm.getContext(), 0,
                                new Intent(DELIVERED), 0);

                        //---when the SMS has been sent---
                        PageManager.Pm.getContext().registerReceiver(new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context arg0, Intent arg1) {
                                arg0.unregisterReceiver(this);
                                switch (getResultCode()) {
                                }
                            }
                        }, new IntentFilter(SENT));

                        //---when the SMS has been delivered---
                        PageManager.Pm.getContext().registerReceiver(new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context arg0, Intent arg1) {
                                arg0.unregisterReceiver(this);
                                switch (getResultCode()) {
                                }
                            }
                        }, new IntentFilter(DELIVERED));

                        SmsManager sms = SmsManager.getDefault();
                        // divideMessage splits the text into single-SMS parts, and the same sent
                        // and delivered intents are attached to every part.
                        ArrayList<String> parts = sms.divideMessage(Message);
                        ArrayList<PendingIntent> sentList = new ArrayList<PendingIntent>();
                        ArrayList<PendingIntent> deliveredList = new ArrayList<PendingIntent>();
                        for (int i = 0; i < parts.size(); i++) {
                            sentList.add(sentPI);
                            deliveredList.add(deliveredPI);
                        }
                        sms.sendMultipartTextMessage(iPhone[g], null, parts, sentList, deliveredList);
                        sent++;
                    } catch (Exception e) {
                        e.getMessage();
                        failed++;
                    }
                    // Runs once per recipient on this worker thread, not the UI thread, with the
                    // totals so far. For three numbers where only the second fails, it reports
                    // (1,0), then (1,1), then (2,1).
                    sr.SendResult(sent, failed);
                }
            }
        });
        trd.start();
        return true;
    }

    private static String CorectString(String str) {
        str = TextDrawer.remErab(str);
        return str;
    }

    public static int getmaxsendable() {
        return 335;
    }

    /**
     * Returns 1 for up to 70 characters, empty text included. Longer text gives the length divided
     * by 67, rounded up: 71 gives 2, 134 gives 2 and 140 gives 3.
     */
    public static int GetMessagecount(String Mes) {
        int ml = 0;
        int len = Mes.length();
        if (len <= 70) {
            ml = 1;
        }
        else {
            ml = len / 67;
            if ((ml * 67) < len) {
                ml++;
            }
        }
        return ml;
    }

    /**
     * Builds a StringTable message plus two "0"/"1" flags. Length is counted after RemoveErab, and
     * p is length/70 plus one, so 69 characters give 1 and 140 give 3. Empty text yields message
     * 197 with "1","1". Over 350 characters yields 198, p, 199 with "1","0". Anything else yields
     * 198, p, 200 with "0","0".
     */
    public static String[] warstring(String mes) {
        String re = CommonPainter.Getft().RemoveErab(mes);
        int meslen = re.length();
        int p = meslen / 70;
        p++;
        String[] r;
        if (meslen == 0) {
            r = new String[]{StringTable.Tbl().GetMessage(197), "1", "1"};
        }
        else {
            if (meslen > 350) {
                r = new String[]{StringTable.Tbl().GetMessage(198) + p + StringTable.Tbl().GetMessage(199), "1", "0"};
            }
            else {
                r = new String[]{StringTable.Tbl().GetMessage(198) + p + StringTable.Tbl().GetMessage(200), "0", "0"};
            }
        }
        return r;
    }

    public interface SendingResult {

        public void SendResult(int sent, int failed);
    }
}
