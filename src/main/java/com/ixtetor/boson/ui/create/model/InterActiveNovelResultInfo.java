/*
 * Carries the result data of an interactive novel: book title, description and cover, share and
 * QR-code addresses, result text, three cover images, a list of strings and a minaPage value.
 * Every field is a reference that stays null until its setter runs. Each accessor just reads or
 * writes its field without checks or conversion.
 */
package com.ixtetor.boson.ui.create.model;

import java.util.List;

public class InterActiveNovelResultInfo {
    private String inTitle; //书名
    private String inDesc;  //描述
    private String inCoverUrl;    //封面图

    /**
     * Share link and QR-code image address are stored as plain strings; nothing here checks their
     * format or that they are present.
     */
    private String h5ShareUrl;
    private String qrCodeUrl;
    private String inId;
    private String rstTitle;
    private String rstContext;
    /**
     * Three separate cover fields rather than a list, so supporting another image means adding a
     * field with its own accessors.
     */
    private String p1CoverImgUrl;
    private String p2CoverImgUrl;
    private String p3CoverImgUrl;
    /**
     * The only collection field; the setter stores the given list reference and the getter returns
     * that same reference, so changes made through either side show in the other.
     */
    private List<String> wildcardContents;
    private String minaPage;


    public String getMinaPage() {
        return minaPage;
    }

    public void setMinaPage(String minaPage) {
        this.minaPage = minaPage;
    }

    public String getInTitle() {
        return inTitle;
    }

    public void setInTitle(String inTitle) {
        this.inTitle = inTitle;
    }

    public String getInDesc() {
        return inDesc;
    }

    public void setInDesc(String inDesc) {
        this.inDesc = inDesc;
    }

    public String getInCoverUrl() {
        return inCoverUrl;
    }

    public void setInCoverUrl(String inCoverUrl) {
        this.inCoverUrl = inCoverUrl;
    }

    public String getH5ShareUrl() {
        return h5ShareUrl;
    }

    public void setH5ShareUrl(String h5ShareUrl) {
        this.h5ShareUrl = h5ShareUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getInId() {
        return inId;
    }

    public void setInId(String inId) {
        this.inId = inId;
    }

    public String getRstTitle() {
        return rstTitle;
    }

    public void setRstTitle(String rstTitle) {
        this.rstTitle = rstTitle;
    }

    public String getRstContext() {
        return rstContext;
    }

    public void setRstContext(String rstContext) {
        this.rstContext = rstContext;
    }

    public String getP1CoverImgUrl() {
        return p1CoverImgUrl;
    }

    public void setP1CoverImgUrl(String p1CoverImgUrl) {
        this.p1CoverImgUrl = p1CoverImgUrl;
    }

    public String getP2CoverImgUrl() {
        return p2CoverImgUrl;
    }

    public void setP2CoverImgUrl(String p2CoverImgUrl) {
        this.p2CoverImgUrl = p2CoverImgUrl;
    }

    public String getP3CoverImgUrl() {
        return p3CoverImgUrl;
    }

    public void setP3CoverImgUrl(String p3CoverImgUrl) {
        this.p3CoverImgUrl = p3CoverImgUrl;
    }

    public List<String> getWildcardContents() {
        return wildcardContents;
    }

    public void setWildcardContents(List<String> wildcardContents) {
        this.wildcardContents = wildcardContents;
    }
}
