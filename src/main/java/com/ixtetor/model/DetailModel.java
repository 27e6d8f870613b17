/*
 * Carries one page of gallery photos together with the page size and current size, both as
 * strings.
 */
package com.ixtetor.model;

import com.ixtetor.jnwtv.bean.UserInfoPhoto;

import java.util.List;

public class DetailModel {
    private String pageSize;
    private String currentSize;
    private List<UserInfoPhoto> galleryList;

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String aPageSize) {
        this.pageSize = aPageSize;
    }

    public String getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(String aCurrentSize) {
        this.currentSize = aCurrentSize;
    }

    /**
     * Returns the stored list itself, or null if never set, so changes made by the caller show
     * here.
     */
    public List<UserInfoPhoto> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<UserInfoPhoto> aGalleryList) {
        this.galleryList = aGalleryList;
    }
}
