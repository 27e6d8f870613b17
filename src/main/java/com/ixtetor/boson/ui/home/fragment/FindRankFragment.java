/*
 * Shows one ranking on a page of the rank screen. processLogic reads the type, builds only the
 * adapter that type needs (with a period header for the create ranks), wires pull-to-refresh and
 * starts the first load. load asks FindRankPresenter for the matching ranking, and the presenter
 * answers through the refresh method of the same kind, which fills that adapter. The type field
 * and the one adapter it picked are the shared state, so a refresh method works only on a page of
 * its own type, after processLogic has run.
 */
package com.ixtetor.boson.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpFragment;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.ui.create.activity.LastCreateActivity;
import com.ixtetor.boson.ui.create.adapter.CreateRankAdapter;
import com.ixtetor.boson.ui.create.model.CreateRank;
import com.ixtetor.boson.ui.home.activity.RankActivity;
import com.ixtetor.boson.ui.home.adapter.HomeFindCollectRankAdapter;
import com.ixtetor.boson.ui.home.adapter.HomeFindStarRankAdapter;
import com.ixtetor.boson.ui.home.model.CollectRank;
import com.ixtetor.boson.ui.home.model.SellRank;
import com.ixtetor.boson.ui.home.model.StarRank;
import com.ixtetor.boson.ui.home.presenter.FindRankPresenter;
import com.ixtetor.jnwxv.controller.represent.adapter.RepresentAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * One page of the rank screen. The type picks the ranking: collections, sales, star users (whose
 * own entry goes to the host through {@link OnFragmentInteractionListener}), or the weekly,
 * monthly and daily create ranks, which have a header leading to their past periods.
 */
public class FindRankFragment extends MvpFragment<FindRankPresenter> {

    /**
     * Values 0 to 5 double as page positions: RankTabAdapter passes each position as the type and
     * uses TYPE_COUNT as the page count, so a new type needs the next value and TYPE_COUNT raised
     * by one.
     */
    public static final int TYPE_COLLECT = 0;
    public static final int TYPE_SELL = 1;
    public static final int TYPE_STAR = 2;
    public static final int TYPE_CREATE_WEEK = 3;
    public static final int TYPE_CREATE_MONTH = 4;
    public static final int TYPE_CREATE_DAY = 5;
    public static final int TYPE_COUNT = 6;

    private static final String ARG_TYPE = "type";

    @Bind(R.id.ptr_frame_layout)
    MaterialStylePtrFrameLayout ptrFrameLayout;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private int type;
    private OnFragmentInteractionListener mListener;
    /**
     * Only the adapter of this page's type is created in processLogic; the other three stay null.
     */
    private HomeFindCollectRankAdapter mCollectAdapter;
    private RepresentAdapter mSellAdapter;
    private HomeFindStarRankAdapter mStarAdapter;
    private CreateRankAdapter mCreateAdapter;
    private TextView tvCreateTime;
    private TextView tvCreatePast;

    /**
     * The host of the rank pages; the star page hands it the signed-in user's own rank, or null
     * when the user is not in the ranking data.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(StarRank.Rank userRankInfo);
    }

    public static FindRankFragment newInstance(int type) {
        FindRankFragment fragment = new FindRankFragment();
        // The type goes into the arguments rather than a field so it is still there when the
        // system recreates the fragment.
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mListener null, and refreshStarRank
        // then skips the callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a star answer arriving after detach is not handed to the old host.
        mListener = null;
    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_find_rank;
    }

    @Override
    protected FindRankPresenter createPresenter() {
        return new FindRankPresenter(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        // Missing arguments or a missing key give the collect page; type must be set before the
        // switch and createHead, which both read it.
        type = getArguments() == null ? TYPE_COLLECT : getArguments().getInt(ARG_TYPE, TYPE_COLLECT);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        switch (type) {
            case TYPE_COLLECT:
                mCollectAdapter = new HomeFindCollectRankAdapter();
                mRecyclerView.setAdapter(mCollectAdapter);
                break;
            case TYPE_SELL:
                mSellAdapter = new RepresentAdapter(new ArrayList<SellRank.Rank>());
                mRecyclerView.setAdapter(mSellAdapter);
                break;
            case TYPE_STAR:
                mStarAdapter = new HomeFindStarRankAdapter();
                mRecyclerView.setAdapter(mStarAdapter);
                break;
            // Every other value lands here: types 3 to 5, and also any out-of-range type, which
            // then loads as a daily create page through rankType.
            default:
                mCreateAdapter = new CreateRankAdapter();
                // The header must exist before any answer because refreshCreateRank writes into
                // its text views.
                mCreateAdapter.addHeaderView(createHead());
                mRecyclerView.setAdapter(mCreateAdapter);
                break;
        }
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Inside the rank screen a pull refreshes only while its app bar is expanded.
                boolean hostAllows = !(mActivity instanceof RankActivity) || ((RankActivity) mActivity).canRefresh;
                // Both must hold: the host check, and PtrDefaultHandler's own check that the list
                // is at its top and can be pulled down.
                return hostAllows && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load();
            }
        });
        // The first load runs without a pull; later ones come from onRefreshBegin, and both go
        // through the same type switch.
        load();
    }

    private void load() {
        switch (type) {
            case TYPE_COLLECT:
                mPresenter.loadCollectRank(ptrFrameLayout);
                break;
            case TYPE_SELL:
                mPresenter.loadSellRank(ptrFrameLayout);
                break;
            case TYPE_STAR:
                mPresenter.loadStarRank(ptrFrameLayout);
                break;
            default:
                mPresenter.loadCreateRank(ptrFrameLayout, rankType());
                break;
        }
    }

    /**
     * The rankType of the create pages as the server and LastCreateActivity know it: "1" daily,
     * "2" weekly, "3" monthly.
     */
    private String rankType() {
        // Example: TYPE_CREATE_WEEK (3) gives "2", TYPE_CREATE_MONTH (4) gives "3", and
        // TYPE_CREATE_DAY (5), like any unmatched type, falls to "1".
        switch (type) {
            case TYPE_CREATE_WEEK:
                return "2";
            case TYPE_CREATE_MONTH:
                return "3";
            default:
                return "1";
        }
    }

    private View createHead() {
        // Inflated against the list for its layout params but not attached, since addHeaderView
        // places it.
        View head = LayoutInflater.from(mActivity).inflate(R.layout.view_find_rank_create_head, mRecyclerView, false);
        tvCreateTime = (TextView) head.findViewById(R.id.tv_time);
        tvCreatePast = (TextView) head.findViewById(R.id.tv_past);
        switch (type) {
            case TYPE_CREATE_WEEK:
                tvCreatePast.setText(getString(R.string.create_rank_week_of_past));
                break;
            case TYPE_CREATE_MONTH:
                tvCreatePast.setText(getString(R.string.create_rank_month_of_past));
                break;
            default:
                tvCreatePast.setText(getString(R.string.create_rank_day_of_past));
                break;
        }
        // Shown once the ranking names a previous period.
        tvCreatePast.setVisibility(View.GONE);
        return head;
    }

    public void refreshCollectRank(CollectRank data) {
        // setNewData replaces the whole list on each load, pull-to-refresh included.
        mCollectAdapter.setNewData(data.getRankList());
    }

    public void refreshSellRank(SellRank data) {
        mSellAdapter.setNewData(data.getRankList());
    }

    public void refreshStarRank(StarRank data) {
        mStarAdapter.setNewData(data.getRankList());
        // The host gets the user's own entry on every non-null star answer, even when that entry
        // is null.
        if (mListener != null) {
            mListener.onFragmentInteraction(data.getUserRankInfo());
        }
    }

    public void refreshCreateRank(final CreateRank data) {
        mCreateAdapter.setNewData(data.getRankList());
        tvCreateTime.setText(StringUtils.getInstance().setText(data.getRankTime()));
        // A later load without pastRankId hides a link shown by an earlier one.
        if (data.getPastRankId() == null) {
            tvCreatePast.setVisibility(View.GONE);
        } else {
            tvCreatePast.setVisibility(View.VISIBLE);
            // The listener is replaced on each load, so a tap opens the pastRankId of the latest
            // answer.
            tvCreatePast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, LastCreateActivity.class);
                    // rankType() gives LastCreateActivity the same period code that loadCreateRank
                    // sent to the server.
                    intent.putExtra("rankType", rankType());
                    intent.putExtra("pastRankId", data.getPastRankId());
                    startActivity(intent);
                }
            });
        }
    }
}
