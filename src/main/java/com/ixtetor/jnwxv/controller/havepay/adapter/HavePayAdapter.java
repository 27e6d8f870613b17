/*
 * Binds purchased-item entries into grid cells and opens a detail screen when one is tapped. A
 * single item type, 1, is registered against have_pay_item_layout. Badge visibility follows the
 * entry's business-type and received codes, and a count label appears only when both counts are
 * present.
 */
package com.ixtetor.jnwxv.controller.havepay.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.boson.base.adapter.MyBaseMultiItemQuickAdapter;
import com.ixtetor.model.AlreadyBuyListEntity;
import com.ixtetor.util.GlideUtil;

import java.util.ArrayList;

public class HavePayAdapter extends MyBaseMultiItemQuickAdapter<AlreadyBuyListEntity> {

    public HavePayAdapter() {
        // Starts empty; HavePayActivity supplies rows through setNewData on refresh and
        // addDataForAuto on load-more.
        super(new ArrayList<>());
        addItemType(1, R.layout.have_pay_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder aBaseViewHolder, final AlreadyBuyListEntity aAlreadyBuyListEntity) {
        ImageView coverImageView = aBaseViewHolder.getView(R.id.coverImageView);
        GlideUtil.setImage(aBaseViewHolder.itemView.getContext(), aAlreadyBuyListEntity.getCoverUrl(), coverImageView);

        ImageView isPlayImageView = aBaseViewHolder.getView(R.id.isPlayImageView);
        // Only type "C" hides the play icon; any other value, including null, shows it.
        if ("C".equals(aAlreadyBuyListEntity.getBusiType())) {
            isPlayImageView.setVisibility(View.GONE);
        } else {
            isPlayImageView.setVisibility(View.VISIBLE);
        }
        ImageView isGetImageView = aBaseViewHolder.getView(R.id.isGetImageView);
        // Only the exact value "Y" shows the received badge.
        if ("Y".equals(aAlreadyBuyListEntity.getIsGet())) {
            isGetImageView.setVisibility(View.VISIBLE);
        } else {
            isGetImageView.setVisibility(View.GONE);
        }

        TextView title = aBaseViewHolder.getView(R.id.title);
        title.setText(aAlreadyBuyListEntity.getBusiName());

        TextView blues = aBaseViewHolder.getView(R.id.blues);
        ImageView shadow = aBaseViewHolder.getView(R.id.shadow);
        // Both counts are required: "3" and "10" display "3/10", while an empty or null count
        // hides the label and the shadow behind it.
        if (TextUtils.isEmpty(aAlreadyBuyListEntity.getBuyCnt()) || TextUtils.isEmpty(aAlreadyBuyListEntity.getTotalCnt())) {
            blues.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        } else {
            blues.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
            blues.setText(String.format("%s/%s", aAlreadyBuyListEntity.getBuyCnt(), aAlreadyBuyListEntity.getTotalCnt()));
        }

        // The listener is set on every bind, so a recycled cell opens the entry it currently
        // shows.
        aBaseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "C" opens the detail screen with SINGLE_TOP and a "cartoon" type extra; "P"
                // passes projectName and no type; other types do nothing on tap.
                if ("C".equals(aAlreadyBuyListEntity.getBusiType())) {//动漫
                    Intent intentCartoon = new Intent(mContext, ProjectDetailsActivity.class);
                    intentCartoon.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Both branches pass the business id as the "piId" extra.
                    intentCartoon.putExtra("piId", aAlreadyBuyListEntity.getBusiId());
                    //type 标记为动漫
                    intentCartoon.putExtra("type", "cartoon");
                    mContext.startActivity(intentCartoon);
                } else if ("P".equals(aAlreadyBuyListEntity.getBusiType())) {
                    Intent intentDrama = new Intent(mContext, ProjectDetailsActivity.class);
                    intentDrama.putExtra("projectName", aAlreadyBuyListEntity.getBusiName());
                    intentDrama.putExtra("piId", aAlreadyBuyListEntity.getBusiId());
                    mContext.startActivity(intentDrama);
                }
            }
        });

    }
}
