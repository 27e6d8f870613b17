/*
 * Builds each screen's content, optionally wrapped in a toolbar layout, then binds its views and
 * hands off to subclass logic. onCreate runs a fixed order: read extras through getBundle, build
 * the content from layoutRes and getToolbarLayoutId, bind views with ButterKnife, then run
 * processLogic, which applies the status bar colour. Subclasses shape the toolbar by overriding
 * enableToolbar, enableShadow, getToolbarLayoutId and initToolBar. onDestroy undoes that setup: it
 * unbinds views, cancels the shared subscription field and leaves the event bus if the activity
 * was registered.
 */
package com.ixtetor.boson.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.boson.common.util.LogUtil;
import com.ixtetor.boson.common.util.statusbar.StatusBarUtil;
import com.ixtetor.boson.common.widget.toolbar.ToolBarHelper;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.videoModel.EventBus;

import rx.Subscription;

public abstract class MyBaseActivity extends BaseActivity implements OnEnableToolbarListener {
    /**
     * Taken from the runtime class, so log lines name the concrete subclass rather than this base.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    /**
     * Only one slot: onUnSubscribe cancels just the subscription held here when the activity is
     * destroyed.
     */
    protected Subscription subscription;

    private ToolBarHelper mToolBarHelper;
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mContext = this;
        // Runs before the content is built, so fields a subclass reads from the intent are ready
        // when layoutRes and the toolbar hooks are called.
        getBundle();
        setContentViewWithToolBar(layoutRes(), getToolbarLayoutId());
        // Binding must follow setContentViewWithToolBar, because the views exist only once the
        // content has been set.
        ButterKnife.bind(this);
        // Runs last so it can use bound views; an override that skips super loses the status bar
        // colour.
        processLogic(savedInstanceState);
    }

    protected void getBundle(){}

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.app_pink), 0);
    }

    protected abstract
    @LayoutRes
    int layoutRes();

    //处理业务逻辑，状态恢复等操作
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBar();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // recycleMemory is an empty hook that subclasses fill in to release caches under memory
        // pressure.
        recycleMemory();
    }

    protected void recycleMemory() {

    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Teardown happens before super.onDestroy, reversing the setup order from onCreate.
        ButterKnife.unbind(this);
        onUnSubscribe();
        unRegisterEvent();
        super.onDestroy();
    }

    private void unRegisterEvent() {
        // The check lets activities that never registered pass through without calling unregister.
        if(EventBus.getDefault().isRegistered(this)){
            LogUtil.e("remove Event binding");
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    //---------------------------------关联到Toolbar--------------------------------
    public void setContentViewWithToolBar(@LayoutRes int layoutResID, @IdRes int mToolbarLayoutId) {
        // When the toolbar is disabled the layout is set directly, and both toolbar and
        // mToolBarHelper stay null.
        if (enableToolbar()) {
            mToolBarHelper = new ToolBarHelper(this, layoutResID);

            toolbar = mToolBarHelper.getToolBar();
            if (!enableShadow()) {
                // The shadow view is found by id in the helper's content view and only hidden, not
                // removed.
                mToolBarHelper.getContentView().findViewById(R.id.toolbar_shadow).setVisibility(View.GONE);
            }
            setContentView(mToolBarHelper.getContentView());
            setSupportActionBar(toolbar);
            // The built-in title is turned off; a title belongs in the toolbar's own
            // tv_toolbar_title view.
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            onCreateCustomToolBar(toolbar, mToolbarLayoutId);
        } else {
            setContentView(layoutResID);
        }
    }

    private void onCreateCustomToolBar(Toolbar toolbar, @IdRes int toolbarID) {
        // -1 is the default from getToolbarLayoutId and means no custom layout; any other id is
        // inflated into the toolbar, and initToolBar is then not called, so the back-button
        // handling is not installed.
        if(toolbarID!=-1){
            getLayoutInflater().inflate(toolbarID, toolbar);
        }else{
            // findViewById returns null when the toolbar layout lacks an id, and initToolBar
            // receives whatever was found.
            TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
            TextView tvToolbarRight = (TextView) toolbar.findViewById(R.id.tv_toolbar_right_text);
            ImageView ivToolbarRight = (ImageView) toolbar.findViewById(R.id.iv_toolbarright_img);
            initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        }
    }

    /**
     * The default only makes the navigation icon close the screen; the three views are passed for
     * overriding subclasses.
     */
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is reported to the instrumentation agent before the activity finishes.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    public int getToolbarLayoutId() {
        return -1;
    }

    @Override
    public boolean enableToolbar() {
        return true;
    }

    /**
     * Returning false hides the toolbar_shadow view under the toolbar.
     */
    public boolean enableShadow() {
        return true;
    }

    /**
     * 取消订阅
     */
    public void onUnSubscribe() {
        // The guard skips a null or already-cancelled subscription, so calling this twice is
        // harmless.
        if (subscription != null&&!subscription.isUnsubscribed()) subscription.unsubscribe();
    }
}
