/*
 * Shows a paged list of serial cartoons with pull-to-refresh and endless scrolling driven by one
 * trailing footer row. The Adapter starts each load when the RecyclerView asks for the footer's
 * view type. listHotLiveCartoon then requests page pageNow, and its callback either appends rows
 * through update, which also decides whether more pages follow, or turns the footer off through
 * disableLoadMore. The activity, the network callback and the adapter share datas, pageNow and the
 * adapter's isLoading and isLoadMoreEnabled flags, and list changes reach the view through the
 * adapter's Handler.
 */
package com.ixtetor.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.bean.LiveCartoon;
import com.ixtetor.bean.Response.SerialListResponse;
import com.ixtetor.databinding.ItemCartoonProjectBinding;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/************
 * 新连载列表
 ************/
public class SerialCartoonListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private Adapter mAdapter;
    /**
     * Rows already loaded: adapter positions 0 to size-1 map to this list, and the footer always
     * sits at position size.
     */
    private List<LiveCartoon> datas = new ArrayList<>();
    /**
     * Next page to request; it starts at 1 and advances only after a full page arrives, so a short
     * last page is never asked for again.
     */
    private int pageNow = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial_cartoon_list);
        initToolbar(getString(R.string.new_serial));

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new Adapter());

        mRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipelayout);
        mRefreshLayout.setColorSchemeColors(Color.RED);
        // The spinner shows at once, yet no request starts here: the first load begins when the
        // adapter asks for the footer's view type at position 0 of an empty list.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Clear the rows and notify before resetting the page, so the list collapses to the footer
        // alone and the reload starts again from page 1.
        datas.clear();
        mAdapter.notifyDataSetChanged();
        pageNow = 1;
        mAdapter.loadMore();
    }

    /**
     * Posts account, token and pageNow to the serial-cartoon endpoint under App.SERVER_URL, and
     * routes the reply to update or disableLoadMore.
     */
    private void listHotLiveCartoon(){

        new NetworkTask.Builder().direct(App.SERVER_URL + "find/getmoreserialcartoon")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pageNow", pageNow + "")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String str) {

                        // Stops the pull-to-refresh spinner on every reply path, whether parsing
                        // succeeds or not.
                        mRefreshLayout.setRefreshing(false);

                        try {
                            SerialListResponse r = (SerialListResponse) fromJson(str, SerialListResponse.class);
                            if(r.isSuccess()){

                                // A full page means more may follow: with pageSize 10, currentSize
                                // 10 keeps loading enabled and moves pageNow from 1 to 2, while
                                // currentSize 7 appends the rows and ends paging.
                                if(r.data.currentSize >= r.data.pageSize) {
                                    mAdapter.update(r.data.serialCartoonInfoList, true);
                                    pageNow++;
                                }else{
                                    mAdapter.update(r.data.serialCartoonInfoList, false);
                                }
                            } else {
                                // A reply the server marks as unsuccessful ends paging; the rows
                                // already shown stay.
                                mAdapter.disableLoadMore();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse or field-access exception ends paging too, so the footer
                            // cannot keep asking for a page that fails.
                            mAdapter.disableLoadMore();
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        mRefreshLayout.setRefreshing(false);
                        e.printStackTrace();
                        mAdapter.disableLoadMore();
                    }
                })
                .build()
                .execute();
    }

    /**
     * Serves datas.size() item rows plus one footer whose type depends on the two flags: loading,
     * empty when the list has no rows, or a blank end marker.
     */
    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private static final int VIEW_TYPE_ITEM = 1;
        private static final int VIEW_TYPE_LOADING = 2;
        private static final int VIEW_TYPE_EMPTY = 3;
        private static final int VIEW_TYPE_NOMORE = 4;

        /**
         * isLoadMoreEnabled says whether the footer should fetch another page; isLoading blocks a
         * second request while one is pending.
         */
        private boolean isLoadMoreEnabled = true;
        private boolean isLoading = false;

        /**
         * Created along with the adapter in onCreate, so its messages run on the main thread, on a
         * later pass of its loop rather than inside the caller.
         */
        private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case MSG_CODE_INSERT_RANGE:
                        // The old footer position now holds the first new row, so it is rebound.
                        // The rest of the new rows and the footer are then inserted after it,
                        // which is why length-1 items are inserted.
                        notifyItemChanged(msg.arg1);
                        notifyItemRangeInserted(msg.arg1 + 1, msg.arg2 - 1);
                        break;
                    case MSG_CODE_ITEM_CHANGED:
                        // Rebinds only the footer so that it takes its new view type.
                        notifyItemChanged(msg.arg1);
                        break;
                }
            }
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder = null;

            switch (viewType){
                case VIEW_TYPE_ITEM:
                    ItemCartoonProjectBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_cartoon_project, parent, false);
                    holder = new ItemViewHolder(binding);
                    break;
                case VIEW_TYPE_LOADING:
                    View loading = getLayoutInflater().inflate(R.layout.layout_loading_more, parent, false);
                    holder = new ViewHolder(loading);
                    break;
                case VIEW_TYPE_EMPTY:
                    View empty = getLayoutInflater().inflate(R.layout.layout_empty_view, parent, false);
                    holder = new ViewHolder(empty);
                    break;
                case VIEW_TYPE_NOMORE:
                    // The end-of-list footer is an empty, zero-content View.
                    holder = new ViewHolder(new View(parent.getContext()));
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders carry no data; only item rows are bound.
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(datas.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // The extra slot is the footer row.
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Asking for the footer's type doubles as the load trigger: it fires once per pending
            // page because isLoading stays true until update or disableLoadMore resets it.
            if(position == getItemCount() - 1){
                if(isLoadMoreEnabled) {
                    if (!isLoading) {
                        loadMore();
                    }
                    return VIEW_TYPE_LOADING;
                }else{
                    // With no rows at all, position 0 is the footer, so it shows the empty view;
                    // otherwise it shows the blank end marker.
                    return position == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_NOMORE;
                }
            }else {
                return VIEW_TYPE_ITEM;
            }
        }

        /**
         * Marks the adapter busy before the request, so later view-type queries do not start
         * duplicates.
         */
        private void loadMore(){

            isLoading = true;

            listHotLiveCartoon();
        }

        public void update(List<LiveCartoon> delta, boolean isLoadMoreEnabled){

            isLoading = false;
            this.isLoadMoreEnabled = isLoadMoreEnabled;

            // Example: with 10 rows already loaded and 10 new ones, start is 10 (the old footer
            // position) and length is 11, counting the 10 rows plus the footer, which moves to 20.
            final int start = datas.size();
            final int length = delta.size() + 1;

            datas.addAll(delta);

            handler.sendMessage(handler.obtainMessage(MSG_CODE_INSERT_RANGE, start, length));
        }

        public void disableLoadMore(){
            isLoading = false;
            isLoadMoreEnabled = false;

            // datas.size() is the footer's position; rebinding it there switches the footer from
            // loading to the empty view or the end marker.
            handler.sendMessage(handler.obtainMessage(MSG_CODE_ITEM_CHANGED, datas.size(), 0));
        }

        private static final int MSG_CODE_INSERT_RANGE = 1001;
        private static final int MSG_CODE_ITEM_CHANGED = 1002;
    }

    /**
     * Binds one LiveCartoon to the item layout and opens its detail page on tap.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder{

        public ItemCartoonProjectBinding binding;

        private LiveCartoon data;

        public ItemViewHolder(ItemCartoonProjectBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(final LiveCartoon data){
            this.data = data;

            GlideUtil.setImage(SerialCartoonListActivity.this, data.getCartoonCoverUrl(), binding.cover, R.drawable.jnw_default_cover_home_crowfunding);
            binding.title.setText(data.getCartoonTitle());
            binding.author.setText(String.format(getString(R.string.the_dram_master_), data.getProjectOwnerNick()));
            binding.editor.setText(String.format(getString(R.string.cartoon_editor_), data.getEditorNick()));

            // Both episode counts are parsed as integers: for example, current 12 of total 12
            // shows the finished label, while 8 of 12 shows "updated to 8".
            if(Integer.valueOf(data.getCurrentEpisode()) >= Integer.valueOf(data.getTotalEpisode())){
                binding.latest.setText(getString(R.string.has_been_finished));
            }else{
                binding.latest.setText(String.format(getString(R.string.update_to_ji_), data.getCurrentEpisode()));
            }

            binding.getRoot().setTag(data);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(SerialCartoonListActivity.this, ProjectDetailsActivity.class);
                    // SINGLE_TOP reuses a ProjectDetailsActivity already on top of the task
                    // instead of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("piId", data.getPiId());
                    intent.putExtra("type", "cartoon");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Plain holder for the loading, empty and end-of-list footer views.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
