package com.ixtetor.activity.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtetor.R;
import com.ixtetor.jnwtv.BaseActivity;

/**
 * The rules of the invite-friends red packet, a web page whose address comes in the "url" extra.
 */
public class FriendRuleActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_rule);
        initToolbar(getString(R.string.friend_rule_title));
        mWebView = (WebView) findViewById(R.id.web_view);
        // Links inside the rules stay in this page instead of opening a browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
