package com.ixtetor.events;

/**
 * VIP was bought. uuid is the id of the screen that started the purchase, pId the product.
 */
public class OpenVipEvent extends BaseEvent {
    public String pId;

    public OpenVipEvent(String uuid, String pId) {
        super(uuid);
        this.pId = pId;
    }
}
