/*
 * Binds each Busi to an item_home_find_type3 row: title and description text, a Glide cover in the
 * RatioImageView, a VIP-free label, and a row click that opens ProjectDetailsActivity with the
 * Busi id and "cartoon". The label is shown only when the AppSetting flag is on and the item's
 * isVipView equals "Y"; in every other case it is gone.
 */
package com.ixtetor.boson.ui.home.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.view.imageview.RatioImageView;
import com.ixtetor.boson.ui.home.model.Busi;
import com.ixtetor.jnwxv.core.config.AppSetting;

public class HomeFindType3Adapter extends MyBaseQuickAdapter<Busi> {

    public HomeFindType3Adapter() {
        super(R.layout.item_home_find_type3);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Busi item) {
      helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getBusiTitle()))
              .setText(R.id.tv_intro, StringUtils.getInstance().setText(item.getBusiDesc()));

      RatioImageView iv = (RatioImageView) helper.getView(R.id.iv_icon);

      //根据配置控制标签显示
      if(AppSetting.isShowCartoonVipFreeLabel()){
          // Putting the literal first means a null isVipView does not throw; it just hides the
          // label.
          if("Y".equals(item.getIsVipView())){
            helper.setGone(R.id.tv_vip_free,true);
          }else {
            helper.setGone(R.id.tv_vip_free,false);
          }
      }else {
          helper.setGone(R.id.tv_vip_free,false);
      }

        // The failedtoload drawable is both placeholder and error image, so a failed load leaves
        // that drawable rather than the recycled row's previous cover.
        Glide.with(mContext)
              .load(item.getBusiCoverUrl())
              .placeholder(R.drawable.failedtoload)
              .error(R.drawable.failedtoload)
              .into(iv);

      helper.itemView.setOnClickListener(v->ProjectDetailsActivity.startSelf(mContext,item.getBusiId(),"cartoon"));
    }
}
