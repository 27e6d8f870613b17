package com.ixtetor.boson.ui.create.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.create.model.CreatePro;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.videoModel.Utils;

/**
 * Binds a CreatePro into a row of the monthly header list of the create page: cover on the left,
 * name, description, author and the click gain beside it. Clicks are set by CreateHeadAdapter.
 */
public class MonthAdapter extends MyBaseQuickAdapter<CreatePro> {

    public MonthAdapter() {
        super(R.layout.item_head_create_month);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreatePro item) {
        helper.setText(R.id.tv_name, StringUtils.getInstance().setText(item.getFanName()))
                .setText(R.id.tv_intro, StringUtils.getInstance().setText(item.getFanDesc()))
                .setText(R.id.tv_author, StringUtils.getInstance().setText(item.getAuthor()));

        if (TextUtils.isEmpty(item.getIncrAmt()) || "0".equals(item.getIncrAmt())) {
            helper.setText(R.id.tv_press_num, "");
        } else {
            helper.setText(R.id.tv_press_num, "+" + CompanyUtil.Companynum(item.getIncrAmt())
                    + mContext.getString(R.string.click));
        }

        // Both branches set the tag, so a recycled row does not keep the previous item's state.
        helper.getView(R.id.dayupdate_text).setVisibility(
                Utils.isShowDayUpdateTag(item.getDayNum()) ? View.VISIBLE : View.GONE);

        Glide.with(mContext)
                .load(item.getCoverUrl())
                .placeholder(R.drawable.failedtoload)
                .error(R.drawable.failedtoload)
                .into((ImageView) helper.getView(R.id.rim_icon));

        // fanType "1" to "4" picks the type badge; other values hide it.
        int typeIcon = 0;
        if ("1".equals(item.getFanType())) {
            typeIcon = R.drawable.fan_type_ori;
        } else if ("2".equals(item.getFanType())) {
            typeIcon = R.drawable.fan_type_doujin;
        } else if ("3".equals(item.getFanType())) {
            typeIcon = R.drawable.fan_type_pages;
        } else if ("4".equals(item.getFanType())) {
            typeIcon = R.drawable.fan_type_reprinted;
        }
        if (typeIcon != 0) {
            helper.setImageResource(R.id.iv_type_icon, typeIcon);
        }
        helper.setGone(R.id.iv_type_icon, typeIcon != 0);
    }
}
