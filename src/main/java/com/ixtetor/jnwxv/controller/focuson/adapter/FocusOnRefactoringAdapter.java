package com.ixtetor.jnwxv.controller.focuson.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.jnwxv.controller.focuson.listener.IFocusOnRefactoringListener;
import com.ixtetor.model.JnwUserInfo;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.view.CircleImageView;

/**
 * One followed user per row (the fans row layout): avatar, nickname and signature, and the
 * "followed" button, whose tap asks the listener to unfollow. The avatar opens the profile.
 */
public class FocusOnRefactoringAdapter extends MyBaseQuickAdapter<JnwUserInfo> {

    private final IFocusOnRefactoringListener mListener;

    public FocusOnRefactoringAdapter(IFocusOnRefactoringListener aListener) {
        super(R.layout.item_fans_list);
        mListener = aListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final JnwUserInfo item) {
        helper.setText(R.id.item_fans_tv, StringUtils.getInstance().setText(item.getUsernick()));
        helper.setText(R.id.introduction, StringUtils.getInstance().setText(item.getU_desc()));
        CircleImageView avatar = helper.getView(R.id.item_fans_iv);
        GlideUtil.setAvatar(item.getImgurl(), avatar);
        avatar.setOnClickListener(v -> UserInfoActivity.startSelf(v.getContext(), item.getAccount()));
        // Every row is a followed user, so the follow button never shows.
        helper.getView(R.id.tv_follow).setVisibility(View.GONE);
        View followed = helper.getView(R.id.eachother);
        followed.setVisibility(View.VISIBLE);
        followed.setOnClickListener(v -> mListener.cancelFocusOnClick(item));
    }

    /**
     * Removes the rows of aInfo's account.
     */
    public void remove(JnwUserInfo aInfo) {
        for (int i = getData().size() - 1; i >= 0; i--) {
            String account = getData().get(i).getAccount();
            if (account != null && account.equals(aInfo.getAccount())) {
                remove(i);
            }
        }
    }
}
