package com.ixtetor.events;

/**
 * The user replied to a message. uuid is the message's mnId, data the reply text.
 */
public class AskRabbitEvent extends BaseEvent {
    public String data;
}
