package com.ixtetor.bean;

/**
 * EventBus payload posted after a share; result is "success" when it went through.
 */
public class ShareEvent {
    public String result;
    public String msg;

    public ShareEvent(String result, String msg) {
        this.result = result;
        this.msg = msg;
    }
}
