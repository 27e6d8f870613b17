/*
 * Event carrying the file path obtained after an uploaded video is previewed, read and written
 * through getPaht and setPaht.
 */
package com.ixtetor.events;

/**
 * 
 * Uploadvideo 预览后回调 获取path
 * 
 */
public class VideoPreviewEvent extends BaseEvent {

	private String paht;

	public String getPaht() {
		return paht;
	}

	public void setPaht(String paht) {
		this.paht = paht;
	}

}
