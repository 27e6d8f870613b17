package com.ixtetor.events;

/**
 * The reading position of a novel moved to chapter chapterNo (ncId).
 */
public class ChangeHistoryEvent {
    public String chapterNo;
    public String ncId;

    public ChangeHistoryEvent(String chapterNo, String ncId) {
        this.chapterNo = chapterNo;
        this.ncId = ncId;
    }
}
