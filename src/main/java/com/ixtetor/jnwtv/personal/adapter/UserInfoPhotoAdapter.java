/*
 * Shows photo thumbnails, loading each entry's thumbnail URL into the cell image. Taps on a cell
 * go to an optional listener, set through setOnPhotoClickListen, together with the item and its
 * position. If no listener is set, taps do nothing.
 */
package com.ixtetor.jnwtv.personal.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.adapter.UserPhotoAdapter;
import com.ixtetor.bean.UserPhotoList;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.util.GlideUtil;

public class UserInfoPhotoAdapter extends MyBaseQuickAdapter<UserPhotoList> {

    /**
     * Public and nullable. It is checked at click time, so it can be set or replaced after items
     * are bound.
     */
    public UserPhotoAdapter.OnPhotoClickListen mOnPhotoClickListen;

    public void setOnPhotoClickListen(UserPhotoAdapter.OnPhotoClickListen onPhotoClickListen) {
        mOnPhotoClickListen = onPhotoClickListen;
    }

    public UserInfoPhotoAdapter() {
        super(R.layout.user_info_photo_adapter_item_layout);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserPhotoList item) {
        ImageView image_view = helper.getView(R.id.image_view);
        GlideUtil.setImage(helper.itemView.getContext(),item.getThumbImgUrl(),image_view);
        helper.itemView.setOnClickListener(view -> {
            if (mOnPhotoClickListen != null) {
                mOnPhotoClickListen.onPhotoClick(item, helper.getPosition());
            }
        });
    }
}
