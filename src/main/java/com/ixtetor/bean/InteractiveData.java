/*
 * Models one step of an interactive story for display. The base class keeps the id of the next
 * step and an InteractiveEnum telling which layout or node kind the step is.
 * TheParagraphInteractiveData adds the fields of a story paragraph spoken by a role, and
 * TheRearInteractiveData adds the fields of a branch leading to another node. Both subclasses are
 * static nested classes, so they can be created without an outer instance, and every value,
 * numbers included, is held as a String.
 */
package com.ixtetor.bean;

public class InteractiveData {
    /**
     * Null until set; the class never derives it from subclass fields such as nextInnId.
     */
    private String nextId;
    /**
     * A subclass instance does not set this itself, so its creator must call setTypeEnum, or
     * getTypeEnum returns null.
     */
    private InteractiveEnum mTypeEnum;

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String aNextId) {
        nextId = aNextId;
    }

    public InteractiveEnum getTypeEnum() {
        return mTypeEnum;
    }

    public void setTypeEnum(InteractiveEnum aTypeEnum) {
        mTypeEnum = aTypeEnum;
    }

    /**
     * Mirrors the item fields of InteractiveNovelResponse.NodeItemVOs, except imgHeight, which
     * this class does not hold.
     */
    public static class TheParagraphInteractiveData extends InteractiveData {
        /**
         * 	内容id
         */
        private String    inniId;
        /**
         * 角色id
         */
        private String    roleId;
        /**
         * 	内容
         */
        private String content;
        /**
         * 	图片url
         */
        private String   imgUrl;
        /**
         * 	图片宽度
         */
        private String   imgWidth;
        /**
         * 	段落类型
         */
        private String   contentType;
        /**
         * 	段落顺序
         */
        private String    itemNo;
        /**
         * 	下一段的段落顺序
         */
        private String    nextItemNo;
        /**
         * 	是否首段
         */
        private String   isFirst;
        /**
         * 角色名
         */
        private String roleName;
        /**
         * 角色类型
         */
        private String roleType;
        /**
         * 头像
         */
        private String roleHeadImgUrl;

        public String getInniId() {
            return inniId;
        }

        public void setInniId(String aInniId) {
            inniId = aInniId;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String aRoleId) {
            roleId = aRoleId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String aContent) {
            content = aContent;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String aImgUrl) {
            imgUrl = aImgUrl;
        }

        /**
         * The width arrives as text, so sizing an image means parsing it, and Integer.parseInt
         * throws on a null or empty value.
         */
        public String getImgWidth() {
            return imgWidth;
        }

        public void setImgWidth(String aImgWidth) {
            imgWidth = aImgWidth;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String aContentType) {
            contentType = aContentType;
        }

        /**
         * itemNo and nextItemNo chain paragraphs by order number. As Strings they compare by text,
         * where "10" sorts before "9", so ordering needs numeric parsing.
         */
        public String getItemNo() {
            return itemNo;
        }

        public void setItemNo(String aItemNo) {
            itemNo = aItemNo;
        }

        public String getNextItemNo() {
            return nextItemNo;
        }

        public void setNextItemNo(String aNextItemNo) {
            nextItemNo = aNextItemNo;
        }

        /**
         * Returns the first-paragraph flag as text, not a boolean; it is null until set.
         */
        public String getIsFirst() {
            return isFirst;
        }

        public void setIsFirst(String aIsFirst) {
            isFirst = aIsFirst;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String aRoleName) {
            roleName = aRoleName;
        }

        public String getRoleType() {
            return roleType;
        }

        public void setRoleType(String aRoleType) {
            roleType = aRoleType;
        }

        public String getRoleHeadImgUrl() {
            return roleHeadImgUrl;
        }

        public void setRoleHeadImgUrl(String aRoleHeadImgUrl) {
            roleHeadImgUrl = aRoleHeadImgUrl;
        }
    }
    /**
     * Mirrors InteractiveNovelResponse.NextNodeVos, but without its minweight and maxweight ints.
     */
    public static class TheRearInteractiveData extends InteractiveData{
        /**
         *选中节点id
         */
        private String    innId;
        /**
         *下一个节点的id
         */
        private String    nextInnId;
        /**
         *下一个节点的标题
         */
        private String    nextNodeTitle;
        /**
         * 权重
         */
        private String    nodeWeight;
        /**
         * 封面图地址
         */
        private String   cardImgUrl;

        public String getInnId() {
            return innId;
        }

        public void setInnId(String aInnId) {
            innId = aInnId;
        }

        public String getNextInnId() {
            return nextInnId;
        }

        public void setNextInnId(String aNextInnId) {
            nextInnId = aNextInnId;
        }

        public String getNextNodeTitle() {
            return nextNodeTitle;
        }

        public void setNextNodeTitle(String aNextNodeTitle) {
            nextNodeTitle = aNextNodeTitle;
        }

        /**
         * The weight is kept as text, so any weighted pick must parse it first. For weights "30"
         * and "70" the parsed total is 100.
         */
        public String getNodeWeight() {
            return nodeWeight;
        }

        public void setNodeWeight(String aNodeWeight) {
            nodeWeight = aNodeWeight;
        }

        public String getCardImgUrl() {
            return cardImgUrl;
        }

        public void setCardImgUrl(String aCardImgUrl) {
            cardImgUrl = aCardImgUrl;
        }
    }
}
