/*
 * Builds the actor centre list from one request and rebuilds it on each pull. onCreateView
 * connects the refresh layout and hands mDatas to ActorListAdapter, and onViewCreated starts the
 * first load with the spinner showing. Each usable reply clears mDatas and refills it in a fixed
 * order: new, rank, role, then the invite row. Empty sections are skipped, but the invite row is
 * always added last. The adapter reads each row through the Data getters.
 */
package com.ixtetor.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.adapter.ActorListAdapter;
import com.ixtetor.bean.ActorCenterBean;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.PreLiveCartoonBean;
import com.ixtetor.fragment.BaseFragment;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Main-screen tab: the actor centre ("actor/actorcenter"): new actors, the weekly hot ranking,
 * the cartoons now casting, and the invitation to apply as an actor, which shows the state of the
 * user's application. Pull to reload.
 */
public class ActorListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mRefreshLayout;
    private ActorListAdapter mAdapter;
    /**
     * Rebuilt in place on each successful load and handed to ActorListAdapter once, when the view
     * is created.
     */
    private final List<Data> mDatas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ActorListAdapter(getActivity(), mDatas);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load is not started by a pull gesture, so the spinner is shown by hand.
        mRefreshLayout.setRefreshing(true);
        load();
    }

    @Override
    public void onRefresh() {
        load();
    }

    private void load() {
        // Offline: the spinner stops, a toast is shown, no request is sent, and the rows already
        // shown stay.
        if (!Util.isNetworkConnected(App.context)) {
            mRefreshLayout.setRefreshing(false);
            toast(getString(R.string.network_not_connected));
            return;
        }
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "actor/actorcenter")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        mRefreshLayout.setRefreshing(false);
                        // A reply that arrives after the fragment was detached is dropped, and
                        // mDatas stays as it was.
                        if (!isAdded()) {
                            return;
                        }
                        ActorCenterResponse r = fromJson(response, ActorCenterResponse.class);
                        // A failed or empty reply keeps the previous rows on screen.
                        if (r == null || !r.isSuccess() || r.mData == null) {
                            if (r != null) {
                                toast(r.msg());
                            }
                            return;
                        }
                        // The list is cleared only once a usable reply is in hand, so a failed
                        // reload never blanks the screen.
                        mDatas.clear();
                        addRow("new", r.mData.newActorList);
                        addRow("rank", r.mData.rankActorList);
                        addRow("role", r.mData.preLiveCartoonList);
                        // The invite row is added even when applyState is null.
                        Data invite = new Data("invite");
                        invite.applyState = r.mData.applyState;
                        mDatas.add(invite);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mRefreshLayout.setRefreshing(false);
                    }
                }).build().execute();
    }

    /** Adds a grid row of the type, when it has entries. */
    private void addRow(String type, List<?> bean) {
        // A null or empty section adds no row, so the positions of the later rows move up by one.
        if (bean != null && !bean.isEmpty()) {
            Data row = new Data(type);
            row.bean = bean;
            mDatas.add(row);
        }
    }

    /**
     * One section of the actor centre. type "new" and "rank" carry ActorCenterBean entries in
     * bean, "role" PreLiveCartoonBean entries; the "invite" row carries the user's applyState
     * ("2" under review, "3" may apply).
     */
    public static class Data {
        private final String type;
        /**
         * A raw List, because one field holds either of two entry types, depending on the section
         * type.
         */
        private List bean;
        private String applyState;

        private Data(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /** The entries of a grid section; their type follows the section type. */
        public List getBean() {
            return bean;
        }

        public String getApplyState() {
            return applyState;
        }
    }

    /** The reply of "actor/actorcenter". */
    private static class ActorCenterResponse extends BaseResponse {
        /**
         * The reply's "Data" object is mapped onto mData.
         */
        @SerializedName("Data")
        Center mData;
    }

    /**
     * Gson fills these fields by matching their names to the keys of the reply's Data object.
     */
    private static class Center {
        List<ActorCenterBean> newActorList;
        List<ActorCenterBean> rankActorList;
        List<PreLiveCartoonBean> preLiveCartoonList;
        String applyState;
    }
}
