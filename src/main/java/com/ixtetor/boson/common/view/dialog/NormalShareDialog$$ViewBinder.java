/*
 * Binds NormalShareDialog's title text, recycler view and cancel button from its layout, and sends
 * debounced clicks on the cancel button to the dialog's no-argument onViewClicked. unbind clears
 * all three fields.
 */
package com.ixtetor.boson.common.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtetor.R;

public class NormalShareDialog$$ViewBinder<T extends NormalShareDialog>
		implements ButterKnife.ViewBinder<T> {
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.tv_share_title,
				"field 'tvShareTitle'");
		target.tvShareTitle = finder.castView(view, R.id.tv_share_title,
				"field 'tvShareTitle'");
		view = (View) finder.findRequiredView(source, R.id.mRecyclerView,
				"field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.mRecyclerView,
				"field 'mRecyclerView'");
		view = (View) finder.findRequiredView(source, R.id.share_cancel,
				"field 'shareCancel' and method 'onViewClicked'");
		target.shareCancel = finder.castView(view, R.id.share_cancel,
				"field 'shareCancel'");
		// The handler is called with no argument because the dialog's onViewClicked declares none.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked();
			}
		});
	}

	public void unbind(T target) {
		target.tvShareTitle = null;
		target.mRecyclerView = null;
		target.shareCancel = null;
	}
}
