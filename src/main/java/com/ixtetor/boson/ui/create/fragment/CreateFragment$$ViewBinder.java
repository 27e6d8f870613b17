/*
 * Wires CreateFragment's three @Bind fields through ButterKnife. bind resolves each required id in
 * the source and casts it to the field's type: the grid list, the pull-to-refresh frame and the
 * container layout. unbind nulls all three so the fragment releases them.
 */
package com.ixtetor.boson.ui.create.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ixtetor.R;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;

public class CreateFragment$$ViewBinder<T extends com.ixtetor.boson.ui.create.fragment.CreateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (MaterialStylePtrFrameLayout) finder.castView(view, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    // ll_container is looked up as required like the others, so a layout without it fails at bind
    // time.
    view = (View) finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.llContainer = (LinearLayout) finder.castView(view, R.id.ll_container, "field 'llContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, in the same order.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.llContainer = null;
  }
}
