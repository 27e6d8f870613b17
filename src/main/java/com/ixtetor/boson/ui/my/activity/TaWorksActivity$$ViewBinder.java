/*
 * Binds the two views of a TaWorksActivity from the inflated layout into its fields, and clears
 * them on unbind. Each view is found as required by id and then cast to its field type, so a
 * missing id fails when bind runs.
 */
package com.ixtetor.boson.ui.my.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtetor.R;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;

public class TaWorksActivity$$ViewBinder<T extends TaWorksActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
  }

  /**
   * Nulls both fields so the activity stops holding the views once unbound.
   */
  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.ptrFrameLayout = null;
  }
}
