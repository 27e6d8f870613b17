/*
 * Shows a user's received gifts, one row per PersonalCenterModel.Gifts item, with the image loaded
 * through GlideUtil and an optional count badge.
 */
package com.ixtetor.jnwtv.personal.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.model.PersonalCenterModel;
import com.ixtetor.util.GlideUtil;

public class UserInfoGiftAdapter extends MyBaseQuickAdapter<PersonalCenterModel.Gifts> {

    public UserInfoGiftAdapter() {
        super(R.layout.user_info_gift_adapter_item_layout);
    }

    @Override
    protected void convert( BaseViewHolder helper, PersonalCenterModel.Gifts item) {
        ImageView imageView = helper.getView(R.id.gift_view);
        GlideUtil.setImage(helper.itemView.getContext() ,item.giftImg,imageView );
        TextView number=helper.getView(R.id.number);
        // The badge is hidden for a null or empty count and for exactly "1"; for example, "3" is
        // shown as x3, and the count string is shown without parsing.
        if (TextUtils.isEmpty(item.giftCount)||"1".equals(item.giftCount)){
            number.setVisibility(View.GONE);

        }else {
            number.setVisibility(View.VISIBLE);
            number.setText(String.format("x%s",item.giftCount));

        }
    }
}
