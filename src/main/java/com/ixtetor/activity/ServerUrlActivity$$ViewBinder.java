/*
 * Butter Knife binder for ServerUrlActivity. bind finds each required view by id, stores it in the
 * matching field and routes its clicks to onViewClicked through a debouncing listener, and unbind
 * clears those fields. Ten views receive the click listener, and nine of them are also stored in
 * fields.
 */
package com.ixtetor.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtetor.R;

public class ServerUrlActivity$$ViewBinder<T extends ServerUrlActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with this description in the message, if the layout lacks the id,
    // so a layout change that drops a view fails as soon as binding runs.
    view = finder.findRequiredView(source, R.id.lw, "field 'mLw' and method 'onViewClicked'");
    target.mLw = finder.castView(view, R.id.lw, "field 'mLw'");
    // DebouncingOnClickListener ignores further clicks that arrive before the current one has been
    // handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.jk, "field 'mJk' and method 'onViewClicked'");
    target.mJk = finder.castView(view, R.id.jk, "field 'mJk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xs, "field 'mXs' and method 'onViewClicked'");
    target.mXs = finder.castView(view, R.id.xs, "field 'mXs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zg, "field 'mZg' and method 'onViewClicked'");
    target.mZg = finder.castView(view, R.id.zg, "field 'mZg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zf, "field 'mZf' and method 'onViewClicked'");
    target.mZf = finder.castView(view, R.id.zf, "field 'mZf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ww, "field 'mWw' and method 'onViewClicked'");
    target.mWw = finder.castView(view, R.id.ww, "field 'mWw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zc, "field 'mZc' and method 'onViewClicked'");
    target.mZc = finder.castView(view, R.id.zc, "field 'mZc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.two, "field 'mTwo' and method 'onViewClicked'");
    target.mTwo = finder.castView(view, R.id.two, "field 'mTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xs2, "field 'xs2' and method 'onViewClicked'");
    target.xs2 = finder.castView(view, R.id.xs2, "field 'xs2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cs view has no field, so it gets only the click listener and has nothing to clear in
    // unbind.
    view = finder.findRequiredView(source, R.id.cs, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears only the stored view fields; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mLw = null;
    target.mJk = null;
    target.mXs = null;
    target.mZg = null;
    target.mZf = null;
    target.mWw = null;
    target.mZc = null;
    target.mTwo = null;
    target.xs2 = null;
  }
}
