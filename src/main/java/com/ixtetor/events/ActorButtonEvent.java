package com.ixtetor.events;

/**
 * Result of an actor application.
 */
public class ActorButtonEvent {
    public boolean isSuccess;

    public ActorButtonEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
