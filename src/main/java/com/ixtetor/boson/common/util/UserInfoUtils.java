/*
 * Keeps the user's status string in the UserInfo preference store, reached through a shared
 * instance that is created lazily.
 */
package com.ixtetor.boson.common.util;

import com.ixtetor.App;
import com.ixtetor.jnwtv.bean.GetUserInfoResponse;

public class UserInfoUtils {

    private final String USER_INFO = "UserInfo";

    public static UserInfoUtils mUserInfoUtils;

    private PreferencesUtil mPreferencesUtil;

    public UserInfoUtils() {
    }

    /**
     * Double-checked creation: the outer test skips locking once an instance exists, and the inner
     * test stops two racing threads from each creating one.
     */
    public static UserInfoUtils getInstance() {
        if (mUserInfoUtils == null) {
            synchronized (UserInfoUtils.class) {
                if (mUserInfoUtils == null) {
                    mUserInfoUtils = new UserInfoUtils();
                }
            }
        }
        return mUserInfoUtils;
    }

    private PreferencesUtil getPreferencesUtil() {
        mPreferencesUtil = PreferencesUtil.getInstance(App.context, USER_INFO);
        return mPreferencesUtil;
    }

    /**
     * Only the userStatus field of the response is stored. A null response leaves the stored value
     * untouched.
     */
    public void saveUserInfo(GetUserInfoResponse.DataBean mUserData) {
        if (mUserData != null) {
            saveUserStatus(mUserData.getUserStatus());
        }
    }

    private void saveUserStatus(String userStatus) {
        mPreferencesUtil = getPreferencesUtil();
        mPreferencesUtil.putString("userStatus", userStatus);
    }

    public String getUserStatus() {
        mPreferencesUtil = getPreferencesUtil();
        return mPreferencesUtil.getString("userStatus");
    }
}
