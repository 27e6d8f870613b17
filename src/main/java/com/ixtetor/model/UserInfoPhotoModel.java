/*
 * Same Result, Desc and Data layout as MedalModel, but Data holds a UserInfoDeleteEvent and its
 * photo list; each getter returns the stored value unchanged.
 */
package com.ixtetor.model;

public class UserInfoPhotoModel {
	private String Result;
	private String Desc;
	private UserInfoDeleteEvent Data;

	public String getResult() {
		return Result;
	}

	public void setResult(String aResult) {
		Result = aResult;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String aDesc) {
		Desc = aDesc;
	}

	public UserInfoDeleteEvent getData() {
		return Data;
	}

	public void setData(UserInfoDeleteEvent aData) {
		Data = aData;
	}
}
