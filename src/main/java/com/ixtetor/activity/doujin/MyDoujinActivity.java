/*
 * Shows the signed-in user's works as a paged list with pull-to-refresh, a footer row and a delete
 * action on each row. Pages come from "fan/infolists". The adapter's last row is a footer, and
 * looking up that row's type is what starts the next page request. listData hands each reply back
 * through update or disableLoadMore, which post their notifications through a Handler. The
 * activity and adapter share one list object along with pageNow and refreshCount, so onRefresh
 * resets them and paging restarts from page 1. Event bus handlers, registered from onCreate to
 * onDestroy, keep rows in step with state changes, chapter deletes and refresh events.
 */
package com.ixtetor.activity.doujin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.DoujinResponse.FanInfos;
import com.ixtetor.bean.DoujinResponse.MyDoujinResponse;
import com.ixtetor.dialog.DeleteafanDialog;
import com.ixtetor.events.DeleteFanChapterEvent;
import com.ixtetor.events.DoujinStateEvent;
import com.ixtetor.events.FanInfoRefreshEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.swipelayout.OnRefreshListener;
import com.ixtetor.view.swipelayout.SwipeRefreshExpandLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so a pull on the swipe layout calls onRefresh.
 */
public class MyDoujinActivity extends BaseActivity implements OnRefreshListener{

    private SwipeRefreshExpandLayout swipelayout;
    private Adapter adapter;
    private RecyclerView ry;
    private LayoutInflater inflater;
    private LinearLayoutManager manager;
    /**
     * The adapter holds this same object as list, so adding or removing here changes what
     * getItemCount and onBindViewHolder see.
     */
    private List<FanInfos> datas = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doujin);

        initToolbar(getString(R.string.my_works));

        swipelayout = (SwipeRefreshExpandLayout) findViewById(R.id.swipelayout);

        ry = (RecyclerView) findViewById(R.id.ry);
        manager = new LinearLayoutManager(this);
        ry.setLayoutManager(manager);
        adapter = new Adapter(this, datas);
        ry.setAdapter(adapter);
        // The layout's own load-more is off because paging is driven by the adapter's footer row;
        // only the pull gesture is kept.
        swipelayout.setLoadMoreEnabled(false);
        swipelayout.setRefreshEnabled(true);
        swipelayout.setOnRefreshListener(this);
        // Registered here and released in onDestroy, so the onEventMainThread handlers below
        // receive events for the activity's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first after onCreate, so the list is
        // rebuilt from page 1 each time it becomes visible.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // No request is made here. Clearing the list and turning load-more on makes the footer the
        // only row. Laying that row out calls getItemViewType, which calls listData for page 1,
        // even while an older page is still loading; that page's reply is then dropped.
        datas.clear();
        pageNow = 1;
        refreshCount++;
        adapter.isLoading = false;
        adapter.isLoadMoreEnabled = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the server to delete one work by fId. position is the row index captured when the row
     * was bound. Only a "Result" of "0" in the JSON reply changes the list; any other result, or a
     * reply that fails to parse, leaves it unchanged.
     */
    private void deleteItem(final FanInfos fanInfos, final int position) {
        if (!isNetworkConnected()) {
            // Offline: only a toast is shown, with no request and no list change.
            toast(getString(R.string.network_not_connected));
        }else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/del")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("fId", fanInfos.fId)
                    .addParam("needFanInfo", "N")
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if(object.optString("Result").equals("0")) {
                                    // The row goes before the event is posted, so this class's
                                    // FanInfoRefreshEvent handler no longer finds the fId.
                                    datas.remove(position);
                                    adapter.notifyItemRemoved(position);
                                    adapter.notifyDataSetChanged();
                                    EventBus.getDefault().post(new FanInfoRefreshEvent(fanInfos.fId));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // Stops any pull-to-refresh spinner still showing and leaves the list
                            // as it was.
                            swipelayout.setRefreshing(false);
                            e.printStackTrace();
                        }
                    }).build().execute();
        }
    }

    /**
     * Page requested by the next listData call. It starts at 1, onRefresh resets it, and only a
     * full page advances it.
     */
    private int pageNow = 1;

    /**
     * Counts refreshes, so that a reply to a request sent before the last refresh is dropped.
     */
    private int refreshCount;

    /**
     * Loads page pageNow and appends it through the adapter. It is called from the adapter's
     * onLoadMore, which sets isLoading first so later layout passes don't send a second request
     * for the same page. Each path clears isLoading again through update or disableLoadMore,
     * except a dropped stale reply, whose flag onRefresh has already reset.
     */
    private void listData() {
        // Snapshot taken before the request. The callbacks compare it with refreshCount to tell
        // whether a refresh happened in the meantime.
        final int refresh = refreshCount;
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            // Switches the footer to the empty or no-more row, so getItemViewType stops requesting
            // until the next refresh.
            adapter.disableLoadMore();
        }else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/infolists")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("pageNow", String.valueOf(pageNow))
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            if (refresh != refreshCount) {
                                return;
                            }
                            // The list is updated only when the response reports success. On
                            // failure nothing is added and load-more ends, so a refresh loads again.
                            swipelayout.setRefreshing(false);
                            MyDoujinResponse r = (MyDoujinResponse) fromJson(response, MyDoujinResponse.class);
                            if (r.isSuccess()) {
                                boolean enableLoadMore = false;
                                int currentSize = r.data.currentSize;
                                int pageSize = r.data.pageSize;
                                // A full page means more may follow. Example: with pageSize 10 and
                                // currentSize 10, pageNow goes from 1 to 2 and the loading footer
                                // stays; with currentSize 7, pageNow stays at 1 and the footer
                                // becomes no-more.
                                if (currentSize >= pageSize) {
                                    pageNow++;
                                    enableLoadMore = true;
                                }
                                // When load-more stays on, the next request fires the next time
                                // the footer row is laid out, for example when it is scrolled into
                                // view.
                                adapter.update(r.data.userFanInfos, enableLoadMore);
                            } else {
                                adapter.disableLoadMore();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            if (refresh != refreshCount) {
                                return;
                            }
                            swipelayout.setRefreshing(false);
                            e.printStackTrace();
                            adapter.disableLoadMore();
                        }
                    }).build().execute();
        }
    }


    /**
     * Adapter over the shared datas list plus one trailing footer row. The footer's type depends
     * on whether more pages may load and whether the list is empty.
     */
    class Adapter extends RecyclerView.Adapter {
        /**
         * View types: item rows, plus three footer variants chosen in getItemViewType.
         */
        private final int ITEM_TYPE_NORMAL = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private final int VIEW_TYPE_EMPTY = 2;
        private final int VIEW_TYPE_NO_MORE = 3;

        /**
         * Set by update from the page-size check, set to true by onRefresh, and cleared by
         * disableLoadMore.
         */
        public boolean isLoadMoreEnabled = true;
        private List<FanInfos> list;
        private Context context;

        public Adapter(Context context, List<FanInfos> datas) {
            this.context = context;
            list = datas;
            // Sets the activity's inflater field, which onCreateViewHolder uses for every row.
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Each type getItemViewType can return has a case here. The three footer variants
            // share FooterViewHolder and differ only in layout.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case ITEM_TYPE_NORMAL: {
                    View view = inflater.inflate(R.layout.item_mydoujin, parent, false);
                    holder = new ViewHolder(view);
                }
                break;
                case VIEW_TYPE_LOADING:
                    holder = new FooterViewHolder(inflater.inflate(R.layout.layout_loading_more, parent, false));
                    break;
                case VIEW_TYPE_EMPTY: {
                    View empty = inflater.inflate(R.layout.layout_empty_view, parent, false);
                    holder = new FooterViewHolder(empty);
                }
                break;
                case VIEW_TYPE_NO_MORE: {
                    View noMore = inflater.inflate(R.layout.layout_no_more, parent, false);
                    holder = new FooterViewHolder(noMore);
                }
                break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Footer rows have nothing to bind.
            if (getItemViewType(position) == ITEM_TYPE_NORMAL) {
                ViewHolder hoder = (ViewHolder) holder;
                hoder.itemView.setOnClickListener(v -> {
                    // Items whose essayLength is "2" open ShortEditDoujinActivity with only the
                    // fId. All others open DoujinDetailActivity with the whole FanInfos and isSec
                    // set.
                    if("2".equals(datas.get(position).getEssayLength())) {
                        Intent shortIntent = new Intent(MyDoujinActivity.this, ShortEditDoujinActivity.class);
                        shortIntent.putExtra("fId", datas.get(position).fId);
                        startActivity(shortIntent);
                    } else {
                        Intent intent = new Intent(MyDoujinActivity.this, DoujinDetailActivity.class);
                        intent.putExtra("fanInfos", (Serializable) datas.get(position));
                        intent.putExtra("isSec", true);
                        startActivity(intent);
                    }

                });
                hoder.bindData(datas.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the data, because the last position is the footer; an empty list still
            // has one row.
            return list.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is a footer. This lookup has a side effect: with load-more on
            // and no request pending, it calls onLoadMore. The request therefore starts whenever
            // RecyclerView asks for the footer's type.
            if (position == getItemCount() - 1) {
                if (isLoadMoreEnabled) {
                    if (!isLoading) {
                        onLoadMore();
                    }
                    return VIEW_TYPE_LOADING;
                } else {
                    // A footer at position 0 means there is no data, so the empty view is shown
                    // instead of no-more.
                    if (position == 0) {
                        return VIEW_TYPE_EMPTY;
                    }
                    return VIEW_TYPE_NO_MORE;
                }
            }
            return ITEM_TYPE_NORMAL;
        }

        /**
         * Blocks a second request while one is in flight. update, disableLoadMore and onRefresh
         * reset it.
         */
        private boolean isLoading = false;

        private void onLoadMore() {
            isLoading = true;
            listData();
        }

        private static final int MSG_CODE_INSERT_RANGE = 1001;
        private static final int MSG_CODE_ITEM_CHANGED = 1002;
        /**
         * Notifications run as messages on the looper of the thread that built the adapter
         * (onCreate's thread), not inside the caller. disableLoadMore can be reached from
         * getItemViewType during layout, through listData's offline branch.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CODE_INSERT_RANGE:
                        // arg1 is the old footer position, which now holds the first new item, and
                        // arg2 - 1 rows follow it. Example: with 10 items and 10 new ones, arg1 is
                        // 10 and arg2 is 11, so row 10 changes and rows 11 to 20 are inserted, the
                        // last of them being the footer.
                        notifyItemChanged(msg.arg1);
                        notifyItemRangeInserted(msg.arg1 + 1, msg.arg2 - 1);
                        break;
                    case MSG_CODE_ITEM_CHANGED:
                        // arg1 is the footer position. Rebinding it lets getItemViewType pick the
                        // empty or no-more layout.
                        notifyItemChanged(msg.arg1);
                        break;
                }
            }
        };

        /**
         * Appends one page and sets the footer state. length counts the new items plus one for the
         * footer, so the handler treats the old footer slot as changed and inserts the rest after
         * it.
         */
        public void update(List<FanInfos> delta, boolean isLoadMoreEnabled) {
            isLoading = false;
            this.isLoadMoreEnabled = isLoadMoreEnabled;
            int start = datas.size();
            int length = delta.size() + 1;
            datas.addAll(delta);
            // Copies coverUrl into coverImgUrl on every row, both old and new, not only the delta.
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).coverImgUrl = datas.get(i).coverUrl;
            }
            handler.sendMessage(handler.obtainMessage(MSG_CODE_INSERT_RANGE, start, length));
        }

        public void disableLoadMore() {
            isLoading = false;
            isLoadMoreEnabled = false;
            // datas.size() is the footer's position.
            handler.sendMessage(handler.obtainMessage(MSG_CODE_ITEM_CHANGED, datas.size(), 0));
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView mTvDelete;
            ImageView ivCover;
            ImageView iv_type_icon;
            TextView tvTitle;
            TextView tvNum;
            TextView tvClick;
            TextView tvTextNum;
            TextView tvState;
            TextView tvTag1;
            TextView tvTag2;
            TextView tvTag3;

            public ViewHolder(View itemView) {
                super(itemView);
                ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvNum = (TextView) itemView.findViewById(R.id.tv_num);
                tvClick = (TextView) itemView.findViewById(R.id.tv_click);
                tvTextNum = (TextView) itemView.findViewById(R.id.tv_text_num);
                tvState = (TextView) itemView.findViewById(R.id.tv_state);
                tvTag1 = (TextView) itemView.findViewById(R.id.tv_tag1);
                tvTag2 = (TextView) itemView.findViewById(R.id.tv_tag2);
                tvTag3 = (TextView) itemView.findViewById(R.id.tv_tag3);
                mTvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
                iv_type_icon= (ImageView) itemView.findViewById(R.id.iv_type_icon);
            }

            /**
             * Fills one item row. position is kept for the delete callback.
             */
            public void bindData(final FanInfos fanInfos, final int position) {
                // A null or empty cover URL gets ImageUtil's default image; otherwise Glide loads
                // the URL into the view.
                if (TextUtils.isEmpty(fanInfos.coverUrl))
                    ImageUtil.setDoujinImg(ivCover);
                else
                    Glide.with(context)
                            .load(fanInfos.coverUrl)
                            .into(ivCover);
                tvTitle.setText(fanInfos.fanName);
                tvClick.setText(getString(R.string.click) +fanInfos.readingAmt);
                tvTextNum.setText(fanInfos.wordCnt + getString(R.string.zi_) + fanInfos.itemCnt + getString(R.string.tiao));
                // Tags are joined by "&SPLIT;". Up to three are shown and unused tag views are
                // hidden. A string with no separator splits into one piece, so an empty fanTags
                // still shows tvTag1 with empty text. Four or more pieces fall to the last branch
                // and hide all three.
                String[] split = fanInfos.fanTags.split("&SPLIT;");
                if (split.length == 3) {
                    tvTag1.setVisibility(View.VISIBLE);
                    tvTag2.setVisibility(View.VISIBLE);
                    tvTag3.setVisibility(View.VISIBLE);
                    tvTag1.setText(split[0]);
                    tvTag2.setText(split[1]);
                    tvTag3.setText(split[2]);
                } else if (split.length == 2) {
                    tvTag1.setVisibility(View.VISIBLE);
                    tvTag2.setVisibility(View.VISIBLE);
                    tvTag3.setVisibility(View.GONE);
                    tvTag1.setText(split[0]);
                    tvTag2.setText(split[1]);
                } else if (split.length == 1) {
                    tvTag1.setVisibility(View.VISIBLE);
                    tvTag2.setVisibility(View.GONE);
                    tvTag3.setVisibility(View.GONE);
                    tvTag1.setText(split[0]);
                } else {
                    tvTag1.setVisibility(View.GONE);
                    tvTag2.setVisibility(View.GONE);
                    tvTag3.setVisibility(View.GONE);
                }
                tvNum.setText(getString(R.string.gong) + fanInfos.totalEpisode + getString(R.string.hua));
                // Items with essayLength "2" take the_published or not_release from
                // getHaveReadChapter being "Y". Others take has_been_finished or serialing from
                // updateState being "1".
                if("2".equals(fanInfos.getEssayLength())) {
                    tvState.setText("Y".equals(fanInfos.getHaveReadChapter()) ? getString(R.string.the_published) :
                    getString(R.string.not_release));
                } else {
                    tvState.setText(fanInfos.updateState.equals("1") ? getString(R.string.has_been_finished) : getString(R.string.serialing));
                }
                mTvDelete.setOnClickListener(v -> {
                    // A work whose getIsAbleDelete is "N" only shows a toast. Otherwise a
                    // confirmation dialog calls deleteItem when confirmed.
                    if(fanInfos != null && "N".equals(fanInfos.getIsAbleDelete())) {

                        ToastUtil.show(
                                MyDoujinActivity.this.getString(R.string.the_campaign_is_over_can_not_delete_the_content));
                    } else {
                        DeleteafanDialog deleteafanDialog = new DeleteafanDialog(MyDoujinActivity.this,false);
                        deleteafanDialog.show();
                        deleteafanDialog.setDelListener(() -> {
                            deleteItem(fanInfos, position);
                        });
                    }

                });

                //设置同人类型图标
                if("1".equals(fanInfos.getFanType())){
                    iv_type_icon.setImageResource(R.drawable.fan_type_ori);
                }else if("2".equals(fanInfos.getFanType())){
                    iv_type_icon.setImageResource(R.drawable.fan_type_doujin);
                }else if("3".equals(fanInfos.getFanType())){
                    iv_type_icon.setImageResource(R.drawable.fan_type_pages);
                }else if("4".equals(fanInfos.getFanType())){
                    iv_type_icon.setImageResource(R.drawable.fan_type_reprinted);
                }else{
                    iv_type_icon.setImageResource(0);
                }

            }
        }
    }

    /**
     * Sets updateState on every row with the matching fId. No notify is issued, so the change
     * appears when the row is next bound, such as after the refresh in onResume.
     */
    public void onEventMainThread(DoujinStateEvent event) {
        for (FanInfos data : datas) {
            if(data.fId.equals(event.id)) {
                data.updateState = event.state;
            }
        }
    }

    /**
     * Removes only the first row whose fId matches, then redraws the whole list.
     */
    public void onEventMainThread(DeleteFanChapterEvent event) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).fId.equals(event.fId)) {
                datas.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Reloads from page 1 only when the event's fId is in this list; events for other works are
     * ignored.
     */
    public void onEventMainThread(FanInfoRefreshEvent event) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).fId.equals(event.fId)) {
                onRefresh();
                break;
            }
        }
    }
}
