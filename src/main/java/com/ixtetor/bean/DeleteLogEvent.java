package com.ixtetor.bean;

/**
 * EventBus payload posted when a post (or comment) was deleted. It carries the id of the deleted
 * item; receivers ask isMe with the id of each item they show.
 */
public class DeleteLogEvent {
    private final String id;

    public DeleteLogEvent(String id) {
        this.id = id;
    }

    /**
     * True when the deleted item has the given id. An event without id matches nothing.
     */
    public boolean isMe(String id) {
        return this.id != null && this.id.equals(id);
    }
}
