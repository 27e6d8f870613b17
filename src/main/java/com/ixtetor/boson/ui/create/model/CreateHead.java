package com.ixtetor.boson.ui.create.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One ranking block of the create page header: its row type (CreateHeadAdapter.TYPE1..TYPE4),
 * the ranked works and the banner shown under it.
 */
public class CreateHead implements MultiItemEntity {
    private final int itemType;
    private List<CreatePro> createProList;
    private Create.Banner banner;

    public CreateHead(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<CreatePro> getCreateProList() {
        return createProList;
    }

    public void setCreateProList(List<CreatePro> createProList) {
        this.createProList = createProList;
    }

    public Create.Banner getBanner() {
        return banner;
    }

    public void setBanner(Create.Banner banner) {
        this.banner = banner;
    }
}
