/*
 * Finds the recycler view and the linear layout in the given source through the finder, casts each
 * to its field's type and assigns it to the activity; unbind clears both fields.
 */
package com.ixtetor.jnwxv.controller.interactive;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ixtetor.R;

public class InteractiveReadActivity$$ViewBinder<T extends InteractiveReadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field text is only the description handed to the finder for reporting a view that
    // cannot be found.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.linearLayout, "field 'mLinearLayout'");
  }

  /**
   * Drops both view references once the activity no longer needs them.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mLinearLayout = null;
  }
}
