/*
 * Event holding the SMS code used for setting a password, readable through getCode and replaceable
 * through setCode.
 */
package com.ixtetor.events;

/**
 * 
 * 短信事件 这里是设置密码的短信
 */

public class SmsEvent {
	private String code;

	public SmsEvent(String aCode) {
		code = aCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String aCode) {
		code = aCode;
	}
	

}
