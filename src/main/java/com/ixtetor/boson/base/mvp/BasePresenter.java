package com.ixtetor.boson.base.mvp;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ixtetor.boson.network.NetworkUtil;
import com.ixtetor.boson.network.api.ApiService;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the MVP presenters. The view is the activity or fragment that created the presenter;
 * mActivity is that activity (or the fragment's activity). Requests made through
 * {@link #onSubscription} run on an I/O thread, answer on the main thread, and are cancelled by
 * {@link #detachView()}.
 */
public abstract class BasePresenter<V> {

    protected V mView;
    protected Activity mActivity;
    protected ApiService mApiService;
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public BasePresenter(V view) {
        mView = view;
        if (view instanceof Activity) {
            mActivity = (Activity) view;
        } else if (view instanceof Fragment) {
            mActivity = ((Fragment) view).getActivity();
        }
        mApiService = NetworkUtil.getInstance().getApiService();
    }

    /**
     * Subscribes {@code subscriber} to {@code observable} and keeps the subscription until the
     * view goes away.
     */
    @SuppressWarnings("unchecked")
    protected void onSubscription(Observable observable, Subscriber subscriber) {
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * Called when the view is destroyed: cancels the pending requests and drops the view.
     */
    public void detachView() {
        mCompositeSubscription.unsubscribe();
        mView = null;
    }
}
