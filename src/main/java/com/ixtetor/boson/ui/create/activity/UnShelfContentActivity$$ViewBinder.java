/*
 * Looks up the required et_content view in the given source, casts it and stores it in the
 * target's etContent field, and clears that field again on unbind so the target stops holding the
 * view.
 */
package com.ixtetor.boson.ui.create.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixtetor.R;

public class UnShelfContentActivity$$ViewBinder<T extends UnShelfContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
  }

  @Override public void unbind(T target) {
    target.etContent = null;
  }
}
