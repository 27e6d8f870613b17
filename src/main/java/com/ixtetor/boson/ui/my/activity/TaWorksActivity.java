/*
 * Shows a paged list of works for one account in a pull-to-refresh RecyclerView. launch passes the
 * account and title through an Intent, and getBundle reads them into fields that the toolbar title
 * and every load request use. processLogic builds the list and asks the presenter for page 1.
 * Pull-to-refresh resets pageNow and reloads, while load-more requests the current pageNow.
 * refreshData, the presenter's callback, advances pageNow, replaces or appends the items and tells
 * the adapter whether more pages remain. Tapping an item opens a screen chosen by the item's view
 * type.
 */
package com.ixtetor.boson.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtetor.R;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.ui.my.adapter.TaWorksAdapter;
import com.ixtetor.boson.ui.my.contract.TaWorksContract;
import com.ixtetor.boson.ui.my.model.TaWorks;
import com.ixtetor.boson.ui.my.model.WorkData;
import com.ixtetor.boson.ui.my.presenter.TaWorksPresenterImpl;
import com.ixtetor.util.Util;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TaWorksActivity extends MvpActivity<TaWorksPresenterImpl> implements TaWorksContract.View {

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ptr_frame_layout)
    MaterialStylePtrFrameLayout ptrFrameLayout;

    private List<WorkData> mList;
    private TaWorksAdapter mTaWorksAdapter;
    /**
     * Next page to request, starting at 1. Each refreshData call raises it by one and
     * pull-to-refresh sets it back to 1, so once page 1 has loaded it holds 2 for the next
     * load-more.
     */
    private int pageNow = 1;
    private String oprAccount;
    private String  titleText;

    /**
     * Extra key for the account; the title travels under the literal "titleText" key instead, so
     * launch and getBundle must keep both keys in step.
     */
    private static final String KEY = "com.ixtetor.boson.ui.my.activity.TakeLookActivity.KEY";

    public static void launch(Context aContext, @NonNull String  oprAccount, String titleText) {
        final Intent aIntent = new Intent(aContext, TaWorksActivity.class);
        aIntent.putExtra(KEY, oprAccount);
        aIntent.putExtra("titleText", titleText);
        aContext.startActivity(aIntent);
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        // With no extras at all, both fields stay null; when extras exist but a key is absent,
        // getString falls back to an empty string.
        if (getIntent().getExtras() != null) {
            oprAccount = getIntent().getExtras().getString(KEY, "");
            titleText = getIntent().getExtras().getString("titleText", "");
        }
    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        tvToolbarTitle.setText(StringUtils.getInstance().setText(titleText));
        toolbar.setBackgroundResource(R.color.app_pink);
        tvToolbarTitle.setTextColor(Color.rgb(255, 255, 255));
        //  设置 头部返回按钮
        toolbar.setNavigationIcon(R.drawable.ic_return_white_black);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_ta_works;
    }

    @Override
    protected TaWorksPresenterImpl createPresenter() {
        return new TaWorksPresenterImpl(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        initPtr();
        // The final true marks this as a refresh, so refreshData replaces the list rather than
        // appending to it.
        mPresenter.loadData(ptrFrameLayout, oprAccount, String.valueOf(pageNow), true);
    }

    private void initPtr() {
        mList = new ArrayList<WorkData>();
        mTaWorksAdapter = new TaWorksAdapter(mList);
        mTaWorksAdapter.init();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mTaWorksAdapter);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset before the request so it asks for page 1; refreshData then raises it to 2.
                pageNow = 1;
                mPresenter.loadData(ptrFrameLayout, oprAccount, String.valueOf(pageNow), true);
            }
        });

        mTaWorksAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for pageNow as the last refreshData left it, with false so the results are
                // appended to the current list.
                mPresenter.loadData(ptrFrameLayout, oprAccount, String.valueOf(pageNow), false);

            }
        }, mRecyclerView);

        mTaWorksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WorkData  mData = (WorkData) adapter.getData().get(position);
                // View type 1 opens project details flagged as cartoon in single-top mode, type 2
                // hands chapter count, piId, fcId and name to the reader helper, and type 3 opens
                // project details with the project name; any other type does nothing.
                switch (adapter.getItemViewType(position)) {
                    case 1:
                        Intent  intentCartoon = new Intent(mContext, ProjectDetailsActivity.class);
                        intentCartoon.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intentCartoon.putExtra("piId", mData.getPiId());
                        intentCartoon.putExtra("type", "cartoon");
                        mContext.startActivity(intentCartoon);
                        break;
                    case 2:
                        Util.loadInfoReadDoujin(TaWorksActivity.this, mData.getViewChapterCnt(), mData.getPiId(), mData.getFcId(), mData.getProjectName());
                        break;
                    case 3:
                        Intent  intentDrama = new Intent(mContext, ProjectDetailsActivity.class);
                        intentDrama.putExtra("projectName", mData.getProjectName());
                        intentDrama.putExtra("piId", mData.getPiId());
                        mContext.startActivity(intentDrama);
                        break;
                }
            }
        });
    }

    @Override
    public void refreshData(TaWorks taWorks, boolean isRefresh) {
        // Raised on refresh and append alike, so it points to the page after the one just
        // received.
        pageNow++;
        if (isRefresh) {
            mTaWorksAdapter.setNewData(taWorks.getProjects());
        } else {
            mTaWorksAdapter.addData(taWorks.getProjects());
        }

        // A full page means more may follow, so load-more stays enabled; a short page or a page
        // size of 0 ends it. For example, 10 of 10 keeps loading on and 7 of 10 ends it.
        if (taWorks.getCurrentSize() >= taWorks.getPageSize() && taWorks.getPageSize() != 0) {
            mTaWorksAdapter.loadMoreComplete();
        } else {
            mTaWorksAdapter.loadMoreEnd();
        }
    }
}
