package com.ixtetor.events;

/**
 * Carries no data; the event's class alone is the signal to subscribers.
 */
public class CommonFanfictionEvent {
}
