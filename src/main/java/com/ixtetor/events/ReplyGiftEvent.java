/*
 * Event wrapping one UserGiftModel.GiftInfovos for replying to a gift; the field starts null and
 * is filled through setGiftInfovos.
 */
package com.ixtetor.events;

import com.ixtetor.boson.ui.create.model.UserGiftModel;

public class ReplyGiftEvent extends BaseEvent {

	private UserGiftModel.GiftInfovos mGiftInfovos;

	public UserGiftModel.GiftInfovos getGiftInfovos() {
		return mGiftInfovos;
	}

	public void setGiftInfovos(UserGiftModel.GiftInfovos aGiftInfovos) {
		mGiftInfovos = aGiftInfovos;
	}

}
