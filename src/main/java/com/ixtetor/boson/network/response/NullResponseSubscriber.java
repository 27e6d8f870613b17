package com.ixtetor.boson.network.response;

import android.app.Activity;
import android.text.TextUtils;

import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.util.ToastUtil;

/**
 * For requests whose answer carries no Data worth reading: success still calls the callback
 * (with whatever Data holds, usually null); a failure goes to
 * {@link #disposeEorCode(String, String)}.
 */
public class NullResponseSubscriber<T> extends ResponseSubscriber<T> {

    public NullResponseSubscriber(Activity activity, ApiCallback<T> callback) {
        super(activity, callback);
    }

    /**
     * @param showLoading shows the HttpUiTips loading dialog while the request runs
     */
    public NullResponseSubscriber(Activity activity, ApiCallback<T> callback, boolean showLoading) {
        super(activity, callback, showLoading);
    }

    @Override
    public void onFailure(String code, String message) {
        disposeEorCode(message, code);
    }

    /**
     * A failed request, message first. Shows the message as a toast; override to handle it
     * differently.
     */
    public void disposeEorCode(String message, String code) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message);
        }
    }
}
