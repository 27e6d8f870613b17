/*
 * Fills a chat-style row from the first item of a node: role name, avatar, then either text or an
 * image, chosen by that item's contentType. Text content has each "{}" replaced by a score frozen
 * per adapter position in the presenter's static map. Because of this, a row rebound later still
 * shows the total from when it was first bound, not the current total. Image content opens a
 * full-screen pager when tapped. View references are cached in fields on each call, so they always
 * belong to the row bound last.
 */
package com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy;

import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.bean.InteractiveNovelResponse;
import com.ixtetor.jnwtv.common.AcdseeActivity;
import com.ixtetor.jnwxv.controller.interactive.adapter.ILayoutProxy;
import com.ixtetor.jnwxv.controller.interactive.adapter.InteractiveReadAdapter;
import com.ixtetor.jnwxv.controller.interactive.presenter.InteractiveReadPresenter;
import com.ixtetor.view.CircleImageView;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;

public class TheProtagonistLayoutProxy implements ILayoutProxy {
    private RelativeLayout mLl_left;
    private CircleImageView mCiv;
    private TextView mTvName;
    private RelativeLayout mRlContent;
    private EmojiTextView mTvContent;
    private ImageView mIvContent;
    private TextView mTvNum;
    private CardView mCv;
    private InteractiveReadAdapter.InteractiveItemClick mInteractiveItemClick;

    @Override
    public TheProtagonistLayoutProxy proxy(BaseViewHolder helper, InteractiveNovelResponse.InteractiveNovelNodeVOs item) {
        // With a null item or no node items, no view is touched, so the row keeps whatever it
        // showed before.
        if (item != null && item.nodeItemVOs != null && item.nodeItemVOs.size() != 0) {
            mLl_left = helper.getView(R.id.ll_item_left);
            mCiv = helper.getView(R.id.civ_head);
            mTvName = helper.getView(R.id.tv_name);
            mRlContent = helper.getView(R.id.rl_content);
            mTvContent = helper.getView(R.id.tv_content);
            mIvContent = helper.getView(R.id.iv_content);
            mTvNum = helper.getView(R.id.tv_comment_num);
            mCv = helper.getView(R.id.cv);
            // The comment count is always hidden for this row type.
            mTvNum.setVisibility(View.GONE);
            // An empty name or avatar URL leaves the previous text or image in place.
            if (!TextUtils.isEmpty(item.nodeItemVOs.get(0).roleName)) {
                mTvName.setText(item.nodeItemVOs.get(0).roleName);
            }
            if (!TextUtils.isEmpty(item.nodeItemVOs.get(0).roleHeadImgUrl)) {
                Glide.with(helper.itemView.getContext()).load(item.nodeItemVOs.get(0).roleHeadImgUrl).into(mCiv);
            }
            // "1" shows text and "2" shows an image; any other value changes no visibility.
            if ("1".equals(item.nodeItemVOs.get(0).contentType)) {
                mTvContent.setVisibility(View.VISIBLE);
                mCv.setVisibility(View.GONE);
                mIvContent.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.nodeItemVOs.get(0).content)) {
                    // The first bind of a position records the presenter's current score sum for
                    // it. For example, if the sum is 30 when row 5 first binds, "You have {}
                    // points" becomes "You have 30 points", and it stays 30 even after the sum
                    // grows to 45.
                    Integer aInteger = InteractiveReadPresenter.getIntegerMap().get(helper.getPosition());
                    if (aInteger == null) {
                        InteractiveReadPresenter.getIntegerMap().put(helper.getPosition(), InteractiveReadPresenter.getScoreSum());
                    }
                    // The braces are escaped because replaceAll takes a regular expression; every
                    // literal "{}" is replaced.
                    mTvContent.setText(item.nodeItemVOs.get(0).content.replaceAll("\\{\\}", String.valueOf(InteractiveReadPresenter.getIntegerMap().get(helper.getPosition()))));
                }

                // The click listener is only attached when a callback was set before this bind;
                // otherwise nothing is set on the item view here.
                if (mInteractiveItemClick != null) {
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mInteractiveItemClick.onItemClick();

                        }
                    });
                }
            } else if ("2".equals(item.nodeItemVOs.get(0).contentType)) {
                mTvContent.setVisibility(View.GONE);
                mCv.setVisibility(View.VISIBLE);
                mIvContent.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.nodeItemVOs.get(0).imgUrl)) {
                    Glide.with(helper.itemView.getContext()).load(item.nodeItemVOs.get(0).imgUrl).into(mIvContent);
                    mIvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the pager at index 0 with a one-element list holding this
                            // item's image URL, read when the tap happens.
                            AcdseeActivity.startImagePagerActivity(helper.itemView.getContext(), new ArrayList<String>() {
                                {
                                    add(item.nodeItemVOs.get(0).imgUrl);
                                }
                            }, 0);
                        }
                    });
                }
            }
        }
        return this;
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setInteractiveItemClick(InteractiveReadAdapter.InteractiveItemClick aInteractiveItemClick) {
        this.mInteractiveItemClick = aInteractiveItemClick;
    }
}
