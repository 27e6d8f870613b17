/*
 * One page of purchased items with current and page sizes as strings; the list holds
 * AlreadyBuyListEntity rows, which all report the same view type.
 */
package com.ixtetor.model;

import java.util.List;

public class HavePayModel {

    private String currentSize;
    private String pageSize;
    private List<AlreadyBuyListEntity> alreadyBuyList;

    public String getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(String aCurrentSize) {
        this.currentSize = aCurrentSize;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String aPageSize) {
        this.pageSize = aPageSize;
    }

    /**
     * Returns the stored list itself, null until set.
     */
    public List<AlreadyBuyListEntity> getAlreadyBuyList() {
        return alreadyBuyList;
    }

    public void setAlreadyBuyList(List<AlreadyBuyListEntity> aAlreadyBuyList) {
        this.alreadyBuyList = aAlreadyBuyList;
    }
}
