/*
 * Loads the signed-in user's attention list and removes a followed account over the network,
 * reporting each outcome to an attached view. Each public request first checks connectivity, shows
 * a wait dialog, then sends the account, the token and an MD5 signature over the request values. A
 * network listener hides the dialog and parses a JSON reply in which a "Result" of "0" means
 * success. Every callback reaches the view through handleView, which installs a do-nothing
 * listener when mView is null.
 */
package com.ixtetor.jnwxv.controller.focuson.presenter;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.common.util.progressdialog.ProgressDialogUtil;
import com.ixtetor.jnwxv.controller.focuson.listener.IFocusOnRefactoringListener;
import com.ixtetor.model.JnwUserInfo;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FocusOnRefactoringPresenter extends BasePresenter<IFocusOnRefactoringListener> {

    public FocusOnRefactoringPresenter(IFocusOnRefactoringListener aIFindView) {
        super(aIFindView);
    }

    /**
     * When offline, the error goes to the view and neither the dialog nor the request is started;
     * op is sent as its own parameter and is also part of the signature.
     */
    public void loadAttentionList(final String op) {
        if (!Util.isNetworkConnected(mActivity)) {
            handleView().loadError(mActivity.getString(R.string.network_error));
            return;
        }
        isShowLoadingDialog(true);
        // The signature hashes account, op, token and a fixed suffix joined in that order, so
        // changing that order changes the hash.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "GetAttentionList")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("op", op)
                .addParam("sign", Util.MD5(App.getUserInfo().getAccount() + op + App.getUserInfo().getToken() + "YOUR_SIGN_KEY"))
                .listen(mINetworkListener).build().execute();
    }

    /**
     * Shared by every loadAttentionList call; a JSONException thrown while parsing is routed to
     * proxyException, so a malformed reply is reported like a network failure.
     */
    private INetworkListener mINetworkListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {
            try {
                isShowLoadingDialog(false);
                proxyResponse(response);
            } catch (JSONException e) {
                proxyException(e);
            }
        }

        @Override
        public void onFailure(Exception e) {
            isShowLoadingDialog(false);
            // The dialog is stopped here and again inside proxyException; stopping it twice is
            // expected by this flow.
            proxyException(e);
        }
    };

    /**
     * true shows the wait dialog with the "wait a moment" text, and false stops it.
     */
    private void isShowLoadingDialog(boolean isShow) {
        if (isShow) {
            ProgressDialogUtil.showWaitDialog(mActivity, mActivity.getString(R.string.wait_a_moment));
        } else {
            ProgressDialogUtil.stopWaitDialog();
        }
    }

    private void proxyResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // optString and optJSONArray return defaults instead of throwing, so a missing "Result"
        // simply fails the "0" check.
        String result = json.optString("Result");
        JSONArray data = json.optJSONArray("Data");
        String desc = json.optString("Desc");
        if ("0".equals(result)) {
            // A missing or non-array "Data" yields an empty list, so the view never receives null
            // on success.
            List<JnwUserInfo> list = data == null ? new ArrayList<JnwUserInfo>() : JsonUtil.Json2List(data.toString(), JnwUserInfo.class);
            handleView().loadSuccess(list);
        } else {
            // The description is passed through unicode2String before it is shown.
            handleView().loadError(Util.unicode2String(desc));
        }
    }

    /**
     * Stops the wait dialog itself, so the cancel path's onFailure needs no separate stop; the
     * view gets getMessage(), which may be null.
     */
    private void proxyException(Exception aE) {
        aE.printStackTrace();
        ProgressDialogUtil.stopWaitDialog();
        handleView().loadError(aE.getMessage());
    }

    /*****************************取消关注********************************/
    //取消关注
    public void cancelIntro(final JnwUserInfo aInfo) {
        // Follows the same offline check and dialog sequence as loadAttentionList.
        if (!Util.isNetworkConnected(mActivity)) {
            handleView().loadError(mActivity.getResources().getString(R.string.network_error));
            return;
        }
        isShowLoadingDialog(true);
        // This signature hashes own account, target account, token and the fixed suffix, in that
        // order.
        new NetworkTask.Builder().direct(App.SERVER_URL + "RemoveAttention")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account_attention", aInfo.getAccount())
                .addParam("sign", Util.MD5(App.getUserInfo().getAccount() + aInfo.getAccount() + App.getUserInfo().getToken() + "YOUR_SIGN_KEY"))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        isShowLoadingDialog(false);
                        // aInfo is carried through so the view is told which entry was unfollowed.
                        proxyCancelIntroResult(response, aInfo);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        proxyException(e);
                    }
                }).build().execute();
    }

    /**
     * Unlike proxyResponse, the description is passed to the view as received, without
     * unicode2String.
     */
    private void proxyCancelIntroResult(String response, JnwUserInfo aInfo) {
        try {
            JSONObject json = new JSONObject(response);
            String result = json.optString("Result");
            String desc = json.optString("Desc");
            if ("0".equals(result)) {
                handleView().cancelFocusSuccess(aInfo);
            } else {
                handleView().loadError(desc);
            }
        } catch (JSONException e) {
            proxyException(e);
        }
    }

    // Falls back to a no-op view when none is attached
    private IFocusOnRefactoringListener handleView() {
        if (mView != null) {
            return mView;
        } else {
            // The no-op listener is stored in mView, so later calls reuse it until a real view is
            // assigned.
            mView = new IFocusOnRefactoringListener() {

                @Override
                public void loadError(String info) {
                }

                @Override
                public void loadSuccess(List<JnwUserInfo> aJnwUserInfos) {
                }

                @Override
                public void cancelFocusOnClick(JnwUserInfo aInfo) {
                }


                @Override
                public void cancelFocusSuccess(JnwUserInfo aInfo) {
                }
            };
        }
        return mView;
    }

    //取消关注
    public void cancelFocusOn(JnwUserInfo aInfo) {
        // Delegates directly to cancelIntro, which performs the request.
        cancelIntro(aInfo);
    }
}
