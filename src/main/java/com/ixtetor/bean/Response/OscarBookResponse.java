package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

/**
 * A book of the annual best-book vote ("oscar/querybookinfo" for one actor).
 */
public class OscarBookResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public String actorNick;
        public String headImgUrl;
        public String bookAuthor;
        public String bookType;
        public String bookTags;
        public String bookDetail;
    }
}
