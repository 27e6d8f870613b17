/*
 * Binds the two views of HomeFindMoreActivity. bind looks up each required view in the source by
 * its id and casts it into the matching field of the target. unbind sets both fields back to null.
 */
package com.ixtetor.boson.ui.home.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtetor.R;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;

public class HomeFindMoreActivity$$ViewBinder<T extends com.ixtetor.boson.ui.home.activity.HomeFindMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, and the error names the field given in the last
    // argument.
    view = (View) finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = (MaterialStylePtrFrameLayout) finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
  }

  @Override
  public void unbind(final T target) {
    target.mRecyclerView = null;
    target.ptrFrameLayout = null;
  }
}
