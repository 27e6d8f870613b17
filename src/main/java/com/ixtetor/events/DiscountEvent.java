/*
 * Event holding one id, pId, for using a discount coupon, replaceable after construction through
 * setpId.
 */
package com.ixtetor.events;

/**
 * 
 * 使用优惠点券
 * 
 */
public class DiscountEvent extends BaseEvent {
	private String pId;
	public DiscountEvent(String pid) {
		pId = pid;
	}
	public String getpId() {
		return pId;
	}
	public void setpId(String aPId) {
		pId = aPId;
	}

}
