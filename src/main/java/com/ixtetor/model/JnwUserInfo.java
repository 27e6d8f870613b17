/*
 * Holds a user's account and profile data, from token and nickname through counts and VIP and
 * youth model fields to wx details. Public and private fields mix here: many public fields also
 * have getters and setters on the same field, some public fields have no accessors and are read
 * directly, and the private ones are reachable only through their accessors. Counts and flags are
 * split between int fields, which default to 0, and String fields, which default to null.
 */
package com.ixtetor.model;

import com.ixtetor.bean.MsgInfo;

public class JnwUserInfo {
    /**
     * token and the other public fields with accessors can be written either directly or through
     * the setter; both paths change the same field.
     */
    public String token;
    public String account;
    public String usernick;
    /**
     * usersn, user_type and the int counts below read as 0 when never set, so a 0 cannot be told
     * apart from a missing value.
     */
    public int usersn;
    public int user_type;
    public String way;
    public String flag;
    public String mobileCode;
    public int attention_nums;
    public int follower_nums;
    public int jpoint;
    public int coupon;
    /**
     * reward_mount and favouite_nums are Strings while attention_nums and follower_nums are int,
     * so callers parse these two and handle null themselves.
     */
    public String reward_mount;
    public String favouite_nums;
    /**
     * haveVote, haveCopy and isManager have no accessors and are read or written only as fields.
     */
    public String haveVote;
    public String haveCopy;
    /**
     * isVip is a String flag while is_read and isAttention are int, so the first is compared with
     * equals and the others with ==.
     */
    public String isVip;
    public String isManager;
    public int is_read;
    public int notread_count;
    public String imgurl;
    public String u_desc;
    public String mobile;
    public int isAttention;
    public String contents;
    public int contents_count;
    /**
     * guideQuestionNo has no accessor, unlike shareUrl next to it.
     */
    public String guideQuestionNo;
    public String shareUrl;

    /**
     * isActor and sex are private, so code outside the class reaches them only through
     * getIsActor/setIsActor and getSex/setSex; sex is an int that is 0 when unset.
     */
    private String isActor;
    private int sex;
    public String address;
    public String writedate;
    public String sortLetters;
    public String cartoonTitle;
    public String cartoonDesc;
    public String cartoonCoverUrl;
    /**
     * bindMobile is a separate field from mobile, each with its own accessors; setting one does
     * not change the other.
     */
    private String bindMobile;
    /**
     * msgInfo is public with no accessor and stays null until assigned.
     */
    public MsgInfo msgInfo;
    private String birthday; //生日
    /**
     * voteMsg, voteImgUrl and vipOutDt have no accessors and are used as fields only; vipOutDt is
     * a String, not a parsed date.
     */
    public String voteMsg;
    public String voteImgUrl;
    public String vipOutDt;
    /**
     * The three wx fields are private and reachable only through their getters and setters.
     */
    private String wxOpenId;
    private String wxNick;
    private String wxHeadImg;
    private String youthModel;
    /**
     * setYouthModelPwd takes a parameter named pwd and stores it into this field unchanged.
     */
    private String youthModelPwd;

    /**
     * needGuide has no accessor and is null until assigned.
     */
    public String needGuide;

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

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public int getNotread_count() {
        return notread_count;
    }

    public void setNotread_count(int notread_count) {
        this.notread_count = notread_count;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public int getContents_count() {
        return contents_count;
    }

    public void setContents_count(int contents_count) {
        this.contents_count = contents_count;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getUsersn() {
        return usersn;
    }

    public void setUsersn(int usersn) {
        this.usersn = usersn;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUsernick() {
        return usernick;
    }

    public void setUsernick(String usernick) {
        this.usernick = usernick;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getU_desc() {
        return u_desc;
    }

    public void setU_desc(String u_desc) {
        this.u_desc = u_desc;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getJpoint() {
        return jpoint;
    }

    public void setJpoint(int jpoint) {
        this.jpoint = jpoint;
    }

    public String getReward_mount() {
        return reward_mount;
    }

    public void setReward_mount(String reward_mount) {
        this.reward_mount = reward_mount;
    }

    public int getAttention_nums() {
        return attention_nums;
    }

    public void setAttention_nums(int attention_nums) {
        this.attention_nums = attention_nums;
    }

    public int getFollower_nums() {
        return follower_nums;
    }

    public void setFollower_nums(int follower_nums) {
        this.follower_nums = follower_nums;
    }

    public String getFavouite_nums() {
        return favouite_nums;
    }

    public void setFavouite_nums(String favouite_nums) {
        this.favouite_nums = favouite_nums;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWritedate() {
        return writedate;
    }

    public void setWritedate(String writedate) {
        this.writedate = writedate;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCartoonTitle() {
        return cartoonTitle;
    }

    public void setCartoonTitle(String cartoonTitle) {
        this.cartoonTitle = cartoonTitle;
    }

    public String getCartoonDesc() {
        return cartoonDesc;
    }

    public void setCartoonDesc(String cartoonDesc) {
        this.cartoonDesc = cartoonDesc;
    }

    public String getCartoonCoverUrl() {
        return cartoonCoverUrl;
    }

    public void setCartoonCoverUrl(String cartoonCoverUrl) {
        this.cartoonCoverUrl = cartoonCoverUrl;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getIsActor() {
        return isActor;
    }

    public void setIsActor(String isActor) {
        this.isActor = isActor;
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

    public void setYouthModel(String youthModel) {
        this.youthModel = youthModel;
    }

    public String getYouthModelPwd() {
        return youthModelPwd;
    }

    public void setYouthModelPwd(String pwd) {
        this.youthModelPwd = pwd;
    }
}
