/*
 * Loads the signed-in user's attention list and adds or removes a single attention through signed
 * server calls, reporting each outcome to an IFansListener view. Every request first checks
 * connectivity, then sends account, token, an operation value or target account, and an MD5 sign;
 * responses are JSON objects whose Result field decides success. Parsing and network failures end
 * in proxyException, server rejections in loadError, and handleView supplies a non-null view so
 * late responses need no null check. The follow and unfollow calls show a wait dialog before
 * sending and close it when the response or failure arrives.
 */
package com.ixtetor.prensenter;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.common.util.progressdialog.ProgressDialogUtil;
import com.ixtetor.listener.IFansListener;
import com.ixtetor.model.JnwUserInfo;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FansPresenter extends BasePresenter<IFansListener> {

    /**
     * Shared listener for list loads only; a JSONException from parsing a success body goes down
     * the same error path as a network failure.
     */
    private INetworkListener mINetworkListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {
            try {
                proxyMessage(response);
            } catch (JSONException e) {
                proxyException(e);
            }
        }

        @Override
        public void onFailure(Exception e) {
            proxyException(e);
        }
    };

    public FansPresenter(IFansListener view) {
        super(view);
    }

    /**
     * Public entry for the list; op is passed unchanged as the server's op parameter and into the
     * sign.
     */
    public void loadData(String op) {
        getAttentionList(op);
    }

    private void getAttentionList(String op) {
        // With no connection the view gets the localized network error and no request is sent, so
        // no dialog is opened on this path.
        if (!Util.isNetworkConnected(mActivity)) {
            handleView().loadError(mActivity.getString(R.string.network_error));
            return;
        }

        // The sign is MD5 over account, op, token and a fixed salt, concatenated in that order;
        // adding or reordering any of these changes the hash.
        new NetworkTask.Builder().direct(App.SERVER_URL + "GetAttentionList")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("op", op)
                        //当前登录账号:account|类型:op|token|盐
                .addParam("sign", Util.MD5(App.getUserInfo().getAccount() + op + App.getUserInfo().getToken() + "YOUR_SIGN_SALT"))
                .listen(mINetworkListener).build().execute();
    }

    /**
     * Common failure sink: prints the trace, closes any wait dialog even when none was shown, and
     * forwards the exception message, which can be null, to loadError.
     */
    private void proxyException(Exception e) {
        e.printStackTrace();
        ProgressDialogUtil.stopWaitDialog();
        handleView().loadError(e.getMessage());
    }

    /**
     * Only a Result of exactly "0" counts as success; optString yields "" for a missing field,
     * which falls into the error branch. A success body without a Data array makes getJSONArray
     * throw, which the calling listener turns into proxyException.
     */
    private void proxyMessage(String message) throws JSONException {
        JSONObject json = new JSONObject(message);
        String result = json.optString("Result");
        String desc = json.optString("Desc");
        if ("0".equals(result)) {
            List<JnwUserInfo> aJnwUserInfos = JsonUtil.Json2List(json.getJSONArray("Data").toString(), JnwUserInfo.class);
            handleView().loadSuccess(aJnwUserInfos);
        } else
            handleView().loadError(Util.unicode2String(desc));
    }

    /**
     * 取消关注
     */
    public void cancelIntro(final JnwUserInfo aInfo) {
        if (!Util.isNetworkConnected(mActivity)) {
            handleView().loadError(mActivity.getResources().getString(R.string.network_error));
            return;
        }
        // The dialog opened here is closed in onSuccess before parsing, or by proxyException on
        // failure.
        isShowLoadingDialog(true);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "RemoveAttention")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account_attention", aInfo.getAccount())
                //当前登录账号:account|关注的帐号:account_attention|token|盐
                .addParam("sign", Util.MD5(App.getUserInfo().getAccount() + aInfo.getAccount()
                        + App.getUserInfo().getToken() + "YOUR_SIGN_SALT"))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        isShowLoadingDialog(false);
                        proxyCancelIntroResult(response, aInfo);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        proxyException(e);
                    }
                })
                .build().execute();
    }

    private void isShowLoadingDialog(boolean isShow) {
        if (isShow) {
            ProgressDialogUtil.showWaitDialog(mActivity, mActivity.getString(R.string.wait_a_moment));
        } else {
            ProgressDialogUtil.stopWaitDialog();
        }
    }

    /**
     * Same Result rule as proxyMessage; on success the aInfo object passed in, not server data, is
     * handed back to the view.
     */
    private void proxyCancelIntroResult(String response, JnwUserInfo aInfo) {
        try {
            JSONObject json = new JSONObject(response);
            String result = json.optString("Result");
            String desc = json.optString("Desc");
            if ("0".equals(result)) {
                handleView().cancelIntroductionSuccess(aInfo);
            } else {
                handleView().loadError(Util.unicode2String(desc));
            }
        } catch (JSONException e) {
            proxyException(e);
        }
    }

    /**
     * 关注用户
     */
    public void introUserAttention(final JnwUserInfo aInfo) {
        if (!Util.isNetworkConnected(mActivity)) {
            handleView().loadError(mActivity.getResources().getString(R.string.network_error));
            return;
        }
        isShowLoadingDialog(true);
        // Signed from account, the target account, token and salt, with no op value, unlike the
        // list request.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "AddUserAttention")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account_attention", aInfo.getAccount())
                //当前登录账号:account|被关注的账号:account_attention|token|盐
                .addParam("sign", Util.MD5(App.getUserInfo().getAccount() + aInfo.getAccount()
                        + App.getUserInfo().getToken() + "YOUR_SIGN_SALT"))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        isShowLoadingDialog(false);
                        proxyIntroUserAttentionResult(response, aInfo);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        proxyException(e);
                    }
                })
                .build().execute();
    }

    /**
     * Mirrors proxyCancelIntroResult but reports introUserAttentionSuccess on success.
     */
    private void proxyIntroUserAttentionResult(String response, JnwUserInfo aInfo) {
        try {
            JSONObject json = new JSONObject(response);
            String result = json.optString("Result");
            String desc = json.optString("Desc");
            if ("0".equals(result)) {
                handleView().introUserAttentionSuccess(aInfo);
            } else {
                handleView().loadError(Util.unicode2String(desc));
            }
        } catch (JSONException e) {
            proxyException(e);
        }
    }


    /**
     * When mView is null, a do-nothing IFansListener is created and stored in mView, so it is
     * reused on later calls and every callback becomes a no-op instead of a NullPointerException.
     */
    private IFansListener handleView() {
        if (mView != null) return mView;
        return mView = new IFansListener() {
            @Override
            public void loadError(String info) {
            }

            @Override
            public void loadSuccess(List<JnwUserInfo> aJnwUserInfos) {
            }

            @Override
            public void introductionClick(JnwUserInfo aInfo) {
            }

            @Override
            public void cancelIntroductClick(JnwUserInfo aInfo) {
            }

            @Override
            public void cancelIntroductionSuccess(JnwUserInfo aInfo) {
            }

            @Override
            public void introUserAttentionSuccess(JnwUserInfo aInfo) {
            }
        };
    }
}
