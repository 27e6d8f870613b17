/*
 * Listens for incoming SMS broadcasts while an activity has it registered, takes the first
 * four-digit run from the first message part, and posts it on the event bus as an SmsEvent.
 * register builds a fresh receiver, registers it on the activity and returns it; the caller keeps
 * that instance and passes it to unRegistr so the same object is removed.
 */
package com.ixtetor.jnwxv.core.util.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.ixtetor.events.SmsEvent;
import com.ixtetor.videoModel.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
    /**
     * Action of the system broadcast for a received text message; register filters on it and
     * onReceive checks it again before reading extras.
     */
    public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    public static SmsReceiver register(Activity aActivity) {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(SMS_RECEIVED);
        SmsReceiver mSmsReceiver = new SmsReceiver();
        // Registered at runtime, so it only receives while the activity keeps it registered;
        // removing it is left to the caller through unRegistr.
        aActivity.registerReceiver(mSmsReceiver, mFilter);
        return mSmsReceiver;
    }

    public static void unRegistr(Activity aActivity, SmsReceiver aReceiver) {
        aActivity.unregisterReceiver(aReceiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isClose = false;
        Cursor mCursor = null;
        try {
            if (SMS_RECEIVED.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // 消息对象
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    // Each entry of the "pdus" extra holds the raw bytes of one message part,
                    // decoded here in order.
                    SmsMessage[] msgs = new SmsMessage[pdus.length];
                    for (int i = 0; i < pdus.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    if (msgs.length > 0) {
                        //短信的内容
                        String msgBody = msgs[0].getMessageBody();
                        String dPass = getDynamicPassword(msgBody);
                        // An empty result means no four-digit run was found, so nothing is posted.
                        if (!TextUtils.isEmpty(dPass) && dPass.length() != 0) {//dPass是短信里的验证码
                            EventBus.getDefault().post(new SmsEvent(dPass));
                        }
                    }
                }
            }
        } catch (Exception mE) {
            // Any exception while reading or decoding is printed and swallowed rather than thrown
            // out of onReceive.
            mE.printStackTrace();
        } finally {
            if (isClose) {
                mCursor.close();
            }
        }
    }

    /**
     * body为短信内容
     */
    public String getDynamicPassword(String body) {
        // Returns the first run of four consecutive digits anywhere in body, e.g. "Code 123456"
        // gives "1234", and "" when no such run exists.
        Pattern p = Pattern.compile("(\\d{4})");
        Matcher matcher = p.matcher(body);
        if (matcher.find())
            return matcher.group(0);
        return "";
    }
}
