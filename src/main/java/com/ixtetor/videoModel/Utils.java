package com.ixtetor.videoModel;

import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.ixtetor.model.MedalModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the comment, create and medal code.
 */
public class Utils {

    private Utils() {
    }

    /**
     * Runs the task once, the next time the calling thread's message queue is idle (after the
     * pending layout and drawing). Must be called on a thread with a Looper, normally the main
     * thread.
     */
    public static void idleHandlerEvent(final Runnable runnable) {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                runnable.run();
                return false;
            }
        });
    }

    /**
     * Whether a work's run of daily updates earns the "daily update" tag: dayNum must be a whole
     * number of at least 2 days. Null, empty or non-numeric text gives false.
     */
    public static boolean isShowDayUpdateTag(String dayNum) {
        if (TextUtils.isEmpty(dayNum)) {
            return false;
        }
        try {
            return Integer.parseInt(dayNum.trim()) >= 2;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The device time as "yyyy-MM-dd HH:mm:ss", the format of the server's createDate values.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * The medal whose id (utbiId) is id, or null when the list is null or has none.
     */
    public static MedalModel.UserTitleBaseInfoListEntity matchingMedalUserTitleBaseInfoListEntity(
            List<MedalModel.UserTitleBaseInfoListEntity> list, String id) {
        if (list == null || id == null) {
            return null;
        }
        for (MedalModel.UserTitleBaseInfoListEntity entity : list) {
            if (entity != null && id.equals(entity.getUtbiId())) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Image URL of the medal whose id is id, or null when there is no such medal.
     */
    public static String matchingMedalImag(List<MedalModel.UserTitleBaseInfoListEntity> list, String id) {
        MedalModel.UserTitleBaseInfoListEntity entity = matchingMedalUserTitleBaseInfoListEntity(list, id);
        return entity == null ? null : entity.getTitleImgUrl();
    }
}
