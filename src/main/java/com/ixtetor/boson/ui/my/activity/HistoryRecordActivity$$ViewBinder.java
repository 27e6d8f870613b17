/*
 * Binds and releases HistoryRecordActivity's mRecyclerView field through ButterKnife lookups by
 * view id.
 */
package com.ixtetor.boson.ui.my.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtetor.R;

public class HistoryRecordActivity$$ViewBinder<T extends com.ixtetor.boson.ui.my.activity.HistoryRecordActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the layout lacks this id; the string names the field in that
        // error.
        view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Clears the reference so the activity no longer holds the view after unbinding.
        target.mRecyclerView = null;
    }
}
