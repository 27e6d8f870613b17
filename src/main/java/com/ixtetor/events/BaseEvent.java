package com.ixtetor.events;

/**
 * Base of the EventBus payloads that are addressed to one receiver. uuid holds the id the event
 * belongs to (a screen's random uuid, or an item id such as pliId); receivers test it with isMe.
 */
public class BaseEvent {
    public String uuid;

    public BaseEvent() {
    }

    public BaseEvent(String uuid) {
        this.uuid = uuid;
    }

    /**
     * True when this event carries the given id. An event without uuid matches nothing.
     */
    public boolean isMe(String id) {
        return uuid != null && uuid.equals(id);
    }
}
