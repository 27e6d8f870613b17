package com.ixtetor.boson.ui.my.model;

import java.util.List;

/**
 * The props in the user's treasure box.
 */
public class TreasureBoxItem {
    private List<Data> items;

    public List<Data> getItems() {
        return items;
    }

    /**
     * A prop. itemExpiryDate is "yyyy-MM-dd"; the expiry warning shows when fewer than
     * itemAheadRemindDay days remain. itemCanBeUsed "Y" shows the use button; itemType "R" is a
     * retroactive sign-in card, whose itemUsedMsg is shown after use.
     */
    public static class Data {
        private String biId;
        private String itemName;
        private String itemDesc;
        private String itemImgUrl;
        private String itemType;
        private String itemExpiryDate;
        private int itemAheadRemindDay;
        private String itemCanBeUsed;
        private String itemUsedMsg;

        public String getBiId() {
            return biId;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemDesc() {
            return itemDesc;
        }

        public String getItemImgUrl() {
            return itemImgUrl;
        }

        public String getItemType() {
            return itemType;
        }

        public String getItemExpiryDate() {
            return itemExpiryDate;
        }

        public int getItemAheadRemindDay() {
            return itemAheadRemindDay;
        }

        public String getItemCanBeUsed() {
            return itemCanBeUsed;
        }

        public String getItemUsedMsg() {
            return itemUsedMsg;
        }
    }
}
