/*
 * Binds each EssayInfo to a call-for-submissions row: cover image, title, awards text, a
 * participation line built from the essay count, and a visit count formatted by CompanyUtil. The
 * essay status string picks the label text and colours. For status "1" it also adds a today-ends
 * variant and a trailing award icon on the title. Tapping a row opens CallForPagesDetailActivity
 * with the item's feiId under the "ID" key.
 */
package com.ixtetor.boson.ui.create.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.create.activity.CallForPagesDetailActivity;
import com.ixtetor.boson.ui.create.model.EssayInfo;
import com.ixtetor.util.CompanyUtil;

public class CallForPagesAdapter extends MyBaseQuickAdapter<EssayInfo> {

    public CallForPagesAdapter() {
        super(R.layout.item_create_call_for_pages);
    }

    @Override
    protected void convert(BaseViewHolder helper, final EssayInfo item) {
        Glide.with(mContext).load(item.getCoverUrl()).into((ImageView) helper.getView(R.id.riv_banner));
        // The participation text wraps the raw count in two string resources: an essayNum of "12"
        // gives have_been + "12" + works_in.
        helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getEssayTitle()))
                .setText(R.id.tv_intro, StringUtils.getInstance().setText(item.getAwardsDesc()))
                .setText(R.id.tv_join_num, StringUtils.getInstance().setText(mContext.getString(R.string.have_been) + item.getEssayNum() + mContext.getString(R.string.works_in)))
                .setText(R.id.tv_hot_num, StringUtils.getInstance().setText(CompanyUtil.Companynum(item.getVisitNum())));

        final TextView textView = helper.getView(R.id.tv_title);
        // Clears any icon left from a recycled row; only status "1" with a red packet adds one
        // back below.
        textView.setCompoundDrawables(null,null,null,null);

        // Status values "1", "2" and "3" are handled. "2" and "3" share the grey colour and
        // background and differ only in label text, and any other value leaves the label as it
        // was.
        switch (item.getEssayStatus()) {
            case "1":
                helper.setText(R.id.tv_label, mContext.getString(R.string.underway))
                        .setTextColor(R.id.tv_label, Color.rgb(255, 133, 157))
                        .setBackgroundRes(R.id.tv_label, R.drawable.ll_create_call_for_pages_detail_vote_pink_bg);
                // Only the exact value "Y" switches to the until-today text, colour and
                // background, overriding the underway styling just set.
                if (!TextUtils.isEmpty(item.getTodayIsEnd()) && "Y".equals(item.getTodayIsEnd())) {
                    helper.setText(R.id.tv_label, mContext.getString(R.string.until_today))
                            .setTextColor(R.id.tv_label, ContextCompat.getColor(mContext, R.color.dialog_pay_method_text_color))
                            .setBackgroundRes(R.id.tv_label, R.drawable.ll_create_call_for_pages_detail_vote_pink_bg_today);
                }
                    if ("Y".equals(item.getHaveRedPacket())) {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.callfor_item_award);
                        // setCompoundDrawables does not size the drawable itself, so its bounds
                        // are set to its minimum size; without bounds the icon would not be drawn.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        // Puts 6 pixels between the title text and the icon.
                        textView.setCompoundDrawablePadding(6);
                        textView.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        textView.setCompoundDrawables(null, null, null, null);
                    }    
                
                break;
            case "2":
                helper.setText(R.id.tv_label, mContext.getString(R.string.has_as))
                        .setTextColor(R.id.tv_label, Color.rgb(153, 153, 153))
                        .setBackgroundRes(R.id.tv_label, R.drawable.ll_create_call_for_pages_detail_vote_grey_bg);
                break;
            case "3":
                helper.setText(R.id.tv_label, mContext.getString(R.string.not_start))
                        .setTextColor(R.id.tv_label, Color.rgb(153, 153, 153))
                        .setBackgroundRes(R.id.tv_label, R.drawable.ll_create_call_for_pages_detail_vote_grey_bg);
                break;
        }


        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CallForPagesDetailActivity.class);
                intent.putExtra("ID", item.getFeiId());
                mContext.startActivity(intent);
            }
        });
    }
}
