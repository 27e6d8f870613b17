package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

import java.util.List;

/**
 * One page of a novel's table of contents ("novel/catalog").
 */
public class NovelCatalogResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public List<NovelChapterList> novelChapterList;
        public int currentSize;
        public int pageSize;

        /**
         * A chapter in the contents. isFree and readPermission are "Y"/"N".
         */
        public static class NovelChapterList {
            public String ncId;
            public String title;
            public String isFree;
            public String readPermission;
        }
    }
}
