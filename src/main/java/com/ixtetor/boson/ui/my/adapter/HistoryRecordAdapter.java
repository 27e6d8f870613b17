/*
 * Binds a mixed list of history entries, choosing a layout per entry type and filling in the
 * cover, title, time, progress and a colored type badge. Type 0 uses a shared empty layout and
 * binds nothing. Types 1 and 2 fill the same views and differ only in badge color and text. Type 3
 * adds a default cover image and picks its badge from the entry's label type.
 */
package com.ixtetor.boson.ui.my.adapter;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseMultiItemQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.my.model.HistoryRecord;

import java.util.List;

public class HistoryRecordAdapter extends MyBaseMultiItemQuickAdapter<HistoryRecord> {

    /**
     * Each item's type selects one of these four layouts, and convert switches on the same
     * numbers.
     */
    public HistoryRecordAdapter(List<HistoryRecord> data) {
        super(data);
        addItemType(0, R.layout.common_recycle_item_empty);
        addItemType(1, R.layout.my_recycle_item_history_record_type1);
        addItemType(2, R.layout.my_recycle_item_history_record_type2);
        addItemType(3, R.layout.my_recycle_item_history_record_type3);
    }

    /**
     * Badge colors are resolved through ContextCompat.getColor, so setBackgroundColor receives
     * color ints rather than resource ids; the annotation silences the lint check for that
     * pattern.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, HistoryRecord item) {
        // The switch uses the holder's view type, so the branch always matches the layout inflated
        // for this row.
        switch (helper.getItemViewType()) {
            case 0:
                break;
            case 1:
                //漫画
                Glide.with(mContext)
                        .load(item.getCoverImg())
                        .into((ImageView) helper.getView(R.id.riv_icon));

                // Progress text is plain concatenation: the see_the_first string, then the entry
                // number as text, then the hua string.
                helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getTitle()))
                        .setBackgroundColor(R.id.tv_type, ContextCompat.getColor(mContext, R.color.my_recycle_item_history_bg))
                        .setText(R.id.tv_type, mContext.getString(R.string.comic))
                        .setText(R.id.tv_time, StringUtils.getInstance().setText(item.getTime()))
                        .setText(R.id.tv_number, mContext.getString(R.string.see_the_first) + item.getNumber() + mContext.getString(R.string.hua));

                break;
            case 2:
                Glide.with(mContext)
                        .load(item.getCoverImg())
                        .into((ImageView) helper.getView(R.id.riv_icon));

                // Same binding as type 1 except for the badge background color and the
                // dram_picture badge text.
                helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getTitle()))
                        .setBackgroundColor(R.id.tv_type, ContextCompat.getColor(mContext, R.color.my_recycle_item2_bg))
                        .setText(R.id.tv_type, mContext.getString(R.string.dram_picture))
                        .setText(R.id.tv_time, StringUtils.getInstance().setText(item.getTime()))
                        .setText(R.id.tv_number, mContext.getString(R.string.see_the_first) + item.getNumber() + mContext.getString(R.string.hua));
                break;
            case 3:
                // Only this type sets a placeholder and an error image, so the default cover shows
                // while the image loads and when the load fails.
                Glide.with(mContext)
                        .load(item.getCoverImg())
                        .placeholder(R.drawable.jnw_dujin_default_img)
                        .error(R.drawable.jnw_dujin_default_img)
                        .into((ImageView) helper.getView(R.id.riv_icon));
                helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getTitle()))
                        .setText(R.id.tv_time, StringUtils.getInstance().setText(item.getTime()))
                        .setText(R.id.tv_number, mContext.getString(R.string.see_the_first) + item.getNumber() + mContext.getString(R.string.hua));
                // Label types 3 to 6 each pick a badge color and text. Any other value sets
                // nothing on tv_type, so the badge keeps whatever the view already holds.
                switch (item.getLabelType()) {
                    case 3:
                        //原创
                        helper.setBackgroundColor(R.id.tv_type, ContextCompat.getColor(mContext, R.color.hist1_bg))
                                .setText(R.id.tv_type, mContext.getString(R.string.original));
                        break;
                    case 4:
                        //同人
                        helper.setBackgroundColor(R.id.tv_type, ContextCompat.getColor(mContext, R.color.hist2_bg))
                                .setText(R.id.tv_type, mContext.getString(R.string.fan));
                        break;
                    case 5:
                        //征稿
                        helper.setBackgroundColor(R.id.tv_type, ContextCompat.getColor(mContext, R.color.hist3_bg))
                                .setText(R.id.tv_type, mContext.getString(R.string.call_for_pages));
                        break;
                    case 6:
                        //转载
                        helper.setBackgroundColor(R.id.tv_type, ContextCompat.getColor(mContext, R.color.hist4_bg))
                                .setText(R.id.tv_type, mContext.getString(R.string.reprinted));
                        break;
                }
                break;

        }
    }
}
