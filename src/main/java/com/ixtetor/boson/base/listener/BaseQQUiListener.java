/*
 * Shows a toast for each outcome of a QQ SDK UI callback, taking the success, failure or cancel
 * text from the app's string resources through the shared App.context.
 */
package com.ixtetor.boson.base.listener;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.util.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseQQUiListener implements IUiListener {


    @Override
    public void onComplete(Object response) {
        ToastUtil.show(App.context.getString(R.string.share_success));
    }


    @Override
    public void onError(UiError e) {
        ToastUtil.show(App.context.getString(R.string.share_fail));
    }

    @Override
    public void onCancel() {
        ToastUtil.show(App.context.getString(R.string.share_cancel));
    }
}
