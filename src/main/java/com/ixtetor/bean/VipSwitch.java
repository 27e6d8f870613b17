package com.ixtetor.bean;

import java.io.Serializable;

/**
 * Which VIP purchase entries are switched on, as sent with the version info.
 */
public class VipSwitch implements Serializable {
    private String cartoonSwitch;
    private String userSwitch;
    private String paySwitch;

    public String getCartoonSwitch() {
        return cartoonSwitch;
    }

    public String getUserSwitch() {
        return userSwitch;
    }

    public String getPaySwitch() {
        return paySwitch;
    }
}
