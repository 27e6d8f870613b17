/*
 * Gson model for a post-reading reply. The JSON key "Data" is bound to mData, and the static
 * nested Data holds the post's fields. Most are Strings, including status flags and counts, and
 * Gson reads JSON numbers into them as text. Data also holds a list of FanChapterReadInfo entries
 * and one ShareList. Callers parse any value they need as a number.
 */
package com.ixtetor.bean.DoujinResponse;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

import java.util.List;

public class ReadDoujinResponse extends BaseResponse {

    /**
     * The annotation maps the capitalised key "Data" onto mData; if the reply has no such key,
     * mData stays null.
     */
    @SerializedName("Data")
    public Data mData;

    public static class Data {

        /**贴子编号；*/
        public String episodeNo;
        /**标题；*/
        public String essayTitle;
        /**短标题；*/
        public String shortEssayTitle;
        /**内容长度；*/
        public String essayLength;
        /**图片链接；*/
        public String coverUrl;
        /**作者；*/
        public String author;
        /**贴子状态Y-已结束 N-连载中*/
        public String essayStatus;
        /**更新状态*/
        public String updateState;
        /**下一篇贴子编号；*/
        public String nextFcId;
        /**推荐列表；*/
        public List<FanChapterReadInfo> fanChapterItemInfoList;
        /**用户账号；*/
        public String account;
        /**用户头像；*/
        public String headImgUrl;
        /**狂推币数量；*/
        public String urgeJpoint;
        /**评论数；*/
        public String commentCnt;
        /**排行序列*/
        public String rankNo;
        /**
         * The fields from here down have no annotation, so Gson fills each one from the JSON key
         * with exactly the same name.
         */
        public String fanName;
        public String feiId;
        public String isAttention;
        public String itemNo;
        public String fanType;
        public String haveStep;
        public String havePraise;

        public ShareList shareUrlInfo;
        public String tencentAdSwitch;

    }
}
