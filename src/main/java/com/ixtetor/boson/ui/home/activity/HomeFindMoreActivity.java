/*
 * Shows a paged, pull-to-refresh list of items for one module, whose id and title come from the
 * launching intent. The presenter loads pages and calls refreshView, which gives every item a view
 * type, replaces or appends the adapter data, and tells the adapter whether more pages remain.
 * pageNow is shared by the three load paths: pull-to-refresh resets it to 1, load-more reuses it,
 * and each refreshView call advances it. A click on an item child asks the presenter to toggle the
 * item's collection state, and the success callbacks flip the item's flag locally.
 */
package com.ixtetor.boson.ui.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.ui.home.adapter.HomeFindMoreAdapter;
import com.ixtetor.boson.ui.home.model.Busi;
import com.ixtetor.boson.ui.home.model.FindModuleMore;
import com.ixtetor.boson.ui.home.presenter.HomeFindMorePresenter;
import com.ixtetor.boson.ui.home.view.FindMoreView;
import com.ixtetor.events.ChaseCartoonEvent;
import com.ixtetor.videoModel.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 更多发现
 */
public class HomeFindMoreActivity extends MvpActivity<HomeFindMorePresenter>
        implements FindMoreView {

    /**
     * Module id handed to the presenter through getFmiId. It stays null when the intent has no
     * extras, and it becomes "-1" when the extras lack the key.
     */
    private String id;
    private String title;

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @Bind(R.id.ptr_frame_layout)
    MaterialStylePtrFrameLayout ptrFrameLayout;

    private HomeFindMoreAdapter mHomeFindMoreAdapter;
    /**
     * Next page to request. It is incremented only in refreshView, so the same page is requested
     * again until a response reaches refreshView.
     */
    private int pageNow = 1;//当前页

    @Override
    protected void getBundle() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            id = mBundle.getString("ID", "-1");
            title = mBundle.getString("TITLE", "");
        }
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_home_find_more;
    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        tvToolbarTitle.setText(StringUtils.getInstance().setText(title));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        // The first page is requested with isRefresh true, so its items replace the adapter's data
        // instead of being appended.
        mPresenter.loadData(ptrFrameLayout, String.valueOf(pageNow), true);
        initRecycle();
    }

    private void initRecycle() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; refreshView fills it.
        mHomeFindMoreAdapter = new HomeFindMoreAdapter(null);
        mRecyclerView.setAdapter(mHomeFindMoreAdapter);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset before the request, so after refreshView increments it, the next load-more
                // asks for page 2.
                pageNow = 1;
                mPresenter.loadData(ptrFrameLayout, String.valueOf(pageNow), true);
            }
        });

        mHomeFindMoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNow already points past the last loaded page. Passing false makes
                // refreshView append the results.
                mPresenter.loadData(ptrFrameLayout, String.valueOf(pageNow), false);
            }
        }, mRecyclerView);

        mHomeFindMoreAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Busi mBusi = (Busi) adapter.getData().get(position);
            // The view type was set in refreshView from the module type. Types 1 and 2 pick the
            // matching collect call, and items of type 0 ignore child clicks.
            switch (adapter.getItemViewType(position)) {
                case 1://动漫
                    // The current flag and the position are passed so that the success callback
                    // can find this item and flip its flag.
                    mPresenter.cartoonCollect(mBusi.getBusiId(), mBusi.getIsCollection(), position);
                    break;
                case 2://原创
                    mPresenter.oriCollect(mBusi.getBusiId(), mBusi.getIsCollection(), position);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected HomeFindMorePresenter createPresenter() {
        return new HomeFindMorePresenter(this);
    }

    @Override
    public void refreshView(FindModuleMore mData, boolean isRefresh) {
        // Advanced before the items are processed, so after page 1 arrives the next load-more
        // requests page 2.
        ++pageNow;
        for (Busi mBusi : mData.getBusiList()) {
            // Every item gets the same type, taken from the module. A null module type leaves the
            // items' types untouched.
            if (mData.getModuleType() != null) {
                int type = 0;
                // A non-numeric module type keeps 0 after the caught exception. Any other number
                // besides 1 or 2 is also reduced to 0, so "3" becomes 0.
                try {
                    type = Integer.valueOf(mData.getModuleType());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (type != 1 && type != 2) {
                    type = 0;
                }
                mBusi.setMultiItemEntityType(type);
            }
        }
        // A refresh replaces the whole list; a load-more appends the page.
        if (isRefresh) {
            mHomeFindMoreAdapter.setNewData(mData.getBusiList());
        } else {
            mHomeFindMoreAdapter.addData(mData.getBusiList());
        }
        // A full page, for example 10 items of a page size of 10, means more may follow. A short
        // page, or a page size of 0, ends load-more.
        if (mData.getCurrentSize() >= mData.getPageSize() && mData.getPageSize() != 0) {
            mHomeFindMoreAdapter.loadMoreComplete();
        } else {
            mHomeFindMoreAdapter.loadMoreEnd();
        }
    }

    @Override
    public String getFmiId() {
        return id;
    }

    @Override
    public void cartoonCollectSuccess(int position, String isCollection) {
        // The event is posted only on the cartoon path, not in oriCollectSuccess.
        EventBus.getDefault().post(new ChaseCartoonEvent());
        // isCollection is the state sent with the request, so "Y" becomes "N" and any other value
        // becomes "Y". The whole list is then redrawn.
        mHomeFindMoreAdapter.getData().get(position).setIsCollection("Y".equals(isCollection) ? "N" : "Y");
        mHomeFindMoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void oriCollectSuccess(int position, String isCollection) {
        mHomeFindMoreAdapter.getData().get(position).setIsCollection("Y".equals(isCollection) ? "N" : "Y");
        mHomeFindMoreAdapter.notifyDataSetChanged();
    }
}
