/*
 * Binds each adventure entry to one list row. The row's title, description, cover image and click
 * count come from the entity, and a tap on the row passes that same entity to the registered
 * IItemClick callback.
 */
package com.ixtetor.jnwxv.controller.adventure.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.ui.my.model.AdventureModel;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.GlideUtil;

/**
 * 冒险类型目录适配器
 *
 */
public class AdventureDirectoryAdapter extends MyBaseQuickAdapter<AdventureModel.AdventureEntity> {
    /**
     * This is an optional tap callback. It is read when the tap happens, not when the row is
     * bound, so setClick may be called after the list is shown. While it is null, taps do nothing.
     */
    private IItemClick mClick;

    public void setClick(IItemClick click) {
        mClick = click;
    }

    public AdventureDirectoryAdapter() {
        super(R.layout.adventure_directory_adapter_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AdventureModel.AdventureEntity item) {
        TextView tvTitle = helper.getView(R.id.title);
        TextView tvDesp = helper.getView(R.id.desc);
        ImageView ivImage = helper.getView(R.id.image_view);
        TextView tvNumber = helper.getView(R.id.number);

        ImageView ivHot = helper.getView(R.id.hot_image);

        tvTitle.setText(item.getInTitle());
        tvDesp.setText(item.getInDesc());
        GlideUtil.setImage(helper.itemView.getContext(), item.getInCoverUrl(), ivImage);
        // The raw click amount is passed through CompanyUtil.Companynum before it is shown, rather
        // than set directly as text.
        tvNumber.setText(CompanyUtil.Companynum(item.getInClickAmt()));
        helper.itemView.setOnClickListener(view -> {
            if (mClick != null) {
                mClick.onClick(item);
            }
        });
    }

    public interface IItemClick {
        void onClick(AdventureModel.AdventureEntity item);
    }
}
