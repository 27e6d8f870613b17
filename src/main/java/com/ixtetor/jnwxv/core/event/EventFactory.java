/*
 * Builds a notification event, sets its event type and count, and posts it on the default
 * EventBus. Subscribers receive an INotificationEvent.
 */
package com.ixtetor.jnwxv.core.event;

import com.ixtetor.bean.NotificationEvent;
import com.ixtetor.listener.INotificationEvent;
import com.ixtetor.videoModel.EventBus;

/**
 * Note: Event工厂
 */
public class EventFactory {

    /**
     * 事件类型
     */
    public enum Type {
        // Note: 通用
        COMMON
    }

    /**
     * COMMON is the only constant and it is handled; a null aType makes the enum switch throw
     * NullPointerException.
     */
    private static INotificationEvent create(final Type aType) {

        switch (aType) {
            case COMMON:
                return new NotificationEvent();
        }
        throw new RuntimeException("Type not found");
    }

    public static void post(final int type, int aNotificationNum) {
        final INotificationEvent aINotificationEvent = EventFactory.create(Type.COMMON);
        aINotificationEvent.setEventType(type);
        aINotificationEvent.setNotificationNum(aNotificationNum);
        EventBus.getDefault().post(aINotificationEvent);
    }

    public static void post(int type) {
        // With no count given, the posted notification count is 0.
        post(type, 0);
    }

}
