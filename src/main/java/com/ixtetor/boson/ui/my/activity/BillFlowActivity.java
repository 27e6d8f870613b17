/*
 * Screen that shows a withdrawal total passed in the launching intent and a paged list of
 * withdrawal records loaded through the presenter. processLogic wires the toolbar and list, shows
 * the total, then asks for page 1 as a refresh. The adapter's load-more callback asks for the next
 * page. refreshDataList, the contract callback, advances pageNow, replaces or appends rows and
 * decides whether more pages remain.
 */
package com.ixtetor.boson.ui.my.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.ui.my.adapter.WithdrawRecordAdapter;
import com.ixtetor.boson.ui.my.contract.BillFlowContract;
import com.ixtetor.boson.ui.my.model.WithdrawRecord;
import com.ixtetor.boson.ui.my.presenter.BillFlowPresenterImpl;
import com.ixtetor.util.Util;

public class BillFlowActivity extends MvpActivity<BillFlowPresenterImpl> implements BillFlowContract.View {


    /**
     * The toolbar is set up here instead: initToolBar gives the bound mToolbar its back navigation
     * and title.
     */
    @Override
    public boolean enableToolbar() {
        return false;
    }


    public static final String TOTAL_KEY = "totalWithdrawAmt";
    @Bind(R.id.mToolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @Bind(R.id.money)
    TextView money;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private WithdrawRecordAdapter mWithdrawRecordAdapter;

    @Override
    protected int layoutRes() {
        return R.layout.activity_bill_flow;
    }

    /**
     * Next page number to request. It starts at 1 and only refreshDataList advances it, so if a
     * load never reaches refreshDataList the same page is requested again.
     */
    private int pageNow = 1;

    /**
     * initView must run before loadList because the adapter it creates is handed to the presenter;
     * the first request is a refresh of page 1.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        initToolBar();
        initView();
        receiveData();
        mPresenter.loadList(String.valueOf(pageNow), true, mWithdrawRecordAdapter);
    }

    private void receiveData() {
        // The total is shown only when the extra is present and non-empty; otherwise the money
        // view keeps its layout text. The value goes through Util.switchAward and gets the yuan
        // string appended.
        if (getIntent() != null && getIntent().hasExtra(TOTAL_KEY)) {
            String total = getIntent().getStringExtra(TOTAL_KEY);
            if (!TextUtils.isEmpty(total)) {
                TextView aTextView = (TextView) findViewById(R.id.money);
                aTextView.setText(String.format("%s" + getString(R.string.yuan), Util.switchAward(total)));
            }
        }
    }

    private void initToolBar() {
        mToolbar.setNavigationOnClickListener(v -> finish());
        tvToolbarTitle.setText(getString(R.string.bill_details));
    }

    private void initView() {
        mWithdrawRecordAdapter = new WithdrawRecordAdapter();
        mWithdrawRecordAdapter.init();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mWithdrawRecordAdapter);
        // pageNow is read when load-more fires, so this requests whichever page refreshDataList
        // last advanced to, with isRefresh false so rows are appended.
        mWithdrawRecordAdapter.setOnLoadMoreListener(() ->
                mPresenter.loadList(String.valueOf(pageNow), false, mWithdrawRecordAdapter), mRecyclerView);
    }

    @Override
    protected BillFlowPresenterImpl createPresenter() {
        return new BillFlowPresenterImpl(this);
    }


    @Override
    public void refreshDataList(WithdrawRecord mWithdrawRecord, boolean isRefresh) {
        // Incremented before the rows are applied, for refresh and append alike: after the initial
        // refresh of page 1, the next load-more asks for page 2.
        pageNow++;
        if (isRefresh) {
            mWithdrawRecordAdapter.setNewData(mWithdrawRecord.getCoinAppList());
        } else {
            mWithdrawRecordAdapter.addData(mWithdrawRecord.getCoinAppList());
        }
        // More pages are assumed only when the returned page is full. With pageSize 10,
        // currentSize 10 keeps load-more open and currentSize 4 ends it. A pageSize of 0 always
        // ends it.
        if (mWithdrawRecord.getCurrentSize() >= mWithdrawRecord.getPageSize() && mWithdrawRecord.getPageSize() != 0) {
            mWithdrawRecordAdapter.loadMoreComplete();
        } else {
            mWithdrawRecordAdapter.loadMoreEnd();
        }
    }

}
