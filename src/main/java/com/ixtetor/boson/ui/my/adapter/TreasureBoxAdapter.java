/*
 * Binds treasure-box rows. Each row shows the item's image, a border marking the one selected row,
 * and an overdue tag when the item's day count is below its remind-ahead days. The caller sets the
 * selected layout position, and getTermDays supplies the day count.
 */
package com.ixtetor.boson.ui.my.adapter;

import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.DateUtil;
import com.ixtetor.boson.ui.my.model.TreasureBoxItem;
import com.ixtetor.view.RoundCornerImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TreasureBoxAdapter extends MyBaseQuickAdapter<TreasureBoxItem.Data> {

    private int selectId = -1;

    public TreasureBoxAdapter() {
        super(R.layout.item_treasure_box_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, TreasureBoxItem.Data item) {
        RoundCornerImageView mRoundCornerImageView = helper.getView(R.id.rim_icon);
        int position = helper.getLayoutPosition();

        Glide.with(mContext)
                .load(item.getItemImgUrl())
                .into(mRoundCornerImageView);

        // The selected row gets a 2dp pink border; other rows only have their border color set to
        // light gray.
        if (position == selectId) {
            mRoundCornerImageView.setBorderWidthDP(2f);
            mRoundCornerImageView.setBorderColor(Color.rgb(255, 133, 157));
        } else {
            mRoundCornerImageView.setBorderColor(Color.rgb(238, 238, 238));
        }


        // If the expiry date is missing or malformed, parsing throws and day stays 99, so the tag
        // shows only when remind-ahead exceeds 99.
        int day = 99;
        try {
            day = getTermDays(item);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: 3 days against a remind-ahead of 5 gives 3 < 5, so tv_overdue is shown.
        if (day < item.getItemAheadRemindDay()) {
            helper.setGone(R.id.tv_overdue, true);
        } else {
            helper.setGone(R.id.tv_overdue, false);
        }
    }

    private int getTermDays(TreasureBoxItem.Data item) throws Exception {
        String sEndDate = item.getItemExpiryDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date date1 = new Date();
        Date date2 = sdf.parse(sEndDate);

        // Formatting today and parsing it back drops the time of day, so both dates start at
        // midnight before DateUtil counts the difference.
        String sdate1 = sdf.format(date1);

        long day = DateUtil.differentDaysByMillisecond(sdf.parse(sdate1), date2);
        return (int) day;
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }
}
