package com.ixtetor.boson.base.mvp;

import android.os.Bundle;

import com.ixtetor.boson.base.MyBaseActivity;

/**
 * A {@link MyBaseActivity} with a presenter. The presenter is created first in onCreate, so it
 * is ready in getBundle, processLogic and every later step; it is detached in onDestroy.
 */
public abstract class MvpActivity<P extends BasePresenter> extends MyBaseActivity {

    /** Public: helpers outside the screen's package (dialog listeners) call into it. */
    public P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
