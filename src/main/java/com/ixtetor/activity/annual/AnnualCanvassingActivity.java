/*
 * Loads the running annual actor vote's canvassing info from "oscar/querycanvassinfo" once, in
 * onCreate: the campaign id, the user's super-vote offer and the candidates. The id and offer are
 * kept in fields. The candidates go into mCandidates, which the inner CandidateAdapter reads
 * directly. Tapping a row calls canvassFor, which opens ChatLogAddActivity with that candidate's
 * nick and account, the stored campaign id and offer, and the "uuid" extra.
 */
package com.ixtetor.activity.annual;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.ChatLogAddActivity;
import com.ixtetor.bean.ActorOscarActive;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Util;
import com.ixtetor.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * First step of a canvassing post for the running annual actor vote: the user picks the actor to
 * canvass for ("oscar/querycanvassinfo"), then writes the post in ChatLogAddActivity, which gets
 * the "uuid" extra of the list that opened this screen so the new post comes back to it.
 */
public class AnnualCanvassingActivity extends BaseActivity {
    /**
     * Shared with CandidateAdapter; cleared and refilled on each successful load.
     */
    private final List<Candidate> mCandidates = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    /**
     * Taken from the "uuid" extra and passed on unchanged to ChatLogAddActivity; null when the
     * extra is absent.
     */
    private String mUuid;
    /**
     * Set from the load reply and null until then.
     */
    private String mOscarActiveId;
    /** The super-vote offer the post is made with. */
    private ActorOscarActive mSuperVote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annual_canvassing);
        initToolbar(getString(R.string.canvassing));
        mUuid = getIntent().getStringExtra("uuid");
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_canvassing_actors);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CandidateAdapter();
        list.setAdapter(mAdapter);
        // Loading starts only here, so the list is filled once per onCreate.
        loadCandidates();
    }

    private void loadCandidates() {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_error));
            return;
        }
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "oscar/querycanvassinfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Any "Result" other than "0" counts as failure and shows the decoded
                            // "Desc" text. A missing "Result" counts too, since optString then
                            // gives "".
                            if (!"0".equals(json.optString("Result"))) {
                                toast(Util.unicode2String(json.optString("Desc")));
                                return;
                            }
                            // The "Data" value is read back as a string and parsed again with Gson
                            // into CanvassInfo. A null result returns here and leaves the screen
                            // as it was.
                            CanvassInfo info = GsonUtils.instance().fromJson(json.optString("Data"), CanvassInfo.class);
                            if (info == null) {
                                return;
                            }
                            mOscarActiveId = info.oscarActiveId;
                            mSuperVote = info.superVote;
                            // Cleared before adding, so a reload replaces the rows instead of
                            // appending to them; a missing actorList leaves the list empty.
                            mCandidates.clear();
                            if (info.actorList != null) {
                                mCandidates.addAll(info.actorList);
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // Parse errors are only logged, and the list keeps its earlier rows.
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

    private void canvassFor(Candidate candidate) {
        // Uses the id and offer stored by the last load, so they belong to the campaign the list
        // was built from.
        ChatLogAddActivity.start(this, mUuid, true, candidate.actorNick, candidate.actorAccount, mOscarActiveId, mSuperVote);
    }

    /**
     * The running campaign, its candidates and the user's super-vote offer.
     */
    private static class CanvassInfo {
        /**
         * The field names match the JSON keys, because Gson maps fields by name.
         */
        String oscarActiveId;
        ActorOscarActive superVote;
        List<Candidate> actorList;
    }

    private static class Candidate {
        String actorAccount;
        String actorNick;
        String headImgUrl;
        String voteTotalNum;
    }

    private class CandidateAdapter extends RecyclerView.Adapter<CandidateHolder> {
        @Override
        public CandidateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CandidateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_canvassing_actor, parent, false));
        }

        @Override
        public void onBindViewHolder(CandidateHolder holder, int position) {
            // Declared final so the click listener below captures the candidate at this position
            // when the row is bound.
            final Candidate candidate = mCandidates.get(position);
            GlideUtil.setAvatar(AnnualCanvassingActivity.this, candidate.headImgUrl, holder.avatar);
            holder.nick.setText(candidate.actorNick);
            // The count is a string from the reply, shown as it is with the vote suffix: "12"
            // shows as "12" followed by the R.string.piao text.
            holder.votes.setText(candidate.voteTotalNum + getString(R.string.piao));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    canvassFor(candidate);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCandidates.size();
        }
    }

    /**
     * Looks up the three row views once per inflated row, so binding does not search the view tree
     * again.
     */
    private static class CandidateHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatar;
        final TextView nick;
        final TextView votes;

        CandidateHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_canvassing_avatar);
            nick = (TextView) itemView.findViewById(R.id.tv_canvassing_nick);
            votes = (TextView) itemView.findViewById(R.id.tv_canvassing_votes);
        }
    }
}
