/*
 * Carries the published ChatLog, addressed by uuid; receivers match it through BaseEvent.isMe.
 */
package com.ixtetor.events;

import com.ixtetor.bean.ChatLog;

/**
 * A resource post was published.
 */
public class AddResourceLogEvent extends BaseEvent {
    public ChatLog data;

    public AddResourceLogEvent(String uuid, ChatLog data) {
        super(uuid);
        this.data = data;
    }
}
