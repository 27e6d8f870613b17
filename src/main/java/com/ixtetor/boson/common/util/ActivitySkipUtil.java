package com.ixtetor.boson.common.util;

import android.app.Activity;
import android.content.Intent;

import com.ixtetor.activity.SummonFriendsActivity;
import com.ixtetor.activity.task.PhoneBindActivity;
import com.ixtetor.activity.task.TaskShareCartoonActivity;
import com.ixtetor.activity.user.TaskListActivity;
import com.ixtetor.boson.ui.my.activity.InviteFriendRedActivity;
import com.ixtetor.boson.ui.my.activity.WeChatWithdrawActivity;
import com.ixtetor.jnwtv.bean.SkipType;
import com.ixtetor.jnwxv.controller.adventure.AdventureDirectoryActivity;

import java.util.Map;

/**
 * Opens the screen that a task's button target ({@link SkipType} code) names. Targets that need
 * more than the code (a work, a web page) or have no screen of their own do nothing.
 */
public class ActivitySkipUtil {

    public static void taskSkipActivity(Activity activity, String target) {
        taskSkipActivity(activity, target, null);
    }

    /** Same, with extras for the target screen; each value is passed as text. */
    public static void taskSkipActivity(Activity activity, String target, Map<String, Object> extras) {
        Class<? extends Activity> screen = screenOf(target);
        if (screen == null) {
            return;
        }
        Intent intent = new Intent(activity, screen);
        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        activity.startActivity(intent);
    }

    private static Class<? extends Activity> screenOf(String target) {
        if (target == null) {
            return null;
        }
        switch (target) {
            case SkipType.TYPE_TASK:
                return TaskListActivity.class;
            case SkipType.TYPE_SUMMON:
                return SummonFriendsActivity.class;
            case SkipType.TYPE_INVITATION:
                return InviteFriendRedActivity.class;
            case SkipType.TYPE_BIND_PHONE:
                return PhoneBindActivity.class;
            case SkipType.TYPE_SHARE_CARTOON:
                return TaskShareCartoonActivity.class;
            case SkipType.TYPE_ADVENTURE:
                return AdventureDirectoryActivity.class;
            case SkipType.TYPE_WX_CHAT:
                return WeChatWithdrawActivity.class;
            default:
                return null;
        }
    }
}
