/*
 * Wires PhoneBindActivity's views from its layout into its fields and routes clicks on the
 * code-request text and the submit button to its onViewClicked. ButterKnife.bind(this) in the
 * activity's onCreate reaches bind, and ButterKnife.unbind in onDestroy reaches unbind, which
 * clears the same seven fields.
 */
package com.ixtetor.activity.task;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtetor.R;

public class PhoneBindActivity$$ViewBinder<T extends PhoneBindActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: the quoted description names the field and method in the error raised
   * when an id is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_identify, "field 'mEtIdentify'");
    target.mEtIdentify = finder.castView(view, R.id.et_identify, "field 'mEtIdentify'");
    view = finder.findRequiredView(source, R.id.tv_identify, "field 'mTvIdentify' and method 'onViewClicked'");
    target.mTvIdentify = finder.castView(view, R.id.tv_identify, "field 'mTvIdentify'");
    // The debouncing listener filters rapid repeat clicks before calling the shared onViewClicked,
    // which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = finder.castView(view, R.id.btn, "field 'mBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.area_id, "field 'area_id'");
    target.area_id = finder.castView(view, R.id.area_id, "field 'area_id'");
    view = finder.findRequiredView(source, R.id.area_select, "field 'area_select'");
    target.area_select = finder.castView(view, R.id.area_select, "field 'area_select'");
    view = finder.findRequiredView(source, R.id.area_number_text, "field 'area_number_text'");
    target.area_number_text = finder.castView(view, R.id.area_number_text, "field 'area_number_text'");
  }

  /**
   * Nulls every bound field, so code running after onDestroy must null-check views, as the
   * activity's network callbacks do.
   */
  @Override public void unbind(T target) {
    target.mEtPhone = null;
    target.mEtIdentify = null;
    target.mTvIdentify = null;
    target.mBtn = null;
    target.area_id = null;
    target.area_select = null;
    target.area_number_text = null;
  }
}
