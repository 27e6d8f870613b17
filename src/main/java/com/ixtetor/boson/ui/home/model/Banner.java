package com.ixtetor.boson.ui.home.model;

/**
 * A banner of the find page. bannerType tells what a tap opens ("24" novel, "26" H5 page with
 * token, ...); busiId is the id of that target, url the page address.
 */
public class Banner {
    private String biId;
    private String bannerType;
    private String busiId;
    private String imgUrl;
    private String url;
    private String piId;
    private String miId;

    public String getBiId() {
        return biId;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getBusiId() {
        return busiId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getPiId() {
        return piId;
    }

    public String getMiId() {
        return miId;
    }
}
