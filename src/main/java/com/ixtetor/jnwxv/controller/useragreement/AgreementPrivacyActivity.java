/*
 * Startup consent screen that shows the agreement text with clickable links and two buttons.
 * initData finds every occurrence of the two key phrases in the text. Each match of the first
 * phrase links to UserAgreementActivity and each match of the second links to
 * UserPrivacyPolicyActivity. Cancel closes every activity through App. Agree stores "firstrun" as
 * "false", opens PermissionActivity and finishes this screen.
 */
package com.ixtetor.jnwxv.controller.useragreement;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AgreementPrivacyActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "AgreementPrivacyActivity";
    private TextView txConfirm;
    private TextView txCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        initView();
        initData();
        Log.d(TAG, "=======================AgreementPrivacyActivity");
    }

    public void initView() {
        txConfirm = (TextView) findViewById(R.id.btn_ag_agree);
        txCancel = (TextView) findViewById(R.id.btn_ag_cancel);
        txConfirm.setOnClickListener(this);
        txCancel.setOnClickListener(this);
    }

    public void initData() {
        TextView tvDesc = (TextView) findViewById(R.id.agreement_desc);
        String content = getResources().getString(R.string.agreement_desc);
        String key1 = getResources().getString(R.string.agreement_key1);
        String key2 = getResources().getString(R.string.agreement_key2);
        SpannableString spannableString = new SpannableString(content);
        // Every occurrence gets its own span, so the phrase is clickable wherever it appears in
        // the text.
        List<Integer> listKey1 = getChildIndexFromString(content, key1);
        for (Integer index : listKey1) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                @Instrumented
                public void onClick(View widget) {
                    // Reports the click to the GrowingIO agent before handling it.
                    VdsAgent.onClick(this, widget);
                    startActivity(new Intent(AgreementPrivacyActivity.this, UserAgreementActivity.class));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.rgb(0,169,232));  //设置文字颜色
                    ds.setUnderlineText(false);  //设置去掉超级链接下划线
                }
            }, index, index + key1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        List<Integer> listKey2 = getChildIndexFromString(content, key2);
        for (Integer index : listKey2) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                @Instrumented
                public void onClick(View widget) {
                    VdsAgent.onClick(this, widget);
                    startActivity(new Intent(AgreementPrivacyActivity.this, UserPrivacyPolicyActivity.class));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.rgb(0,169,232));  //设置文字颜色
                    ds.setUnderlineText(false);  //设置去掉超级链接下划线
                }

            }, index, index + key2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvDesc.setText(spannableString);
        // Without a transparent highlight, a tapped link would show a coloured background.
        tvDesc.setHighlightColor(Color.TRANSPARENT);//设置背景透明
        // ClickableSpan only gets clicks when the TextView uses LinkMovementMethod.
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_ag_cancel:
                Log.d(TAG, "===== click cancel");
                App.finishAllActivities();
                break;
            case R.id.btn_ag_agree:
                Log.d(TAG, "===== click ok");
                // Marks the first run as done before moving on, so the choice is saved even though
                // this screen finishes right after.
                PreferencesUtil.getInstance(App.context).putString("firstrun", "false");
                startActivity(new Intent(this, PermissionActivity.class));
                finish();
                break;
        }
    }

    /**
     * Returns the start index of each match of key in content, scanning from left to right without
     * overlaps. For example, content "abcab" with key "ab" gives [0, 3]. key must be non-empty,
     * because each match moves startIndex forward by key.length().
     */
    private List<Integer> getChildIndexFromString(String content, String key) {
        String str = content + "";
        List<Integer> listIndex = new ArrayList<>();
        int startIndex = 0;
        while (true) {
            if (str.indexOf(key, startIndex) == -1) {
                break;
            } else {
                startIndex = str.indexOf(key, startIndex);
                Log.e(TAG, "getChildIndexFromString: startIndex=" + startIndex);
                listIndex.add(startIndex);
                startIndex = startIndex + key.length();
            }
        }
        return listIndex;
    }
}
