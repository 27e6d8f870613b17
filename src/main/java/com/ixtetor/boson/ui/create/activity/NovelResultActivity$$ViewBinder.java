/*
 * Binds NovelResultActivity's annotated view fields to the views of a layout and clears them
 * again. bind finds each id in source through the finder, casts the view to the field's type and
 * stores it on target. The back button and the restart row also get a click listener that calls
 * target.onViewClicked. unbind sets every bound field back to null, so it must follow bind, and
 * the fields must not be used after it.
 */
package com.ixtetor.boson.ui.create.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtetor.R;
import com.ixtetor.boson.common.view.imageview.RatioImageView;

public class NovelResultActivity$$ViewBinder<T extends com.ixtetor.boson.ui.create.activity.NovelResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not in source, and the description string names the
    // field in that error; castView uses the same text if the view's type does not match the
    // field.
    view = finder.findRequiredView(source, R.id.tv_share_title, "field 'tvShareTitle'");
    target.tvShareTitle = finder.castView(view, R.id.tv_share_title, "field 'tvShareTitle'");
    view = finder.findRequiredView(source, R.id.tv_share_content, "field 'tvShareContent'");
    target.tvShareContent = finder.castView(view, R.id.tv_share_content, "field 'tvShareContent'");
    view = finder.findRequiredView(source, R.id.rl_share_layout, "field 'rlShareLayout'");
    target.rlShareLayout = finder.castView(view, R.id.rl_share_layout, "field 'rlShareLayout'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener ignores further clicks until the current click's reset has run on
    // the main thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.riv_head, "field 'rivHead'");
    target.rivHead = finder.castView(view, R.id.riv_head, "field 'rivHead'");
    view = finder.findRequiredView(source, R.id.riv_share_bg, "field 'rivShareBg'");
    target.rivShareBg = finder.castView(view, R.id.riv_share_bg, "field 'rivShareBg'");
    view = finder.findRequiredView(source, R.id.riv_bottom, "field 'rivBottom'");
    target.rivBottom = finder.castView(view, R.id.riv_bottom, "field 'rivBottom'");
    view = finder.findRequiredView(source, R.id.ll_restart, "field 'llRestart' and method 'onViewClicked'");
    target.llRestart = finder.castView(view, R.id.ll_restart, "field 'llRestart'");
    // Same handler as the back button; onViewClicked tells the two apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_qr_code, "field 'llQrCode'");
    target.llQrCode = finder.castView(view, R.id.ll_qr_code, "field 'llQrCode'");
    view = finder.findRequiredView(source, R.id.iv_qr_code, "field 'ivQrCode'");
    target.ivQrCode = finder.castView(view, R.id.iv_qr_code, "field 'ivQrCode'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views themselves.
    target.tvShareTitle = null;
    target.tvShareContent = null;
    target.rlShareLayout = null;
    target.mRecyclerView = null;
    target.ivBack = null;
    target.rivHead = null;
    target.rivShareBg = null;
    target.rivBottom = null;
    target.llRestart = null;
    target.llQrCode = null;
    target.ivQrCode = null;
  }
}
