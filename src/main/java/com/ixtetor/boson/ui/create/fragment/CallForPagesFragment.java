/*
 * Shows a paged list of essays in a RecyclerView inside a pull-to-refresh frame, and the presenter
 * delivers each page back through refreshData. pageNow is the next page to request: a pull refresh
 * resets it to 1 and every delivered page advances it, so load-more asks for the page after the
 * last one received. Pull refresh works only while a CreateCanReFreshEvent has set canRefresh. An
 * item-change event clears the red-packet mark on the row whose id matches.
 */
package com.ixtetor.boson.ui.create.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpFragment;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.ui.create.adapter.CallForPagesAdapter;
import com.ixtetor.boson.ui.create.contract.CallForPagesContract;
import com.ixtetor.boson.ui.create.model.EssayInfo;
import com.ixtetor.boson.ui.create.model.EssayList;
import com.ixtetor.boson.ui.create.presenter.CallForPagesPresenterImpl;
import com.ixtetor.events.CreateCanReFreshEvent;
import com.ixtetor.videoModel.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class CallForPagesFragment extends MvpFragment<CallForPagesPresenterImpl> implements CallForPagesContract.View {
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ptr_frame_layout)
    MaterialStylePtrFrameLayout ptrFrameLayout;
    private CallForPagesAdapter mCallForPagesAdapter;
    /**
     * Starts false, so pull refresh stays off until an event turns it on.
     */
    private boolean canRefresh;
    private int pageNow = 1;
    /**
     * Sentinel that matches the -1 getAdapterItemPosition returns when no row matches.
     */
    private final int ERROR_CODE = -1;

    @Override
    protected int layoutRes() {
        return R.layout.activity_call_for_pages;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);

        // The check keeps the subscriber from being registered twice if processLogic runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initPtr();
        // initPtr must run first because it creates the adapter that refreshData fills when page 1
        // arrives.
        mPresenter.loadData(ptrFrameLayout, String.valueOf(pageNow), true);
    }

    private void initPtr() {
        mCallForPagesAdapter = new CallForPagesAdapter();
        mCallForPagesAdapter.init();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mCallForPagesAdapter);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Both conditions must hold: the canRefresh flag and the content being scrolled to
                // its top.
                return canRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts at page 1, and refreshData then moves pageNow to 2 for the next
                // load-more.
                pageNow = 1;
                mPresenter.loadData(ptrFrameLayout, String.valueOf(pageNow), true);
            }
        });
        // Load-more leaves pageNow unchanged and requests its current value, which refreshData
        // already advanced past the last page received.
        mCallForPagesAdapter.setOnLoadMoreListener(() -> mPresenter.loadData(ptrFrameLayout, String.valueOf(pageNow), false), mRecyclerView);
    }


    @Override
    protected CallForPagesPresenterImpl createPresenter() {
        return new CallForPagesPresenterImpl(this);
    }

    @Override
    public void refreshView(EssayList mData) {
    }

    @Override
    public void refreshData(EssayList mEssayList, boolean isRefresh) {
        // Runs for every delivered page, refresh or not; e.g. after page 1 arrives, pageNow is 2.
        pageNow++;
        if (isRefresh) {
            // An empty refresh clears the old rows and shows the empty layout.
            if (mEssayList.getEssayList().size() > 0) {
                mCallForPagesAdapter.setNewData(mEssayList.getEssayList());
            } else {
                mCallForPagesAdapter.setNewData(mEssayList.getEssayList());
                mCallForPagesAdapter.setEmptyView(R.layout.item_empty_list, mRecyclerView);
            }
        } else {
            mCallForPagesAdapter.addData(mEssayList.getEssayList());
        }
        // Paging stays open only for a full page. With pageSize 10, a currentSize of 10 keeps
        // load-more open and a currentSize of 7 ends it. A pageSize of 0 always ends paging, so a
        // missing size cannot loop.
        if (mEssayList.getCurrentSize() >= mEssayList.getPageSize() && mEssayList.getPageSize() != 0) {
            mCallForPagesAdapter.loadMoreComplete();
        } else {
            mCallForPagesAdapter.loadMoreEnd();
        }
    }

    /**
     * Handles CreateCanReFreshEvent from the bus. A null event changes nothing, and any type other
     * than ITEM_CHANGE only updates canRefresh.
     */
    public void onEventMainThread(CreateCanReFreshEvent event) {
        if (event == null || event.getType() != CreateCanReFreshEvent.ITEM_CHANGE) {
            if (event != null) {
                canRefresh = event.isCanRefresh();
            }
        } else {
            // For ITEM_CHANGE the refresh flag is left alone and only the matching row is touched.
            CreateCanReFreshEvent.ItemInfo itemInfo = event.getItemInfo();
            int position = getAdapterItemPosition(itemInfo);
            if (position != ERROR_CODE) {
                changeItem(position);
            }
        }
    }

    /**
     * 改变数据的item
     *
     * @param position item的索引
     */
    private void changeItem(int position) {
        // Setting haveRedPacket to "N" and notifying just this position redraws one row without
        // rebinding the whole list.
        mCallForPagesAdapter.getItem(position).setHaveRedPacket("N");
        mCallForPagesAdapter.notifyItemChanged(position);
    }

    /**
     * 得到item的位置
     *
     * @param itemInfo 携带的数据
     * @return 如果找到了，那么返回具体的位置，如果没有找到就返回-1
     */
    private int getAdapterItemPosition(CreateCanReFreshEvent.ItemInfo itemInfo) {
        // Returns -1 when the adapter does not exist yet, the event carries no info, or its fid is
        // empty, so changeItem is not reached in those cases.
        if (mCallForPagesAdapter != null && itemInfo != null && !TextUtils.isEmpty(itemInfo.getFid())) {
            int itemCount = mCallForPagesAdapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                EssayInfo dataBean = mCallForPagesAdapter.getItem(i);
                // Rows with an empty feiId are skipped, and the first matching row wins, so a
                // duplicate id updates only the earliest row.
                if (dataBean != null && !TextUtils.isEmpty(dataBean.getFeiId()) && dataBean.getFeiId().equals(itemInfo.getFid())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The arguments bundle is empty, and nothing in this class reads from it.
     */
    public static CallForPagesFragment newInstance() {
        CallForPagesFragment fragment = new CallForPagesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}
