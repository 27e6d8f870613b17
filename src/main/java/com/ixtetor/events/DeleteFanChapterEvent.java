package com.ixtetor.events;

/**
 * A fan work (fId) was deleted.
 */
public class DeleteFanChapterEvent {
    public String fId;

    public DeleteFanChapterEvent(String fId) {
        this.fId = fId;
    }
}
