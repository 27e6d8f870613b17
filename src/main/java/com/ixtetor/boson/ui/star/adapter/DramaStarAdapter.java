/*
 * Binds each RankBase as a row showing its cover image above a nested vertical list of its ranked
 * users, which DramaStarIncludeAdapter draws. Touches on that nested list are passed out through
 * OnRecyclerViewTouchListener, so the owner can treat lifting a finger on the list as a tap on the
 * outer row.
 */
package com.ixtetor.boson.ui.star.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.ui.star.model.RankBase;
import com.ixtetor.util.GlideUtil;

public class DramaStarAdapter extends MyBaseQuickAdapter<RankBase> {

    /**
     * Receives ACTION_UP events from every nested list. It is called without a null check, so it
     * must be set before any row can be touched.
     */
    private OnRecyclerViewTouchListener onRecyclerViewTouchListener;

    public DramaStarAdapter() {
        super(R.layout.item_dram_star_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankBase item) {
        GlideUtil.setImage(mContext, item.getCoverImgUrl(), (ImageView) helper.getView(R.id.iv_icon));
        RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DramaStarIncludeAdapter mDramaStarIncludeAdapter = new DramaStarIncludeAdapter();
        mDramaStarIncludeAdapter.setNewData(item.getRankUserList());
        mRecyclerView.setAdapter(mDramaStarIncludeAdapter);
        // Returning false leaves the event unconsumed, so the nested list still scrolls and
        // handles its own touches. The lambda reads getLayoutPosition when the touch happens, so
        // it reports the row's current position, not the one it had at bind time.
        mRecyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onRecyclerViewTouchListener.onTouch(DramaStarAdapter.this, mRecyclerView, helper.getLayoutPosition());
            }
            return false;
        });
    }

    public OnRecyclerViewTouchListener getOnRecyclerViewTouchListener() {
        return onRecyclerViewTouchListener;
    }

    public void setOnRecyclerViewTouchListener(OnRecyclerViewTouchListener onRecyclerViewTouchListener) {
        this.onRecyclerViewTouchListener = onRecyclerViewTouchListener;
    }

    /**
     * The view passed is the nested RecyclerView that was touched, and the position is the outer
     * row's layout position.
     */
    public interface OnRecyclerViewTouchListener {
        void onTouch(BaseQuickAdapter adapter, View view, int position);
    }
}
