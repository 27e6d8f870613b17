/*
 * Holds one question's data: questionId and title, the actor's account, nickname and head image
 * URL, the user's head image URL, selectedQoId, pliId and a list of ActorQuestionOption, all read
 * and written through plain getters and setters.
 */
package com.ixtetor.bean;

import java.util.List;

public class ActorQuestion {

	/**
	 * Every field except options is a String, and none has a default value, so unset values read
	 * as null.
	 */
	private String questionId;

	private String questionTitle;

	private String actorHeadImgUrl;

	private String actorAccount;

	private String actorNick;

	private String userHeadImgUrl;

	private String selectedQoId;

	private String pliId;

	/**
	 * Public, and also reachable through getOptions and setOptions; both hand over the same list
	 * instance without copying, so edits made through either path are shared.
	 */
	public List<ActorQuestionOption> options;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	public String getActorHeadImgUrl() {
		return actorHeadImgUrl;
	}

	public void setActorHeadImgUrl(String actorHeadImgUrl) {
		this.actorHeadImgUrl = actorHeadImgUrl;
	}

	public String getActorAccount() {
		return actorAccount;
	}

	public void setActorAccount(String actorAccount) {
		this.actorAccount = actorAccount;
	}

	public String getActorNick() {
		return actorNick;
	}

	public void setActorNick(String actorNick) {
		this.actorNick = actorNick;
	}

	public String getUserHeadImgUrl() {
		return userHeadImgUrl;
	}

	public void setUserHeadImgUrl(String userHeadImgUrl) {
		this.userHeadImgUrl = userHeadImgUrl;
	}

	public String getSelectedQoId() {
		return selectedQoId;
	}

	public void setSelectedQoId(String selectedQoId) {
		this.selectedQoId = selectedQoId;
	}

	public String getPliId() {
		return pliId;
	}

	public void setPliId(String pliId) {
		this.pliId = pliId;
	}

	public List<ActorQuestionOption> getOptions() {
		return options;
	}

	public void setOptions(List<ActorQuestionOption> options) {
		this.options = options;
	}
}
