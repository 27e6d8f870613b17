/*
 * Shows a titled web page inside an activity. launch packs a WebData into the intent, and
 * processLogic reads it back through the presenter. The presenter then sets up the WebView and
 * loads the URL, and the title goes into the toolbar. A wait dialog is shown when a page starts
 * loading and hidden when it finishes, and a refresh reloads the page.
 */
package com.ixtetor.jnwxv.controller.commonweb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.progressdialog.ProgressDialogUtil;
import com.ixtetor.jnwxv.controller.commonweb.listener.ICommonWebListener;
import com.ixtetor.jnwxv.controller.commonweb.presenter.CommonWebPresenter;
import com.ixtetor.model.WebData;

/**
 * 通用网页活动
 *
 */

public class CommonWebActivity extends MvpActivity<CommonWebPresenter> implements ICommonWebListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * This is the extra key under which launch stores the WebData. The fully class-qualified
     * string keeps it apart from other intent extras.
     */
    public static final String DATA_KEY = "com.ixtetor.jnwxv.controller.commonweb.CommonWebActivity_DATA_KEY";

    @Bind(R.id.webView)
    WebView mWebView;

    /**
     * This toolbar title view is not bound by ButterKnife; it is captured in initToolBar.
     * processLogic calls setText on it, so initToolBar must have run before processLogic or that
     * call would hit null.
     */
    TextView mTextViewTitle;

    public static void launch(Context context, WebData data) {
        // An anonymous Intent subclass adds the extra in its instance initializer, so the intent
        // already carries the data when startActivity receives it.
        context.startActivity(new Intent(context, CommonWebActivity.class) {
            {
                putExtra(DATA_KEY, data);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        WebData webData = parserData();
        // missing data: the activity is already finishing
        if (webData == null) {
            return;
        }
        // The presenter decorates the WebView before loadUrl, so whatever it configures is in
        // place before the first request starts.
        mPresenter.decorateWeb(mWebView);
        mPresenter.loadUrl(mWebView, webData.getUrl());
        mTextViewTitle.setText(webData.getTitle());
    }

    /**
     * This calls finish when the intent yields no data or an empty url or title. It then returns
     * null.
     */
    private WebData parserData() {
        WebData data = mPresenter.parser(getIntent());
        if (data == null || TextUtils.isEmpty(data.getUrl()) || TextUtils.isEmpty(data.getTitle())) {
            // The error string is handed to the presenter's print method before the activity
            // closes.
            mPresenter.print(getString(R.string.data_cantbenull));
            finish();
            return null;
        }
        return data;
    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        mTextViewTitle = tvToolbarTitle;
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_common_web;
    }

    @Override
    protected CommonWebPresenter createPresenter() {
        return new CommonWebPresenter(this);
    }

    @Override
    public void loadFinish(WebView view, String url) {
        ProgressDialogUtil.stopWaitDialog();
    }

    @Override
    public void loadStart(WebView view, String url, Bitmap favicon) {
        // Every page start shows the wait dialog and loadFinish stops it. A redirect or a reload
        // therefore repeats the show and stop pair.
        ProgressDialogUtil.showWaitDialog(this, getString(R.string.wait_a_moment));
    }

    @Override
    public void onRefresh() {
        // Reloads whatever page the WebView currently holds, whether loadUrl set it or the user
        // navigated to it.
        mWebView.reload();
    }


}
