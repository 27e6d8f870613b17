/*
 * Keeps a shelf of collection rows, one per kind, in step with the server. It registers on
 * EventBus in onCreate and unregisters in onDestroy, so the Chase* events can reload the shelf
 * while the view is absent. A load with no type replaces every row. A load with a type swaps only
 * the matching row through replaceRow and leaves the others in place. CollectAdapter calls back
 * through ItemClickListener: a row's "more" leads to a typed load, and the empty view leads to
 * emptyFound.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.adapter.CollectAdapter;
import com.ixtetor.bean.LiveCartoon;
import com.ixtetor.bean.Queryboutiquelist;
import com.ixtetor.bean.Response.DoujinPage;
import com.ixtetor.bean.Response.MyBookResponse;
import com.ixtetor.bean.collect.CollectResponse;
import com.ixtetor.bean.collect.CollectionProjectLogs;
import com.ixtetor.events.ChangeChaseNovelEvent;
import com.ixtetor.events.ChaseCartoonEvent;
import com.ixtetor.events.ChaseNovelEvent;
import com.ixtetor.events.ChaseProjectEvent;
import com.ixtetor.fragment.BaseFragment;
import com.ixtetor.fragment.FocusFragment;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Main-screen tab: the user's collections ("user/collections", a CollectResponse), one row per
 * non-empty kind: cartoons, dramas, fan works, novels, then the collected posts. The shelf
 * answers with the first few of each kind; a row's "more" asks for that kind alone
 * (param "type") and shows all of it. The shelf reloads when something is collected or
 * uncollected elsewhere (the Chase* events) and on pull. With nothing collected the adapter shows
 * its empty view, whose button leads to the home tab. Below the shelf, FocusFragment shows what the
 * users one follows did.
 */
public class CollectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CollectAdapter.ItemClickListener {

    /**
     * Each value serves both as the request's type param and as the row type that replaceRow
     * matches. "picture" rows hold projects, "original" rows hold novels and "invitation" rows
     * hold the collected posts.
     */
    private static final String TYPE_CARTOON = "cartoon";
    private static final String TYPE_PROJECT = "picture";
    private static final String TYPE_FAN = "fan";
    private static final String TYPE_ORIGINAL = "original";
    private static final String TYPE_INVITATION = "invitation";

    private SwipeRefreshLayout mRefreshLayout;
    private CollectAdapter mAdapter;
    private final List<Data> mDatas = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not the view's, which is why stopRefreshing
        // has to allow for a missing layout.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CollectAdapter(getActivity(), mDatas);
        mAdapter.setItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        // A container created in code, with the id that the child transaction below targets. It
        // takes height 0 and weight 1, so it gets the space left below the list in the root
        // LinearLayout.
        FrameLayout focus = new FrameLayout(getActivity());
        focus.setId(R.id.container);
        ((ViewGroup) view).addView(focus, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // replace, not add, so the container never holds more than one FocusFragment.
        getChildFragmentManager().beginTransaction().replace(R.id.container, new FocusFragment()).commit();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setRefreshing(true);
        load(null);
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so a destroyed fragment receives no further
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        load(null);
    }

    public void onEventMainThread(ChaseCartoonEvent event) {
        load(null);
    }

    public void onEventMainThread(ChaseProjectEvent event) {
        load(null);
    }

    public void onEventMainThread(ChaseNovelEvent event) {
        load(null);
    }

    public void onEventMainThread(ChangeChaseNovelEvent event) {
        load(null);
    }

    /**
     * Loads the whole shelf (type null) or all collections of one kind, which then replace that
     * kind's row.
     */
    private void load(final String type) {
        if (!Util.isNetworkConnected(App.context)) {
            // The helper is used because an event can start a load before onCreateView has set
            // mRefreshLayout.
            stopRefreshing();
            toast(getString(R.string.network_not_connected));
            return;
        }
        NetworkTask.Builder builder = new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/collections")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken());
        if (type != null) {
            builder.addParam("type", type);
        }
        builder.listen(new INetworkListener() {
            @Override
            public void onSuccess(String response) {
                // The spinner is stopped before the attachment check, so it also stops when the
                // reply is then dropped.
                stopRefreshing();
                if (!isAdded()) {
                    return;
                }
                CollectResponse r = fromJson(response, CollectResponse.class);
                if (r == null || !r.isSuccess()) {
                    if (r != null) {
                        toast(r.msg());
                    }
                    return;
                }
                // A typed reply normally yields at most one row, that of the requested kind.
                List<Data> rows = toRows(r.mData);
                // A full reply replaces every row; a reply with nothing collected leaves mDatas
                // empty, and the adapter then shows its empty view.
                if (type == null) {
                    mDatas.clear();
                    mDatas.addAll(rows);
                } else {
                    // Worked example: with rows [cartoon, fan, original], a fan reply of 12
                    // entries replaces position 1 and the other rows stay. An empty typed reply
                    // changes nothing.
                    for (Data row : rows) {
                        replaceRow(row);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                stopRefreshing();
            }
        }).build().execute();
    }

    private void stopRefreshing() {
        // Null until onCreateView has run.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void replaceRow(Data row) {
        for (int i = 0; i < mDatas.size(); i++) {
            // Rows are matched by kind; the first row of that kind is replaced.
            if (row.type.equals(mDatas.get(i).type)) {
                mDatas.set(i, row);
                return;
            }
        }
        mDatas.add(row);
    }

    /**
     * One row per kind with at least one entry, in the shelf order.
     */
    private List<Data> toRows(CollectResponse.Data data) {
        List<Data> rows = new ArrayList<>();
        // No data means no rows, and for a full load this empties the shelf.
        if (data == null) {
            return rows;
        }
        if (notEmpty(data.getCollectionCartoons())) {
            Data row = new Data(TYPE_CARTOON);
            row.collectionCartoons = data.getCollectionCartoons();
            rows.add(row);
        }
        if (notEmpty(data.getCollectionProjects())) {
            Data row = new Data(TYPE_PROJECT);
            row.collectionProjects = data.getCollectionProjects();
            rows.add(row);
        }
        if (notEmpty(data.getCollectionFans())) {
            Data row = new Data(TYPE_FAN);
            row.collectionFans = data.getCollectionFans();
            rows.add(row);
        }
        if (notEmpty(data.getCollectionNovels())) {
            Data row = new Data(TYPE_ORIGINAL);
            row.collectionNovels = data.getCollectionNovels();
            rows.add(row);
        }
        if (notEmpty(data.getCollectionProjectLogs())) {
            Data row = new Data(TYPE_INVITATION);
            row.collectionProjectLogs = data.getCollectionProjectLogs();
            rows.add(row);
        }
        return rows;
    }

    private static boolean notEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    @Override
    public void emptyFound() {
        // Switches MainActivity to tab 0; under any other host the empty view's button does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onTabSelect(0);
        }
    }

    @Override
    public void cartoonMore() {
        // Asks for every collected cartoon; the reply replaces only the cartoon row. The other
        // "more" handlers below do the same for their own kind.
        load(TYPE_CARTOON);
    }

    @Override
    public void fanMore() {
        load(TYPE_FAN);
    }

    @Override
    public void projectMore() {
        load(TYPE_PROJECT);
    }

    @Override
    public void originalMore() {
        load(TYPE_ORIGINAL);
    }

    /**
     * One row of the shelf: its kind (type, as CollectAdapter reads it) and the entries of that
     * kind; the lists of the other kinds stay null.
     */
    public static class Data {
        private final String type;
        private List<LiveCartoon> collectionCartoons;
        private List<DoujinPage> collectionFans;
        private List<Queryboutiquelist> collectionProjects;
        private List<MyBookResponse.MyBookCase> collectionNovels;
        private List<CollectionProjectLogs> collectionProjectLogs;

        private Data(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public List<LiveCartoon> getCollectionCartoons() {
            return collectionCartoons;
        }

        public List<DoujinPage> getCollectionFans() {
            return collectionFans;
        }

        public List<Queryboutiquelist> getCollectionProjects() {
            return collectionProjects;
        }

        public List<MyBookResponse.MyBookCase> getCollectionNovels() {
            return collectionNovels;
        }

        public List<CollectionProjectLogs> getCollectionProjectLogs() {
            return collectionProjectLogs;
        }
    }
}
