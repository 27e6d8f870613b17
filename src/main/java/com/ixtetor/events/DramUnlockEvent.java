package com.ixtetor.events;

/**
 * 漫画解锁事件
 * 
 */
public class DramUnlockEvent{
	/**
	 * There are no setters, so all and mId stay as built. Unlike CartoonUnlockEvent, this class
	 * does not extend BaseEvent.
	 */
	private boolean all;
	private String mId;
	/**
	 * 
	 * @param all: true 购买全部  false、购买一部分
	 * @param mId 漫画Id
	 */
	public DramUnlockEvent(boolean all, String mId) {
		this.all = all;
		this.mId = mId;
	  }
    public boolean isAll() {
    	return all;
    }
	public String getmId() {
    	return mId;
    }
	
	
	

}
