/*
 * Colours a mention in the editor and carries two strings with it: the shown name and the form
 * sent to the server, which TextAtUtil.setServiceContent swaps in for the span's text.
 */
package com.ixtetor.util.atutil;

import android.text.style.ForegroundColorSpan;

public class AtForegroundColorSpan extends ForegroundColorSpan {
    public AtForegroundColorSpan(int color) {
        super(color);
    }

    private String nameStr; //展示串
    private String serviceStr; //服务器上存放的串

    public String getNameStr() {
        return nameStr;
    }

    public void setNameStr(String nameStr) {
        this.nameStr = nameStr;
    }

    public String getServiceStr() {
        return serviceStr;
    }

    public void setServiceStr(String serviceStr) {
        this.serviceStr = serviceStr;
    }

}
