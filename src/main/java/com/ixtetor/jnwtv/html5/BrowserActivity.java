/*
 * The activity plugs into MvpActivity through layoutRes, createPresenter, initToolBar and
 * processLogic. It hands itself to CommonWebPresenter as the ICommonWebListener, whose loadStart
 * and loadFinish callbacks drive a wait dialog and the toolbar title. processLogic checks the URL
 * and lets the presenter set up the WebView. It then requests the token on an IO thread and loads
 * the page on the main thread in every outcome: plain when the token is null or the request fails,
 * decorated otherwise. The WebView and the wait dialog are torn down in onDestroy.
 */
package com.ixtetor.jnwtv.html5;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.progressdialog.ProgressDialogUtil;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.NetworkUtil;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.jnwxv.controller.commonweb.listener.ICommonWebListener;
import com.ixtetor.jnwxv.controller.commonweb.presenter.CommonWebPresenter;
import com.ixtetor.model.TempTokenEntity;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * In-app browser for an H5 page ("targetUrl"). It first asks for a temporary token for the user
 * ("common/getusertemptoken") and opens the page with tempToken and userSn added, so the page
 * knows who is reading; without a token the page is opened as it is. The title follows the page.
 */
public class BrowserActivity extends MvpActivity<CommonWebPresenter> implements ICommonWebListener {

    /**
     * Null when the activity finished early for a missing URL; onBackPressed and onDestroy check
     * for that.
     */
    private WebView mWebView;
    /**
     * Set only in initToolBar, so every use is null-checked.
     */
    private TextView mTitleView;

    @Override
    protected int layoutRes() {
        return R.layout.activity_browser;
    }

    @Override
    protected CommonWebPresenter createPresenter() {
        return new CommonWebPresenter(this);
    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        mTitleView = tvToolbarTitle;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        final String url = getIntent().getStringExtra("targetUrl");
        // A null or empty targetUrl ends the activity before any view or request is set up.
        if (TextUtils.isEmpty(url)) {
            mPresenter.print(getString(R.string.data_cantbenull));
            finish();
            return;
        }
        mWebView = (WebView) findViewById(R.id.browser_web);
        mPresenter.decorateWeb(mWebView);
        // The app name is shown until loadFinish sees a page title.
        if (mTitleView != null) {
            mTitleView.setText(R.string.app_name);
        }

        Map<String, String> map = new HashMap<>();
        map.put("userSn", PreferencesUtil.getInstance(App.context).getString("USERSN"));
        subscription = NetworkUtil.getInstance().getApiService().getUsertempToken(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<TempTokenEntity>(this, new ApiCallback<TempTokenEntity>() {
                    @Override
                    public void onNext(TempTokenEntity token) {
                        if (token == null) {
                            mPresenter.loadUrl(mWebView, url);
                            return;
                        }
                        // Keeps an existing query: "page.html" gets "?tempToken=...", while
                        // "page.html?id=3" gets "&tempToken=...".
                        String separator = url.contains("?") ? "&" : "?";
                        mPresenter.loadUrl(mWebView, url + separator + "tempToken=" + token.getTempToken()
                                + "&userSn=" + token.getUserSn());
                    }
                }) {
                    @Override
                    public void onFailure(String code, String message) {
                        // After the base subscriber's own failure handling, the page still opens,
                        // just without the token.
                        super.onFailure(code, message);
                        mPresenter.loadUrl(mWebView, url);
                    }
                });
    }

    @Override
    public void loadStart(WebView view, String url, Bitmap favicon) {
        ProgressDialogUtil.showWaitDialog(this, getString(R.string.wait_a_moment));
    }

    @Override
    public void loadFinish(WebView view, String url) {
        ProgressDialogUtil.stopWaitDialog();
        // An empty page title keeps whatever title was shown before.
        if (mTitleView != null && !TextUtils.isEmpty(view.getTitle())) {
            mTitleView.setText(view.getTitle());
        }
    }

    /**
     * Back goes through the pages visited first, then leaves.
     */
    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a wait dialog still open from a load that had not finished.
        ProgressDialogUtil.stopWaitDialog();
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
