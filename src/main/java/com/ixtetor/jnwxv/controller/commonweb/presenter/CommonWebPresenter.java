/*
 * Prepares an Android WebView for a web screen and passes its page-load progress to the screen's
 * listener. A caller reads the page's WebData from the launching Intent with parser, configures
 * the WebView with decorateWeb, and then starts loading with loadUrl. decorateWeb installs the
 * shared mWebViewClient, which forwards page start and finish events to the listener that the base
 * presenter holds as mView.
 */
package com.ixtetor.jnwxv.controller.commonweb.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.jnwxv.controller.commonweb.listener.ICommonWebListener;
import com.ixtetor.model.WebData;
import com.ixtetor.util.ToastUtil;

public class CommonWebPresenter extends BasePresenter<ICommonWebListener> {
    public CommonWebPresenter(ICommonWebListener view) {
        super(view);
    }

    /**
     * Returns the WebData stored under the CommonWebActivity data key, or null when the intent is
     * null or has no such extra; the extra is read once to test it and again to return it.
     */
    public WebData parser(Intent aIntent){
        if (aIntent!=null){
            if (aIntent.getParcelableExtra("com.ixtetor.jnwxv.controller.commonweb.CommonWebActivity_DATA_KEY")!=null){
                return aIntent.getParcelableExtra("com.ixtetor.jnwxv.controller.commonweb.CommonWebActivity_DATA_KEY");
            }
        }
        return null;
    }

    public void print(String message){
        ToastUtil.show(message);
    }

    /**
     * Turns on JavaScript, DOM storage, zoom, wide viewport and caching, and installs
     * mWebViewClient; unless this method has run, page-load callbacks never reach the listener.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void decorateWeb(WebView aWebView){
        WebSettings webSettings = aWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLoadsImagesAutomatically(true);
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setGeolocationEnabled(true);
        aWebView.setVerticalScrollBarEnabled(true);
        aWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        aWebView.setWebViewClient(mWebViewClient);
    }

    /**
     * A null or empty URL is ignored. After the WebView starts loading, VdsAgent also receives the
     * URL, but only when its isRightClass check for WebView.loadUrl(String) passes.
     */
    public void loadUrl(WebView aWebView, String url){
        if (!TextUtils.isEmpty(url)){
            aWebView.loadUrl(url);
            if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                    "android/webkit/WebView")) {
                VdsAgent.loadUrl((View) aWebView, url);
            }
        }
    }

    /**
     * Each callback runs the default handling first and then forwards the event to the listener;
     * when mView is null the event is dropped.
     */
    private WebViewClient mWebViewClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mView!=null){
                mView.loadFinish(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mView!=null){
                mView.loadStart(view, url, favicon);
            }
        }


    };
}
