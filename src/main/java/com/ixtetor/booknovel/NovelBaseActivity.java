package com.ixtetor.booknovel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.ixtetor.App;
import com.ixtetor.dialog.LoadingDialog;
import com.ixtetor.util.ToastUtil;

import butterknife.ButterKnife;

/**
 * Base of the novel reader screens. onCreate sets the layout from getLayoutRes, binds the
 * ButterKnife fields, then calls initData and initListener. It does not register with the
 * EventBus; a subclass that subscribes registers itself.
 */
public abstract class NovelBaseActivity extends AppCompatActivity {
    private LoadingDialog mLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.enqueue(this);
        setContentView(getLayoutRes());
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    public abstract int getLayoutRes();

    protected abstract void initData();

    protected void initListener() {
    }

    /**
     * Hides the screen's own progress display. The base screen has none.
     */
    public void hideProgress() {
    }

    public void toast(String message) {
        ToastUtil.show(message);
    }

    /**
     * Shows or hides the loading dialog. Safe to call from any thread; the dialog is changed on
     * the main thread, and not at all once the screen is finishing.
     */
    public void showOrHideLoading(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    if (isFinishing()) {
                        return;
                    }
                    if (mLoading == null) {
                        mLoading = new LoadingDialog(NovelBaseActivity.this);
                    }
                    mLoading.show();
                } else if (mLoading != null) {
                    mLoading.dismiss();
                    mLoading = null;
                }
            }
        });
    }

    /**
     * Stores the user's new J-point balance, in the user table and in memory.
     */
    public void syncJpoint(int jpoint) {
        App.daoManager.getUserDao().updateJPoint(jpoint, App.getUserInfo().getAccount());
        App.getUserInfo().setJpoint(jpoint);
    }

    @Override
    protected void onDestroy() {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
        App.dequeue(this);
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
