/*
 * Shows a task list whose rewards the user can claim: it is loaded from the server and rebuilt
 * each time the swipe layout refreshes. onRefresh empties the shared datas list, and the tasklist
 * callback refills it with a marker row and the standard tasks (taskType "1"), then another marker
 * and the archive tasks ("2"), or with a single "empty" marker. The inner adapter reads that same
 * list and picks a layout for each row from its taskType, and each item row's button passes clicks
 * to the activity's listener. The listener either opens AnswercardActivity with this screen's
 * uuid, whose matching EventBus event later marks the task claimable, or calls exchangeReward to
 * claim the reward on the server. The adapter registers with EventBus when it is built and is
 * unregistered through onDetach, which onDestroy calls.
 */
package com.ixtetor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.JpointTask;
import com.ixtetor.events.BaseEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.swipelayout.OnRefreshListener;
import com.ixtetor.view.swipelayout.SwipeRefreshExpandLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务中心.
 */
public class JpointTaskActivity extends BaseActivity implements OnRefreshListener {

    private static final String TAG = JpointTaskActivity.class.getSimpleName();

    private SwipeRefreshExpandLayout mSwipeRefreshExpandLayout;
    private RecyclerView recyclerView;
    private JpointTaskAdapter adapter;

    /**
     * The one list that both the activity and the adapter use, because onCreate hands this
     * reference to the adapter; every add, clear or remove here must be followed by a notify call
     * on the adapter to keep the RecyclerView in step.
     */
    private ArrayList<JpointTask> datas = new ArrayList<>();
    /**
     * Holder of the row clicked last; onEventMainThread changes the task bound to it when the
     * answer screen reports back, so it is assigned before AnswercardActivity is started.
     */
    private JpointTaskAdapter.ItemViewHolder viewHolder;
    /**
     * A new random id for each activity instance; it is sent to AnswercardActivity so that
     * onEventMainThread can tell which events belong to this screen.
     */
    private String uuid = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpoint_task);
        uuid = UUID.randomUUID().toString();

        initToolbar(getString(R.string.coupon_task));

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        mSwipeRefreshExpandLayout = (SwipeRefreshExpandLayout) findView(R.id.refreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new JpointTaskAdapter(this, datas);
        recyclerView.setAdapter(adapter);

        // Only pull-to-refresh is enabled, because tasklist sends no paging parameters and
        // receives the whole list in one response.
        mSwipeRefreshExpandLayout.setLoadMoreEnabled(false);
        mSwipeRefreshExpandLayout.setRefreshEnabled(true);
        mSwipeRefreshExpandLayout.setOnRefreshListener(this);

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, JpointTask data) {
                // The holder is looked up from the RecyclerView and kept in the field, so that
                // exchangeReward gets the holder's button and the event sent back after an exam
                // can reach the same task.
                viewHolder = (JpointTaskAdapter.ItemViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                // An exam task (busiType "2") that is still open (receiveState "1") goes to the
                // answer screen instead of being claimed; the uuid lets onEventMainThread pick out
                // the event that comes back.
                if ("2".equals(data.busiType) && "1".equals(data.receiveState)) {//考题
                    Intent intent = new Intent(JpointTaskActivity.this, AnswercardActivity.class);
                    intent.putExtra("questionId", data.busiId);
                    intent.putExtra("uuid", uuid);
                    startActivity(intent);
                } else {//领取奖励
                    exchangeReward(viewHolder, data);
                    // Rows whose taskType is not "1" are removed at once, without waiting for the
                    // claim reply; exchangeReward repaints the button only if the holder still
                    // shows this task, so a removed or recycled row is left alone.
                    if (!"1".equals(data.taskType)) {//存档任务，移出列表
                        datas.remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // tasklist only appends, so the list must be emptied and the adapter told first, or each
        // refresh would show every row twice.
        datas.clear();
        adapter.notifyDataSetChanged();
        tasklist();
    }

    public void tasklist() {
        // The request carries the stored account and token plus clientType "A" and the client
        // version; the reply is a JSON object with Result, Desc and a Data array.
        final String url = App.SERVER_URL + "task/tasklist";
        new NetworkTask.Builder().direct(url)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("clientType", "A")
                .addParam("clientNo", Util.clientVersion(App.context))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // The spinner is stopped before any parsing, so it ends even when the
                            // reply turns out to be malformed JSON.
                            mSwipeRefreshExpandLayout.setRefreshing(false);
                            JSONObject jsonObject = new JSONObject(result);
                            String returnResult = jsonObject.optString("Result");
                            String description = jsonObject.optString("Desc");
                            JSONArray dataArray = jsonObject.optJSONArray("Data");
                            if ("0".equals(returnResult)) {
                                ArrayList<JpointTask> jpointTasks = GsonUtils.instance().fromJson(dataArray.toString(),
                                        new TypeToken<ArrayList<JpointTask>>() {
                                        }.getType());

                                List<JpointTask> standardList = new ArrayList<>();//普通任务
                                List<JpointTask> archiveList = new ArrayList<>();//存档任务
                                JpointTask title;

                                // Tasks are split by taskType; any task whose type is neither "1"
                                // nor "2" is left out of the list.
                                for (int i = 0; i < jpointTasks.size(); i++) {
                                    if ("1".equals(jpointTasks.get(i).taskType)) {
                                        standardList.add(jpointTasks.get(i));
                                    } else if ("2".equals(jpointTasks.get(i).taskType)) {
                                        archiveList.add(jpointTasks.get(i));
                                    }
                                }
                                // Each section gets a marker row only when it has tasks. For
                                // example, tasks typed 1, 2, 1 give datas = [title, first, third,
                                // archive_title, second]; getItemViewType draws the two markers as
                                // a thick and a thin divider.
                                if (standardList.size() > 0) {
                                    title = new JpointTask();
                                    title.taskType = "title";
                                    datas.add(title);
                                    datas.addAll(standardList);
                                }

                                if (archiveList.size() > 0) {
                                    title = new JpointTask();
                                    title.taskType = "archive_title";
                                    datas.add(title);
                                    datas.addAll(archiveList);
                                }

                                adapter.notifyDataSetChanged();
                            } else if ("7001".equals(description)) {//没有任务
                                JpointTask start = new JpointTask();
                                start.taskType = "empty";
                                datas.add(start);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Any other reply shows the server's Desc as a toast after it is
                                // passed through Util.unicode2String, and the list stays empty.
                                mSwipeRefreshExpandLayout.setRefreshing(false);
                                toast(Util.unicode2String(description));
                            }
                        } catch (JSONException e) {
                            mSwipeRefreshExpandLayout.setRefreshing(false);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mSwipeRefreshExpandLayout.setRefreshing(false);
                        e.printStackTrace();
                    }
                }).build().execute();
    }

    /**
     * Set once in onCreate and called by every item row's button; item rows therefore depend on
     * onCreate having run setOnItemClickListener.
     */
    OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, JpointTask data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Draws the rows of the shared list, using marker rows for the section dividers and for the
     * empty state, and keeps button state in step with each task's receiveState.
     */
    public class JpointTaskAdapter extends RecyclerView.Adapter {

        private static final int VIEW_TYPE_ITEM = 1;
        private static final int VIEW_TYPE_DIVIDER_THICK = 2;
        private static final int VIEW_TYPE_DIVIDER_THIN = 3;
        private static final int VIEW_TYPE_EMPTY = 4;
        private ArrayList<JpointTask> datas;
        private LayoutInflater inflater;

        public JpointTaskAdapter(Context context, ArrayList<JpointTask> mDatas) {
            this.datas = mDatas;
            inflater = LayoutInflater.from(context);
            // Registered here and unregistered only in onDetach; without that call, EventBus would
            // keep holding the adapter after the activity is destroyed.
            EventBus.getDefault().register(this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder itemView = null;
            // Divider rows and the empty row get the plain ViewHolder, which only looks up
            // tv_title and is never bound; a viewType outside the four constants returns null.
            switch (viewType) {
                case VIEW_TYPE_ITEM:
                    View view1 = inflater.inflate(R.layout.item_jpoint_task_, parent, false);
                    itemView = new JpointTaskAdapter.ItemViewHolder(view1);
                    break;
                case VIEW_TYPE_DIVIDER_THICK:
                    View view2 = inflater.inflate(R.layout.item_divider_thick, parent, false);
                    itemView = new JpointTaskAdapter.ViewHolder(view2);
                    break;
                case VIEW_TYPE_DIVIDER_THIN:
                    View view3 = inflater.inflate(R.layout.item_divider_thin, parent, false);
                    itemView = new JpointTaskAdapter.ViewHolder(view3);
                    break;
                case VIEW_TYPE_EMPTY:
                    View view4 = inflater.inflate(R.layout.layout_no_task, parent, false);
                    itemView = new JpointTaskAdapter.ViewHolder(view4);
                    break;
            }
            return itemView;
        }

        /**
         * Runs for events that isMe accepts for this screen's uuid, which AnswercardActivity
         * received. It sets the last clicked task to "3", so bind shows its button as claimable,
         * and it redraws every row because the task's position may have changed.
         */
        public void onEventMainThread(BaseEvent event) {
            if (event.isMe(uuid)) {
                viewHolder.jpointTask.receiveState = "3";
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only real task rows are bound; marker rows keep the static content of their layouts.
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder vh = (ItemViewHolder) holder;
                vh.bind(datas.get(position), position);
            }
        }

        public void onDetach() {
            EventBus.getDefault().unregister(this);
        }

        @Override
        public int getItemViewType(int position) {
            // The layout is chosen from taskType, and unknown values fall back to VIEW_TYPE_ITEM.
            // Types "1" and "2" share the item layout, so the two sections differ only by the
            // marker row placed before each.
            int itemViewType = VIEW_TYPE_ITEM;
            JpointTask jpointTask = datas.get(position);
            switch (jpointTask.taskType) {
                case "title":
                    itemViewType = VIEW_TYPE_DIVIDER_THICK;
                    break;
                case "1":
                    itemViewType = VIEW_TYPE_ITEM;
                    break;
                case "2":
                    itemViewType = VIEW_TYPE_ITEM;
                    break;
                case "archive_title":
                    itemViewType = VIEW_TYPE_DIVIDER_THIN;
                    break;
                case "empty":
                    itemViewType = VIEW_TYPE_EMPTY;
                    break;
            }
            return itemViewType;
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView conent;
            private TextView subtitle;//副标题
            private TextView receive;
            /**
             * The task bound here; onEventMainThread changes it, and exchangeReward compares it to
             * tell whether the holder has been recycled.
             */
            private JpointTask jpointTask;

            public ItemViewHolder(View itemView) {
                super(itemView);
                conent = (TextView) itemView.findViewById(R.id.tv_title);
                subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                receive = (TextView) itemView.findViewById(R.id.btn_get);
            }

            public void bind(final JpointTask data, final int position) {
                this.jpointTask = data;
                String taskScheduleXX;
                // Progress stays plain once the reward has been received ("2") or while no
                // progress has been made ("0"); in every other case it is wrapped in a font tag so
                // that Html.fromHtml colours it.
                if ("2".equals(data.receiveState) || "0".equals(data.taskSchedule)) {
                    taskScheduleXX = data.taskSchedule;
                } else {
                    taskScheduleXX = "<font color=\"#FE869E\" >" + data.taskSchedule + "</font>";
                }
                // For example, taskDesc "Watch", taskSchedule "1", taskDemand "3" and receiveState
                // "1" give "Watch(<font…>1</font>/3)", which shows as Watch(1/3) with the 1
                // coloured.
                Spanned span = Html.fromHtml(data.taskDesc + "(" + taskScheduleXX + "/" + data.taskDemand + ")");
                conent.setText(span);
                subtitle.setText(String.format(getString(R.string.available_vouchers_), data.taskReward));
                // For exam tasks, state "1" gives an enabled button that leads to the answer
                // screen, "3" an enabled claim button and "2" a disabled received button. Any
                // other state leaves the button as the recycled view last had it.
                if ("2".equals(data.busiType)) {
                    if ("1".equals(data.receiveState)) {
                        receive.setBackgroundResource(R.drawable.immediatelytheblood);
                        receive.setText(getString(R.string.to_complete));
                        receive.setEnabled(true);
                    } else if ("3".equals(data.receiveState)) {
                        receive.setBackgroundResource(R.drawable.bg_btn_pink_dark);
                        receive.setText(getString(R.string.to_receive));
                        receive.setEnabled(true);
                    } else if ("2".equals(data.receiveState)) {
                        receive.setBackgroundResource(R.drawable.bg_btn_invalid);
                        receive.setText(getString(R.string.have_to_receive));
                        receive.setEnabled(false);
                    }
                } else {
                    // For other tasks, an open task ("1") shows the claim text but is disabled, so
                    // only state "3" can reach exchangeReward from these rows.
                    if ("1".equals(data.receiveState)) {
                        receive.setBackgroundResource(R.drawable.bg_btn_invalid);
                        receive.setText(getString(R.string.to_receive));
                        receive.setEnabled(false);
                    } else if ("3".equals(data.receiveState)) {
                        receive.setBackgroundResource(R.drawable.bg_btn_pink_dark);
                        receive.setText(getString(R.string.to_receive));
                        receive.setEnabled(true);
                    } else if ("2".equals(data.receiveState)) {
                        receive.setBackgroundResource(R.drawable.bg_btn_invalid);
                        receive.setText(getString(R.string.have_to_receive));
                        receive.setEnabled(false);
                    }
                }

                receive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The position is read again at click time, because removing archive rows
                        // shifts later positions; NO_POSITION means the row is being removed or is
                        // not yet laid out, and the click is ignored.
                        int current = getAdapterPosition();
                        if (current == RecyclerView.NO_POSITION) {
                            return;
                        }
                        mOnItemClickListener.onItemClick(current, data);
                    }
                });
            }
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView title;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }
    }

    /**
     * Claims a task's reward; vh is the clicked row's holder, and data is the task object that the
     * list holds.
     */
    private void exchangeReward(final JpointTaskAdapter.ItemViewHolder vh, final JpointTask data) {
        Log.d(TAG, "exchangeReward()");
        // Without a network connection, only a toast is shown, and no button or state changes.
        if (!Util.isNetworkConnected(JpointTaskActivity.this)) {
            ToastUtil.show(getString(R.string.network_error));
            return;
        }
        // Only a claimable task ("3") is sent to the server; for any other state the method
        // returns without doing anything.
        if ("3".equals(data.receiveState)) {
            // The button is disabled while the request runs, so repeated taps cannot send the same
            // tiId twice; every failure path enables it again.
            vh.receive.setEnabled(false);
            new NetworkTask.Builder().direct(App.SERVER_URL + "task/exchangereward")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("tiId", data.tiId)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Log.d(TAG, "response=" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.optString("Result");
                                String desc = jsonObject.optString("Desc");
                                if ("0".equals(result)) {
                                    toast(getString(R.string.get_success));
                                    // The task object is set to received even if its row is gone,
                                    // so a later bind shows the right state; the new jPoint and
                                    // coupon totals from Data are then stored.
                                    data.receiveState = "2";
                                    syncJpoint(jsonObject.optJSONObject("Data").getInt("jPoint"));
                                    AppContext.setCoupon(App.context, jsonObject.optJSONObject("Data").getInt("coupon"));
                                    // The holder may have been recycled for another task while the
                                    // request ran, so its button is repainted only if it still
                                    // shows this task.
                                    if (vh.jpointTask == data) {
                                        vh.receive.setBackgroundResource(R.drawable.bg_btn_invalid);
                                        vh.receive.setText(getString(R.string.have_to_receive));
                                        vh.receive.setEnabled(false);
                                    }
                                } else {
                                    // A refusal from the server enables the button again so the
                                    // user can retry, and shows Desc as a toast.
                                    vh.receive.setEnabled(true);
                                    toast(Util.unicode2String(desc));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            vh.receive.setEnabled(true);
                            e.printStackTrace();
                        }
                    }).build().execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mobResume(TAG);
        // Posted to the view's queue so the spinner is set after onResume returns, on every return
        // to the screen.
        mSwipeRefreshExpandLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshExpandLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobPause();
    }

    @Override
    protected void onDestroy() {
        // The adapter is unregistered from EventBus before the activity tears down, so no later
        // event reaches a destroyed screen.
        adapter.onDetach();
        super.onDestroy();
    }
}
