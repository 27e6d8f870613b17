/*
 * Limits youth-mode use with a repeating timer that adds up seconds of foreground use in
 * preferences and, when a limit is hit, posts a message to a Handler that shows UI over the top
 * activity. checkYouthModel is the entry point: on its first call it either resumes the count when
 * youth mode is on or shows the entry dialog. Each tick does nothing while setIsInBackground has
 * marked the app as backgrounded, stops and zeroes the count when youth mode is off, and otherwise
 * checks the hour and the running total. Message 100 handles night hours by sending the user back
 * to login. Message 101 opens the password screen with type "reset", unless
 * setPwdEditActivityRunning has flagged that screen as open.
 */
package com.ixtetor.activity.youth;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.jnwtv.dialog.TerribleDialog;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class YouthModeUtil {

    /**
     * Set by the first checkYouthModel call and cleared only when the night-hours dialog is
     * confirmed, so later calls do nothing until then.
     */
    private static boolean hasChecked = false; // 检查过
    /**
     * The running total lives under YOUTH_KEY in preferences rather than in a field, so a stopped
     * and restarted timer continues from the stored count unless needReset zeroes it.
     */
    private static PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context); // 保存累计计时
    private static String YOUTH_KEY = "YouthTimeCount";
    private static int TimerIntervalSec = 5; // count down interval time.
    private static String TAG = "YouthModeUtil";

    public static void startCountDown(boolean needReset) {
        Log.d(TAG, "=============== startCountDown， totaltime:" + mPreferencesUtil.getInt(YOUTH_KEY, 0));
        // Cancelling any earlier timer first means repeated calls do not leave two timers adding
        // to the same total.
        stopCountDown();
        if (needReset) {
            mPreferencesUtil.putInt(YOUTH_KEY, 0);
        }

        // The task runs at once and then every TimerIntervalSec seconds (5000 ms) on the Timer's
        // own thread, so UI work is passed to mHandler as a message instead of being done here.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int count = mPreferencesUtil.getInt(YOUTH_KEY, 0);
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // 程序是否是在后台，如果是，就不计时，直到等到打开app的时候
                if (isInBackground) {
                    Log.d(TAG, "################################ is in background, do nothing");
                    return;
                }
                // 青少年模式没开启，就停止计时并清零。
                if (!isYouthModeOpen()) {
                    Log.d(TAG, "################################ youth not open. stop count down");
                    stopCountDown();
                    mPreferencesUtil.putInt(YOUTH_KEY, 0);
                    return;
                } else {
                    Log.d(TAG, "=============== count:" + count);
                    Log.d(TAG, "=============== hour: " + hour);
                }
                // From 22:00 through 05:59 the total is zeroed and message 100 is sent; the
                // handler stops the timer, not this tick.
                if (hour >= 22 || hour < 6) {
                    Log.d(TAG, "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx 22 hour");
                    mPreferencesUtil.putInt(YOUTH_KEY, 0);
                    mHandler.sendEmptyMessage(100);
                } else {
                    Log.d(TAG, "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx 444444");
                    // Example: starting from 0, the stored total goes 5, 10, … 95. On the
                    // twentieth tick 95 + 5 reaches 100, message 101 is sent and the stored total
                    // stays at 95, so each later tick sends 101 again until the timer is stopped.
                    count += TimerIntervalSec;
                    if (count >= 100) {
                        mHandler.sendEmptyMessage(101);
                    } else {
                        mPreferencesUtil.putInt(YOUTH_KEY, count);
                    }
                }
            }
        }, 0, TimerIntervalSec * 1000);
    }

    public static void stopCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private static Timer mTimer;
    /**
     * Receives the timer's messages. Both cases look up App's top activity and skip the UI when it
     * is null.
     */
    private static Handler mHandler = new Handler() {
        Context mContext;

        @Override
        public void handleMessage(Message msg) {
            int shown = 0;
            super.handleMessage(msg);
            switch (msg.what) {
                case 100: // 22点后或6点前
                    Log.d(TAG, "====================================================================dfdf100");
                    // The timer is stopped before the dialog appears, so no new ticks run while
                    // the dialog is on screen.
                    stopCountDown();
                    mContext = App.getInstance().getTopActivity();
                    if (mContext != null) {
                        Dialog dialog = new TerribleDialog(mContext, false);
                        dialog.setContentView(R.layout.dialog_confirm);
                        dialog.show();
                        // These checks pass the shown dialog to the analytics agent under the
                        // first matching type; shown keeps the later checks from reporting it
                        // again.
                        if (VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/TerribleDialog", "show", "()V",
                                "android/app/Dialog")) {
                            VdsAgent.showDialog(dialog);
                            shown = 1;
                        }
                        if (shown == 0 && VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/TerribleDialog", "show", "()V",
                                "android/widget/Toast")) {
                            VdsAgent.showToast((Toast) (Object) dialog);
                            shown = 1;
                        }
                        if (shown == 0 && VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/TerribleDialog", "show", "()V",
                                "android/app/TimePickerDialog")) {
                            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                            shown = 1;
                        }
                        if (shown == 0 && VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/TerribleDialog", "show", "()V",
                                "android/widget/PopupMenu")) {
                            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                        }
                        final TextView tv = (TextView) dialog.findViewById(R.id.message);
                        final Button confirm = (Button) dialog.findViewById(R.id.btn_confirm);
                        tv.setText(mContext.getResources().getString(R.string.youth_mode_forbit));
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                // Confirming clears hasChecked so that the next checkYouthModel
                                // call runs a fresh check after the user is sent to login.
                                hasChecked = false; // 重置检查标志
                                LoginActivity.enterLogin(dialog.getContext());
                                App.onlyLogin();
                                dialog.dismiss();
                            }
                        });
                    }
                    break;
                case 101:
                    // The timer keeps running while the edit screen is flagged, so this check is
                    // what stops repeated 101 messages from opening that screen again.
                    if (isEditActivityRunning) { // 正在输入密码的界面时不再弹出
                        Log.d(TAG, "=============== YouthModePwdEditActivity is running , do nothing.");
                        break;
                    }
                    Log.d(TAG, "=============== will reset youth mode:");
                    mContext = App.getInstance().getTopActivity();
                    if (mContext != null) {
                        Intent intent = new Intent(mContext, YouthModePwdEditActivity.class);
                        intent.putExtra("type", "reset");
                        mContext.startActivity(intent);
                        // Stopping here ends the repeating 101 messages; counting starts again
                        // only through another startCountDown call.
                        YouthModeUtil.stopCountDown();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public static void checkYouthModel(Context context) {
        Log.d(TAG, "======= checkYouthModel");
        String model = App.getUserInfo().getYouthModel();
        Log.d(TAG, "======= youth mode:" + model);
        if (hasChecked) {
            return;
        }
        hasChecked = true;
        if (isYouthModeOpen()) {
            // Passing false keeps the stored total, so time already counted carries over.
            startCountDown(false);
        } else {
            Dialog dl = new YouthModeEntryDialog(context);
            dl.show();
            if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog(dl);
            }
        }
    }

    // 是否开启了青少年模式
    public static boolean isYouthModeOpen() {
        String model = App.getUserInfo().getYouthModel();
        return "Y".equals(model);
    }


    // 当前是否是在编辑密码的activity中
    private static boolean isEditActivityRunning = false;

    public static void setPwdEditActivityRunning(boolean isShowing) {
        isEditActivityRunning = isShowing;
    }

    // 前后台的切换
    private static boolean isInBackground = false;

    public static void setIsInBackground(boolean isInBack) {
        Log.d(TAG, "======== setIsInBackground");
        isInBackground = isInBack;
    }
}
