/*
 * Wires a DramUnlockDialog's eight view fields to views found in its layout and routes clicks on
 * three of them to the dialog's onViewClicked. bind looks up each id with findRequiredView and
 * casts the result into the matching field. For the cancel icon and both unlock buttons it also
 * attaches a DebouncingOnClickListener. unbind clears every field so the dialog no longer holds
 * the views, and bind must run only once the layout is in place, since every lookup is required.
 */
package com.ixtetor.boson.common.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtetor.R;

public class DramUnlockDialog$$ViewBinder<T extends DramUnlockDialog>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * Each description string names the field, and the method where one is bound, so a failed
	 * lookup or cast reports exactly which binding broke.
	 */
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.iv_cancel,
				"field 'ivCancel' and method 'onViewClicked'");
		target.ivCancel = finder.castView(view, R.id.iv_cancel, "field 'ivCancel'");
		// DebouncingOnClickListener passes a click on only through doClick, which forwards the
		// clicked view so onViewClicked can switch on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_title,
				"field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
		view = (View) finder.findRequiredView(source, R.id.tv_original_price,
				"field 'tvOriginalPrice'");
		target.tvOriginalPrice = finder.castView(view, R.id.tv_original_price,
				"field 'tvOriginalPrice'");
		view = (View) finder.findRequiredView(source, R.id.tv_vip_price,
				"field 'tvVipPrice'");
		target.tvVipPrice = finder.castView(view, R.id.tv_vip_price,
				"field 'tvVipPrice'");
		view = (View) finder.findRequiredView(source, R.id.tv_all_unlock,
				"field 'tvAllUnlock' and method 'onViewClicked'");
		target.tvAllUnlock = finder.castView(view, R.id.tv_all_unlock,
				"field 'tvAllUnlock'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_single_unlock,
				"field 'tvSingleUnlock' and method 'onViewClicked'");
		target.tvSingleUnlock = finder.castView(view, R.id.tv_single_unlock,
				"field 'tvSingleUnlock'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		// The last two fields are display-only, so they get no click listener.
		view = (View) finder.findRequiredView(source, R.id.tv_jpoint,
				"field 'tvJpoint'");
		target.tvJpoint = finder.castView(view, R.id.tv_jpoint, "field 'tvJpoint'");
		view = (View) finder.findRequiredView(source, R.id.tv_coupon,
				"field 'tvCoupon'");
		target.tvCoupon = finder.castView(view, R.id.tv_coupon, "field 'tvCoupon'");
	}

	/**
	 * Nulls the same eight fields that bind set; the click listeners attached to the views are not
	 * removed here.
	 */
	public void unbind(T target) {
		target.ivCancel = null;
		target.tvTitle = null;
		target.tvOriginalPrice = null;
		target.tvVipPrice = null;
		target.tvAllUnlock = null;
		target.tvSingleUnlock = null;
		target.tvJpoint = null;
		target.tvCoupon = null;

	}
}
