package com.ixtetor.events;

/**
 * Tells the create-tab lists whether pull-to-refresh is allowed. With type ITEM_CHANGE and an
 * ItemInfo it instead asks to update the row of the given work.
 */
public class CreateCanReFreshEvent {
    public static final int ITEM_CHANGE = 1;

    private boolean canRefresh;
    private int type;
    private ItemInfo itemInfo;

    public CreateCanReFreshEvent(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ItemInfo getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    public static class ItemInfo {
        private String fid;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }
    }
}
