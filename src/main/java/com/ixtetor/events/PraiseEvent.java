package com.ixtetor.events;

/**
 * Like state of a post changed. uuid is the post's pliId, data the new isLike value ("Y"/"N").
 */
public class PraiseEvent extends BaseEvent {
    public String data;

    public PraiseEvent(String pliId, String data) {
        super(pliId);
        this.data = data;
    }
}
