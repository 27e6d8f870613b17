package com.ixtetor.boson.base.mvp;

/**
 * A view that shows one loaded model of type T.
 */
public interface BaseView<T> {

    void refreshView(T data);
}
