package com.ixtetor.prensenter;

import com.google.gson.Gson;
import com.ixtetor.util.ToastUtil;

/**
 * Base of the presenters that drive one tab of the log screen: the holder calls onAttach when the
 * tab's view is set up and onDetach when it goes away (subclasses register and unregister their
 * EventBus handlers there).
 */
public abstract class BasePresenter {

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void toast(String message) {
        ToastUtil.show(message);
    }

    /**
     * Parses {@code json} into a {@code classOfT}.
     */
    public <T> T fromJson(String json, Class<T> classOfT) {
        return new Gson().fromJson(json, classOfT);
    }
}
