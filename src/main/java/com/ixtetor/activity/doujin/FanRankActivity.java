/*
 * Shows a ranked list of works with pull-to-refresh. onCreate wires the RecyclerView to an Adapter
 * that shares the data list, then starts the first load. Each refresh clears data and appends the
 * fan/ranklist result. The adapter always adds one trailing row: an empty view when there are no
 * works and a no-more view otherwise. Tapping a work whose viewChapterCnt is "1" fetches its
 * chapter info and opens ReadDoujinActivity; any other work opens DoujinNumActivity with its fId.
 */
package com.ixtetor.activity.doujin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.DoujinResponse.FanRankResponse;
import com.ixtetor.bean.DoujinResponse.RankFans;
import com.ixtetor.bean.DoujinResponse.ReadDoujinResponse;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.ImageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FanRankActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.recycler)
    RecyclerView mRecycler;
    @Bind(R.id.swipelayout)
    SwipeRefreshLayout mSwipelayout;
    private Adapter mAdapter;

    /**
     * Same list object the adapter receives, so clearing or appending here changes what it shows
     * once notified.
     */
    private List<RankFans> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_rank);
        ButterKnife.bind(this);
        initToolbar(getString(R.string.works_rank));
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new Adapter(this, data);
        mRecycler.setAdapter(mAdapter);
        mSwipelayout.setColorSchemeColors(Color.RED);
        // Setting refreshing in code does not call the listener, so the spinner is turned on here
        // and onRefresh is called directly for the first load.
        mSwipelayout.setRefreshing(true);
        mSwipelayout.setOnRefreshListener(this);
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the bound views, and the network callbacks check for that to skip work
        // after the screen is gone.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The list is emptied at once and the adapter is notified before the new request is made.
        data.clear();
        // With data empty the count is 1, so only the empty-view row shows until the reply
        // arrives.
        mAdapter.notifyDataSetChanged();
        load();
    }

    private void load() {
        // Offline, the list stays empty after onRefresh, so the empty view remains and the spinner
        // is stopped.
        if (!isNetworkConnected()) {
            this.mSwipelayout.setRefreshing(false);
            toast(getString(R.string.network_not_connected));
        } else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/ranklist")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            // mSwipelayout is null once onDestroy has unbound the views.
                            if (mSwipelayout == null) return;
                            mSwipelayout.setRefreshing(false);
                            FanRankResponse r = fromJson(response, FanRankResponse.class);
                            if (r.isSuccess()) {
                                // Appends to the list that onRefresh cleared, so the result
                                // replaces the previous ranking.
                                data.addAll(r.getData().getRankFans());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                toast(r.msg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // Only the spinner is stopped; no message is shown on failure.
                            if (mSwipelayout == null) return;
                            mSwipelayout.setRefreshing(false);
                            e.printStackTrace();
                        }
                    }).build().execute();
        }
    }


    /**
     * Fetches one chapter of a work and opens the reader for it. fId, fcId and name come from the
     * tapped row and are passed on unchanged; the other extras are copied from the reply. The
     * loading dialog is shown before the request and hidden in both callbacks.
     */
    private void loadInfo(String fId, String fcId, final String name) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            showOrHideLoading(true);
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/chapterinfo")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("fId", fId)
                    .addParam("fcId", fcId)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            showOrHideLoading(false);
                            ReadDoujinResponse r = fromJson(response, ReadDoujinResponse.class);
                            if (r.isSuccess()) {
                                // A null or empty chapter item list means there is nothing to
                                // read, so a toast is shown instead of opening the reader.
                                if (r.mData.fanChapterItemInfoList != null && r.mData.fanChapterItemInfoList.size() > 0) {
                                    Intent intent = new Intent(FanRankActivity.this, ReadDoujinActivity.class);
                                    // The list goes into the intent as Serializable, so the list
                                    // type produced by the JSON parser must implement it.
                                    intent.putExtra("list", (Serializable) r.mData.fanChapterItemInfoList);
                                    intent.putExtra("itemNo", r.mData.itemNo);
                                    intent.putExtra("commentCnt", r.mData.commentCnt);
                                    intent.putExtra("havePraise", r.mData.havePraise);
                                    intent.putExtra("haveStep", r.mData.haveStep);
                                    intent.putExtra("fcId", fcId);
                                    intent.putExtra("name", name);
                                    intent.putExtra("fId", fId);
                                    intent.putExtra("headUrl", r.mData.headImgUrl);
                                    intent.putExtra("account", r.mData.account);
                                    intent.putExtra("share", r.mData.shareUrlInfo);
                                    intent.putExtra("author", r.mData.author);
                                    intent.putExtra("isAttention", r.mData.isAttention);
                                    intent.putExtra("nextId", r.mData.nextFcId);
                                    intent.putExtra("essayLength", r.mData.essayLength);
                                    intent.putExtra("feiId", r.mData.feiId);
                                    intent.putExtra("essayTitle", r.mData.essayTitle);
                                    intent.putExtra("essayStatus", r.mData.essayStatus);
                                    intent.putExtra("rankNo", r.mData.rankNo);
                                    intent.putExtra("shortEssayTitle", r.mData.shortEssayTitle);
                                    intent.putExtra("updateState", r.mData.updateState);
                                    intent.putExtra("urgeJpoint", r.mData.urgeJpoint);
                                    intent.putExtra("tencentAdSwitch", r.mData.tencentAdSwitch);
                                    intent.putExtra("fanType", r.mData.fanType);
                                    intent.putExtra("coverUrl", r.mData.coverUrl);
                                    intent.putExtra("episodeNo", r.mData.episodeNo);
                                    startActivity(intent);
                                } else {
                                    toast(getString(R.string.the_work_is_no_reading_content));
                                }
                            } else {
                                toast(r.msg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // No message is shown here; only the loading dialog is hidden.
                            e.printStackTrace();
                            showOrHideLoading(false);
                        }
                    }).build().execute();
        }
    }





    /**
     * Three row types: works, an empty view and a no-more footer.
     */
    public class Adapter extends RecyclerView.Adapter {
        private final Context context;
        private List<RankFans> list;
        /**
         * Values returned by getItemViewType; onCreateViewHolder handles each of them, so its null
         * holder is never returned for these.
         */
        private final int ITEM_TYPE_NORMAL = 0, VIEW_TYPE_EMPTY = 1, VIEW_TYPE_NO_MORE = 3;

        public Adapter(Context context, List<RankFans> data) {
            this.context = context;
            list = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View v;
            switch (viewType) {
                case ITEM_TYPE_NORMAL:
                    v = LayoutInflater.from(context).inflate(R.layout.item_fan_rank, parent, false);
                    holder = new ViewHolder(v);
                    break;
                case VIEW_TYPE_EMPTY:
                    v = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, parent, false);
                    holder = new FooterViewHolder(v);
                    break;
                case VIEW_TYPE_NO_MORE:
                    v = LayoutInflater.from(context).inflate(R.layout.layout_no_more, parent, false);
                    holder = new FooterViewHolder(v);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer rows have nothing to bind.
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.bind(list.get(position), position);

            }
        }

        @Override
        public int getItemCount() {
            // Reads the outer data rather than list; both refer to the same object as set up in
            // onCreate. The extra 1 is the footer: with 5 works, positions 0 to 4 are works and 5
            // is the no-more row.
            return data.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last row is a footer; at position 0 it means there are no works, so a count
            // of 1 gives the empty view.
            if (position == getItemCount() - 1) {
                return position == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_NO_MORE;
            }

            return ITEM_TYPE_NORMAL;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mIvCover;
            TextView mTvNum;
            TextView mTvTitle;
            TextView mTvDesc;
            TextView mTvPopular;
            TextView mTvTag;

            public ViewHolder(View itemView) {
                super(itemView);
                mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
                mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
                mTvPopular = (TextView) itemView.findViewById(R.id.tv_popular);
                mTvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            }

            public void bind(final RankFans rankFans, int position) {
                // The number is position + 1, padded to two digits for the first nine: position 0
                // shows "01", position 8 shows "09" and position 9 shows "10".
                if (position >= 9) {
                    mTvNum.setText(String.valueOf(position + 1));
                } else {
                    mTvNum.setText("0" + String.valueOf(position + 1));
                }
                // Empty fields clear the text, so a recycled row shows nothing from the previous
                // binding.
                if (!TextUtils.isEmpty(rankFans.getPraiseNum())) {
                    // The praise count is formatted by CompanyUtil.Companynum and followed by the
                    // people_click_praise string.
                    mTvPopular.setText(CompanyUtil.Companynum(rankFans.getPraiseNum()) + getString(R.string.people_click_praise));
                } else {
                    mTvPopular.setText("");
                }
                if (!TextUtils.isEmpty(rankFans.getFanDesc())) {
                    mTvDesc.setText(rankFans.getFanDesc());
                } else {
                    mTvDesc.setText("");
                }
                if (!TextUtils.isEmpty(rankFans.getFanName())) {
                    mTvTitle.setText(rankFans.getFanName());
                } else {
                    mTvTitle.setText("");
                }
                // Without a cover URL the image from ImageUtil.setDoujinImg is set instead.
                if (!TextUtils.isEmpty(rankFans.getCoverUrl())) {
                    Glide.with(context).load(rankFans.getCoverUrl()).into(mIvCover);
                }else
                    ImageUtil.setDoujinImg(mIvCover);
                if (!TextUtils.isEmpty(rankFans.getFanTags())) {
                    mTvTag.setVisibility(View.VISIBLE);
                    // Tags arrive in one string joined by "&SPLIT;" and only the first is shown,
                    // so "A&SPLIT;B" displays "A". The delimiter has no regex metacharacters, so
                    // split matches it literally.
                    String[] tags = rankFans.getFanTags().split("&SPLIT;");
                    mTvTag.setText(tags[0]);
                } else {
                    mTvTag.setVisibility(View.GONE);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // A work whose viewChapterCnt is exactly "1" opens the reader through
                        // loadInfo; a null or any other value opens DoujinNumActivity with the
                        // work's fId.
                        if (rankFans.getViewChapterCnt() != null && rankFans.getViewChapterCnt().equals("1")){
                            loadInfo(rankFans.getfId(), rankFans.getFcId(), rankFans.getFanName());
                        }else {
                            Intent intent = new Intent(context, DoujinNumActivity.class);
                            intent.putExtra("fId", rankFans.getfId());
                            startActivity(intent);
                        }
                    }
                });
            }
        }

        /**
         * Holder for the empty and no-more rows; it keeps no view references.
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
