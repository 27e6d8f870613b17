package com.ixtetor.events;

/**
 * The task list changed and should be reloaded. Carries no data.
 */
public class TaskListNotifyEvent extends BaseEvent {
}
