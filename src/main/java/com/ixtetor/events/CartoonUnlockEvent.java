/*
 * Event carrying a cartoon unlock: the unlocked item id, its unlock status text and whether
 * everything was unlocked, with uuid passed to BaseEvent.
 */
package com.ixtetor.events;

/**
 * 漫画解锁事件
 * 
 * 
 *
 */
public class CartoonUnlockEvent extends BaseEvent {
public String lcId;
public String unlockStatus;
public boolean all = false;
public CartoonUnlockEvent(String uuid,String lcId,String unlockStatus,boolean all) {
    super(uuid);
    this.lcId = lcId;
    this.unlockStatus = unlockStatus;
    this.all = all;
}
}
