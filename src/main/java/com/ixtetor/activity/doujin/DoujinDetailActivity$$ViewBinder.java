/*
 * Connects the views in DoujinDetailActivity's layout to the activity's fields and sets up click
 * handling. bind finds each required view by id in the source, casts it to the field's type and
 * assigns it. For tv_serialise, tv_end and tv_creat it also attaches a debouncing listener that
 * forwards to target.onViewClicked. unbind nulls the same seventeen fields; ButterKnife.unbind in
 * the activity's onDestroy reaches it.
 */
package com.ixtetor.activity.doujin;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtetor.R;
import com.ixtetor.view.MyListview;

public class DoujinDetailActivity$$ViewBinder<T extends com.ixtetor.activity.doujin.DoujinDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // every view listed here must exist in the layout. The description string only feeds that
    // error message.
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_edit, "field 'llEdit'");
    target.llEdit = finder.castView(view, R.id.ll_edit, "field 'llEdit'");
    view = finder.findRequiredView(source, R.id.tv_text_num, "field 'tvTextNum'");
    target.tvTextNum = finder.castView(view, R.id.tv_text_num, "field 'tvTextNum'");
    view = finder.findRequiredView(source, R.id.tv_tag1, "field 'tvTag1'");
    target.tvTag1 = finder.castView(view, R.id.tv_tag1, "field 'tvTag1'");
    view = finder.findRequiredView(source, R.id.tv_tag2, "field 'tvTag2'");
    target.tvTag2 = finder.castView(view, R.id.tv_tag2, "field 'tvTag2'");
    view = finder.findRequiredView(source, R.id.tv_tag3, "field 'tvTag3'");
    target.tvTag3 = finder.castView(view, R.id.tv_tag3, "field 'tvTag3'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.tv_total_num, "field 'tvTotalNum'");
    target.tvTotalNum = finder.castView(view, R.id.tv_total_num, "field 'tvTotalNum'");
    // One lookup serves both the field and the click listener. The debouncing wrapper drops rapid
    // repeat clicks before they reach onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_serialise, "field 'tvSerialise' and method 'onViewClicked'");
    target.tvSerialise = finder.castView(view, R.id.tv_serialise, "field 'tvSerialise'");
    // The activity's initData later sets its own listeners on tvSerialise and tvEnd, and those
    // replace this one. Only tv_creat keeps forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'onViewClicked'");
    target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_serialise, "field 'rlSerialise'");
    target.rlSerialise = finder.castView(view, R.id.rl_serialise, "field 'rlSerialise'");
    view = finder.findRequiredView(source, R.id.rl_end, "field 'rlEnd'");
    target.rlEnd = finder.castView(view, R.id.rl_end, "field 'rlEnd'");
    view = finder.findRequiredView(source, R.id.my_lv, "field 'myLv'");
    target.myLv = finder.castView(view, R.id.my_lv, "field 'myLv'");
    view = finder.findRequiredView(source, R.id.tv_creat, "field 'tvCreat' and method 'onViewClicked'");
    target.tvCreat = finder.castView(view, R.id.tv_creat, "field 'tvCreat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.rl_creat, "field 'mRlCreat'");
    target.mRlCreat = finder.castView(view, R.id.rl_creat, "field 'mRlCreat'");
  }

  @Override
  public void unbind(T target) {
    // Clearing exactly the fields bind filled keeps the destroyed activity from holding on to its
    // view hierarchy.
    target.ivCover = null;
    target.tvTitle = null;
    target.llEdit = null;
    target.tvTextNum = null;
    target.tvTag1 = null;
    target.tvTag2 = null;
    target.tvTag3 = null;
    target.tvDetail = null;
    target.tvTotalNum = null;
    target.tvSerialise = null;
    target.tvEnd = null;
    target.rlSerialise = null;
    target.rlEnd = null;
    target.myLv = null;
    target.tvCreat = null;
    target.mScrollView = null;
    target.mRlCreat = null;
  }
}
