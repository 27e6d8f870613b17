/*
 * Base adapter for lists whose rows have different view types, adding load-more setup and append
 * helpers that settle the footer state. Call an init method first to enable load-more with the
 * custom footer; each loaded page then goes through addDataForAuto or addDataForAutoNoEnd, which
 * either append and mark loading complete or, on a null or empty page, mark the list as ended.
 */
package com.ixtetor.boson.base.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixtetor.boson.common.view.CustomLoadMoreView;

import java.util.Collection;
import java.util.List;

/**
 * 基类List control to display heterogeneous data
 */
public abstract class MyBaseMultiItemQuickAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T,BaseViewHolder> {
    public MyBaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    public void init() {
        /** 默认加载更多 */
        setEnableLoadMore(true);
        /** 状态切换 */
        setLoadMoreView(new CustomLoadMoreView());

    }

    /**
     * Same as init() but also attaches the listener that fires when the given RecyclerView scrolls
     * to the footer.
     */
    public void init(BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        /** 默认加载更多 */
        setEnableLoadMore(true);
        /** 状态切换 */
        setLoadMoreView(new CustomLoadMoreView());

        setOnLoadMoreListener(requestLoadMoreListener, recyclerView);

    }

    /**
     * 上拉自动控制结束状态
     */
    public void addDataForAuto(Collection<? extends T> newData) {

        // A null or empty page means nothing is left: a request returning 0 items switches the
        // footer to its end state instead of appending.
        if (newData == null || newData.size() == 0) {
            loadMoreComplete();
            loadMoreEnd();
            return;
        }

        addData(newData);
        // Marking completion after the append returns the footer to idle, so the next scroll can
        // request the following page.
        loadMoreComplete();
    }

    /**
     * 上拉自动控制结束状态
     */
    public void addDataForAutoNoEnd(Collection<? extends T> newData) {

        // Same handling as addDataForAuto, except the end footer is hidden.
        if (newData == null || newData.size() == 0) {
            loadMoreComplete();
            loadMoreEnd(true);
            return;
        }

        addData(newData);
        loadMoreComplete();
    }
}
