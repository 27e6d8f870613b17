package com.ixtetor.fragment;

import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.ixtetor.util.ToastUtil;

/**
 * Base of the app's plain (non-MVP) fragments: a toast and JSON parsing shortcut.
 */
public class BaseFragment extends Fragment {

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
