/*
 * Holds the event type and notification count behind INotificationEvent. Both ints start at 0.
 */
package com.ixtetor.bean;

import com.ixtetor.listener.INotificationEvent;

public class NotificationEvent implements INotificationEvent {

    private int eventType;// 0:对应于Tab选中； 1：对应于Tab未选中

    private int notificationNum; // 通知个数

    @Override
    public int getEventType() {
        return eventType;
    }

    /**
     * Marked deprecated, yet it still writes the field. setNotificationNum below works the same
     * way.
     */
    @Override
    @Deprecated
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public int getNotificationNum() {
        return notificationNum;
    }

    @Override
    @Deprecated
    public void setNotificationNum(int notificationNum) {
        this.notificationNum = notificationNum;
    }
}
