/*
 * Sharing event that stores a type string given at construction and offers no accessor.
 */
package com.ixtetor.events;

/**
 * 普通分享
 * 
 * 
 */
public class NormalShareEvent extends BaseEvent {
	private String type;

	public NormalShareEvent(String type) {
		this.type = type;
	}

}
