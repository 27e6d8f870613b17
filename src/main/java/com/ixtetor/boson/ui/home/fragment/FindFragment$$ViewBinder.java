/*
 * ButterKnife binder for FindFragment. bind looks up the required RecyclerView and pull-to-refresh
 * layout in the source, casts them and stores them in the fragment's fields. unbind sets both
 * fields back to null.
 */
package com.ixtetor.boson.ui.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtetor.R;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted field name in its message when the id is absent,
        // and castView throws the same way on a type mismatch.
        view = (View) finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'mMaterialStylePtrFrameLayout'");
        target.mMaterialStylePtrFrameLayout = (MaterialStylePtrFrameLayout) finder.castView(view, R.id.ptr_frame_layout, "field 'mMaterialStylePtrFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mMaterialStylePtrFrameLayout = null;
    }
}
