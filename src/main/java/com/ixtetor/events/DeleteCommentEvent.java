package com.ixtetor.events;

/**
 * A comment was deleted. uuid (BaseEvent) holds the parent comment's pcId, pliId the post, plcId
 * the deleted comment/reply, and deleteIndex the 1-based index of the removed reply.
 */
public class DeleteCommentEvent extends BaseEvent {
    public String pliId;
    public String plcId;
    public int deleteIndex;

    public boolean isMePliId(String id) {
        return pliId != null && pliId.equals(id);
    }

    public boolean isMePlcId(String id) {
        return plcId != null && plcId.equals(id);
    }
}
