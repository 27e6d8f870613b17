/*
 * Shows each follower as a round avatar loaded from the follower's head image URL. Tapping the
 * avatar opens the user info screen for that follower's account.
 */
package com.ixtetor.jnwtv.personal.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.model.PersonalCenterModel;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.view.CircleImageView;

public class UserInfoLoveAdapter extends MyBaseQuickAdapter<PersonalCenterModel.Followers> {

    public UserInfoLoveAdapter() {
        super(R.layout.user_info_followers_adapter_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalCenterModel.Followers item) {
        CircleImageView iv_avatar = helper.getView(R.id.iv_avatar);
        GlideUtil.setImage(helper.itemView.getContext(),item.followerHeadImgUrl,iv_avatar);
        // A new listener is set on every bind and captures this item, so a recycled cell always
        // opens the account it currently shows.
        iv_avatar.setOnClickListener(view->{
            UserInfoActivity.startSelf(helper.itemView.getContext(),item.followerAccount);
        });
    }
}
