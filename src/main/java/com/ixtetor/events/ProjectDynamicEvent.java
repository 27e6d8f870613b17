package com.ixtetor.events;

/**
 * New dynamics of a work: id is the work, logNum the number of new logs.
 */
public class ProjectDynamicEvent {
    public String id;
    public int type;
    public int logNum;

    public ProjectDynamicEvent(String id, int type, int logNum) {
        this.id = id;
        this.type = type;
        this.logNum = logNum;
    }
}
