package com.ixtetor.boson.ui.create.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.create.model.LastCreate;

/**
 * Past ranking periods, one row each: the period's date range above its ranked works.
 */
public class LastCreateAdapter extends MyBaseQuickAdapter<LastCreate> {

    public LastCreateAdapter() {
        super(R.layout.item_last_create);
    }

    @Override
    protected void convert(BaseViewHolder helper, LastCreate item) {
        helper.setText(R.id.tv_time, StringUtils.getInstance().setText(item.getRankTime()));
        RecyclerView recyclerView = helper.getView(R.id.mRecyclerView);
        // The inner list is as tall as its rows; only the outer list scrolls.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setNestedScrollingEnabled(false);
        LastCreateRankAdapter rankAdapter = new LastCreateRankAdapter();
        recyclerView.setAdapter(rankAdapter);
        rankAdapter.setNewData(item.getRankList());
    }
}
