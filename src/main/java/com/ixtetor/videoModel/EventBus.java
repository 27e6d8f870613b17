package com.ixtetor.videoModel;

/**
 * The app's event bus: greenrobot EventBus 2, whose subscribers are found by their
 * onEvent/onEventMainThread/onEventBackgroundThread/onEventAsync methods.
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
}
