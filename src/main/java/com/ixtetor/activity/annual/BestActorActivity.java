/*
 * Shows one annual best-actor campaign, named by the "oscarActiveId" extra, and lets the user vote
 * in it. loadActive fetches "oscar/queryactoractiveinfo" and fills the title, time, rules, header
 * picture and the mActors list that ActorAdapter binds; it runs in onCreate and again after each
 * successful vote. vote sends a plain vote to "oscar/initiatevote" and remembers the candidate in
 * mVoted. A "4009" reply opens ChargeActivity tagged with this screen's random mUuid. When a
 * successful ChargeResult carrying that uuid arrives, onEventMainThread sends the vote for mVoted
 * again.
 */
package com.ixtetor.activity.annual;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.bean.ActorOscarActiveData;
import com.ixtetor.bean.ChargeResult;
import com.ixtetor.bean.QueryBookInfo;
import com.ixtetor.bean.Response.QuerybookinfoResponse;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Util;
import com.ixtetor.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annual best-actor vote whose id comes in the "oscarActiveId" extra: the campaign and its
 * candidates ("oscar/queryactoractiveinfo"), and a vote for one of them ("oscar/initiatevote").
 * A short balance opens ChargeActivity; a successful charge sends the same vote again.
 */
public class BestActorActivity extends BaseActivity {
    /** The plain vote; the other kinds are bought through the canvassing dialogs. */
    private static final String VOTE_TYPE_NORMAL = "1";

    /**
     * Shared with ActorAdapter and replaced in full by each load.
     */
    private final List<ActorOscarActiveData> mActors = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private String mOscarActiveId;
    /**
     * Random for each screen instance; it tags charges started here so onEventMainThread can tell
     * their results apart from those of other screens.
     */
    private String mUuid;
    private ImageView mIvHead;
    private TextView mTvTime;
    private TextView mTvRule;
    /**
     * Taken from the last load's isExpired flag and read by the adapter to disable the vote
     * buttons.
     */
    private boolean mExpired;
    /** The candidate of the last vote, voted for again after a charge. */
    private ActorOscarActiveData mVoted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_actor);
        initToolbar("");
        mUuid = UUID.randomUUID().toString();
        mOscarActiveId = getIntent().getStringExtra("oscarActiveId");
        mIvHead = (ImageView) findViewById(R.id.iv_best_actor_head);
        mTvTime = (TextView) findViewById(R.id.tv_best_actor_time);
        mTvRule = (TextView) findViewById(R.id.tv_best_actor_rule);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_best_actors);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setNestedScrollingEnabled(false);
        mAdapter = new ActorAdapter();
        list.setAdapter(mAdapter);
        loadActive();
    }

    private void loadActive() {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_error));
            return;
        }
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "oscar/queryactoractiveinfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("oscarActiveId", mOscarActiveId == null ? "" : mOscarActiveId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        QuerybookinfoResponse r = fromJson(response, QuerybookinfoResponse.class);
                        // A null, failed or data-less reply changes nothing on screen; only a
                        // parsed failure shows the server's message.
                        if (r == null || !r.isSuccess() || r.data == null) {
                            if (r != null) {
                                toast(r.msg());
                            }
                            return;
                        }
                        QueryBookInfo info = r.data;
                        mTextViewTitle.setText(info.activeTitle);
                        // Only the exact string "Y" marks the campaign as ended; any other value,
                        // null included, keeps voting open.
                        mExpired = "Y".equals(info.isExpired);
                        // Start "A" and end "B" give the time label followed by "A - B", while an
                        // ended campaign shows only the ended text.
                        mTvTime.setText(mExpired ? getString(R.string.activity_has_ended)
                                : getString(R.string.activity_time_) + info.startDt + " - " + info.endDt);
                        mTvRule.setText(info.activeRule);
                        // Narrow screens get the 2x picture, the others the 3x one.
                        GlideUtil.setImage(BestActorActivity.this, DensityUtil.getWidthInPx(BestActorActivity.this) < 1080
                                ? info.activeBgi2xUrl : info.activeBgi3xUrl, mIvHead);
                        // Cleared first, so a reload after a vote shows fresh counts instead of
                        // adding rows.
                        mActors.clear();
                        if (info.oscarActorList != null) {
                            mActors.addAll(info.oscarActorList);
                        }
                        // Rebinding every row also applies the new mExpired to every vote button.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        toast(getString(R.string.abnormal_service));
                    }
                })
                .build()
                .execute();
    }

    private void vote(final ActorOscarActiveData actor) {
        // A user whose way is "2" gets the tourist dialog instead of a vote, and mVoted is left as
        // it was.
        if ("2".equals(App.getUserInfo().getWay())) {
            TouristsDialog.start(this);
            return;
        }
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_error));
            return;
        }
        // Stored before the request, so a charge result that arrives later can repeat this vote.
        mVoted = actor;
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "oscar/initiatevote")
                .addParam("token", App.getUserInfo().getToken())
                .addParam("oscarActiveId", mOscarActiveId == null ? "" : mOscarActiveId)
                .addParam("actorAccount", actor.actorAccount)
                .addParam("voteType", VOTE_TYPE_NORMAL)
                .addParam("initiateCanvassing", "N")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            // Result "0" is success: the toast shows, the balances from "Data" are
                            // stored, and the campaign is reloaded to show the new counts.
                            if ("0".equals(result)) {
                                toast(getString(R.string.vote_success));
                                JSONObject data = json.optJSONObject("Data");
                                if (data != null) {
                                    // optInt gives 0 when a key is missing, so a reply without
                                    // "jPoint" or "coupon" passes 0 on.
                                    syncJpoint(data.optInt("jPoint"));
                                    AppContext.setCoupon(App.context, data.optInt("coupon"));
                                }
                                loadActive();
                            } else if ("4009".equals(result)) {
                                ChargeActivity.start(BestActorActivity.this, json.optJSONObject("Data"), mUuid);
                            } else {
                                // Every other result shows the decoded "Desc" text.
                                toast(Util.unicode2String(json.optString("Desc")));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is only logged, and no toast is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        toast(getString(R.string.abnormal_service));
                    }
                })
                .build()
                .execute();
    }

    /**
     * A charge started from this screen succeeded: the vote is sent again.
     */
    public void onEventMainThread(ChargeResult result) {
        // All three conditions must hold. The uuid ties the result to this screen, failed charges
        // are ignored, and without a stored candidate there is nothing to retry. The retry goes
        // through vote again, so the tourist and network checks run once more.
        if (mUuid.equals(result.uuid) && result.success && mVoted != null) {
            vote(mVoted);
        }
    }

    private class ActorAdapter extends RecyclerView.Adapter<ActorHolder> {
        @Override
        public ActorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ActorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_best_actor, parent, false));
        }

        @Override
        public void onBindViewHolder(ActorHolder holder, int position) {
            // Declared final so both listeners capture this position's candidate.
            final ActorOscarActiveData actor = mActors.get(position);
            GlideUtil.setAvatar(BestActorActivity.this, actor.headImgUrl, holder.avatar);
            holder.words.setText(actor.awardWords);
            // A voteTotalNum of "35" shows as "35" followed by the R.string.piao text.
            holder.votes.setText(actor.voteTotalNum + getString(R.string.piao));
            // Once the campaign ended the list only shows the result.
            holder.vote.setEnabled(!mExpired);
            holder.vote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vote(actor);
                }
            });
            // A tap elsewhere on the row opens the candidate's profile by account, whether or not
            // the campaign has ended.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.startSelf(BestActorActivity.this, actor.actorAccount);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mActors.size();
        }
    }

    /**
     * Finds the four row views once per inflated row.
     */
    private static class ActorHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatar;
        final TextView words;
        final TextView votes;
        final Button vote;

        ActorHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_actor_avatar);
            words = (TextView) itemView.findViewById(R.id.tv_actor_words);
            votes = (TextView) itemView.findViewById(R.id.tv_actor_votes);
            vote = (Button) itemView.findViewById(R.id.btn_actor_vote);
        }
    }
}
