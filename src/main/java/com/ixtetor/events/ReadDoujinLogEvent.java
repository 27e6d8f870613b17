package com.ixtetor.events;

/**
 * Reading progress of a fan chapter (fcId): postition items read out of itemCnt.
 */
public class ReadDoujinLogEvent {
    public String fcId;
    public int postition;
    public int itemCnt;

    public ReadDoujinLogEvent(String fcId, int postition, int itemCnt) {
        this.fcId = fcId;
        this.postition = postition;
        this.itemCnt = itemCnt;
    }
}
