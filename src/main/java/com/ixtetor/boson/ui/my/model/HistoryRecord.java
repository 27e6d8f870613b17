package com.ixtetor.boson.ui.my.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An entry of the local viewing history (kept as JSON per account). type: 1 cartoon (piId,
 * lcId), 2 video (piId, mid), 3 fan work (fId, fcId); it is also the row type of
 * HistoryRecordAdapter, any other value showing the empty row. labelType picks the label badge.
 * number is the episode reached.
 */
public class HistoryRecord implements MultiItemEntity {
    private int type;
    private int labelType;
    private String piId;
    private String lcId;
    private String mid;
    private String fId;
    private String fcId;
    private String coverImg;
    private String title;
    private String time;
    private String number;

    @Override
    public int getItemType() {
        return type >= 1 && type <= 3 ? type : 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getPiId() {
        return piId;
    }

    public void setPiId(String piId) {
        this.piId = piId;
    }

    public void setLcId(String lcId) {
        this.lcId = lcId;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public void setFcId(String fcId) {
        this.fcId = fcId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumber(int number) {
        this.number = String.valueOf(number);
    }
}
