package com.ixtetor.boson.ui.my.contract;

import com.ixtetor.boson.base.mvp.BaseView;
import com.ixtetor.boson.ui.my.model.TaskRewards;

/**
 * Contract of the withdrawal to WeChat: bind the WeChat account (OAuth code to access token to
 * user info), then exchange the task reward (refreshView).
 */
public interface WeChatWithdrawContract {

    interface View extends BaseView<TaskRewards> {
        /**
         * The WeChat account is bound; the view stores its openid, nickname and avatar.
         */
        void reFreshWeChatDate(String bindWxOpenid, String bindWxNick, String bindWxHeadImg);
    }

    interface Presenter {
        /**
         * Exchanges the OAuth code for an access token, reads the WeChat user and binds it.
         */
        void getAccessToken(String appid, String secret, String code, String grantType);

        /**
         * Exchanges the reward of task tiId.
         */
        void getRewards(String tiId);
    }
}
