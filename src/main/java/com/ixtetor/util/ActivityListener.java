/*
 * Tracks activities through Application lifecycle callbacks to tell whether any activity is
 * started and which activity was most recently active. The singleton hands out one callbacks
 * object from init, which does nothing until registered with the Application. The callbacks keep
 * an ordered list, newest last, and a static count of started minus stopped activities, read by
 * isAppInBackGroud and getLastActivityInner.
 */
package com.ixtetor.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查程序是否处于前台
 */

public class ActivityListener {
    private final String TAG = "ActivityListener";
    /**
     * Ordered by recency: created, started or resumed activities move to the end, and destroyed
     * ones are removed.
     */
    private List<Activity> curActivities;
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    private static ActivityListener mActivityListener = new ActivityListener();

    private ActivityListener() {
        curActivities = new ArrayList<>();
    }

    public static ActivityListener getInstance() {
        return mActivityListener;
    }

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped. Example: A starts
     * (1), B starts (2), A stops (1) reads as foreground; B stops (0) reads as background.
     */
    private static int liveCount = 0;

    /**
     * Each call resets liveCount to 0, even when the cached callbacks are returned, so it has to
     * run before any activity starts for the count to stay accurate.
     */
    public Application.ActivityLifecycleCallbacks init() {
        liveCount = 0;
        if (mActivityLifecycleCallbacks != null) {
            return mActivityLifecycleCallbacks;
        } else {
            mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    print(activity.getClass().getName());
                    setCurActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    print(activity.getClass().getName());
                    setCurActivity(activity);
                    liveCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    setCurActivity(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    liveCount--;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    removeActivity(activity);
                }
            };
            return mActivityLifecycleCallbacks;
        }
    }

    private void print(String aActivityName) {
        Log.d(TAG, "The current Activity : " + aActivityName);
    }


    /**
     * 判断是否处于后台  <p/>
     * true :处于后台<p/>
     * false:处于前台
     */
    public static boolean isAppInBackGroud() {
        Log.d("ActivityListener", " live activity count: " + liveCount);
        // Zero and negative counts both read as background.
        return liveCount <= 0;
    }

    /**
     * Static lock guarding every operation on curActivities.
     */
    private static final Object LOCK_LASTACTIVITIES = new Object();

    private void removeActivity(Activity aActivity) {
        synchronized (LOCK_LASTACTIVITIES) {
            curActivities.remove(aActivity);
        }
    }


    /**
     * 将Activity加入到栈中缓存
     *
     * @param curActivity 当前Activity
     */
    private void setCurActivity(Activity curActivity) {
        synchronized (LOCK_LASTACTIVITIES) {
            // Example: with [A, B, C], C resuming changes nothing because index 2 is already last,
            // while A resuming removes and appends it, giving [B, C, A]. Activities not in the
            // list are appended.
            int idxCurActivity = curActivities.indexOf(curActivity);
            if (idxCurActivity == -1) {
                //如果数组包含没有包含当前activity，添加到数组
                curActivities.add(curActivity);
            } else {
                //如果数组包含包含当前activity，则进行移动处理
                if (idxCurActivity < curActivities.size() - 1) {
                    curActivities.remove(curActivity);//移除当前activity;
                    curActivities.add(curActivity);//添加到最后一个元素
                }
            }
        }
    }


    private void clearCurActivities() {
        synchronized (LOCK_LASTACTIVITIES) {
            curActivities.clear();
        }
    }

    /**
     * 获取最后加入栈中的activity，栈为空时返回null
     */
    public Activity getLastActivityInner() {
        // Returns the tail element, or null when the list is empty.
        synchronized (LOCK_LASTACTIVITIES) {
            Activity activity = null;
            if (curActivities.size() > 0)
                activity = curActivities.get(curActivities.size() - 1);
            return activity;
        }
    }
}
