/*
 * Parses one page of a user's album. The JSON key "Data" maps to mData, and Gson fills its private
 * photo list and paging counters by field name. The getters are the only way to read them.
 */
package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.UserPhotoList;

import java.util.List;

/**
 * One page of a user's album ("user/allphotos").
 */
public class UserInfoPhotoResponse extends BaseResponse {
    @SerializedName("Data")
    public Data mData;

    public static class Data {
        private List<UserPhotoList> photoList;
        private int currentSize;
        private int pageSize;

        public List<UserPhotoList> getPhotoList() {
            return photoList;
        }

        public int getCurrentSize() {
            return currentSize;
        }

        public int getPageSize() {
            return pageSize;
        }
    }
}
