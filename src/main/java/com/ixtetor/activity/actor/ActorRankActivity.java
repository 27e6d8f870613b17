/*
 * Shows a weekly actor ranking in a pull-to-refresh list, with all rows coming from one server
 * request. The activity's datas list is shared by list() and the inner Adapter: list() fetches the
 * rows, clears datas and hands the new rows to Adapter.update, which posts a full redraw through
 * its Handler. onCreate does not start the first request. It fires when the RecyclerView asks for
 * the view type of the trailing footer row while load-more is still enabled. A pull re-enables
 * load-more and calls list() again, and after any reply load-more is off, so the footer becomes an
 * empty or no-more marker.
 */
package com.ixtetor.activity.actor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.ActorList;
import com.ixtetor.bean.Response.ActorRankListResponse;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ActorRankActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{


    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private Adapter mAdapter;
    /**
     * Rows currently shown, in rank order, so an index here is the rank minus one. Only
     * Adapter.update fills it, and list() clears it on a successful reply.
     */
    private List<ActorList> datas = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_younger);
        initToolbar(getString(R.string.actor_hot_week_rank));
        mRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipelayout);
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new Adapter(this));
        mRefreshLayout.setColorSchemeColors(Color.RED);
        // The spinner is shown at once because the first fetch starts as soon as the footer row is
        // laid out, with no pull from the user. Both reply paths in list() turn it off.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Load-more is switched back on before the request, so a redrawn footer shows the loading
        // row rather than the empty or no-more marker.
        mAdapter.enableLoadMore();
        list();
    }


    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The last three types are all for the single footer row, and getItemViewType picks among
         * them.
         */
        private static final int VIEW_TYPE_ITEM = 1;
        private static final int VIEW_TYPE_LOADING = 2;
        private static final int VIEW_TYPE_EMPTY = 3;
        private static final int VIEW_TYPE_NOMORE = 4;


        /**
         * Codes for the Handler below: a whole-list redraw after update, or a redraw of the single
         * row given in arg1 after a failure.
         */
        private static final int MSG_CODE_INSERT_RANGE = 1001;
        private static final int MSG_CODE_ITEM_CHANGED = 1002;

        /**
         * Together these flags drive the footer. Enabled and not loading starts a fetch, enabled
         * and loading just shows the spinner row, and disabled shows the empty or no-more row.
         */
        private boolean isLoadMoreEnabled = true;
        private boolean isLoading = false;


        /**
         * It is built with no Looper argument, so it is bound to the thread that creates the
         * adapter, here the main thread in onCreate. Notify calls from update and disableLoadMore
         * therefore run on that thread after the current message.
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
                    view = LayoutInflater.from(context).inflate(R.layout.item_rank_actor,parent,false);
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

            // Reached only for a view type outside the four constants, which getItemViewType never
            // returns.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders carry no data, so only item rows are bound. Position is below
            // datas.size() here because the footer is always the last position.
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
            // The last position is the footer. With 5 rows, getItemCount is 6, so position 5 is
            // the footer and positions 0 to 4 are actors.
            if (position == getItemCount()-1){
                if (isLoadMoreEnabled){
                    type = VIEW_TYPE_LOADING;
                    if (!isLoading){
                        // The first request starts here, when the still-empty list lays out its
                        // only row, position 0. isLoading stops repeated type queries for the same
                        // footer from starting more requests until update or disableLoadMore
                        // clears it.
                        loadMore();
                    }

                }else {
                    // A footer at position 0 means datas is empty, so the empty view is used;
                    // otherwise the list has ended.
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
            // isLoading is cleared so the footer can start another fetch once load-more is enabled
            // again. Every call in this file passes false for the flag, so the footer turns into
            // the empty or no-more marker.
            isLoading = false;
            this.isLoadMoreEnabled = isLoadMoreEnabled;

            datas.addAll(delta);
            handler.sendEmptyMessage(MSG_CODE_INSERT_RANGE);
        }

        public void disableLoadMore(){
            isLoading = false;
            isLoadMoreEnabled = false;
            // arg1 is datas.size(), which is exactly the footer's position. With 3 rows the footer
            // at position 3 alone is redrawn and becomes the no-more view.
            handler.sendMessage(handler.obtainMessage(MSG_CODE_ITEM_CHANGED,datas.size(),0));
        }

        public void enableLoadMore(){
            isLoadMoreEnabled = true;
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{

        CircleImageView mHead;
        TextView mNick;
        ImageView ivRank;
        private final TextView mNum;

        private final TextView mPosition;

        private final TextView mDesc;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mHead = (CircleImageView)itemView.findViewById(R.id.head);
            mNick = (TextView)itemView.findViewById(R.id.nick);
            ivRank = (ImageView)itemView.findViewById(R.id.iv_rank);
            mNum = (TextView) itemView.findViewById(R.id.num);
            mPosition = (TextView) itemView.findViewById(R.id.tv_posi);
            mDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }

        @SuppressLint("ResourceAsColor")
        public void bind(final ActorList actorList ,  int position){
            // Rank is shown one-based, so position 0 reads 1.
            mPosition.setText(String.valueOf(position+1));
            TextPaint tp = mPosition.getPaint();
            // The first three rows get a colored bold number and a gold, silver or copper badge.
            // Every branch sets color, boldness and badge visibility, because a recycled holder
            // would otherwise keep another row's styling.
            if (position == 0){
                mPosition.setTextColor(ContextCompat.getColor(ActorRankActivity.this,R.color.fb_text_color));
                tp.setFakeBoldText(true);
                ivRank.setImageResource(R.drawable.fan_fank_gold);
                ivRank.setVisibility(View.VISIBLE);
            }else if (position == 1) {
                mPosition.setTextColor(ContextCompat.getColor(ActorRankActivity.this,R.color.tvnumber_text_color));
                tp.setFakeBoldText(true);
                ivRank.setImageResource(R.drawable.fan_fank_sliver);
                ivRank.setVisibility(View.VISIBLE);
            }else if (position == 2 ){
                mPosition.setTextColor(ContextCompat.getColor(ActorRankActivity.this,R.color.text_wei_color));
                tp.setFakeBoldText(true);
                ivRank.setImageResource(R.drawable.fan_fank_copper);
                ivRank.setVisibility(View.VISIBLE);
            }else {
                mPosition.setTextColor(ContextCompat.getColor(ActorRankActivity.this,R.color.comm_text_color));
                tp.setFakeBoldText(false);
               ivRank.setVisibility(View.GONE);
            }

            // Without a cover URL the default head is set directly. Glide also falls back to the
            // same image when a load fails.
            if (!TextUtils.isEmpty(actorList.getCoverImgUrl())) {
                Glide.with(ActorRankActivity.this)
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
                // Cleared explicitly so a recycled holder does not keep another actor's
                // description.
                mDesc.setText("");
            }

            if (!TextUtils.isEmpty(actorList.getNewfollowerNum())){
                // The follower gain is shown with a leading plus sign and the fans string after
                // it, with the raw value passed through CompanyUtil.Companynum first.
                mNum.setText("+"+ CompanyUtil.Companynum(actorList.getNewfollowerNum())+getString(R.string.fans));
            }


            mHead.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Rows without an account open nothing on tap.
                    if (!TextUtils.isEmpty(actorList.getAccount())) {
                        UserInfoActivity.startSelf(ActorRankActivity.this, actorList.getAccount());
                    }
                }
            });

        }
    }

    /**
     * Sends the signed-in user's account and token. On success the whole list is replaced, not
     * appended, and load-more is switched off. A reply with isSuccess false only shows the server
     * message and leaves the rows and footer as they were.
     */
    private void list(){
       new NetworkTask.Builder()
               .direct(App.SERVER_URL+"actor/morerankactor")
               .addParam("account", App.getUserInfo().getAccount())
               .addParam("token", App.getUserInfo().getToken())
               .listen(new INetworkListener() {
                   @Override
                   public void onSuccess(String response) {
                       mRefreshLayout.setRefreshing(false);
                       ActorRankListResponse r = fromJson(response,ActorRankListResponse.class);
                       if (r.isSuccess()){
                           datas.clear();
                           mAdapter.update(r.mData.getRankActorList(),false);
                       }else {
                           toast(r.msg());
                       }
                   }

                   @Override
                   public void onFailure(Exception e) {
                       mRefreshLayout.setRefreshing(false);
                       e.printStackTrace();
                       // On a network error the footer becomes the empty view if no rows are
                       // loaded, or the no-more view otherwise.
                       mAdapter.disableLoadMore();
                   }
               }).build().execute();

    }




    private class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
