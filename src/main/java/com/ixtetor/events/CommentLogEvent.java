package com.ixtetor.events;

import com.ixtetor.bean.LogReply;

/**
 * A comment was added to a post. uuid is the post id, data the new comment.
 */
public class CommentLogEvent extends BaseEvent {
    public LogReply data;

    public CommentLogEvent(String pliId, LogReply data) {
        super(pliId);
        this.data = data;
    }
}
