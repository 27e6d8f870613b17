package com.ixtetor.bean.DoujinResponse;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

import java.util.List;

/**
 * The roles and items of a fan chapter to edit ("fan/chapteriteminfo"), with the chapter's limits
 * (0 when there is none).
 */
public class FanRoleAndChapterResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public List<FanRoles> fanRoleList;
        public List<FanChapterItemInfos> fanChapterItemInfoList;
        private int limitWords;
        private int limitItems;

        public int getLimitWords() {
            return limitWords;
        }

        public int getLimitItems() {
            return limitItems;
        }
    }
}
