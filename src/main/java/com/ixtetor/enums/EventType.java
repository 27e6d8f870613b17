package com.ixtetor.enums;

/**
 * EventBus payloads that are plain signals with one optional value. The value is set with
 * setObject just before posting (the constant itself is posted) and read back with getObject.
 */
public enum EventType {
    ADDHEALS_TYPE,
    CARTOON_DETAILS_COMMENT,
    CARTOON_DRAMACIRCLE,
    CHASEOR_CANCEL,
    EVENT_TYPE_REDPACKAGE,
    RECHARGE_JPOINT,
    SHARE_NUM;

    private Object object;

    public Object getObject() {
        return object;
    }

    /**
     * Stores the value carried with the next post and returns this constant, so the call can be
     * posted directly.
     */
    public EventType setObject(Object object) {
        this.object = object;
        return this;
    }
}
