/*
 * Connects the activity's view fields to the views in its layout and routes five of those views'
 * clicks to the activity's single click handler. bind looks up each id in source through the
 * finder, casts the result to the field's type and stores it on target. For tv_join_button,
 * tv_agreement, iv_search, iv_delete and ll_root it also installs a debouncing click listener that
 * calls target.onViewClicked. unbind sets the same 27 fields back to null, so bind must have run
 * before the activity reads any of them.
 */
package com.ixtetor.boson.ui.create.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtetor.R;

/**
 * Works for any target type that is CallForPagesDetailActivity or a subclass, because it only
 * touches fields and onViewClicked declared there, which are package-visible rather than private.
 */
public class CallForPagesDetailActivity$$ViewBinder<T extends com.ixtetor.boson.ui.create.activity.CallForPagesDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails bind with an error naming 'rivBanner' when riv_banner is not in
        // source, so a layout without any of these ids cannot be bound.
        view = finder.findRequiredView(source, R.id.riv_banner, "field 'rivBanner'");
        // castView converts the found View to the field's declared type, RatioImageView here; a
        // layout view of another type makes bind fail at this point.
        target.rivBanner = finder.castView(view, R.id.riv_banner, "field 'rivBanner'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
        target.tvLabel = finder.castView(view, R.id.tv_label, "field 'tvLabel'");
        view = finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro'");
        target.tvIntro = finder.castView(view, R.id.tv_intro, "field 'tvIntro'");
        view = finder.findRequiredView(source, R.id.mRecyclerView_head, "field 'mRecyclerViewHead'");
        target.mRecyclerViewHead = finder.castView(view, R.id.mRecyclerView_head, "field 'mRecyclerViewHead'");
        view = finder.findRequiredView(source, R.id.cb_show_more, "field 'cbShowMore'");
        target.cbShowMore = finder.castView(view, R.id.cb_show_more, "field 'cbShowMore'");
        view = finder.findRequiredView(source, R.id.ll_show_more, "field 'llShowMore'");
        target.llShowMore = finder.castView(view, R.id.ll_show_more, "field 'llShowMore'");
        view = finder.findRequiredView(source, R.id.tv_join_num, "field 'tvJoinNum'");
        target.tvJoinNum = finder.castView(view, R.id.tv_join_num, "field 'tvJoinNum'");
        view = finder.findRequiredView(source, R.id.iv_hot, "field 'ivHot'");
        target.ivHot = finder.castView(view, R.id.iv_hot, "field 'ivHot'");
        view = finder.findRequiredView(source, R.id.tv_hot_num, "field 'tvHotNum'");
        target.tvHotNum = finder.castView(view, R.id.tv_hot_num, "field 'tvHotNum'");
        view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.ll_i_am_join, "field 'llIAmJoin'");
        target.llIAmJoin = finder.castView(view, R.id.ll_i_am_join, "field 'llIAmJoin'");
        view = finder.findRequiredView(source, R.id.tv_list_title, "field 'tvListTitle'");
        target.tvListTitle = finder.castView(view, R.id.tv_list_title, "field 'tvListTitle'");
        view = finder.findRequiredView(source, R.id.tv_list_intro, "field 'tvListIntro'");
        target.tvListIntro = finder.castView(view, R.id.tv_list_intro, "field 'tvListIntro'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
        // The description names both the field and onViewClicked because this view gets a click
        // listener as well as being stored.
        view = finder.findRequiredView(source, R.id.tv_join_button, "field 'tvJoinButton' and method 'onViewClicked'");
        target.tvJoinButton = finder.castView(view, R.id.tv_join_button, "field 'tvJoinButton'");
        // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
        // still being handled, so a quick double tap does not start the join flow twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                // Passes the clicked view on, so onViewClicked can tell the five sources apart by
                // view id.
                target.onViewClicked(p0);
            }
        });
        // The agree checkbox has no listener; the activity reads its checked state only when the
        // join button is clicked.
        view = finder.findRequiredView(source, R.id.cb_agree, "field 'cbAgree'");
        target.cbAgree = finder.castView(view, R.id.cb_agree, "field 'cbAgree'");
        view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
        target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_rank1, "field 'rbRank1'");
        target.rbRank1 = finder.castView(view, R.id.rb_rank1, "field 'rbRank1'");
        view = finder.findRequiredView(source, R.id.rb_rank2, "field 'rbRank2'");
        target.rbRank2 = finder.castView(view, R.id.rb_rank2, "field 'rbRank2'");
        view = finder.findRequiredView(source, R.id.rg_rank, "field 'rgRank'");
        target.rgRank = finder.castView(view, R.id.rg_rank, "field 'rgRank'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
        view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        // The root layout is clickable so that a tap outside the input can reach onViewClicked,
        // where it hides the keyboard.
        view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot' and method 'onViewClicked'");
        target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        // The scroll view is stored because the activity pages the works list from its scroll
        // position rather than from the RecyclerView.
        view = finder.findRequiredView(source, R.id.mNestedScrollView, "field 'mNestedScrollView'");
        target.mNestedScrollView = finder.castView(view, R.id.mNestedScrollView, "field 'mNestedScrollView'");
        view = finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
        target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    }

    /**
     * Only the fields are cleared; click listeners set in bind stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.rivBanner = null;
        target.tvTitle = null;
        target.tvLabel = null;
        target.tvIntro = null;
        target.mRecyclerViewHead = null;
        target.cbShowMore = null;
        target.llShowMore = null;
        target.tvJoinNum = null;
        target.ivHot = null;
        target.tvHotNum = null;
        target.mRecyclerView = null;
        target.llIAmJoin = null;
        target.tvListTitle = null;
        target.tvListIntro = null;
        target.tvType = null;
        target.tvJoinButton = null;
        target.cbAgree = null;
        target.tvAgreement = null;
        target.rbRank1 = null;
        target.rbRank2 = null;
        target.rgRank = null;
        target.etSearch = null;
        target.ivSearch = null;
        target.ivDelete = null;
        target.llRoot = null;
        target.mNestedScrollView = null;
        target.ptrFrameLayout = null;
    }
}
