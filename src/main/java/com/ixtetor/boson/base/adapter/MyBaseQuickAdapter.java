/*
 * Base single-layout list adapter with the same load-more setup as the multi-type one, plus
 * helpers that route each loaded page: setXNewData replaces the whole list for a first page or
 * refresh, and addXData appends a later page. Both end loading when given null or an empty list,
 * and otherwise mark the load as complete.
 */
package com.ixtetor.boson.base.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.boson.common.view.CustomLoadMoreView;

import java.util.Collection;
import java.util.List;

public abstract class MyBaseQuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public MyBaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public MyBaseQuickAdapter(List<T> data) {
        super(data);
    }

    public MyBaseQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void init() {
        /** 默认加载更多 */
        setEnableLoadMore(true);
        /** 状态切换 */
        setLoadMoreView(new CustomLoadMoreView());

    }

    public void init(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        /** 默认加载更多 */
        setEnableLoadMore(true);
        /** 状态切换 */
        setLoadMoreView(new CustomLoadMoreView());

        setOnLoadMoreListener(requestLoadMoreListener, recyclerView);

    }

    /**
     * 控制上拉结束状态
     *
     * @param newData 设置新数据
     */
    public void setXNewData(@Nullable List<T> newData) {

        // The early return keeps the current rows: a refresh that returns 0 items leaves the old
        // data on screen and only ends loading.
        if (newData == null||newData.size()==0) {
            loadMoreComplete();
            loadMoreEnd();
            return;
        }

        super.setNewData(newData);
        loadMoreComplete();
    }

    /**
     * 上拉自动控制结束状态
     */
    public void addXData(@NonNull Collection<? extends T> newData) {

        // @NonNull is not enforced at runtime, so a null page is still handled here, the same as
        // an empty one.
        if (newData == null || newData.size() == 0) {
            loadMoreComplete();
            loadMoreEnd();
            return;
        }

        super.addData(newData);
        // The footer goes back to idle only after the rows are added, ready for the next page
        // request.
        loadMoreComplete();
    }
}
