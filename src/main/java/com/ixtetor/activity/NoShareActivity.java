package com.ixtetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixtetor.R;
import com.ixtetor.jnwtv.BaseActivity;

/**
 * Stands in for the WeChat entry in the overseas build, which has no WeChat: a share
 * ("user_action" "share" with a webpageUrl) goes to the system share sheet as "title url"; a
 * WeChat authorization or anything else is answered with a "not available" message. It closes at
 * once either way.
 */
public class NoShareActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("webpageUrl");
        if ("share".equals(getIntent().getStringExtra("user_action")) && !TextUtils.isEmpty(url)) {
            String title = getIntent().getStringExtra("title");
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? url : title + " " + url);
            startActivity(Intent.createChooser(send, getString(R.string.share)));
        } else {
            toast(getString(R.string.no_share_not_available));
        }
        finish();
    }
}
