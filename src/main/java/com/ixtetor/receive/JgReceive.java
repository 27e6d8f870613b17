/*
 * Handles push SDK broadcasts: registration, custom-message and notification-received actions are
 * only logged, while an opened notification becomes navigation. On open, the notification's extra
 * JSON supplies msgType and msgId; a user with no account is sent to login, otherwise msgType
 * picks the target screen and msgId becomes that screen's id extra. Types "2" and "4" also post an
 * event on the app EventBus before opening the main screen.
 */
package com.ixtetor.receive;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.boson.ui.create.activity.CallForPagesActivity;
import com.ixtetor.boson.ui.create.activity.CallForPagesDetailActivity;
import com.ixtetor.events.PushCreateEvent;
import com.ixtetor.events.TaskListNotifyEvent;
import com.ixtetor.home.MainActivity;
import com.ixtetor.videoModel.EventBus;

import org.json.JSONObject;

public class JgReceive extends BroadcastReceiver {
    private static final String TAG = JgReceive.class.getSimpleName();

    /**
     * Actions are compared as plain strings against the SDK's action names; any other action is
     * logged as unhandled and otherwise ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction());
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] receive Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "收到了自定义消息。消息内容是：" +
                    bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "收到了通知");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            getMsgContent(context, bundle);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * optString gives "" for a missing key, so an absent msgType matches no case below and opens
     * nothing for a logged-in user. Any parse failure returns before the login check, so malformed
     * extras open no screen at all.
     */
    private void getMsgContent(Context context, Bundle bundle) {
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        String msgType = "";
        String msgId = "";
        try {
            JSONObject extrasJson = new JSONObject(extras);
            msgType = extrasJson.optString("msgType");
            msgId = extrasJson.optString("msgId");
        } catch (Exception e) {
            return;
        }

        // A null account is treated as signed out; login opens whatever msgType was, and the
        // message target is dropped.
        if (App.getUserInfo().getAccount() == null) {
            Intent i = new Intent(context, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   //这东西必须加，否则报错
            context.startActivity(i);  //启动
        } else {
            // Cases match the string codes "1" to "7"; each starts one activity with
            // FLAG_ACTIVITY_NEW_TASK because the receiver's context is not an activity. Any other
            // code does nothing.
            switch (msgType) {
                case "1":
                    Intent cartoonIntent = new Intent(context, ProjectDetailsActivity.class);
                    cartoonIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The extra keys "piId" and "type" must match what ProjectDetailsActivity
                    // reads; type is always the fixed value "cartoon".
                    cartoonIntent.putExtra("piId", msgId);
                    cartoonIntent.putExtra("type", "cartoon");
                    context.startActivity(cartoonIntent);
                    break;

                case "2":
                    // Posted before MainActivity is started; no id is passed for this type.
                    EventBus.getDefault().post(new TaskListNotifyEvent());

                    Intent poolIntent = new Intent(context, MainActivity.class);
                    poolIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(poolIntent);
                    break;

                case "3":
                    Intent logDetailIntent = new Intent(context, LogDetailActivity.class);
                    logDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // msgId goes under "pliId", together with a localized title string.
                    logDetailIntent.putExtra("pliId", msgId);
                    logDetailIntent.putExtra("title", context.getString(R.string.details));
                    context.startActivity(logDetailIntent);
                    break;

                case "4":
                    // Same pattern as type "2", with a PushCreateEvent instead.
                    EventBus.getDefault().post(new PushCreateEvent());
                    Intent createIntent = new Intent(context, MainActivity.class);
                    createIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(createIntent);
                    break;

                case "5":  // 通知投稿
                    // Type "5" passes no extras, so msgId is ignored here.
                    Intent CallForPagesIntent = new Intent(context, CallForPagesActivity.class);
                    CallForPagesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(CallForPagesIntent);
                    break;

                case "6":  // 投稿详情
                    Intent callForPagesDetailntent = new Intent(context, CallForPagesDetailActivity.class);
                    callForPagesDetailntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Type "6" passes msgId under the uppercase key "ID" and type "7" under "fId";
                    // each key belongs to its own target activity.
                    callForPagesDetailntent.putExtra("ID", msgId);
                    context.startActivity(callForPagesDetailntent);
                    break;

                case "7":  // 同人分享
                    Intent doujinNumIntent = new Intent(context, DoujinNumActivity.class);
                    doujinNumIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    doujinNumIntent.putExtra("fId", msgId);
                    context.startActivity(doujinNumIntent);
                    break;
            }
        }
    }

    /**
     * True when the top activity of the first running task belongs to package "com.ixtetor". If
     * getRunningTasks returns an empty list, get(0) throws.
     */
    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName)
                && currentPackageName.equals("com.ixtetor")) {
            return true;
        }
        return false;
    }
}
