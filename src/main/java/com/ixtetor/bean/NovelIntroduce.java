package com.ixtetor.bean;

/**
 * Introduction of a novel ("novel/info"). The field name is the JSON key "Data".
 */
public class NovelIntroduce extends BaseResponse {
    public Data Data;

    public static class Data {
        public int niId;
        public String novelName;
        public String novelAuthor;
        public String novelCoverImg;
        public String novelDesc;
        public String isChased;
        public int currentChapterNum;
        /**
         * Null until the user read a chapter.
         */
        public String historyChapterNo;
        public int rankNo;
        public int voteNum;
        public String commentNum;
    }
}
