/*
 * Shows a scrolling feed of recommended products, handed out in batches from a locally held
 * recommendation list. When the view is created the presenter loads that list, and loadSuccess
 * stores it in mList, resets the cursor and takes the first batch. The presenter turns each batch
 * into detail entities, and only after the first such answer does initView build the RecyclerView,
 * so the adapter and back-to-top icon stay null until then. Pull-to-refresh prepends the next
 * batch and load-more appends it, both through getListProxy. Each handout raises item thresholds,
 * items reaching RECOMMEND_TOUCH_NUM are dropped, and mList is saved through the presenter after
 * changes and on pause.
 */
package com.ixtetor.jnwxv.controller.homerecommend;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpFragment;
import com.ixtetor.boson.common.util.display.LocalDisplay;
import com.ixtetor.boson.common.view.ptr.MySwipeRefreshLayout;
import com.ixtetor.events.HomeRecommendEvent;
import com.ixtetor.jnwxv.controller.homerecommend.adapter.HomeRecommendAdapter;
import com.ixtetor.jnwxv.controller.homerecommend.listener.IHomeRecommendListener;
import com.ixtetor.jnwxv.controller.homerecommend.presenter.HomeRecommendPresenter;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.model.GetProsdetailEntity;
import com.ixtetor.model.RecommendProsEntity;
import com.ixtetor.videoModel.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendFragment extends MvpFragment<HomeRecommendPresenter> implements IHomeRecommendListener {
    /**
     * Limit read from AppSetting in loadSuccess; filterThreshold removes any entry whose threshold
     * is at or above it. It is 0 until loadSuccess runs.
     */
    private int RECOMMEND_TOUCH_NUM;//推荐过滤时使用
    private ImageView mBackTop;// 返回顶部图标
    public interface DataCallBack {
        void onCallBack(List<RecommendProsEntity> aList);
    }

    private View aView;

    MySwipeRefreshLayout mMySwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Cursor into mList: entries before it have already been handed out. getList advances it,
     * filterThreshold moves it back when earlier entries are removed, and loadCommendSuccess
     * inserts new entries right at it.
     */
    private int index = 0;//目前跑到哪一条
    /**
     * Full recommendation list: assigned in loadSuccess, grown by getListProxy and
     * loadCommendSuccess, and persisted through saveRecommendProsbyReadHis.
     */
    private volatile List<RecommendProsEntity> mList;//推荐完整数据
    HomeRecommendAdapter mHomeRecommendAdapter;

    @Override
    protected HomeRecommendPresenter createPresenter() {
        return new HomeRecommendPresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so HomeRecommendEvent posts reach
        // onEventMainThread only while the view exists.
        EventBus.getDefault().register(this);
        aView = view;
        loadData();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void loadData() {
        mPresenter.loadDataProxy();
    }

    /**
     * 初始化
     */
    private void initView() {
        mRecyclerView = (RecyclerView) aView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mHomeRecommendAdapter = new HomeRecommendAdapter();
        mRecyclerView.setAdapter(mHomeRecommendAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mBackTop != null) {
                    // Any downward scroll shows the back-to-top icon; scrolling up, or a zero dy,
                    // hides it.
                    if (dy > 0) {
                        mBackTop.setVisibility(View.VISIBLE);
                    } else {
                        mBackTop.setVisibility(View.GONE);
                    }
                }
            }
        });
        mHomeRecommendAdapter.init();
        mHomeRecommendAdapter.setOnLoadMoreListener(mRequestLoadMoreListener, mRecyclerView);
        // A throwaway RelativeLayout is passed as parent with attachToRoot false, so the header
        // gets layout parameters without being attached to that layout.
        mHomeRecommendAdapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.item_home_latest_first, new RelativeLayout(getContext()), false));
        mMySwipeRefreshLayout = (MySwipeRefreshLayout) aView.findViewById(R.id.swipe_refresh_layout);
        mMySwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        LocalDisplay.init(getActivity());
        mMySwipeRefreshLayout.setProgressViewEndTarget(false, LocalDisplay.dp2px(100));
        mBackTop = (ImageView) aView.findViewById(R.id.back_top);
        mBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    protected int layoutRes() {
        return R.layout.home_recommend_fragment_layout;
    }

    SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh stops the spinner as soon as details arrive, even when they are null, and
            // puts the new details before the items already shown.
            getListProxy(new DataCallBack() {
                @Override
                public void onCallBack(List<RecommendProsEntity> aList) {
                    mPresenter.loadDataForIds(aList, new HomeRecommendPresenter.ILoadListener() {
                        @Override
                        public void callBack(List<GetProsdetailEntity> aList) {
                            mMySwipeRefreshLayout.setRefreshing(false);
                            if (aList != null && mHomeRecommendAdapter != null) {
                                List<GetProsdetailEntity> data = mHomeRecommendAdapter.getData();
                                data.addAll(0, aList);
                                mHomeRecommendAdapter.setNewData(data);
                            }
                        }
                    });
                }
            });
        }
    };

    BaseQuickAdapter.RequestLoadMoreListener mRequestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Load-more takes the next batch and appends its details through addDataForAutoNoEnd.
            getListProxy(new DataCallBack() {
                @Override
                public void onCallBack(List<RecommendProsEntity> aList) {
                    mPresenter.loadDataForIds(aList
                            , new HomeRecommendPresenter.ILoadListener() {
                                @Override
                                public void callBack(List<GetProsdetailEntity> aList) {
                                    if (mHomeRecommendAdapter != null) {
                                        mHomeRecommendAdapter.addDataForAutoNoEnd(aList);
                                    }
                                }
                            });
                }
            });
        }
    };

    @Override
    public void loadSuccess(final List<RecommendProsEntity> aRecommendProductions) {
        // Each full load rereads the threshold limit and restarts the cursor at the beginning of
        // the new list.
        RECOMMEND_TOUCH_NUM = AppSetting.getRecommendTouchNum();
        mList = aRecommendProductions;
        index = 0;
        getListProxy(new DataCallBack() {
            @Override
            public void onCallBack(List<RecommendProsEntity> aList) {
                mPresenter.loadDataForIds(aList, new HomeRecommendPresenter.ILoadListener() {
                    @Override
                    public void callBack(List<GetProsdetailEntity> aList) {
                        // The views are built inside this first callback, so they exist only after
                        // the first batch of details has arrived.
                        initView();
                        if (aList != null) {
                            mHomeRecommendAdapter.setNewData(aList);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the list with its current thresholds whenever the fragment pauses.
        mPresenter.saveRecommendProsbyReadHis(mList);
    }

    /**
     * 同步获取下一批数据，没有数据时重新获取
     */
    synchronized final void getListProxy(DataCallBack aBack) {
        // The next batch is taken first, so thresholds are raised and exhausted entries filtered
        // before the emptiness check. A reload happens only when both the batch and mList are
        // empty; if mList still holds entries but all were handed out, the callback receives null.
        List<RecommendProsEntity> aList = getList();
        mPresenter.saveRecommendProsbyReadHis(mList);
        if ((aList == null || aList.size() == 0) && (mList == null || mList.size() == 0)) {//没有可以获取的列表时 重新获取
            index = 0;
            // Fetched entries are appended to mList, their first batch is taken straight away, and
            // load-more is re-enabled on the adapter; an empty or null result is reported as null.
            mPresenter.loadData(new DataCallBack() {
                @Override
                public void onCallBack(List<RecommendProsEntity> aList) {
                    if (aList != null && aList.size() != 0) {
                        if (mList == null) {
                            mList = new ArrayList<RecommendProsEntity>();
                        }
                        mList.addAll(aList);
                        aBack.onCallBack(getList());
                        mPresenter.saveRecommendProsbyReadHis(mList);
                        if (mHomeRecommendAdapter != null)
                            mHomeRecommendAdapter.notifyLoadMoreToLoading();
                    } else {
                        aBack.onCallBack(null);
                    }
                }
            });
        } else {
            aBack.onCallBack(aList);
        }
    }

    /**
     * 每次取10个 如果不够则取全部，取出的数据阈值加1
     */
    private synchronized List<RecommendProsEntity> getList() {
        // Hands out up to ten entries starting at index and raises each one's threshold, so an
        // item shown often enough is filtered on a later call. Example: with 25 entries and index
        // 20, start is 20, index becomes 25 and entries 20 to 24 are returned; with index 10 it
        // would be entries 10 to 19.
        if (mList != null) {
            filterThreshold();
            if (mList.size() <= index) {
                return null;
            }
            int start = index;
            index = mList.size() > index + 10 ? index + 10 : mList.size();
            for (int i = start; i < index; i++) {
                mList.get(i).setThreshold(mList.get(i).getThreshold() + 1);
            }
            // The result is a subList view over mList, not a separate copy.
            return index >= start && index <= mList.size() ? mList.subList(start, index) : null;
        } else {
            return null;
        }
    }

    /**
     * 过滤达到阈值的数据
     */
    private void filterThreshold() {
        // Removes every entry whose threshold has reached the limit; i is stepped back after each
        // removal so the entry that shifted into slot i is also checked.
        if (mList != null) {
            boolean isChange = false;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getThreshold() >= RECOMMEND_TOUCH_NUM) {
                    mList.remove(i);
                    isChange = true;
                    // Removing an entry before the cursor shifts the unseen entries down, so index
                    // drops by one to keep pointing at the same next entry; with index 10 and a
                    // removal at 3, index becomes 9.
                    if (index != 0 && i < index) index--;
                    i--;
                }
            }
            // Persists only when something was removed.
            if (isChange)
                mPresenter.saveRecommendProsbyReadHis(mList);
        }
    }

    /**
     * 接收推荐事件
     *
     * @param event 传递过来的信息
     */
    public void onEventMainThread(HomeRecommendEvent event) {
        // Only the first entry matching both the event's type and id gets its threshold raised and
        // the list saved. The presenter is asked to load data for the event whether or not a match
        // was found.
        if (event != null && event.getId() != null && event.getType() != null && mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getProId() != null && mList.get(i).getProType() != null
                        && mList.get(i).getProType().equals(event.getType()) && mList.get(i).getProId().equals(event.getId())) {
                    mList.get(i).setThreshold(mList.get(i).getThreshold() + 1);
                    mPresenter.saveRecommendProsbyReadHis(mList);
                    break;
                }
            }
            mPresenter.loadData(event);
        }

    }

    @Override
    public void loadCommendSuccess(List<RecommendProsEntity> aRecommendProductions) {
        // Incoming recommendations already shown in the adapter, matched on both id and type, are
        // dropped. The rest are inserted at index, so they come up in the very next batch.
        if (aRecommendProductions != null) {
            if (mList == null) {
                mList = new ArrayList<RecommendProsEntity>();
            }
            synchronized (mList) {
                if (mHomeRecommendAdapter != null) {
                    for (int i = 0; i < mHomeRecommendAdapter.getData().size(); i++) {
                        GetProsdetailEntity aEntity = mHomeRecommendAdapter.getData().get(i);
                        for (int j = 0; j < aRecommendProductions.size(); j++) {
                            if (aEntity.getProId() != null && aEntity.getProId().equals(aRecommendProductions.get(j).getProId())
                                    && aEntity.getProType() != null && aEntity.getProType().equals(aRecommendProductions.get(j).getProType())) {
                                // j is stepped back so the element that shifted into slot j is
                                // still compared.
                                aRecommendProductions.remove(j);
                                j--;
                            }
                        }
                    }
                }
                mList.addAll(index, aRecommendProductions);
                // mList is replaced by the presenter's filter result and then saved, and load-more
                // is re-enabled when the adapter exists.
                mList = mPresenter.filter(mList);
                mPresenter.saveRecommendProsbyReadHis(mList);
                if (mHomeRecommendAdapter != null)
                    mHomeRecommendAdapter.notifyLoadMoreToLoading();
            }
        }

    }

}
