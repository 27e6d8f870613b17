/*
 * Shows a refreshable list of rank entries and opens a detail screen when an entry is tapped. The
 * presenter's loadData runs at most once, on whichever comes second: view setup in processLogic or
 * the page becoming visible through setUserVisibleHint. reFreshData replaces the adapter's data.
 * The app bar offset, reported only between onResume and onPause, decides whether a
 * pull-to-refresh may start. Notification events from the event bus, registered in processLogic
 * and unregistered in onDestroyView, swap the toolbar's navigation icon.
 */
package com.ixtetor.boson.ui.star;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.user.TaskListActivity;
import com.ixtetor.bean.NotificationEvent;
import com.ixtetor.boson.base.mvp.MvpFragment;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.ui.star.activity.DramaStarRankActivity;
import com.ixtetor.boson.ui.star.adapter.DramaStarAdapter;
import com.ixtetor.boson.ui.star.contract.DramaStarContract;
import com.ixtetor.boson.ui.star.model.RankBase;
import com.ixtetor.boson.ui.star.presenter.DramaStarPresenterImpl;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.videoModel.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class DramaStarFragment extends MvpFragment<DramaStarPresenterImpl> implements DramaStarContract.View,
        AppBarLayout.OnOffsetChangedListener  {


    /**
     * Three flags gate the one-time load: the view is built, the page is visible to the user, and
     * the load has started. isYetCreate is never reset in this class, so later visibility changes
     * do not reload.
     */
    protected boolean isCreateView = false;
    protected boolean isUserVisibleHint = false;
    protected boolean isYetCreate = false;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private DramaStarAdapter mDramaStarAdapter;
    @Bind(R.id.ptr_frame_layout)
    MaterialStylePtrFrameLayout ptrFrameLayout;
    @Bind(R.id.appbar)
    AppBarLayout appbar;

    public static DramaStarFragment newInstance() {
        DramaStarFragment fragment = new DramaStarFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_drama_star;
    }

    @Override
    protected DramaStarPresenterImpl createPresenter() {
        return new DramaStarPresenterImpl(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        EventBus.getDefault().register(this);
        initToolBar();
        initPtr();
        // Set before the check so that a later setUserVisibleHint call can trigger the load if the
        // page is not visible yet.
        isCreateView = true;
        if (!isYetCreate && isUserVisibleHint) {
            isYetCreate = true;
            proxyLoadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisibleHint = isVisibleToUser;
        // Covers the case where the page becomes visible after view setup. If visibility arrives
        // first, only the flag is recorded and processLogic then performs the load.
        if (!isYetCreate && isUserVisibleHint && isCreateView && isUserVisibleHint) {
            isYetCreate = true;
            proxyLoadData();
        }
    }

    private void proxyLoadData() {
        mPresenter.loadData();
    }

    private void initToolBar() {
        toolbar.setNavigationIcon(R.drawable.btn_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing from the literal means a null way falls to the else branch and opens
                // the task list.
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(getActivity());
                } else {
                    startActivity(new Intent(DramaStarFragment.this.getActivity(), TaskListActivity.class));
                }
            }
        });
    }

    //初始化刷新
    private void initPtr() {
        mDramaStarAdapter = new DramaStarAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mDramaStarAdapter);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ends the refresh straight away; this handler requests no reload.
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the app bar is fully expanded (offset 0) and the
                // list content can itself be pulled down, so the gesture does not compete with the
                // collapsing bar.
                return canRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        //列表内容点击事件
        mDramaStarAdapter.setOnRecyclerViewTouchListener(new DramaStarAdapter.OnRecyclerViewTouchListener() {
            @Override
            public void onTouch(BaseQuickAdapter adapter, View view, int position) {
                onClickItem(adapter, view, position);
            }
        });
        // Both this listener and the touch listener above route to onClickItem. If both fire for
        // one tap, the debounce lets only the first one through.
        mDramaStarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onClickItem(adapter, view, position);
            }
        });
    }

    private long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;

    /**
     * With no scheduler set, the observable emits synchronously on the calling thread. A tap that
     * is not fast reads the entry at that position from the adapter's data and starts
     * DramaStarRankActivity, passing its id, type, background image, rule, title and update text
     * as extras.
     */
    private void onClickItem(final BaseQuickAdapter adapter, View view, final int position) {
        this.subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(isFastClick());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (!aBoolean) {
                    //得到点击的数据
                    RankBase mRankBase = (RankBase) adapter.getData().get(position);
                    Intent intent = new Intent(mActivity, DramaStarRankActivity.class);
                    intent.putExtra("ID", mRankBase.getUrbiId());
                    intent.putExtra("TYPE", mRankBase.getRankType());
                    intent.putExtra("backgroudImgUrl", mRankBase.getBackgroudImgUrl());
                    intent.putExtra("ruleDesc", mRankBase.getRuleDesc());
                    intent.putExtra("rankTitle", mRankBase.getRankTitle());
                    intent.putExtra("updateDesc", mRankBase.getUpdateDesc());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns true when less than MIN_DELAY_TIME ms have passed since the previous call, and
     * records the time of every call, rejected ones included. For example, calls at 5000, 5600 and
     * 6400 ms give false, true, true, because each gap (600, then 800) is under 1000. The first
     * call compares with 0, so it is accepted.
     */
    private boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }


    /**
     * 监听Eventbus广播事件
     *
     * @param event 事件类
     */
    public void onEventMainThread(NotificationEvent event) {
        // Only events of type 9 change the icon: a count above zero picks the red icon, and zero
        // or less picks the gift icon.
        if (9 == event.getEventType()) {
            int notificationNum = event.getNotificationNum();
            if (notificationNum > 0) {
                toolbar.setNavigationIcon(R.drawable.ic_home_title_red);
            } else {
                toolbar.setNavigationIcon(R.drawable.ic_home_title_gift);
            }
        }
    }

    @Override
    public void reFreshData(List<RankBase> rankBaseList) {
        mDramaStarAdapter.setNewData(rankBaseList);
    }
    /**
     * Starts false, so pull-to-refresh stays blocked until the app bar reports an offset of 0.
     */
    private boolean canRefresh;
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if(verticalOffset==0){
            canRefresh=true;
        }else{
            canRefresh=false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so offsets are tracked only while the fragment is
        // resumed.
        appbar.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        appbar.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in processLogic before the view is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
