/*
 * Fills a narrator row from the node's first item, either as indented text with "{}" replaced by
 * the score recorded for the row's position, or as a picture that opens the image pager when
 * tapped. Unlike the supporting-role proxy it hides the whole row when the node has no items, and
 * shows it again on the next non-empty bind. One shared instance serves every narrator row, so its
 * view fields hold the row filled last.
 */
package com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.bean.InteractiveNovelResponse;
import com.ixtetor.jnwtv.common.AcdseeActivity;
import com.ixtetor.jnwxv.controller.interactive.adapter.ILayoutProxy;
import com.ixtetor.jnwxv.controller.interactive.adapter.InteractiveReadAdapter;
import com.ixtetor.jnwxv.controller.interactive.presenter.InteractiveReadPresenter;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;

public class NarratorLayoutProxy implements ILayoutProxy{

    private EmojiTextView mTvContent ;
    private ImageView mIvContent ;
    private CardView mCv;
    private InteractiveReadAdapter.InteractiveItemClick mInteractiveItemClick;
    private ImageView mPen;
    private LinearLayout linear_layout;

    public void setInteractiveItemClick(InteractiveReadAdapter.InteractiveItemClick aInteractiveItemClick){
        mInteractiveItemClick = aInteractiveItemClick;
    }

    @Override
    public NarratorLayoutProxy proxy(BaseViewHolder helper, InteractiveNovelResponse.InteractiveNovelNodeVOs item) {
        if (item == null || item.nodeItemVOs == null || item.nodeItemVOs.size() == 0){
            helper.itemView.setVisibility(View.GONE);
        }else{
            // Holders are recycled, so a row hidden above for an empty node may be reused for a
            // filled one and must be made visible again here.
            helper.itemView.setVisibility(View.VISIBLE);
            mTvContent = (EmojiTextView) helper.getView(R.id.tv_content);
            mIvContent = helper.getView(R.id.iv_content);
            mPen = helper.getView(R.id.iv_pen);
            mCv = helper.getView(R.id.cv);
            // The pen icon is hidden on every bind; linear_layout is shown only for pictures and
            // hidden otherwise.
            mPen.setVisibility(View.GONE);
            linear_layout = helper.getView(R.id.linear_layout);
            linear_layout.setVisibility(View.GONE);
            if ("1".equals(item.nodeItemVOs.get(0).contentType)){
                mTvContent.setVisibility(View.VISIBLE);
                mIvContent.setVisibility(View.GONE);
                mCv.setVisibility(View.GONE);
                // Two full-width spaces indent the paragraph before the placeholder is filled.
                String content ="　　" + item.nodeItemVOs.get(0).content;

                // Same per-position score snapshot as the supporting-role row: the first bind of a
                // position stores getScoreSum(), and later binds of that position reuse the stored
                // value.
                Integer aInteger = InteractiveReadPresenter.getIntegerMap().get(helper.getPosition());
                if (aInteger == null){
                    InteractiveReadPresenter.getIntegerMap().put(helper.getPosition(),InteractiveReadPresenter.getScoreSum());
                }
                mTvContent.setText(content.replaceAll("\\{\\}",String.valueOf(InteractiveReadPresenter.getIntegerMap().get(helper.getPosition())))); // 分数
                // The row-wide tap is attached only when an item-click callback has been set on
                // this proxy.
                if (mInteractiveItemClick != null){
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mInteractiveItemClick.onItemClick();
                        }
                    });
                }
            }else if ("2".equals(item.nodeItemVOs.get(0).contentType)){
                mTvContent.setVisibility(View.GONE);
                mIvContent.setVisibility(View.VISIBLE);
                mCv.setVisibility(View.VISIBLE);
                linear_layout.setVisibility(View.VISIBLE);
                // Tapping opens the pager at index 0 on a one-element list holding this item's
                // imgUrl.
                mIvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AcdseeActivity.startImagePagerActivity(helper.itemView.getContext(),new ArrayList<String>(){{
                            add(item.nodeItemVOs.get(0).imgUrl);
                        }},0);
                    }
                });
                Glide.with(helper.itemView.getContext())
                        .load(item.nodeItemVOs.get(0).imgUrl).into(mIvContent);
            }
        }

        return NarratorLayoutProxy.this;
    }


}
