/*
 * Binds the edit-work screen's views to the fields of an EditDoujinActivity, and clears those
 * fields again. bind looks up each required view by id and casts it into its field. For eight of
 * these views it also attaches a debouncing click listener that forwards the click to the
 * activity's onViewClicked. unbind nulls the same 21 fields that bind set.
 */
package com.ixtetor.activity.doujin;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtetor.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * The type parameter lets any subclass of EditDoujinActivity reuse this wiring, and
 * ButterKnife.bind(this) in the activity's onCreate is what runs it.
 */
public class EditDoujinActivity$$ViewBinder<T extends EditDoujinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup, so each listener must be attached right after its
    // own lookup and before the next reassignment.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout, so binding has to follow setContentView.
    view = finder.findRequiredView(source, R.id.cv, "field 'mCv'");
    target.mCv = finder.castView(view, R.id.cv, "field 'mCv'");
    view = finder.findRequiredView(source, R.id.rl_del, "field 'mRlDel' and method 'onViewClicked'");
    target.mRlDel = finder.castView(view, R.id.rl_del, "field 'mRlDel'");
    // The listener captures the final target and passes on the clicked view, so onViewClicked
    // tells the eight clickable views apart by view.getId(). The debouncing base drops further
    // clicks until the main thread has handled the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_win, "field 'mLlWin' and method 'onViewClicked'");
    target.mLlWin = finder.castView(view, R.id.ll_win, "field 'mLlWin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_hide, "field 'mLlHide' and method 'onViewClicked'");
    target.mLlHide = finder.castView(view, R.id.ll_hide, "field 'mLlHide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = finder.castView(view, R.id.tv_save, "field 'mTvSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These image views are only cached in fields; no click handler is attached to them here.
    view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd'");
    target.mIvAdd = finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover'");
    target.mIvCover = finder.castView(view, R.id.iv_cover, "field 'mIvCover'");
    view = finder.findRequiredView(source, R.id.rl_cover, "field 'mRlCover' and method 'onViewClicked'");
    target.mRlCover = finder.castView(view, R.id.rl_cover, "field 'mRlCover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_name_num, "field 'mEtNameNum'");
    target.mEtNameNum = finder.castView(view, R.id.et_name_num, "field 'mEtNameNum'");
    view = finder.findRequiredView(source, R.id.et_abstract, "field 'mEtAbstract'");
    target.mEtAbstract = finder.castView(view, R.id.et_abstract, "field 'mEtAbstract'");
    view = finder.findRequiredView(source, R.id.et_abstract_num, "field 'mEtAbstractNum'");
    target.mEtAbstractNum = finder.castView(view, R.id.et_abstract_num, "field 'mEtAbstractNum'");
    view = finder.findRequiredView(source, R.id.ll_tag, "field 'llTag'");
    target.llTag = finder.castView(view, R.id.ll_tag, "field 'llTag'");
    view = finder.findRequiredView(source, R.id.iv_tag_original, "field 'ivTagOriginal'");
    target.ivTagOriginal = finder.castView(view, R.id.iv_tag_original, "field 'ivTagOriginal'");
    view = finder.findRequiredView(source, R.id.iv_reprinted, "field 'ivReprinted'");
    target.ivReprinted = finder.castView(view, R.id.iv_reprinted, "field 'ivReprinted'");
    view = finder.findRequiredView(source, R.id.tv_reprinted, "field 'tvReprinted'");
    target.tvReprinted = finder.castView(view, R.id.tv_reprinted, "field 'tvReprinted'");
    view = finder.findRequiredView(source, R.id.ll_tag_original, "field 'llTagOriginal' and method 'onViewClicked'");
    target.llTagOriginal = finder.castView(view, R.id.ll_tag_original, "field 'llTagOriginal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tag_fan, "field 'ivTagFan'");
    target.ivTagFan = finder.castView(view, R.id.iv_tag_fan, "field 'ivTagFan'");
    view = finder.findRequiredView(source, R.id.ll_tag_fan, "field 'llTagFan' and method 'onViewClicked'");
    target.llTagFan = finder.castView(view, R.id.ll_tag_fan, "field 'llTagFan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_reprinted, "field 'llReprinted' and method 'onViewClicked'");
    target.llReprinted = finder.castView(view, R.id.ll_reprinted, "field 'llReprinted'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // commit() in the activity reads getSelectedList() from this field, so it has to be bound
    // before the save button can act.
    view = finder.findRequiredView(source, R.id.mTagFlowLayout, "field 'mTagFlowLayout'");
    target.mTagFlowLayout = finder.castView(view, R.id.mTagFlowLayout, "field 'mTagFlowLayout'");
  }

  /**
   * Nulls exactly the 21 fields set in bind, so the activity keeps no view references afterwards;
   * the click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mCv = null;
    target.mRlDel = null;
    target.mLlWin = null;
    target.mLlHide = null;
    target.mTvSave = null;
    target.mIvAdd = null;
    target.mIvCover = null;
    target.mRlCover = null;
    target.mEtName = null;
    target.mEtNameNum = null;
    target.mEtAbstract = null;
    target.mEtAbstractNum = null;
    target.llTag = null;
    target.ivTagOriginal = null;
    target.ivReprinted = null;
    target.tvReprinted = null;
    target.llTagOriginal = null;
    target.ivTagFan = null;
    target.llTagFan = null;
    target.llReprinted = null;
    target.mTagFlowLayout = null;
  }
}
