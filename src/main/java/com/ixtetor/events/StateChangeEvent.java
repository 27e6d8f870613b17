package com.ixtetor.events;

/**
 * The chase state of a work changed ("Y" chased).
 */
public class StateChangeEvent {
    public String state;

    public StateChangeEvent(String state) {
        this.state = state;
    }
}
