/*
 * Binds invited-friend rows: avatar, nickname, and whether the invitation succeeded.
 */
package com.ixtetor.boson.ui.my.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.my.model.InviteFriend;

public class InviteFriendAdapter extends MyBaseQuickAdapter<InviteFriend.Invit> {

    public InviteFriendAdapter() {
        super(R.layout.item_my_invite_friend);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteFriend.Invit item) {

        // If the avatar load fails, the default head drawable is shown; dontAnimate skips Glide's
        // fade-in.
        Glide.with(mContext)
                .load(item.getHeadImgUrl())
                .error(R.drawable.jnw_doujin_defult_head)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.civ_people_head));

        helper.setText(R.id.tv_nick_name, StringUtils.getInstance().setText(item.getUserNick()));

        // Only the exact string "1" counts as success. Any other value, including null, shows the
        // unsuccessful text, because equals is called on the literal.
        if ("1".equals(item.getInvitedState())) {
            helper.setText(R.id.tv_state, mContext.getString(R.string.have_success));
        } else {
            helper.setText(R.id.tv_state, mContext.getString(R.string.unsuccessful));
        }
    }
}
