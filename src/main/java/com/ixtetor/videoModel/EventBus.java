package com.ixtetor.videoModel;

/**
 * The app's event bus: greenrobot EventBus 2, whose subscribers are found by their
 * onEvent/onEventMainThread/onEventBackgroundThread/onEventAsync methods. A screen may register
 * both in its base class and in itself, so registering an already registered subscriber does
 * nothing; nor does registering one without such methods (VideoCommentAdapter registers so).
 */
public class EventBus extends de.greenrobot.event.EventBus {

    private static volatile EventBus defaultInstance;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public synchronized void register(Object subscriber) {
        if (!isRegistered(subscriber) && hasHandlers(subscriber)) {
            super.register(subscriber);
        }
    }

    private static boolean hasHandlers(Object subscriber) {
        for (java.lang.reflect.Method method : subscriber.getClass().getMethods()) {
            if (method.getName().startsWith("onEvent")) {
                return true;
            }
        }
        return false;
    }
}
