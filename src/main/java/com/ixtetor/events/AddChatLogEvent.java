package com.ixtetor.events;

import com.ixtetor.bean.ChatLog;

/**
 * A chat post was published. uuid is the id of the list that opened the compose screen.
 */
public class AddChatLogEvent extends BaseEvent {
    public ChatLog data;

    public AddChatLogEvent(String uuid, ChatLog data) {
        super(uuid);
        this.data = data;
    }
}
