/*
 * Wraps a single top-comment response: the Result and Desc strings, then a CommentData holding the
 * comment, its author and its counters. The outer fields start with capitals to match the keys in
 * the sample, while CommentData uses lower camel case. Every field is private with plain getters
 * and setters and no logic. Flags such as isLike or isOwner therefore stay raw "Y"/"N" strings
 * that callers compare themselves, and any field absent from a response stays null.
 */
package com.ixtetor.bean;

import java.io.Serializable;

public class TopComment implements Serializable {
    /**
     * Result : 1
     * Desc : 请求成功
     * Data : {"pcId":"3283","createDate":"2016/07/16 09:25:40","floor":"1","content":"<img src=\u201cscript@",
     * "userType":"1","isFirstBlood":"N","userRole":"2",
     * "lvNo":"1","isLike":"Y",
     * "replyNums":"0","likeNums":"0","isBigPapa":"N",
     * "fId":"876","isPapa":"N","isOwner":"N"}
     */

    private String Result;
    private String Desc;
    /**
     * Null until set, so callers check it before reading any comment field.
     */
    private CommentData Data;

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

    public CommentData getData() {
        return Data;
    }

    public void setData(CommentData Data) {
        this.Data = Data;
    }

    /**
     * Static nested, so instances need no enclosing TopComment. Like the outer class, it
     * implements Serializable.
     */
    public static class CommentData implements Serializable {

        /**
         * pcId : 3283
         * createDate : 2016/07/16 09:25:40
         * piId: 3709,
         * floor : 1
         * content : <img src=“script@
         * userType : 1
         * isFirstBlood : N
         * userRole : 2
         * lvNo : 1
         * isLike : Y
         * replyNums : 0
         * likeNums : 0
         * isBigPapa : N
         * fId : 876
         * replyNum: 0
         * isNotShowReply : N
         * isNotShowNum : N
         * isPapa : N
         * isOwner : N
         * isVip: N
         */

        private String pcId;
        /**
         * Listed in the field comment above but absent from the Data sample at the top. When a
         * response lacks it, the field stays null.
         */
        private String piId;
        private String createDate;
        /**
         * Kept as text like the counters. Sorting by floor therefore needs parsing, because as
         * strings "10" sorts before "9".
         */
        private String floor;
        private String content;
        private String userType;
        private String isFirstBlood;
        /**
         * account and userAccount are two separate fields, each with its own accessors. Nothing
         * here copies one into the other, so callers need to know which one a response fills.
         */
        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        private String account;
        public String getfId() {
            return fId;
        }

        public void setfId(String fId) {
            this.fId = fId;
        }

        private String fId;
        private String userRole;

        public String getUserRole() {
            return userRole;
        }

        public void setUserRole(String userRole) {
            this.userRole = userRole;
        }

        private String headImgUrl;
        private String lvNo;
        private String isLike;
        private String userNick;

        public String getIsLike() {
            return isLike;
        }

        public void setIsLike(String isLike) {
            this.isLike = isLike;
        }

        public String getPiId() {
            return piId;
        }

        public void setPiId(String piId) {
            this.piId = piId;
        }

        public String getPcId() {
            return pcId;
        }

        public void setPcId(String pcId) {
            this.pcId = pcId;
        }

        public String getUserAccount() {
            return userAccount;
        }

        public void setUserAccount(String userAccount) {
            this.userAccount = userAccount;
        }

        private String userAccount;

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public String getLvNo() {
            return lvNo;
        }

        public void setLvNo(String lvNo) {
            this.lvNo = lvNo;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getIsFirstBlood() {
            return isFirstBlood;
        }

        public void setIsFirstBlood(String isFirstBlood) {
            this.isFirstBlood = isFirstBlood;
        }

        public String getIsBigPapa() {
            return isBigPapa;
        }

        public void setIsBigPapa(String isBigPapa) {
            this.isBigPapa = isBigPapa;
        }

        public String getIsPapa() {
            return isPapa;
        }

        public void setIsPapa(String isPapa) {
            this.isPapa = isPapa;
        }

        public String getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(String isOwner) {
            this.isOwner = isOwner;
        }

        private String isBigPapa;
        private String isPapa;
        private String isOwner;

        public String getLikeNums() {
            return likeNums;
        }

        public void setLikeNums(String likeNums) {
            this.likeNums = likeNums;
        }

        /**
         * likeNums is a string, so changing the count means parsing, adjusting and writing text
         * back; for example, "0" becomes "1" after one like.
         */
        private String likeNums;

        public String getReplyNums() {
            return replyNums;
        }

        public void setReplyNums(String replyNums) {
            this.replyNums = replyNums;
        }

        /**
         * Both replyNums and replyNum are present and both appear in the field comment above. They
         * are stored apart, and no code keeps them equal.
         */
        private String replyNums;

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIsNotShowReply() {
            return isNotShowReply;
        }

        public void setIsNotShowReply(String isNotShowReply) {
            this.isNotShowReply = isNotShowReply;
        }

        public String getIsNotShowNum() {
            return isNotShowNum;
        }

        public void setIsNotShowNum(String isNotShowNum) {
            this.isNotShowNum = isNotShowNum;
        }

        /**
         * Raw flags that read "N" in the sample and null when a response omits them.
         */
        private String isNotShowReply;
        private String isNotShowNum;

        /**
         * The two selection counts are ints, so each reads 0 when absent. Nothing here relates
         * them; a caller working out what is left, say total 3 and used 1 giving 2, gets no guard
         * against used exceeding total.
         */
        private int totalSelectionCnt;

        public int getTotalSelectionCnt() {
            return totalSelectionCnt;
        }

        public void setTotalSelectionCnt(int totalSelectionCnt) {
            this.totalSelectionCnt = totalSelectionCnt;
        }

        public int getUsedSelectionCnt() {
            return usedSelectionCnt;
        }

        public void setUsedSelectionCnt(int usedSelectionCnt) {
            this.usedSelectionCnt = usedSelectionCnt;
        }

        private int usedSelectionCnt;

        public String getReplyNum() {
            return replyNum;
        }

        public void setReplyNum(String replyNum) {
            this.replyNum = replyNum;
        }

        private String replyNum;

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        /**
         * Like the other flags, held as a raw string with no boolean helper, so "Y", "N" and null
         * all reach callers unchanged.
         */
        private String isVip;
    }
}
