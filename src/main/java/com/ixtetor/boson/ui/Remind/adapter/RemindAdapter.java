/*
 * Binds each RemindData to a row showing nickname, description and avatar, plus a check icon
 * driven by the item's own selected flag. Tapping the avatar opens that user's profile by account.
 * Tapping anywhere else on the row flips the flag and redraws the list. The flag lives on the data
 * objects, so getSelectedUser reads the current selection straight from the adapter's data.
 */
package com.ixtetor.boson.ui.Remind.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.Remind.model.RemindData;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.view.CircleImageView;

import java.util.ArrayList;

public class RemindAdapter extends MyBaseQuickAdapter<RemindData> {

    public RemindAdapter() {
        super(R.layout.item_remind_attention);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RemindData item) {
        helper.setText(R.id.tv_remind_item_name, this.setText(item.getUsernick()));
        helper.setText(R.id.tv_remind_item_introduction, this.setText(item.getU_desc()));

        CircleImageView civAvatar = helper.getView(R.id.civ_remind_item_avatar);
        GlideUtil.setAvatar(item.getImgurl(),civAvatar);
        civAvatar.setBorderColor(1);
        civAvatar.setOnClickListener(v -> UserInfoActivity.startSelf(helper.itemView.getContext(),item.getAccount()));

        final ImageView ivState = helper.getView(R.id.iv_remind_item_state);
        if (item.isSelected()) {
            ivState.setImageResource(R.drawable.ic_item_remind_selected);
        } else {
            ivState.setImageResource(R.drawable.ic_item_remind_selected_null);
        }
        // setSelectState sets an icon, but notifyDataSetChanged then reruns convert for each
        // visible row, so the icon shown ends up following the flipped flag.
        helper.itemView.setOnClickListener(v -> {
            setSelectState(item,ivState);
            notifyDataSetChanged();
        });
    }

    private void setSelectState(RemindData item,ImageView ivState){
        if (item.isSelected()) {
            ivState.setImageResource(R.drawable.ic_item_remind_selected);
            item.setSelected(false);
        } else {
            ivState.setImageResource(R.drawable.ic_item_remind_selected_null);
            item.setSelected(true);
        }
    }

    private String setText(String content) {
        return StringUtils.getInstance().setText(content);
    }

    /**
     * Returns a new list of the selected items in data order. It is empty when nothing is selected
     * or the adapter holds no data. It only sees the rows currently set as data, which is why the
     * activity restores the full list first.
     */
    public ArrayList<RemindData> getSelectedUser() {
        ArrayList<RemindData> list = new ArrayList<>();
        if (!getData().isEmpty()) {
            for (RemindData data : getData()) {
                if (data.isSelected()) {
                    list.add(data);
                }
            }
        }
        return list;
    }
}
