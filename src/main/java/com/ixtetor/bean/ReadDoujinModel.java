/*
 * Wraps a response whose field names match the sample in the comment below: a Result code, a Desc
 * text and a Data object holding a list of CommentBean. Unlike the other beans here, it does not
 * implement Serializable.
 */
package com.ixtetor.bean;

import java.util.List;

public class ReadDoujinModel {
    /**
     * Result : 1
     * Desc : 请求成功
     * Data : {"fanSelectionCommentList":[]}
     */

    private String Result;
    private String Desc;
    private FanSelectionCommentList Data;

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public FanSelectionCommentList getData() {
        return Data;
    }

    public void setData(FanSelectionCommentList Data) {
        this.Data = Data;
    }

    /**
     * Inner and non-static, so each instance belongs to an enclosing ReadDoujinModel. The list may
     * be empty, as in the sample, or null if never set.
     */
    public class FanSelectionCommentList {
        private List<CommentBean> fanSelectionCommentList;

        public List<CommentBean> getFanSelectionCommentList() {
            return fanSelectionCommentList;
        }

        public void setFanSelectionCommentList(List<CommentBean> fanSelectionCommentList) {
            this.fanSelectionCommentList = fanSelectionCommentList;
        }

    }
}
