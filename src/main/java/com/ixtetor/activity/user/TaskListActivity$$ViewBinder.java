/*
 * Binds the activity's views by id from source into its package-private fields: the popup anchor
 * view and four typed widgets. findRequiredView fails with the quoted field description when an id
 * is missing, and castView converts each view to its field's type. unbind sets the same five
 * fields back to null.
 */
package com.ixtetor.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtetor.R;
import com.ixtetor.view.swipelayout.SwipeRefreshExpandLayout;

public class TaskListActivity$$ViewBinder<T extends TaskListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_popu_anchor, "field 'mView'");
        target.mView = view;
        view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
        target.mRecycler = finder.castView(view, R.id.recycler, "field 'mRecycler'");
        view = finder.findRequiredView(source, R.id.swipelayout, "field 'mSwipelayout'");
        target.mSwipelayout = finder.castView(view, R.id.swipelayout,
                "field 'mSwipelayout'");
        view = finder.findRequiredView(source, R.id.ll_root, "field 'mLlRoot'");
        target.mLlRoot = finder.castView(view, R.id.ll_root, "field 'mLlRoot'");
        view = finder.findRequiredView(source, R.id.tv_retroactive, "field 'retroactive'");
        target.retroactive = finder.castView(view, R.id.tv_retroactive, "field 'retroactive'");
    }

    @Override
    public void unbind(final T target) {
        // Runs through ButterKnife.unbind in the activity's onDestroy; afterwards these fields are
        // null, so callbacks that arrive later must check them.
        target.mView = null;
        target.mRecycler = null;
        target.mSwipelayout = null;
        target.mLlRoot = null;
        target.retroactive = null;
    }
}
