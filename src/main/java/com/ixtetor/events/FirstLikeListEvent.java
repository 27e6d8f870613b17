/*
 * Event with a single public flag, isSuccess, which stays false until set.
 */
package com.ixtetor.events;

/**
 * 是否第一次用户猜你喜欢列表
 * 
 */
public class FirstLikeListEvent extends BaseEvent {

	public boolean isSuccess;
}
