/*
 * Shows the outcome of a submission from two intent extras. The success flag picks the toolbar
 * title and image. The list of error strings is written one per line into the detail text. Both
 * outcomes hide the ll_tv and ll_share rows.
 */
package com.ixtetor.activity.doujin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtetor.R;
import com.ixtetor.jnwtv.BaseActivity;

import java.util.List;

public class CommitDoujinActivity extends BaseActivity {
    @Bind(R.id.iv_success)
    ImageView mIvSuccess;
    @Bind(R.id.ll_qq)
    LinearLayout mLlQq;
    @Bind(R.id.ll_weixin)
    LinearLayout mLlWeixin;
    @Bind(R.id.ll_friend)
    LinearLayout mLlFriend;
    @Bind(R.id.ll_qq_zone)
    LinearLayout mLlQqZone;
    @Bind(R.id.ll_weibo)
    LinearLayout mLlWeibo;
    @Bind(R.id.tv_detail)
    TextView mTvDetail;

    @Bind(R.id.ll_tv)
    LinearLayout mLlTv;
    @Bind(R.id.ll_share)
    LinearLayout mLlShare;


    private boolean mSuccess;
    /**
     * Read from the "error" extra; initThisView loops over it without a null check, so the caller
     * must supply a list.
     */
    private List<String> mError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_doujin);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing extra counts as failure.
        mSuccess = intent.getBooleanExtra("success", false);
        mError = (List<String>) intent.getSerializableExtra("error");
        initThisView();
    }

    private void initThisView() {
        if (mSuccess) {
            initToolbar(getString(R.string.is_reviewing));
            mIvSuccess.setImageResource(R.drawable.cmmit_fan);

            mLlTv.setVisibility(View.INVISIBLE);
            mLlShare.setVisibility(View.INVISIBLE);
        } else {
            initToolbar(getString(R.string.push_failure));
            mIvSuccess.setImageResource(R.drawable.doujin_failed);
            mLlTv.setVisibility(View.INVISIBLE);
            mLlShare.setVisibility(View.INVISIBLE);
        }
        String error = "";
        // Every entry is preceded by a newline, so ["a", "b"] becomes "\na\nb" with a leading
        // blank line, and an empty list gives empty text.
        for (String e : mError) {
            error = error + "\n" + e;
        }
        mTvDetail.setText(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.ll_qq, R.id.ll_weixin, R.id.ll_friend, R.id.ll_qq_zone, R.id.ll_weibo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_qq:
                break;
            case R.id.ll_weixin:
                break;
            case R.id.ll_friend:
                break;
            case R.id.ll_qq_zone:
                break;
            case R.id.ll_weibo:
                break;
        }
    }
}
