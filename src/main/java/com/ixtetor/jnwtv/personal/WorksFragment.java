/*
 * Shows one account's works as a paged list inside the profile's scrollable header layout.
 * onActivityCreated wires the presenter, adapter and tap handling and asks for the first page as a
 * refresh; the adapter's load-more callback asks for later pages. The presenter answers each
 * request through refreshData, which replaces or appends the works and tells the adapter whether
 * more may follow. pageNow is shared between the requests and refreshData.
 */
package com.ixtetor.jnwtv.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtetor.R;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.boson.ui.my.adapter.TaWorksAdapter;
import com.ixtetor.boson.ui.my.contract.TaWorksContract;
import com.ixtetor.boson.ui.my.model.TaWorks;
import com.ixtetor.boson.ui.my.model.WorkData;
import com.ixtetor.boson.ui.my.presenter.TaWorksPresenterImpl;
import com.ixtetor.fragment.BaseFragment;
import com.ixtetor.util.Util;

import java.util.ArrayList;

/**
 * Works page of a user's profile: the account's works (cartoons, doujin, dramas), page by page.
 * A tap opens the work.
 */
public class WorksFragment extends BaseFragment implements TaWorksContract.View, ScrollableHelper.ScrollableContainer {

    /**
     * Key of the account in the arguments, written by newInstance and read in onCreate.
     */
    private static final String ARG_ACCOUNT = "applyAccount";

    private String mApplyAccount;
    private RecyclerView mRecyclerView;
    private TaWorksAdapter mTaWorksAdapter;
    private TaWorksPresenterImpl mPresenter;
    /** Next page to request; advances with every page received. */
    private int pageNow = 1;

    /**
     * Passing the account as arguments keeps it when the system recreates the fragment.
     */
    public static WorksFragment newInstance(String applyAccount) {
        WorksFragment f = new WorksFragment();
        Bundle b = new Bundle();
        b.putString(ARG_ACCOUNT, applyAccount);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplyAccount = getArguments().getString(ARG_ACCOUNT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter gets this fragment as its view and delivers pages to refreshData;
        // onDestroy detaches it.
        mPresenter = new TaWorksPresenterImpl(this);
        mTaWorksAdapter = new TaWorksAdapter(new ArrayList<WorkData>());
        mTaWorksAdapter.init();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mTaWorksAdapter);
        // Later pages are asked for with isRefresh false, so refreshData appends them; pageNow is
        // read when the callback runs, so it carries the value the last refreshData left.
        mTaWorksAdapter.setOnLoadMoreListener(() ->
                mPresenter.loadData(null, mApplyAccount, String.valueOf(pageNow), false), mRecyclerView);
        mTaWorksAdapter.setOnItemClickListener((adapter, view, position) -> {
            WorkData data = (WorkData) adapter.getData().get(position);
            // Item types: 1 cartoon, 2 doujin, 3 drama.
            switch (adapter.getItemViewType(position)) {
                case 1:
                    Intent cartoon = new Intent(getActivity(), ProjectDetailsActivity.class);
                    cartoon.putExtra("piId", data.getPiId());
                    cartoon.putExtra("type", "cartoon");
                    startActivity(cartoon);
                    break;
                case 2:
                    // Doujin open in the reader with the chapter count and ids instead of the
                    // details screen.
                    Util.loadInfoReadDoujin(getActivity(), data.getViewChapterCnt(), data.getPiId(), data.getFcId(), data.getProjectName());
                    break;
                case 3:
                    // Dramas pass the project name and no type extra, unlike cartoons.
                    Intent drama = new Intent(getActivity(), ProjectDetailsActivity.class);
                    drama.putExtra("projectName", data.getProjectName());
                    drama.putExtra("piId", data.getPiId());
                    startActivity(drama);
                    break;
            }
        });
        // The first page is a refresh, so it replaces whatever the adapter holds.
        mPresenter.loadData(null, mApplyAccount, String.valueOf(pageNow), true);
    }

    @Override
    public void refreshData(TaWorks taWorks, boolean isRefresh) {
        // Counted for every page received, full or not. Example: after page 1 arrives pageNow is
        // 2, the page the load-more callback asks for next.
        pageNow++;
        if (isRefresh) {
            mTaWorksAdapter.setNewData(taWorks.getProjects());
        } else {
            mTaWorksAdapter.addData(taWorks.getProjects());
        }
        // Another page is asked for only after a full one.
        if (taWorks.getCurrentSize() >= taWorks.getPageSize() && taWorks.getPageSize() != 0) {
            // Example: with a page size of 10, receiving 10 allows another load; receiving 7, or a
            // page size of 0, ends loading.
            mTaWorksAdapter.loadMoreComplete();
        } else {
            mTaWorksAdapter.loadMoreEnd();
        }
    }

    @Override
    public View getScrollableView() {
        // Lets ScrollableHelper check whether this list is at its top; null before onCreateView.
        return mRecyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed before onActivityCreated ran.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
