/*
 * Holds one user's profile page in a single object: profile values as strings, lists of photos,
 * titles, gifts and followers, a work record and a selected-user record. Most fields are public
 * and also have getter and setter pairs, so reading either way gives the same value; nickname is
 * the exception and can only be reached through its accessors. The four nested types are inner
 * classes and need an enclosing PersonalCenterModel to be created. No method validates or copies
 * anything, so a field never set reads back as null.
 */
package com.ixtetor.model;

import com.ixtetor.bean.UserPhotoList;
import com.ixtetor.boson.ui.my.model.WorkData;

import java.util.List;

public class PersonalCenterModel {
    public List<UserPhotoList> userPhotoList;//相册
    public WorkData projectInfo;//作品
    public List<Titles> titles;//头衔
    /**
     * Private, unlike its neighbours, so direct field access from other classes fails here;
     * userNick is a separate field with its own accessors, and this class never links the two.
     */
    private String nickname;//昵称
    public String sex;//性别
    public String userSn;//userSN
    public String headImgUrl;//头像
    public String coverImgUrl;//背景图
    public String userNick;//用户昵称
    /**
     * Level, experience and the two counts below are text, not numbers; a reader that needs
     * arithmetic must parse them and decide what to do with null or non-numeric values.
     */
    public String lvNo;//等级
    public String exeAmount;//经验
    public String followerNums;//关注
    public String attentionNums;//粉丝
    public String userDesc;//签名
    /**
     * A flag kept as a string, like isVip; this class does not fix which strings mean yes.
     */
    public String isAttention;//是否关注
    public SelectedUser selectedUser;//网名
    public List<Gifts> gifts;//礼
    public List<Followers> followers;//粉丝
    public String vipOutDt;//vip时间
    /**
     * Spelled wirteDate in the field and in both accessors; a bean-style reader derives the
     * property name wirteDate from getWirteDate, so a spelling change alters that name.
     */
    public String wirteDate;//创建日期
    public String isVip;//是否会员
    public String likingVol;//喜欢值
    public String rewardNums;//打赏值

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String aNickname) {
        nickname = aNickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String aSex) {
        sex = aSex;
    }

    public String getWirteDate() {
        return wirteDate;
    }

    public void setWirteDate(String aWirteDate) {
        wirteDate = aWirteDate;
    }

    public List<UserPhotoList> getUserPhotoList() {
        return userPhotoList;
    }

    public void setUserPhotoList(List<UserPhotoList> aUserPhotoList) {
        userPhotoList = aUserPhotoList;
    }

    public WorkData getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(WorkData aProjectInfo) {
        projectInfo = aProjectInfo;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String aIsVip) {
        isVip = aIsVip;
    }

    public String getVipOutDt() {
        return vipOutDt;
    }

    public void setVipOutDt(String aVipOutDt) {
        vipOutDt = aVipOutDt;
    }

    public String getLikingVol() {
        return likingVol;
    }

    public void setLikingVol(String aLikingVol) {
        likingVol = aLikingVol;
    }

    public String getRewardNums() {
        return rewardNums;
    }

    public void setRewardNums(String aRewardNums) {
        rewardNums = aRewardNums;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String aHeadImgUrl) {
        headImgUrl = aHeadImgUrl;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String aCoverImgUrl) {
        coverImgUrl = aCoverImgUrl;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String aUserNick) {
        userNick = aUserNick;
    }

    public String getLvNo() {
        return lvNo;
    }

    public void setLvNo(String aLvNo) {
        lvNo = aLvNo;
    }

    public String getExeAmount() {
        return exeAmount;
    }

    public void setExeAmount(String aExeAmount) {
        exeAmount = aExeAmount;
    }

    public String getFollowerNums() {
        return followerNums;
    }

    public void setFollowerNums(String aFollowerNums) {
        followerNums = aFollowerNums;
    }

    public String getAttentionNums() {
        return attentionNums;
    }

    public void setAttentionNums(String aAttentionNums) {
        attentionNums = aAttentionNums;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String aUserDesc) {
        userDesc = aUserDesc;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String aIsAttention) {
        isAttention = aIsAttention;
    }

    public String getUserSn() {
        return userSn;
    }

    public void setUserSn(String aUserSn) {
        userSn = aUserSn;
    }

    public SelectedUser getSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(SelectedUser aSelectedUser) {
        selectedUser = aSelectedUser;
    }


    public List<Followers> getFollowers() {
        return followers;
    }

    public void setFollowers(List<Followers> aFollowers) {
        followers = aFollowers;
    }

    /**
     * Returns the list held in the field itself, so additions the caller makes show up in this
     * model.
     */
    public List<Titles> getTitles() {
        return titles;
    }

    public void setTitles(List<Titles> aTitles) {
        titles = aTitles;
    }

    public List<Gifts> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gifts> aGifts) {
        gifts = aGifts;
    }

    /**
     * Inner class holding three strings; only the head image and the account have accessors, so
     * selectedNick is read and written through the public field alone.
     */
    public class SelectedUser {

        public String selectedNick;//网名
        public String selectedHeadImg;//头像
        public String selectedAccount;//账号


        public String getSelectedHeadImg() {
            return selectedHeadImg;
        }

        public void setSelectedHeadImg(String aSelectedHeadImg) {
            selectedHeadImg = aSelectedHeadImg;
        }

        public String getSelectedAccount() {
            return selectedAccount;
        }

        public void setSelectedAccount(String aSelectedAccount) {
            selectedAccount = aSelectedAccount;
        }
    }

    /**
     * Four public strings; giftCount has no getter or setter, so tools that work through accessors
     * do not see it, while readers that use fields do.
     */
    public class Gifts {
        public String giftId;//礼物id
        public String giftName;//礼物名
        public String giftImg;//礼物图片
        public String giftCount;//礼物数量

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String aGiftId) {
            giftId = aGiftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String aGiftName) {
            giftName = aGiftName;
        }

        public String getGiftImg() {
            return giftImg;
        }

        public void setGiftImg(String aGiftImg) {
            giftImg = aGiftImg;
        }

    }

    /**
     * Shares the utbiId and titleDesc names with MedalModel.UserTitleBaseInfoListEntity but is a
     * separate type, so one cannot be passed where the other is expected.
     */
    public class Titles {

        public String utbiId;//获得称号id
        public String titleDesc;//获得称号描述
        public String titleCnt;//获得称号提示

        public String getUtbiId() {
            return utbiId;
        }

        public void setUtbiId(String aUtbiId) {
            utbiId = aUtbiId;
        }

        public String getTitleCnt() {
            return titleCnt;
        }

        public void setTitleCnt(String aTitleCnt) {
            titleCnt = aTitleCnt;
        }

        public String getTitleDesc() {
            return titleDesc;
        }

        public void setTitleDesc(String aTitleDesc) {
            titleDesc = aTitleDesc;
        }
    }

    /**
     * Three strings describing one entry of the followers list, each with its own getter and
     * setter; nothing here checks that the account is present.
     */
    public class Followers {
        public String followerUserNick;//作者
        public String followerAccount;//作者账号
        public String followerHeadImgUrl;//作者头像

        public String getFollowerHeadImgUrl() {
            return followerHeadImgUrl;
        }

        public void setFollowerHeadImgUrl(String aFollowerHeadImgUrl) {
            followerHeadImgUrl = aFollowerHeadImgUrl;
        }

        public String getFollowerAccount() {
            return followerAccount;
        }

        public void setFollowerAccount(String aFollowerAccount) {
            followerAccount = aFollowerAccount;
        }

        public String getFollowerUserNick() {
            return followerUserNick;
        }

        public void setFollowerUserNick(String aFollowerUserNick) {
            followerUserNick = aFollowerUserNick;
        }
    }
}
