/*
 * Binds each privilege item into the item_vip_privilege row. The icon URL loads through Glide with
 * no animation and falls back to the thedefault drawable on error. The title and description pass
 * through StringUtils before they are set on their TextViews.
 */
package com.ixtetor.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.jnwtv.bean.VipPrivilegeVOs;

public class VipPrivilegeAdapter extends MyBaseQuickAdapter<VipPrivilegeVOs> {

    public VipPrivilegeAdapter() {
        super(R.layout.item_vip_privilege);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPrivilegeVOs item) {
        //从网络获取图片
        Glide.with(mContext).load(item.getIcon())
                .error(R.drawable.thedefault)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.civ_vip));
        helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getPrivilegeTitle()))
                .setText(R.id.tv_desc, StringUtils.getInstance().setText(item.getPrivilegeDesc()));
    }
}
