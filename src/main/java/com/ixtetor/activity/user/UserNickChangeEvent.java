/*
 * Event object holding a user's nickname, set by constructor or setter, read through getNick.
 */
package com.ixtetor.activity.user;

public class UserNickChangeEvent {
	private String nick;
	
	public String getNick() {
		return nick;
	}

	public void setNick(String aNick) {
		this.nick = aNick;
	}

	public UserNickChangeEvent(String aUsernick) {
		this.nick = aUsernick;
	}
}
