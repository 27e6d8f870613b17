/*
 * Lists new actors in a pull-to-refresh RecyclerView and lets the user follow or unfollow each one
 * from its row. Loading works as on the ranking screen: the inner Adapter's footer row triggers
 * list() while load-more is enabled, and a reply replaces datas and ends loading. Follow taps call
 * addUserAttention or removeAttention. On a server Result of "0" these flip the row's isAttention
 * flag in datas and redraw that row. The activity is registered with EventBus between onCreate and
 * onDestroy, and it applies follow changes from a CheckAttentionEvent to every row with the same
 * account.
 */
package com.ixtetor.activity.actor;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.ActorList;
import com.ixtetor.bean.Response.ActorListResponse;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.CheckAttentionEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActorYoungerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{


    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private Adapter mAdapter;
    /**
     * Shared rows. Follow callbacks and the event handler change entries in place by index, so
     * indexes here must match adapter positions.
     */
    private List<ActorList> datas = new ArrayList<>();





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_younger);
        initToolbar(getString(R.string.actor_rookie));
        // Registered before the list is built and removed in onDestroy, so follow events reach
        // this screen only while it exists.
        EventBus.getDefault().register(this);
        mRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipelayout);
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new Adapter(this));
        mRefreshLayout.setColorSchemeColors(Color.RED);
        // The spinner shows at once because the first fetch starts when the footer row is first
        // laid out. list() turns it off on either reply.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Load-more is turned back on first, so a redrawn footer shows the loading row again
        // instead of a finished marker.
        mAdapter.enableLoadMore();
        list();
    }


    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * ITEM is an actor row; the other three are the footer variants chosen in getItemViewType.
         */
        private static final int VIEW_TYPE_ITEM = 1;
        private static final int VIEW_TYPE_LOADING = 2;
        private static final int VIEW_TYPE_EMPTY = 3;
        private static final int VIEW_TYPE_NOMORE = 4;


        /**
         * Codes for the Handler below: redraw everything after update, or redraw the one row named
         * in arg1.
         */
        private static final int MSG_CODE_INSERT_RANGE = 1001;
        private static final int MSG_CODE_ITEM_CHANGED = 1002;

        /**
         * Footer state. Enabled and idle fetches, enabled and loading shows the spinner, and
         * disabled shows the empty or no-more view.
         */
        private boolean isLoadMoreEnabled = true;
        private boolean isLoading = false;


        /**
         * Created without a Looper, so it posts to the thread that built the adapter, the main
         * thread in onCreate. This keeps notify calls from update and disableLoadMore on that
         * thread.
         */
        private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case MSG_CODE_INSERT_RANGE:
                        notifyDataSetChanged();
                        break;
                    case MSG_CODE_ITEM_CHANGED:
                        notifyItemChanged(msg.arg1);
                        break;

                }
            }
        };

        private Context context;

        public Adapter(Context context){
            this.context = context;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType){
                case VIEW_TYPE_ITEM:
                    view = LayoutInflater.from(context).inflate(R.layout.item_young_actor,parent,false);
                    return new ItemViewHolder(view);
                case VIEW_TYPE_LOADING:
                    view = LayoutInflater.from(context).inflate(R.layout.layout_loading_more,parent,false);
                    return new ViewHolder(view);
                case VIEW_TYPE_EMPTY:
                    view = LayoutInflater.from(context).inflate(R.layout.layout_empty_view,parent,false);
                    return new ViewHolder(view);
                case VIEW_TYPE_NOMORE:
                    view = LayoutInflater.from(context).inflate(R.layout.layout_no_more,parent,false);
                    return new ViewHolder(view);
            }

            // Only hit for an unknown view type, which getItemViewType does not produce.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only item rows take data. The footer sits at datas.size(), so datas.get never sees
            // that index here.
            if (holder instanceof ItemViewHolder){
                ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
                itemViewHolder.bind(datas.get(position),position);
            }
        }

        @Override
        public int getItemCount() {
            // one extra row for the loading / empty / no-more footer
            return datas.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            // With an empty datas, getItemCount is 1, so position 0 is both first and last. It
            // shows loading while load-more is on, and the empty view after.
            if (position == getItemCount()-1){
                if (isLoadMoreEnabled){
                    type = VIEW_TYPE_LOADING;
                    if (!isLoading){
                        // This is where the initial list() call happens. The isLoading guard stops
                        // repeated queries for the footer's type from sending duplicate requests.
                        loadMore();
                    }

                }else {
                    if (position == 0){
                        type = VIEW_TYPE_EMPTY;
                    }else {
                        type = VIEW_TYPE_NOMORE;
                    }
                }

            }else {
                type = VIEW_TYPE_ITEM;
            }
            return type;
        }

        private void loadMore(){
            isLoading = true;
            list();
        }

        /**
         * Appends delta and redraws the whole list. list() clears datas first, so the rows shown
         * before may all be gone.
         */
        public void update(List<ActorList> delta,boolean isLoadMoreEnabled){
            // Clearing isLoading lets the footer fetch again if load-more is re-enabled. Both
            // calls here pass false, so after any successful reply the footer shows empty or
            // no-more.
            isLoading = false;
            this.isLoadMoreEnabled = isLoadMoreEnabled;

            datas.addAll(delta);
            handler.sendEmptyMessage(MSG_CODE_INSERT_RANGE);
        }

        public void disableLoadMore(){
            isLoading = false;
            isLoadMoreEnabled = false;
            // Redraws only the footer, whose position equals datas.size(). With 4 rows, position 4
            // is redrawn.
            handler.sendMessage(handler.obtainMessage(MSG_CODE_ITEM_CHANGED,datas.size(),0));
        }

        public void enableLoadMore(){
            isLoadMoreEnabled = true;
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{

        CircleImageView mHead;
        TextView mNick;
        TextView mAttention;
        TextView mDesc;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mHead = (CircleImageView)itemView.findViewById(R.id.head);
            mNick = (TextView)itemView.findViewById(R.id.nick);
            mAttention = (TextView)itemView.findViewById(R.id.attention);
            mDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }

        /**
         * position is captured as final so the follow click later updates that same index in
         * datas.
         */
        public void bind(final ActorList actorList , final int position){
            // With no cover URL the default head is set directly. Glide uses the same image when
            // loading fails.
            if (!TextUtils.isEmpty(actorList.getCoverImgUrl())) {
                Glide.with(ActorYoungerActivity.this)
                        .load(actorList.getCoverImgUrl())
                        .error(R.drawable.jnw_doujin_defult_head)
                        .into(mHead);
            }else {
                    mHead.setImageResource(R.drawable.jnw_doujin_defult_head);

            }

            if (!TextUtils.isEmpty(actorList.getUserNick())){
                mNick.setText(actorList.getUserNick());
            }


            if (!TextUtils.isEmpty(actorList.getUserDesc())){
                mDesc.setText(actorList.getUserDesc());
            }else {
                // Cleared so a recycled holder does not show a previous actor's description.
                mDesc.setText("");
            }

            mHead.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // An empty account means the tap does nothing.
                    if (!TextUtils.isEmpty(actorList.getAccount())) {
                        UserInfoActivity.startSelf(ActorYoungerActivity.this, actorList.getAccount());
                    }
                }
            });

            // Only "Y" is styled as followed. Any other value, including null, gets the red follow
            // button, because equals is called on the literal.
            if ("Y".equals(actorList.getIsAttention())) {
                mAttention.setText(getString(R.string._attention));
                mAttention.setTextColor(getResources().getColor(R.color.text_color_gray));
                mAttention.setBackgroundResource(R.drawable.bg_attention_gray);
            } else {
                mAttention.setText(getString(R.string.attentionit));
                mAttention.setTextColor(getResources().getColor(R.color.title));
                mAttention.setBackgroundResource(R.drawable.bg_attention_red);
            }

            mAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A login way of "2" gets the tourist dialog and no follow request is sent.
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(ActorYoungerActivity.this);
                    } else {
                        // The current flag picks the request. A value that is neither "Y" nor "N"
                        // sends nothing and asks the user to refresh the list.
                        if ("Y".equals(actorList.getIsAttention())) {
                            removeAttention(actorList.getIsAttention(),position,actorList.getAccount());
                        } else if ("N".equals(actorList.getIsAttention())) {
                            addUserAttention(actorList.getIsAttention(), position,actorList.getAccount());
                        } else {
                            toast(getString(R.string.focus_on_the_failure_please_refresh_the_list));
                        }
                    }
                }
            });

        }
    }

    /**
     * Sends the user's account and token. A success replaces all rows and ends load-more. A reply
     * with isSuccess false only toasts the message, and a network failure turns the footer into
     * its finished state.
     */
    private void list(){
       new NetworkTask.Builder()
               .direct(App.SERVER_URL+"actor/morenewactor")
               .addParam("account", App.getUserInfo().getAccount())
               .addParam("token", App.getUserInfo().getToken())
               .listen(new INetworkListener() {
                   @Override
                   public void onSuccess(String response) {
                       mRefreshLayout.setRefreshing(false);
                       ActorListResponse r = fromJson(response,ActorListResponse.class);
                       if (r.isSuccess()){
                           datas.clear();
                           mAdapter.update(r.mData.getNewActorList(),false);
                       }else {
                           toast(r.msg());
                       }
                   }

                   @Override
                   public void onFailure(Exception e) {
                       mRefreshLayout.setRefreshing(false);
                       e.printStackTrace();
                       mAdapter.disableLoadMore();
                   }
               }).build().execute();

    }


    /**
     * When offline, only a network-error toast is shown. The sign is an MD5 of the user's account,
     * the flag passed in ("N" from the click handler), the token and a fixed suffix, in that
     * order, so the flag value is part of the signed text.
     */
    private void addUserAttention(String isAttention,final int position,String account) {
        if (!Util.isNetworkConnected(this)) {
            toast(getResources().getString(R.string.network_error));
        } else {
            new NetworkTask.Builder().direct(App.SERVER_URL + "AddUserAttention")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("account_attention", account)
                    .addParam("sign",
                            Util.MD5(App.getUserInfo().getAccount() + isAttention + App.getUserInfo().getToken() + "SIGN_SALT_PLACEHOLDER"))
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {

                                JSONObject json = new JSONObject(response);
                                String result = json.optString("Result");
                                String desc = json.optString("Desc");
                                // Result "0" means success. The row is then marked followed and
                                // rebound, which restyles its button. Any other result shows Desc
                                // after Util.unicode2String, and unparsable JSON is only logged.
                                if ("0".equals(result)) {
                                    toast(getString(R.string.attention_success));
                                    datas.get(position).setIsAttention("Y");
                                    mAdapter.notifyItemChanged(position);
                                } else {
                                    toast(Util.unicode2String(desc));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Exception e) {
                            // A failed request is only logged; the row and its button stay as they
                            // were.
                            e.printStackTrace();

                        }
                    }).build().execute();
        }
    }







    /**
     * Works like addUserAttention against RemoveAttention and is signed the same way with the flag
     * passed in ("Y" from the click handler). On success the row is set to "N" and rebound. Here a
     * failure Desc is shown as received, with no unicode2String step.
     */
    private void removeAttention(String isAttention,final int position,String account) {
        if (!Util.isNetworkConnected(this)) {
            toast(getResources().getString(R.string.network_error));
        } else {
            new NetworkTask.Builder().direct(App.SERVER_URL + "RemoveAttention")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("account_attention", account)
                    .addParam("sign",Util.MD5(App.getUserInfo().getAccount() + isAttention + App.getUserInfo().getToken() + "SIGN_SALT_PLACEHOLDER"))
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {

                                JSONObject json = new JSONObject(response);
                                String result = json.optString("Result");
                                String desc = json.optString("Desc");
                                if ("0".equals(result)) {
                                    datas.get(position).setIsAttention("N");
                                    toast(getString(R.string.cancel_attention));
                                       mAdapter.notifyItemChanged(position);
                                } else {
                                    toast(desc);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Exception e) {
                            // Only logged; the row keeps its followed state.
                            e.printStackTrace();

                        }
                    }).build().execute();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 关注更新
     * @param event  focus事件
     */
    public void onEventMainThread(CheckAttentionEvent event) {

        // Every row whose account equals event.account is updated and redrawn, not just the first.
        // isAdd true becomes "Y" and false becomes "N". event.account is the receiver of equals,
        // so a null account would throw.
        for (int i = 0; i < datas.size(); i++) {
            ActorList actorList;
            actorList = datas.get(i);
            if (event.account.equals(actorList.getAccount())) {
                actorList.setIsAttention(event.isAdd ?  "Y" : "N");
                mAdapter.notifyItemChanged(i);
            }
        }

    }
}
