/*
 * Binds charge-option rows, showing each option's coin amount in one of three looks: selected,
 * selectable or disabled. The selection is one row position, which the caller sets and binding
 * reads back, so at most one enabled row is drawn as selected.
 */
package com.ixtetor.boson.ui.my.adapter;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.ui.my.model.ChargePoint;

public class ChargePointAdapter extends MyBaseQuickAdapter<ChargePoint.Data> {
    /**
     * Layout position of the selected row; -1 matches no row because positions start at 0.
     */
    private int select = -1;

    public ChargePointAdapter() {
        super(R.layout.item_charge_point);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, ChargePoint.Data item) {
        int position = helper.getLayoutPosition();
        // Integer division drops the remainder, so a coin amount of 1050 shows as 10.
        long coinAmt = item.getCoinAmt() / 100;
        helper.setText(R.id.tv_point, coinAmt + mContext.getString(R.string.yuan));

        if (item.isCanSelect()) {
            if (select == position) {
                helper.itemView.setBackgroundResource(R.drawable.normal_charge_point_stroke_12_round_select_bg);
                helper.setGone(R.id.iv_select, true);
            } else {
                helper.itemView.setBackgroundResource(R.drawable.normal_charge_point_stroke_12_round_normal_bg);
                helper.setGone(R.id.iv_select, false);
            }
        } else {
            helper.itemView.setBackgroundResource(R.drawable.normal_charge_point_stroke_12_round_unselect_bg);
            helper.setTextColor(R.id.tv_point, ContextCompat.getColor(mContext, R.color.text_hint_color));
            helper.setGone(R.id.iv_select, false);
        }

    }

    public int getSelect() {
        return select;
    }

    /**
     * Only stores the position; a row shows the change when it is bound again.
     */
    public void setSelect(int select) {
        this.select = select;
    }
}
