/*
 * Holds one reader comment as the server sends it. Every flag, count and date is kept as a String,
 * and nested replies sit in a list of CommentReply. It implements Serializable, so a whole
 * instance can be serialized, for example as an element of LiveCartoonInfo.projectCommentList.
 * Most fields are private behind plain getters and setters, while isVip, itemType and fccId are
 * public and used directly as fields.
 */
package com.ixtetor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Comment implements Serializable {
   private String account;
   /**
    * replyNum and replyNums are independent fields with their own accessors. Setting one never
    * updates the other, so callers must read the one the source filled.
    */
   private String replyNum;
   private String userRole; //读者身份
   private String isProjectCrew;//是否剧组
   private String isNotShowNum;
   /**
    * Public with no accessors, so it is only reachable as a field; it is null until assigned.
    */
   public String isVip; //是否会员
   private String userAccount;
   private String pcId;
   private String userNick;
   private String headImgUrl;
   private String lvNo;
   private String isFirstBlood;
   private String isBigPapa;
   private String isPapa;
   private String isOwner;
   /**
    * Like the other is-flags here this is a String, so a check compares text rather than a
    * boolean, and it is null until set.
    */
   private String isLike;//是否已赞过。
   /**
    * Counts such as likeNums stay Strings, so arithmetic on them, for example adding one after a
    * like, needs parsing and writing the result back as text.
    */
   private String likeNums;
   private String replyNums;
   private String floor;
   private String createDate;
   private String content;
   private String userType;
   private String isNotShowReply;
   /**
    * Serializing a Comment with a non-null replyList also serializes each CommentReply, which
    * requires that class to be Serializable as well.
    */
   private ArrayList<CommentReply> replyList;
   private String isSelection;//剧组评论选择

   /**
    * Starts at 1 for every new instance and has no accessor; nothing in this class reads it.
    */
   public int itemType = 1;



   public String fccId;


   public String getIsSelection() {
      return isSelection;
   }

   public void setIsSelection(String isSelection) {
      this.isSelection = isSelection;
   }

   public String getAccount() {
      return account;
   }

   public void setAccount(String account) {
      this.account = account;
   }

   public String getUserRole() {
      return userRole;
   }

   public void setUserRole(String userRole) {
      this.userRole = userRole;
   }

   public String getIsProjectCrew() {
      return isProjectCrew;
   }

   public void setIsProjectCrew(String isProjectCrew) {
      this.isProjectCrew = isProjectCrew;
   }

   public String getIsNotShowNum() {
      return isNotShowNum;
   }

   public void setIsNotShowNum(String isNotShowNum) {
      this.isNotShowNum = isNotShowNum;
   }

   public String getUserAccount() {
      return userAccount;
   }

   public void setUserAccount(String userAccount) {
      this.userAccount = userAccount;
   }

   public String getPcId() {
      return pcId;
   }

   public void setPcId(String pcId) {
      this.pcId = pcId;
   }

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

   public String getIsLike() {
      return isLike;
   }

   public void setIsLike(String isLike) {
      this.isLike = isLike;
   }

   public String getLikeNums() {
      return likeNums;
   }

   public void setLikeNums(String likeNums) {
      this.likeNums = likeNums;
   }

   public String getReplyNums() {
      return replyNums;
   }

   public void setReplyNums(String replyNums) {
      this.replyNums = replyNums;
   }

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

   /**
    * Returns the stored list itself, or null if setReplyList was never called, so callers check
    * for null before iterating.
    */
   public ArrayList<CommentReply> getReplyList() {
      return replyList;
   }

   /**
    * Stores the caller's list reference, so later changes to that list show through getReplyList.
    */
   public void setReplyList(ArrayList<CommentReply> replyList) {
      this.replyList = replyList;
   }

   public String getReplyNum() {
      return replyNum;
   }

   public void setReplyNum(String replyNum) {
      this.replyNum = replyNum;
   }
}
