/*
 * Binds and clears UnShelfActivity's mRecyclerView. bind looks up the required view by id and
 * casts it into the field, and unbind sets the field back to null.
 */
package com.ixtetor.boson.ui.create.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtetor.R;

public class UnShelfActivity$$ViewBinder<T extends UnShelfActivity> implements ButterKnife.ViewBinder<T>
{
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target)
  {
    target.mRecyclerView = null;
  }
}
