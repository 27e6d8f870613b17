/*
 * Wraps one page of CollectionProjectLogs together with pageSize and currentSize. Both sizes are
 * kept as strings, so callers must parse them before using them as numbers.
 */
package com.ixtetor.bean;

import com.ixtetor.bean.collect.CollectionProjectLogs;

import java.util.List;

public class CollectionprojectlogsModel {
    private String pageSize;
    private String currentSize;

    private List<CollectionProjectLogs> collectionProjectLogs;

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String aPageSize) {
        pageSize = aPageSize;
    }

    public String getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(String aCurrentSize) {
        currentSize = aCurrentSize;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<CollectionProjectLogs> getCollectionProjectLogs() {
        return collectionProjectLogs;
    }

    public void setCollectionProjectLogs(List<CollectionProjectLogs> aCollectionProjectLogs) {
        collectionProjectLogs = aCollectionProjectLogs;
    }
}
