/*
 * Binds week-list cards for works, each with a name, description, a click-gain label, a
 * daily-update tag, a rounded cover and a type icon chosen from fanType. Each bind sets every
 * view's state both ways, so a recycled card keeps none of the previous item's tag, description
 * visibility or icon.
 */
package com.ixtetor.boson.ui.create.adapter;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.create.model.CreatePro;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.videoModel.Utils;
import com.ixtetor.view.RoundCornerImageView;

public class WeekAdapter extends MyBaseQuickAdapter<CreatePro> {

    public WeekAdapter() {
        super(R.layout.item_head_create_week);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreatePro item) {


        // tv_intro and tv_desc both show the description, but tv_desc is visible only when the
        // cover URL is null or empty.
        helper.setText(R.id.tv_name, StringUtils.getInstance().setText(item.getFanName()))
                .setText(R.id.tv_intro, StringUtils.getInstance().setText(item.getFanDesc()))
                .setText(R.id.tv_desc, StringUtils.getInstance().setText(item.getFanDesc()));

        // The label stays blank for a null, empty or "0" increase. Otherwise it is "+", its
        // CompanyUtil.Companynum form and the click suffix.
        if (TextUtils.isEmpty(item.getIncrAmt()) || "0".equals(item.getIncrAmt())) {
            helper.setText(R.id.tv_press_num, StringUtils.getInstance().setText(""));

        } else {
            helper.setText(R.id.tv_press_num, StringUtils.getInstance().setText("+" +
                    CompanyUtil.Companynum(item.getIncrAmt()) + mContext.getString(R.string.click)));
        }

        RoundCornerImageView iv = helper.getView(R.id.rim_icon);
        // Utils.isShowDayUpdateTag decides from dayNum whether the update tag appears, and both
        // branches set visibility so recycled cards stay correct.
        if (Utils.isShowDayUpdateTag(item.getDayNum())){
            helper.getView(R.id.dayupdate_text).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.dayupdate_text).setVisibility(View.GONE);
        }
        Glide.with(mContext).load(item.getCoverUrl()).into(iv);
        // BaseViewHolder.setGone(id, visible) shows the view when visible is true, so a non-empty
        // cover URL hides tv_desc and a missing cover shows it.
        if (!TextUtils.isEmpty(item.getCoverUrl())) {
            helper.setGone(R.id.tv_desc, false);
        } else {
            helper.setGone(R.id.tv_desc, true);
        }

        // Only fanType values "1" to "4" pick a type icon. Any other value, including null, clears
        // the icon on this bind.
        if("1".equals(item.getFanType())){
            helper.setImageResource(R.id.iv_type_icon, R.drawable.fan_type_ori);
        }else if("2".equals(item.getFanType())){
            helper.setImageResource(R.id.iv_type_icon, R.drawable.fan_type_doujin);
        }else if("3".equals(item.getFanType())){
            helper.setImageResource(R.id.iv_type_icon, R.drawable.fan_type_pages);
        }else if("4".equals(item.getFanType())){
            helper.setImageResource(R.id.iv_type_icon, R.drawable.fan_type_reprinted);
        }else{
            helper.setImageResource(R.id.iv_type_icon, 0);
        }
    }


}
