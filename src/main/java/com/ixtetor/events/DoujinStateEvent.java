package com.ixtetor.events;

/**
 * The update state of a fan work (id) changed ("1" finished, otherwise serialising).
 */
public class DoujinStateEvent {
    public String id;
    public String state;

    public DoujinStateEvent(String id, String state) {
        this.id = id;
        this.state = state;
    }
}
