package com.ixtetor.bean;

import java.io.Serializable;

/**
 * Notice shown by CommonDialog: the message, one or two button labels, and where the positive
 * button leads (targetType "1" opens the VIP page).
 */
public class MsgInfo implements Serializable {
    public String showMsg;
    public String yesMsg;
    public String noMsg;
    /**
     * 1 shows a single button, anything else shows both.
     */
    public int buttonNum;
    public String targetType;
}
