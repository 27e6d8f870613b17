/*
 * Fills a supporting-role speech row from the node's first item: speaker name, avatar, and either
 * text or a picture depending on contentType. Text may hold "{}" placeholders, replaced by a score
 * InteractiveReadPresenter recorded for the row's position on its first bind; tapping a text row
 * calls the adapter's item click, and tapping a picture opens the image pager. One instance serves
 * every supporting-role row, so its view fields point at the row filled most recently.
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

public class InASupportingLayoutProxy implements ILayoutProxy{

    /**
     * Looked up again on every non-empty bind, so these hold the views of the row filled last and
     * are not a per-row cache.
     */
    private CircleImageView mCiv;
    private RelativeLayout mLl_right;
    private TextView mTvName;
    private RelativeLayout mRlContent;
    private EmojiTextView mTvContent ;
    private ImageView mIvContent ;
    private TextView mTvNum;
    private CardView mCv;
    private InteractiveReadAdapter.InteractiveItemClick mInteractiveItemClick;

    public void setInteractiveItemClick(InteractiveReadAdapter.InteractiveItemClick aInteractiveItemClick){
        mInteractiveItemClick = aInteractiveItemClick;
    }

    @Override
    public InASupportingLayoutProxy proxy(BaseViewHolder helper, InteractiveNovelResponse.InteractiveNovelNodeVOs item) {
        // An item with no node items returns before any view is touched, leaving a recycled row
        // with its earlier content.
        if (item == null || item.nodeItemVOs == null || item.nodeItemVOs.size() == 0){
            return InASupportingLayoutProxy.this;
        }

        mLl_right = helper.getView(R.id.ll_item_right);
        mCiv = (CircleImageView) helper.getView(R.id.civ_head);
        mTvName = helper.getView(R.id.tv_name);
        mRlContent = (RelativeLayout) helper.getView(R.id.rl_content);
        mTvContent = (EmojiTextView) helper.getView(R.id.tv_content);
        mIvContent = helper.getView(R.id.iv_content);
        mTvNum = helper.getView(R.id.tv_comment_num);
        mCv = helper.getView(R.id.cv);

        mTvNum.setVisibility(View.GONE);

        // Name and avatar are reset when missing so a recycled row does not keep the previous
        // speaker's.
        if (!TextUtils.isEmpty(item.nodeItemVOs.get(0).roleName)){
            mTvName.setText(item.nodeItemVOs.get(0).roleName);
        } else {
            mTvName.setText("");
        }
        if (!TextUtils.isEmpty(item.nodeItemVOs.get(0).roleHeadImgUrl)){
            Glide.with(helper.itemView.getContext()).load(item.nodeItemVOs.get(0).roleHeadImgUrl).into(mCiv);
        } else {
            mCiv.setImageDrawable(null);
        }

        // Only "1" (text) and "2" (picture) are handled; any other value leaves the row's
        // visibility and content as last bound.
        if ("1".equals(item.nodeItemVOs.get(0).contentType)){
            // 文字
            mTvContent.setVisibility(View.VISIBLE);
            mCv.setVisibility(View.GONE);
            mIvContent.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.nodeItemVOs.get(0).content)){
                // The score is fixed per adapter position on first bind: if position 4 is first
                // bound while getScoreSum() is 30, its entry becomes 30 and "You have {} points"
                // reads "You have 30 points", even after the sum grows to 50.
                Integer aInteger = InteractiveReadPresenter.getIntegerMap().get(helper.getPosition());
                if (aInteger == null){
                    InteractiveReadPresenter.getIntegerMap().put(helper.getPosition(), InteractiveReadPresenter.getScoreSum());
                }
                // replaceAll takes a regex, so the braces are escaped to match the literal "{}";
                // every occurrence is replaced.
                mTvContent.setText(item.nodeItemVOs.get(0).content.replaceAll("\\{\\}", String.valueOf((InteractiveReadPresenter.getIntegerMap().get(helper.getPosition()).intValue())))); // 分数
            } else {
                mTvContent.setText("");
            }
            if (mInteractiveItemClick != null){
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInteractiveItemClick.onItemClick();
                    }
                });
            }

        }else if("2".equals(item.nodeItemVOs.get(0).contentType)){
            // 图片
            mTvContent.setVisibility(View.GONE);
            mCv.setVisibility(View.VISIBLE);
            mIvContent.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.nodeItemVOs.get(0).imgUrl)){
                Glide.with(helper.itemView.getContext())
                        .load(item.nodeItemVOs.get(0).imgUrl).into(mIvContent);
                mIvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The one-element list holds only this picture, and index 0 opens the
                        // pager on it.
                        ArrayList<String> aStrings = new ArrayList<String>(){{
                            add(item.nodeItemVOs.get(0).imgUrl);
                        }};
                        AcdseeActivity.startImagePagerActivity(helper.itemView.getContext(),aStrings,0);
                    }
                });
            } else {
                // Clearing both the picture and its listener keeps a recycled row from showing or
                // opening the previous image.
                mIvContent.setImageDrawable(null);
                mIvContent.setOnClickListener(null);
            }
        }

        return InASupportingLayoutProxy.this;
    }

}
