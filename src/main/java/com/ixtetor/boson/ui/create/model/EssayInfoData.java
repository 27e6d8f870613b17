package com.ixtetor.boson.ui.create.model;

/**
 * Data of the call-for-pages detail request (ApiService.getEssayInfo): the call itself, what is
 * shared for it, and haveJoin "Y" when the user has entered a work.
 */
public class EssayInfoData {
    private EssayInfo essayInfo;
    private ShareUrlInfo shareUrlInfo;
    private String haveJoin;

    public EssayInfo getEssayInfo() {
        return essayInfo;
    }

    public ShareUrlInfo getShareUrlInfo() {
        return shareUrlInfo;
    }

    public String getHaveJoin() {
        return haveJoin;
    }
}
