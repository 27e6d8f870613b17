package com.evnelix.proxy.kr.shell;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.evnelix.proxy.utils.MSLog;

/**
 * Service shell that hosts the carrier SMS-pay module for MSSmsPay. No carrier module ships in
 * this build, so INIT_SDK does nothing and every START_SMS_PAY is answered at once as failed:
 * a message with arg1 = 1 (pay result) and arg2 = 400 goes to the Messenger in extra "handler".
 */
public class SdkServiceHull extends Service {

    private static final String Tag = "SdkServiceHull";

    public static final String ACTION_INIT_SDK =
            "com.evnelix.proxy.kr.shellmod.CoreService.ACTION.INIT_SDK";
    public static final String ACTION_START_SMS_PAY =
            "com.evnelix.proxy.kr.shellmod.CoreService.ACTION.START_SMS_PAY";

    private static final int MSG_PAY_RESULT = 1;
    private static final int PAY_FAILED = 400;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        MSLog.d(Tag, "onStartCommand " + action);
        if (ACTION_START_SMS_PAY.equals(action)) {
            Messenger messenger = intent.getParcelableExtra("handler");
            if (messenger != null) {
                Message msg = Message.obtain();
                msg.arg1 = MSG_PAY_RESULT;
                msg.arg2 = PAY_FAILED;
                try {
                    messenger.send(msg);
                } catch (RemoteException e) {
                    MSLog.w(Tag, "send pay result err=" + e.toString());
                }
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
