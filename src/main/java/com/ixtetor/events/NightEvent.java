/*
 * Event carrying the night mode setting as one boolean, given at construction and changeable later
 * through setNight.
 */
package com.ixtetor.events;

/**
 * 
 * 设置夜间模式
 * 
 */
public class NightEvent extends BaseEvent {

	private boolean isNight;

	public boolean isNight() {
		return isNight;
	}

	public void setNight(boolean aNight) {
		isNight = aNight;
	}

	public NightEvent(boolean aIsNight) {
		isNight = aIsNight;
	}

}
