package com.ixtetor.boson.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import rx.Subscription;

/**
 * A fragment with a presenter. Order: onAttach sets mActivity, onCreate creates the presenter,
 * onCreateView inflates layoutRes() and binds the ButterKnife views, onViewCreated calls
 * processLogic. The presenter is detached in onDestroy.
 */
public abstract class MvpFragment<P extends BasePresenter> extends Fragment {

    protected P mPresenter;
    protected Activity mActivity;
    protected Subscription subscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutRes(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        processLogic(savedInstanceState);
    }

    protected abstract
    @LayoutRes
    int layoutRes();

    protected abstract P createPresenter();

    /**
     * Sets up the views and starts loading; the views are bound by now.
     */
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
