/*
 * Lets the user pick a sex by tapping one of two panels, then animates and opens GuideActivity
 * with the choice. A tap sets the sex code and background colour and starts the presenter's
 * animations. The presenter reports back through ISelectSexListener: animationEnd opens the guide,
 * loadEnd replays the animations, and loadError unlocks tapping. When the guide returns, the
 * activity is rebuilt, and a SelectSexEvent on the EventBus closes it.
 */
package com.ixtetor.jnwxv.controller.selectsex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.statusbar.StatusBarUtil;
import com.ixtetor.events.SelectSexEvent;
import com.ixtetor.jnwxv.controller.guide.GuideActivity;
import com.ixtetor.jnwxv.controller.selectsex.listener.ISelectSexListener;
import com.ixtetor.jnwxv.controller.selectsex.presenter.SelectSexPresenter;
import com.ixtetor.videoModel.EventBus;

public class SelectSexActivity extends MvpActivity<SelectSexPresenter> implements ISelectSexListener {

    @Bind(R.id.downFrameLayout)
    FrameLayout downFrameLayout;
    @Bind(R.id.upFrameLayout)
    FrameLayout upFrameLayout;
    @Bind(R.id.linear_Layout)
    LinearLayout mLinearLayout;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    /**
     * True while a selection is running; the click listener ignores taps until loadError resets
     * it.
     */
    private boolean clickTag = false;
    /**
     * Sex code passed to GuideActivity: "1" for the upper panel, "0" for the lower one, and "0" if
     * nothing is tapped.
     */
    private String sex = "0";
    public static final String MAN_AGB = "#80dfff";
    public static final String MAN_TEXT_AGB = "#0081bb";
    public static final String WOMAN_AGE = "#ff7e83";
    public static String SEX_KEY = "com.ixtetor.jnwxv.controller.selectsex.SelectSexActivity.SEX_KEY";
    public static final String ISPERSONAL = "com.ixtetor.jnwxv.controller.selectsex.SelectSexActivity.LOAD_TAG";
    public static final int requestCode = 999;
    /**
     * When true, the back icon is shown and the back key works; otherwise the selection cannot be
     * left with back.
     */
    private boolean isPersonal = false;

    @Override
    protected void getBundle() {
        Bundle mBundle = getIntent().getExtras();
        if (null != mBundle) {
            isPersonal = mBundle.getBoolean(ISPERSONAL, false);
        }
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }


    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.guide_man_bg), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ivBack and isPersonal are used below but not set in this method, so they must already be
        // ready when super.onCreate returns.
        super.onCreate(savedInstanceState);
        if (isPersonal) {
            ivBack.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.GONE);
        }
        processClick();
        registerEvent();
    }

    private void registerEvent() {
        // Guards against registering the same instance twice, for example if this runs again on
        // the same object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Closes this screen when a SelectSexEvent is posted, unless it is already finishing.
     */
    public void onEventMainThread(SelectSexEvent event) {
        try {
            if (this != null && !isFinishing()) finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processClick() {
        upFrameLayout.setOnClickListener(mOnClickListener);
        downFrameLayout.setOnClickListener(mOnClickListener);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_select_sex;
    }

    @Override
    protected SelectSexPresenter createPresenter() {
        return new SelectSexPresenter(this);
    }

    /**
     * Each panel tap locks further taps first, so a second tap during the animation cannot change
     * sex or restart the animations.
     */
    private View.OnClickListener mOnClickListener = v -> {
        if (!eventHoldup()) {
            setClickTag(true);
            if (v.getId() == R.id.upFrameLayout) {
                sex = "1";
                // The container takes the colour of the chosen side while the panels animate away.
                setFatherBg(MAN_AGB);
                executeAnimation();
            } else if (v.getId() == R.id.downFrameLayout) {
                sex = "0";
                setFatherBg(WOMAN_AGE);
                executeAnimation();
            }
        }
    };

    //执行加载动画NoListener
    private void executeAnimationNoListener() {
        mPresenter.downAnimationNoListener(downFrameLayout);
        mPresenter.upAnimationNoListener(upFrameLayout);
    }

    //执行加载动画
    private void executeAnimation() {
        mPresenter.upAnimation(upFrameLayout);
        mPresenter.downAnimation(downFrameLayout);
    }

    //加载中的背景
    private void setFatherBg(String agb) {
        try {
            // Color.parseColor throws IllegalArgumentException on a malformed colour string; the
            // catch leaves the background unchanged in that case.
            mLinearLayout.setBackgroundColor(Color.parseColor(agb));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadEnd() {
        executeAnimation();
    }

    @Override
    public void animationEnd() {
        // Both the chosen sex and the isPersonal flag are forwarded, so the guide sees the same
        // mode this screen ran in.
        Intent intent = new Intent(SelectSexActivity.this, GuideActivity.class);
        intent.putExtra(SEX_KEY, sex);
        intent.putExtra(ISPERSONAL, isPersonal);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void loadError() {
        setClickTag(false);
    }

    @Override
    protected void recycleMemory() {
        upFrameLayout.clearAnimation();
        downFrameLayout.clearAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result, the activity is rebuilt as a new instance, so sex, clickTag and the
        // panel layout start over from their initial values.
        recreate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //非强制选择性别时，back按钮才生效
        return isPersonal ? super.onKeyDown(keyCode, event) : keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private boolean eventHoldup() {
        return clickTag;
    }

    public void setClickTag(boolean isClick) {
        this.clickTag = isClick;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

}
