package com.ixtetor.events;

import java.util.List;

/**
 * Novel chapters were unlocked by the screen with the given uuid.
 */
public class PayForNovelEvent extends BaseEvent {
    public List<?> unlockNcIdList;

    public PayForNovelEvent(String uuid, List<?> unlockNcIdList) {
        super(uuid);
        this.unlockNcIdList = unlockNcIdList;
    }
}
