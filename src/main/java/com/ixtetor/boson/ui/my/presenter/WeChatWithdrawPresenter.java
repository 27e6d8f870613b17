package com.ixtetor.boson.ui.my.presenter;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.NullResponseSubscriber;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.my.contract.WeChatWithdrawContract;
import com.ixtetor.boson.ui.my.model.AccessToken;
import com.ixtetor.boson.ui.my.model.TaskRewards;
import com.ixtetor.boson.ui.my.model.WeChatUserInfo;
import com.ixtetor.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Binding runs in three steps: the OAuth code is exchanged for an access token at WeChat, the
 * token gives the WeChat user, and that user is bound to the account on the app's server.
 */
public class WeChatWithdrawPresenter extends BasePresenter<WeChatWithdrawContract.View> implements WeChatWithdrawContract.Presenter {

    private static final String WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String WX_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";

    public WeChatWithdrawPresenter(WeChatWithdrawContract.View view) {
        super(view);
    }

    @Override
    public void getAccessToken(String appid, String secret, String code, String grantType) {
        String url = WX_ACCESS_TOKEN_URL + "?appid=" + appid + "&secret=" + secret + "&code=" + code + "&grant_type=" + grantType;
        onSubscription(mApiService.getAccessToken(url), new WeChatSubscriber<AccessToken>() {
            @Override
            public void onNext(AccessToken token) {
                if (token == null || token.getAccessToken() == null) {
                    bindFailed();
                } else {
                    getWeChatUserInfo(token.getAccessToken(), token.getOpenid());
                }
            }
        });
    }

    private void getWeChatUserInfo(String accessToken, String openid) {
        String url = WX_USER_INFO_URL + "?access_token=" + accessToken + "&openid=" + openid;
        onSubscription(mApiService.getWeChatUserInfo(url), new WeChatSubscriber<WeChatUserInfo>() {
            @Override
            public void onNext(WeChatUserInfo userInfo) {
                if (userInfo == null || userInfo.getOpenid() == null) {
                    bindFailed();
                } else {
                    bindWeChat(userInfo.getOpenid(), userInfo.getNickname(), userInfo.getHeadimgurl());
                }
            }
        });
    }

    private void bindWeChat(final String openid, final String nick, final String headImg) {
        Map<String, String> map = new HashMap<>();
        map.put("bindWxOpenid", openid);
        map.put("bindWxNick", nick);
        map.put("bindWxHeadImg", headImg);
        onSubscription(mApiService.bindWeChat(map), new NullResponseSubscriber<Object>(mActivity, new ApiCallback<Object>() {
            @Override
            public void onNext(Object data) {
                mView.reFreshWeChatDate(openid, nick, headImg);
            }
        }, true));
    }

    @Override
    public void getRewards(String tiId) {
        Map<String, String> map = new HashMap<>();
        map.put("tiId", tiId);
        onSubscription(mApiService.getRewards(map), new ResponseSubscriber<>(mActivity, new ApiCallback<TaskRewards>() {
            @Override
            public void onNext(TaskRewards rewards) {
                if (rewards != null) {
                    mView.refreshView(rewards);
                }
            }
        }, true));
    }

    private void bindFailed() {
        if (mActivity != null) {
            ToastUtil.show(mActivity.getString(R.string.authorization_error));
        }
    }

    /**
     * For the WeChat replies, which are plain JSON rather than the app's Bean: an error ends in
     * the bind-failed toast.
     */
    private abstract class WeChatSubscriber<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            bindFailed();
        }
    }
}
