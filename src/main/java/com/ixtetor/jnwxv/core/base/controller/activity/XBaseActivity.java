/*
 * Base activity that inflates the subclass's layout into a root view, makes that view the content,
 * binds ButterKnife fields, tints the status bar and registers itself with App and AppContext
 * during onCreate. onDestroy reverses the registration and then unbinds. Subclasses supply
 * getLayoutId for the layout and recycleMemory, which runs from onLowMemory. The $ helpers search
 * the stored root view, so they return useful results only after onCreate has inflated it.
 */
package com.ixtetor.jnwxv.core.base.controller.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.common.util.SystemBrightManager;
import com.ixtetor.boson.common.util.statusbar.StatusBarUtil;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwxv.core.base.controller.IComm;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.util.ToastUtil;

/**
 * Note: Activity基类
 */
public abstract class XBaseActivity extends AppCompatActivity implements IComm {
    
    // Note: 视图顶层View
    private View mView;
    
    /* ************************************************** 辅助方法 ************************************************* */
    
    /** 获取顶层View */
    public View getView() {
        return mView;
    }
    
    /* **************************************************** 生命周期 *************************************************** */
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Note: 添加顶层View
        mView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(mView);
        // Note: View注解初始化
        ButterKnife.bind(this);
        // Note: 状态栏初始化
        initBar();
        // Registration here is paired with App.dequeue and AppContext.removerActivity in
        // onDestroy, so every created instance is removed again when it is destroyed.
        App.enqueue(this);
        AppContext.addActivity(this);
    }
    
    /** 初始化亮度 */
    private void initNightMode() {
        // Note: 夜间模式
        if (AppSetting.isNightMode()) {
            SystemBrightManager.setBrightness(this, 1);
        } else {
            SystemBrightManager.setBrightness(this, -1);
        }
    }
    
    public void toast(String message) {
        ToastUtil.show(message);
    }
    
    public boolean isNetworkConnected() {
        return BaseActivity.isNetworkConnected();
    }
    
    /* **************************************************** View操作 *************************************************** */
    
    protected abstract int getLayoutId();
    
    /**
     * OOM异常主动回收内存
     */
    protected abstract void recycleMemory();
    
    /**
     * T is inferred from the assignment target and the cast is unchecked, so a wrong target type
     * fails with ClassCastException where the result is used; an unknown id yields null.
     */
    protected <T> T $(int resId) {
        return $(getView(), resId);
    }
    
    protected <T> T $(View aView, int resId) {
        return (T) aView.findViewById(resId);
    }
    
    private void initBar(){
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.app_pink), 0);
    }

    /* **************************************************** 异常相关 *************************************************** */
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The base class handles onLowMemory first, then the subclass frees its own resources.
        recycleMemory();
    }
    
    /* **************************************************** 生命周期 *************************************************** */
    
    @Override
    protected void onDestroy() {
        // The activity is unregistered before super.onDestroy, and the views are unbound only
        // after it.
        App.dequeue(this);
        AppContext.removerActivity(this);
        super.onDestroy();
        ButterKnife.unbind(this);
    }
    
}
