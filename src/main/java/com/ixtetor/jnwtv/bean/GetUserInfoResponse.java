/*
 * Holds a user-info reply as a wrapper of Result and Desc strings around one DataBean, which
 * carries the profile fields, a photo list and a list of CollectionListBean entries. Every
 * accessor only returns or assigns its field, so nothing is checked, copied or converted, and
 * every field stays null until it is set. Counts, amounts and flags are all kept as strings, so
 * any numeric use needs parsing outside these classes. All three classes implement Serializable,
 * so a whole reply with its nested beans can go through Java serialization, provided the UserPhoto
 * objects in the list are serializable too.
 */
package com.ixtetor.jnwtv.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or renaming a field or a non-private method changes it, and copies serialized earlier then fail
 * to read back with InvalidClassException.
 */
public class GetUserInfoResponse implements Serializable {
	/**
	 * The field names start with a capital letter, while the accessors imply lower-case bean
	 * properties (getResult gives the property result), so code that maps by field name and code
	 * that maps by accessor name see different keys.
	 */
	private String Result;
	private DataBean Data;
	private String Desc;

	public String getResult() {
		return Result;
	}

	public void setResult(String Result) {
		this.Result = Result;
	}

	public DataBean getData() {
		return Data;
	}

	public void setData(DataBean Data) {
		this.Data = Data;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String Desc) {
		this.Desc = Desc;
	}

	/**
	 * Static nested, so it can be created without a GetUserInfoResponse; like the outer class it
	 * has no serialVersionUID, so a field change here also alters the computed one.
	 */
	public static class DataBean implements Serializable {

		private String autoUnlock; //true 为打开
		private String coupon;
		private String account;
		private String rewardMount;
		private String headImgUrl;
		private String userNick;
		private String sex;
		private String address; // 用户地址
		private String exeAmount;
		private String usableAmt;
		private String jPoint;
		private String photoNums;
		private String followerNums; // 粉丝数量
		private String attentionNums; // 关注数量
		private String userDesc;
		private String isActor; // 是否是演员
		/**
		 * Typed as ArrayList rather than List, so setUserPhotoList accepts only an ArrayList;
		 * serializing a bean whose list holds a UserPhoto that is not Serializable throws
		 * NotSerializableException.
		 */
		private ArrayList<UserPhoto> userPhotoList;
		private List<CollectionListBean> collectionList;
		private String lvNo;

		private String bindMobile;

		private String nextLvAmount;
		private String overAmount;
		private String unreadCollectionNum;//未读收藏数量
		private String birthday;
		/**
		 * Kept as raw text; nothing in this class parses it or checks it against the stated
		 * format.
		 */
		private String lastEditNickDate; //上次编辑昵称的日期，日期格式：yyyy-MM-dd hh:mm:ss
		private String updateStatusLvLimit;//设置个性签名的限制，是等级，为null的时候可以随意设置

		private String userStatus; // 用户状态 1:有效  2:用户功能受限
		private String wxOpenId;
		private String wxNick;
		private String wxHeadImg;
		/**
		 * isVip, vipOutDt, youthModel and youthModelPwd are public, so code can read or write them
		 * directly as well as through their accessors; both routes reach the same field because
		 * the setters only assign.
		 */
		public String isVip;
		public String vipOutDt;
		private String utbiId;
		private String userTitleCnt;
		public String youthModel;//青少年模式
		public String youthModelPwd;//青少年模式密码
		private String userSn;


		public String getLastEditNickDate() {
			return lastEditNickDate;
		}

		public void setLastEditNickDate(String lastEditNickDate) {
			this.lastEditNickDate = lastEditNickDate;
		}

		public String getUpdateStatusLvLimit() {
			return updateStatusLvLimit;
		}

		public void setUpdateStatusLvLimit(String updateStatusLvLimit) {
			this.updateStatusLvLimit = updateStatusLvLimit;
		}

		public String getUserStatus() {
			return userStatus;
		}

		public void setUserStatus(String userStatus) {
			this.userStatus = userStatus;
		}

		/**
		 * getjPoint/setjPoint and getJPoint/setJPoint are two accessor pairs over the one jPoint
		 * field, so a value written through either pair is read back by both.
		 */
		public String getjPoint() {
			return jPoint;
		}

		public void setjPoint(String aJPoint) {
			jPoint = aJPoint;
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

		public String getUtbiId() {
			return utbiId;
		}

		public void setUtbiId(String aUtbiId) {
			utbiId = aUtbiId;
		}

		public String getUserTitleCnt() {
			return userTitleCnt;
		}

		public void setUserTitleCnt(String aUserTitleCnt) {
			userTitleCnt = aUserTitleCnt;
		}

		public String getUserSn() {
			return userSn;
		}

		public void setUserSn(String userSn) {
			this.userSn = userSn;
		}

		public String getWxOpenId() {
			return wxOpenId;
		}

		public void setWxOpenId(String wxOpenId) {
			this.wxOpenId = wxOpenId;
		}

		public String getWxNick() {
			return wxNick;
		}

		public void setWxNick(String wxNick) {
			this.wxNick = wxNick;
		}

		public String getWxHeadImg() {
			return wxHeadImg;
		}

		public void setWxHeadImg(String wxHeadImg) {
			this.wxHeadImg = wxHeadImg;
		}

		public String getUsableAmt() {
			return usableAmt;
		}

		public void setUsableAmt(String aUsableAmt) {
			usableAmt = aUsableAmt;
		}

		public String getAutoUnlock() {
			return autoUnlock;
		}

		public void setAutoUnlock(String autoUnlock) {
			this.autoUnlock = autoUnlock;
		}

		public String getUnreadCollectionNum() {
			return unreadCollectionNum;
		}

		public void setUnreadCollectionNum(String unreadCollectionNum) {
			this.unreadCollectionNum = unreadCollectionNum;
		}

		public String getCoupon() {
			return coupon;
		}

		public void setCoupon(String coupon) {
			this.coupon = coupon;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getRewardMount() {
			return rewardMount;
		}

		public void setRewardMount(String rewardMount) {
			this.rewardMount = rewardMount;
		}

		public String getHeadImgUrl() {
			return headImgUrl;
		}

		public void setHeadImgUrl(String headImgUrl) {
			this.headImgUrl = headImgUrl;
		}

		public String getUserNick() {
			return userNick;
		}

		public void setUserNick(String userNick) {
			this.userNick = userNick;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getLvNo() {
			return lvNo;
		}

		public void setLvNo(String lvNo) {
			this.lvNo = lvNo;
		}

		public String getExeAmount() {
			return exeAmount;
		}

		public void setExeAmount(String exeAmount) {
			this.exeAmount = exeAmount;
		}

		/**
		 * Same field as getjPoint above; the two names differ only in the capital J.
		 */
		public String getJPoint() {
			return jPoint;
		}

		public void setJPoint(String jPoint) {
			this.jPoint = jPoint;
		}

		public String getPhotoNums() {
			return photoNums;
		}

		public void setPhotoNums(String photoNums) {
			this.photoNums = photoNums;
		}

		public String getFollowerNums() {
			return followerNums;
		}

		public void setFollowerNums(String followerNums) {
			this.followerNums = followerNums;
		}

		public String getAttentionNums() {
			return attentionNums;
		}

		public void setAttentionNums(String attentionNums) {
			this.attentionNums = attentionNums;
		}

		public String getUserDesc() {
			return userDesc;
		}

		public void setUserDesc(String userDesc) {
			this.userDesc = userDesc;
		}

		public String getIsActor() {
			return isActor;
		}

		public void setIsActor(String isActor) {
			this.isActor = isActor;
		}

		/**
		 * Returns the stored list itself, not a copy, so adding to or removing from the result
		 * changes this bean; it is null if never set.
		 */
		public ArrayList<UserPhoto> getUserPhotoList() {
			return userPhotoList;
		}

		public void setUserPhotoList(ArrayList<UserPhoto> userPhotoList) {
			this.userPhotoList = userPhotoList;
		}

		/**
		 * Also returns the stored reference, and setCollectionList keeps the caller's list without
		 * copying it, so later changes the caller makes to that list show up here.
		 */
		public List<CollectionListBean> getCollectionList() {
			return collectionList;
		}

		public void setCollectionList(List<CollectionListBean> collectionList) {
			this.collectionList = collectionList;
		}

		public String getBindMobile() {
			return bindMobile;
		}

		public void setBindMobile(String bindMobile) {
			this.bindMobile = bindMobile;
		}

		public String getNextLvAmount() {
			return nextLvAmount;
		}

		public void setNextLvAmount(String nextLvAmount) {
			this.nextLvAmount = nextLvAmount;
		}

		public String getOverAmount() {
			return overAmount;
		}

		public void setOverAmount(String overAmount) {
			this.overAmount = overAmount;
		}

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public String getYouthModel() {
			return youthModel;
		}

		public void setYouthModel(String mode) {
			youthModel = mode;
		}

		public String getYouthModelPwd() {
			return youthModelPwd;
		}

		public void setYouthModelPwd(String pwd) {
			youthModelPwd = pwd;
		}

		/**
		 * Static and Serializable like DataBean; each entry holds seven strings with plain
		 * accessors and no checks, all null until set.
		 */
		public static class CollectionListBean implements Serializable {

			private String piId;
			private String mId;
			private String title;
			private String playNums;
			private String episodeNo;
			private String likeNums;
			private String coverUrl;

			public String getPiId() {
				return piId;
			}

			public void setPiId(String piId) {
				this.piId = piId;
			}

			/**
			 * The accessor names use a capital M (getMId) while the field is mId; they still read
			 * and write that same field.
			 */
			public String getMId() {
				return mId;
			}

			public void setMId(String mId) {
				this.mId = mId;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getPlayNums() {
				return playNums;
			}

			public void setPlayNums(String playNums) {
				this.playNums = playNums;
			}

			public String getEpisodeNo() {
				return episodeNo;
			}

			public void setEpisodeNo(String episodeNo) {
				this.episodeNo = episodeNo;
			}

			public String getLikeNums() {
				return likeNums;
			}

			public void setLikeNums(String likeNums) {
				this.likeNums = likeNums;
			}

			public String getCoverUrl() {
				return coverUrl;
			}

			public void setCoverUrl(String coverUrl) {
				this.coverUrl = coverUrl;
			}
		}
	}
}
