/*
 * Binds the eight views of a TreasureBoxActivity to its fields and routes clicks on the refresh
 * frame and the use button to onViewClicked; unbind clears every field.
 */
package com.ixtetor.boson.ui.my.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtetor.R;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;

public class TreasureBoxActivity$$ViewBinder<T extends TreasureBoxActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    // The frame view is looked up once and serves both as a field and as a click target, so its
    // listener is attached before view is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout' and method 'onViewClicked'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    // The debouncing listener lets rapid repeated taps reach onViewClicked only once within its
    // debounce window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_data, "field 'tvData'");
    target.tvData = finder.castView(view, R.id.tv_data, "field 'tvData'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.ll_describe, "field 'llDescribe'");
    target.llDescribe = finder.castView(view, R.id.ll_describe, "field 'llDescribe'");
    // Same pattern as the frame: tvUse is bound and also sends its clicks to onViewClicked, which
    // passes the selected item to the presenter.
    view = finder.findRequiredView(source, R.id.tv_use, "field 'tvUse' and method 'onViewClicked'");
    target.tvUse = finder.castView(view, R.id.tv_use, "field 'tvUse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_linearLayout, "field 'llLinearLayout'");
    target.llLinearLayout = finder.castView(view, R.id.ll_linearLayout, "field 'llLinearLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.ptrFrameLayout = null;
    target.tvName = null;
    target.tvData = null;
    target.tvContent = null;
    target.llDescribe = null;
    target.tvUse = null;
    target.llLinearLayout = null;
  }
}
