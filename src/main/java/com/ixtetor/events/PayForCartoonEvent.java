package com.ixtetor.events;

/**
 * An episode (lcId) was unlocked by the screen with the given uuid.
 */
public class PayForCartoonEvent extends BaseEvent {
    public String lcId;

    public PayForCartoonEvent(String uuid, String lcId) {
        super(uuid);
        this.lcId = lcId;
    }

    public boolean isMeLcId(String id) {
        return lcId != null && lcId.equals(id);
    }
}
