/*
 * Describes one recommended item as strings: id, type, name, description, cover, episode and click
 * and comment counts, plus an int threshold.
 */
package com.ixtetor.model;

public class RecommendProsEntity {
	private String proId;
	private String proType;
	private String proName;
	private String proDesc;
	private String coverUrl;
	private String episodeNo;
	/**
	 * The counts are text, so sorting or summing them needs parsing first.
	 */
	private String clickAmt;
	private String commentAmt;
	/**
	 * The only primitive field: when never set it reads as 0 rather than null, so callers cannot
	 * tell a missing value from a zero.
	 */
	private int threshold;

	public int getThreshold() {
		return threshold;
	}

	public void setThreshold(int aThreshold) {
		threshold = aThreshold;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String aProId) {
		proId = aProId;
	}

	public String getProType() {
		return proType;
	}

	public void setProType(String aProType) {
		proType = aProType;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String aProName) {
		proName = aProName;
	}

	public String getProDesc() {
		return proDesc;
	}

	public void setProDesc(String aProDesc) {
		proDesc = aProDesc;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String aCoverUrl) {
		coverUrl = aCoverUrl;
	}

	public String getEpisodeNo() {
		return episodeNo;
	}

	public void setEpisodeNo(String aEpisodeNo) {
		episodeNo = aEpisodeNo;
	}

	public String getClickAmt() {
		return clickAmt;
	}

	public void setClickAmt(String aClickAmt) {
		clickAmt = aClickAmt;
	}

	public String getCommentAmt() {
		return commentAmt;
	}

	public void setCommentAmt(String aCommentAmt) {
		commentAmt = aCommentAmt;
	}
}
