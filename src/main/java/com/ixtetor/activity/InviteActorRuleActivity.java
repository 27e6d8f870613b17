/*
 * Shows the applicant guidelines and keeps the agree button disabled until an 11-second countdown
 * ends. Agreeing opens InviteActorActivity and closes this screen, while refusing only closes it.
 * The countdown is cancelled in both finish and onDestroy, so its callbacks stop once the screen
 * is leaving.
 */
package com.ixtetor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtetor.R;
import com.ixtetor.jnwtv.BaseActivity;

public class InviteActorRuleActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_content)
    TextView mTvContent;
    @Bind(R.id.tv_refuse)
    TextView mTvRefuse;
    @Bind(R.id.tv_agree)
    TextView mTvAgree;

    private TimeClicl mTimeClicl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_actor_rule);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initToolbar(getString(R.string.for_applicants));
        // Runs for 11000 ms with a tick every 1000 ms, so the label counts down whole seconds
        // before onFinish enables the button.
        mTimeClicl = new TimeClicl(11000, 1000);
        mTimeClicl.start();
        // Stays disabled until the timer's onFinish enables it, so the applicant cannot agree
        // early.
        mTvAgree.setEnabled(false);
        mTvTitle.setText(getString(R.string.apply_to_be_a_actor_guidelines));
        mTvContent.setText(getString(R.string.apply_to_be_a_actor_guidelines_content));

    }


    @Override
    public void finish() {
        // Cancelling here stops ticks from updating the button after the screen starts closing.
        if (mTimeClicl != null) {
            mTimeClicl.cancel();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mTimeClicl != null) {
            mTimeClicl.cancel();
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @OnClick({R.id.tv_refuse, R.id.tv_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_refuse:
                finish();
                break;
            case R.id.tv_agree:
                Intent intent = new Intent(InviteActorRuleActivity.this, InviteActorActivity.class);
                startActivity(intent);
                // Finishing after starting the form removes this screen from the back stack.
                finish();
                break;
        }
    }


    private class TimeClicl extends CountDownTimer {

        /**
         * 总时间与回调间隔，单位毫秒
         *
         * @param millisInFuture
         * @param countDownInterval
         */
        public TimeClicl(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 每隔一个间隔回调一次，显示剩余秒数
         *
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining seconds come from integer division. For example, 10500 ms left shows as
            // 10, appended to the agreed_to_ text and closed with "s)".
            mTvAgree.setText(getString(R.string.agreed_to_)+millisUntilFinished / 1000 + "s)");
        }


        /**
         * 倒计时结束后调用，启用同意按钮
         */
        @SuppressLint("ResourceAsColor")
        @Override
        public void onFinish() {
            // Swaps in the final label, background and colour, then enables the button so the
            // agree click is accepted.
            mTvAgree.setText(getString(R.string.agreed_to));
            mTvAgree.setBackgroundResource(R.drawable.bg_40_redall);
            mTvAgree.setTextColor(ContextCompat.getColor(InviteActorRuleActivity.this, R.color.home_title_color));
            mTvAgree.setEnabled(true);
        }

    }
}
