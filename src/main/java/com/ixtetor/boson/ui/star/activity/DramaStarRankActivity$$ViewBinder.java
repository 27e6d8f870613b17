/*
 * Binds six views of a DramaStarRankActivity by resource id into its fields and wires the right
 * toolbar text to its click handler. findRequiredView is used for every id, so each of these views
 * must be present in source before the casts assign them; unbind clears the same six fields so the
 * activity no longer holds the views.
 */
package com.ixtetor.boson.ui.star.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtetor.R;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;

public class DramaStarRankActivity$$ViewBinder<T extends com.ixtetor.boson.ui.star.activity.DramaStarRankActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = (MaterialStylePtrFrameLayout) finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    view = (View) finder.findRequiredView(source, R.id.id_tool_bar, "field 'toolBar'");
    target.toolBar = (Toolbar) finder.castView(view, R.id.id_tool_bar, "field 'toolBar'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    // toolbarShadow is declared as a plain View, so no cast is needed.
    target.toolbarShadow = view;
    view = (View) finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = (TextView) finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    // The same view serves as the tvRightText field and as the click target, which is why the
    // description names both. DebouncingOnClickListener drops rapid repeat taps before they reach
    // onViewClicked.
    view = (View) finder.findRequiredView(source, R.id.tv_right_text, "field 'tvRightText' and method 'onViewClicked'");
    target.tvRightText = (TextView) finder.castView(view, R.id.tv_right_text, "field 'tvRightText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears every field bind assigned; the click listener stays on the view itself.
    target.mRecyclerView = null;
    target.ptrFrameLayout = null;
    target.toolBar = null;
    target.toolbarShadow = null;
    target.tvToolbarTitle = null;
    target.tvRightText = null;
  }
}
