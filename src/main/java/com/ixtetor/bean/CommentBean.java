/*
 * Holds the same comment fields as Comment, except isSelection, and also implements
 * MultiItemEntity from the BaseRecyclerViewAdapterHelper library so a multi-type list adapter can
 * pick a layout for each row. The adapter calls getItemType, which answers from the private
 * adapterItemType set through setAdapterItemType, not from the public itemType field. Flags and
 * counts are Strings, replies are a list of CommentReply, and the class is Serializable.
 */
package com.ixtetor.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentBean implements Serializable,MultiItemEntity {
   private String account;
   /**
    * replyNum and replyNums are separate values, and writing one leaves the other unchanged.
    */
   private String replyNum;
   private String userRole; //读者身份
   private String isProjectCrew;//是否剧组
   private String isNotShowNum;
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
   private String isLike;//是否已赞过。
   private String likeNums;
   private String replyNums;
   private String floor;
   private String createDate;
   private String content;
   private String userType;
   private String isNotShowReply;
   /**
    * Because the class is Serializable, a non-null replyList is written out with its elements, so
    * CommentReply must also be Serializable for that to succeed.
    */
   private ArrayList<CommentReply> replyList;

   /**
    * Defaults to 1, but getItemType does not read it, so changing it leaves the adapter row type
    * unchanged.
    */
   public int itemType = 1;



   public String fccId;

   /**
    * The new value takes effect the next time the adapter asks getItemType. For example, calling
    * this with 2 makes getItemType return 2 from then on.
    */
   public void setAdapterItemType(int aAdapterItemType) {
      adapterItemType = aAdapterItemType;
   }

   /**
    * Defaults to 1, so a bean whose setter is never called still reports row type 1.
    */
   private int adapterItemType = 1; //外层适配器的类型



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
    * Returns the stored reference, or null if it was never set.
    */
   public ArrayList<CommentReply> getReplyList() {
      return replyList;
   }

   public void setReplyList(ArrayList<CommentReply> replyList) {
      this.replyList = replyList;
   }

   public String getReplyNum() {
      return replyNum;
   }

   public void setReplyNum(String replyNum) {
      this.replyNum = replyNum;
   }

   /**
    * Reports adapterItemType as the row type the multi-item adapter uses to choose a view layout.
    */
   @Override
   public int getItemType() {
      return adapterItemType;
   }
}
