/*
 * Holds one followed user's profile strings plus a screen-only selected flag, and makes them
 * Parcelable so a list can travel between activities in an Intent. writeToParcel and the Parcel
 * constructor handle sixteen strings and then one byte in exactly the same order, because Parcel
 * reads are positional. Adding a field means adding it in both places at the same position. The
 * selected flag is parcelled too, so a selection passed into the screen arrives still set.
 */
package com.ixtetor.boson.ui.Remind.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RemindData implements Parcelable{

    /**
     * Key the presenter compares to carry an earlier selection over onto freshly loaded entries.
     */
    private String usersn;
    /**
     * Passed to the profile screen when the avatar is tapped.
     */
    private String account;
    /**
     * Shown as the row title and matched by the activity's search.
     */
    private String usernick;
    private String mobile;
    private String u_desc;
    /**
     * Loaded into the row's avatar image.
     */
    private String imgurl;
    private String jpoint;
    private String reward_mount;
    private String attention_nums;
    private String favouite_nums;
    private String follower_nums;
    private String sex;
    private String address;
    private String isAttention;
    private String user_type;
    private String token;
    /**
     * Screen state rather than server data; it is toggled by row taps and read by getSelectedUser.
     */
    private boolean isSelected;

    public String getUsersn() {
        return usersn;
    }

    public void setUsersn(String usersn) {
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

    public String getJpoint() {
        return jpoint;
    }

    public void setJpoint(String jpoint) {
        this.jpoint = jpoint;
    }

    public String getReward_mount() {
        return reward_mount;
    }

    public void setReward_mount(String reward_mount) {
        this.reward_mount = reward_mount;
    }

    public String getAttention_nums() {
        return attention_nums;
    }

    public void setAttention_nums(String attention_nums) {
        this.attention_nums = attention_nums;
    }

    public String getFavouite_nums() {
        return favouite_nums;
    }

    public void setFavouite_nums(String favouite_nums) {
        this.favouite_nums = favouite_nums;
    }

    public String getFollower_nums() {
        return follower_nums;
    }

    public void setFollower_nums(String follower_nums) {
        this.follower_nums = follower_nums;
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

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.usersn);
        dest.writeString(this.account);
        dest.writeString(this.usernick);
        dest.writeString(this.mobile);
        dest.writeString(this.u_desc);
        dest.writeString(this.imgurl);
        dest.writeString(this.jpoint);
        dest.writeString(this.reward_mount);
        dest.writeString(this.attention_nums);
        dest.writeString(this.favouite_nums);
        dest.writeString(this.follower_nums);
        dest.writeString(this.sex);
        dest.writeString(this.address);
        dest.writeString(this.isAttention);
        dest.writeString(this.user_type);
        dest.writeString(this.token);
        // The flag is written as byte 1 or 0. The constructor reads any nonzero byte back as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Keeps a no-argument constructor available alongside the Parcel constructor.
     */
    public RemindData() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. A mismatch would shift every
     * later value into the wrong field.
     */
    protected RemindData(Parcel in) {
        this.usersn = in.readString();
        this.account = in.readString();
        this.usernick = in.readString();
        this.mobile = in.readString();
        this.u_desc = in.readString();
        this.imgurl = in.readString();
        this.jpoint = in.readString();
        this.reward_mount = in.readString();
        this.attention_nums = in.readString();
        this.favouite_nums = in.readString();
        this.follower_nums = in.readString();
        this.sex = in.readString();
        this.address = in.readString();
        this.isAttention = in.readString();
        this.user_type = in.readString();
        this.token = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays when
     * unparcelling, as getParcelableArrayListExtra does.
     */
    public static final Parcelable.Creator<RemindData> CREATOR = new Parcelable.Creator<RemindData>() {
        @Override
        public RemindData createFromParcel(Parcel source) {
            return new RemindData(source);
        }

        @Override
        public RemindData[] newArray(int size) {
            return new RemindData[size];
        }
    };

}
