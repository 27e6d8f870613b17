/*
 * Carries one list of UserPhotoList entries, stored and returned by reference.
 */
package com.ixtetor.model;

import com.ixtetor.bean.UserPhotoList;

import java.util.List;

public class UserInfoDeleteEvent {
	/**
	 * Declared explicitly so a no-argument constructor stays even if other constructors are added.
	 */
	public UserInfoDeleteEvent() {

	}

	private List<UserPhotoList> allPhotoVOs;

	public List<UserPhotoList> getAllPhotoVOs() {
		return allPhotoVOs;
	}

	public void setAllPhotoVOs(List<UserPhotoList> aAllPhotoVOs) {
		allPhotoVOs = aAllPhotoVOs;
	}
}
