/*
 * Fills each row of a fans list from a JnwUserInfo, using the quick-adapter convert callback for
 * item_fans_list. A row shows the nickname, avatar and description, and an avatar tap opens
 * UserInfoActivity for that account. It also shows one of two follow controls, chosen by
 * isAttention, and both controls report their clicks to an optional IFansListener. updateData
 * swaps in fresh user info for every row that matches the account and redraws only those rows.
 */
package com.ixtetor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.listener.IFansListener;
import com.ixtetor.model.JnwUserInfo;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.view.CircleImageView;

/**
 * com.ixtetor.adapter
 * 用户粉丝信息Adapter
 *
 */

public class FansAdapter extends MyBaseQuickAdapter<JnwUserInfo> {

    /**
     * Optional. While it is null, clicks on the follow and mutual-follow controls do nothing.
     */
    private IFansListener mIFansListener;

    public FansAdapter() {
        super(R.layout.item_fans_list);
    }

    public void setIFansListener(final IFansListener pIFansListener){
        this.mIFansListener = pIFansListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final JnwUserInfo item) {

        // Text passes through StringUtils before display, for both the nickname here and the
        // description below.
        helper.setText(R.id.item_fans_tv, setText(item.getUsernick()));
        final CircleImageView aCircleImageView = helper.getView(R.id.item_fans_iv);
        GlideUtil.setAvatar(item.getImgurl(),aCircleImageView);
        aCircleImageView.setBorderColor(1);
        // The account is read from the item captured for this bind, so a recycled row opens the
        // user it currently shows.
        aCircleImageView.setOnClickListener(v -> UserInfoActivity.startSelf(helper.itemView.getContext(),item.getAccount()));


        helper.setText(R.id.introduction,setText(item.getU_desc()));
        LinearLayout eachother = helper.getView(R.id.eachother);
        TextView follow = helper.getView(R.id.tv_follow);
        // The mutual-follow control reports cancelIntroductClick, and the follow button reports
        // introductionClick.
        eachother.setOnClickListener(v -> {
            if(mIFansListener != null){
                mIFansListener.cancelIntroductClick(item);
            }
        });

        follow.setOnClickListener(v -> {
            if(mIFansListener != null){
                mIFansListener.introductionClick(item);
            }
        });

        // isAttention 0 shows the follow button. Any other value shows the mutual-follow control,
        // so exactly one of the two is visible.
        if(item.isAttention==0){
            eachother.setVisibility(View.GONE);
            follow.setVisibility(View.VISIBLE);
        }else {
            eachother.setVisibility(View.VISIBLE);
            follow.setVisibility(View.GONE);
        }

    }

    private String setText(String message){
        return StringUtils.getInstance().setText(message);
    }

    /**
     * A null info or an empty list returns without changes. The loop replaces every row whose
     * non-empty account equals the new info's account, not just the first one, and notifies each
     * changed index on its own. Rows with an empty account never match.
     */
    public void updateData(JnwUserInfo aInfo){
        if(aInfo == null || getData() == null || getData().size() == 0){
            return;
        }
        for(int i = 0; i <getData().size(); i++){
            if(!TextUtils.isEmpty(getData().get(i).getAccount()) && getData().get(i).getAccount().equals(aInfo.getAccount())){
                getData().set(i,aInfo);
                notifyItemChanged(i);
            }
        }
    }
}
