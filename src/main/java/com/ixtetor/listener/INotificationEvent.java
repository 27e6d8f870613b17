/*
 * Describes a notification event as a type code plus a count. The eleven EVENT_TYPE constants,
 * numbered 1 through 11, are the allowed codes, and NotificationType groups them for annotation
 * checks.
 */
package com.ixtetor.listener;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * INotificationEvent.java : <br>
 * 通知事件的接口 <br>
 */

public interface INotificationEvent {

    int EVENT_TYPE_NORMAL = 1;
    int EVENT_TYPE_NORMAL_ITEM_CLICKED = 2;
    int EVENT_TYPE_GIFT = 3;
    int EVENT_TYPE_GIFT_ITEM_CLICKED = 4;
    int EVENT_TYPE_TOTAL = 5;
    int EVENT_TYPE_UPDATE_NORMAL = 6;
    int EVENT_TYPE_UPDATE_GIFT = 7; //更新礼物数据通道
    int EVENT_TYPE_LOGMSG = 8;
    int EVENT_TYPE_TASKMSG = 9;
    int EVENT_TYPE_EARNINGS = 10;
    int EVENT_TYPE_MEDAL_MSG_COUNT = 11; //勋章数量


    @Deprecated
    void setEventType(int eventType);

    int getEventType();

    int getNotificationNum();

    @Deprecated
    void setNotificationNum(int NotificationNum);

    /**
     * SOURCE retention means only lint and the compiler see this check. A new event constant has
     * to be added both as a field and to this list, or annotated uses of it will be flagged.
     */
    @IntDef(value = {
            EVENT_TYPE_NORMAL,
            EVENT_TYPE_NORMAL_ITEM_CLICKED,
            EVENT_TYPE_GIFT,
            EVENT_TYPE_GIFT_ITEM_CLICKED,
            EVENT_TYPE_TOTAL,
            EVENT_TYPE_UPDATE_NORMAL,
            EVENT_TYPE_UPDATE_GIFT,
            EVENT_TYPE_LOGMSG,
            EVENT_TYPE_TASKMSG,
            EVENT_TYPE_EARNINGS,
            EVENT_TYPE_MEDAL_MSG_COUNT
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface NotificationType {
    }
}
