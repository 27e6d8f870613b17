/*
 * Pairs a userSn value with a tempToken value; both are strings that stay null until set.
 */
package com.ixtetor.model;

public class TempTokenEntity {
	private String userSn;
	private String tempToken;

	public String getUserSn() {
		return userSn;
	}

	public void setUserSn(String aUserSn) {
		userSn = aUserSn;
	}

	public String getTempToken() {
		return tempToken;
	}

	public void setTempToken(String aTempToken) {
		tempToken = aTempToken;
	}
}
