package com.ixtetor.boson.network.response;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.ixtetor.R;
import com.ixtetor.boson.Bean.Bean;
import com.ixtetor.boson.common.util.progressdialog.HttpUiTips;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;

import in.srain.cube.views.ptr.PtrFrameLayout;
import rx.Subscriber;

/**
 * Unwraps a {@link Bean} answer: on Result "0" the callback gets its Data (which may be null);
 * any other result, or a network or parse error, goes to {@link #onFailure(String, String)},
 * which shows the message as a toast. When the request ends, a refresh indicator handed in is
 * stopped and the {@link HttpUiTips} dialog is closed.
 */
public class ResponseSubscriber<T> extends Subscriber<Bean<T>> {

    /** Code passed to onFailure when no answer could be read. */
    private static final String NETWORK_ERROR = "-1";

    private final Activity activity;
    private final ApiCallback<T> callback;
    private final boolean showLoading;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PtrFrameLayout ptrFrameLayout;

    public ResponseSubscriber(Activity activity, ApiCallback<T> callback) {
        this(activity, callback, false);
    }

    /**
     * @param showLoading shows the HttpUiTips loading dialog while the request runs
     */
    public ResponseSubscriber(Activity activity, ApiCallback<T> callback, boolean showLoading) {
        this.activity = activity;
        this.callback = callback;
        this.showLoading = showLoading;
    }

    /**
     * The layout's refreshing state is turned off when the request ends.
     */
    public ResponseSubscriber(Activity activity, ApiCallback<T> callback, SwipeRefreshLayout swipeRefreshLayout) {
        this(activity, callback, false);
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * The layout's refresh is completed when the request ends.
     */
    public ResponseSubscriber(Activity activity, ApiCallback<T> callback, PtrFrameLayout ptrFrameLayout) {
        this(activity, callback, false);
        this.ptrFrameLayout = ptrFrameLayout;
    }

    @Override
    public void onStart() {
        if (showLoading && activity != null) {
            HttpUiTips.showDialog(activity, null);
        }
    }

    @Override
    public void onNext(Bean<T> bean) {
        finish();
        if (bean != null && "0".equals(bean.getResult())) {
            callback.onNext(bean.getData());
        } else {
            onFailure(bean == null ? null : bean.getResult(), bean == null ? null : Util.unicode2String(bean.getDesc()));
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        finish();
        onFailure(NETWORK_ERROR, activity == null ? null : activity.getString(R.string.network_error));
    }

    @Override
    public void onCompleted() {
        finish();
    }

    /**
     * A failed request: the server's result code and decoded Desc, or "-1" and a network error
     * text. Shows the message as a toast; override to react too (call super to keep the toast).
     */
    public void onFailure(String code, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message);
        }
    }

    private void finish() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
        if (activity != null) {
            HttpUiTips.dismissDialog(activity);
        }
    }
}
