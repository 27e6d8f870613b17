package com.ixtetor.jnwxv.controller.commonweb.listener;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.ixtetor.jnwxv.core.base.controller.listener.IListener;

/**
 * Page load events of the common web screen, passed on by its WebViewClient.
 */
public interface ICommonWebListener extends IListener {

    void loadStart(WebView view, String url, Bitmap favicon);

    void loadFinish(WebView view, String url);
}
