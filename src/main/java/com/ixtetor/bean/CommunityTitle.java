package com.ixtetor.bean;

/**
 * A tab of the community page: a fixed kind (0 attention, 1 recommended, 2 watershed,
 * 3 resources) and its label.
 */
public class CommunityTitle {
    private final int index;
    private final String titleName;

    public CommunityTitle(int index, String titleName) {
        this.index = index;
        this.titleName = titleName;
    }

    public int getIndex() {
        return index;
    }

    public String getTitleName() {
        return titleName;
    }
}
