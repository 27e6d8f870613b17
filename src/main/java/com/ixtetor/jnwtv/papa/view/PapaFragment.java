/*
 * The fragment's view is a RecyclerView bound to mPapas through PapaAdapter and PapaHolder. Once
 * the activity exists, the fragment sets the title and posts the episode ids, with the signed-in
 * user's account and token, to the server. A successful answer replaces mPapas wholesale and
 * refreshes the adapter, while a failing Result or a network error only shows a toast. Each row
 * shows its 1-based rank, avatar and nickname, and tapping it opens UserInfoActivity for that
 * guardian's account.
 */
package com.ixtetor.jnwtv.papa.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.GetMovieDetail;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The guardians ("papa") of a drama episode, in rank order ("movie/papalist"). Reads the "piId"
 * and "mId" arguments; a row opens the guardian's home page.
 */
public class PapaFragment extends Fragment {
    /**
     * Filled only by the success callback and read by the adapter; it is never null, only emptied
     * and refilled.
     */
    private final List<GetMovieDetail.Moviedetail.MoviePapaLists> mPapas = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be the RecyclerView itself, as the cast assumes.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_papa, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PapaAdapter();
        list.setAdapter(mAdapter);
        return list;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.papa_list_title);
        // Runs on each activity creation, so the list is fetched anew and replaces the old rows
        // rather than adding to them.
        loadPapas();
    }

    private void loadPapas() {
        // Missing arguments send "piId" and "mId" as empty strings instead of failing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "movie/papalist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("piId", args.getString("piId", ""))
                .addParam("mId", args.getString("mId", ""))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // The answer can arrive after the fragment is detached; then neither the
                        // toast nor the adapter is touched.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            // Any Result other than "0" counts as a failure, and its Desc is shown
                            // after unicode2String.
                            if (!"0".equals(json.optString("Result"))) {
                                ToastUtil.show(Util.unicode2String(json.optString("Desc")));
                                return;
                            }
                            // papaInfoLists is a JSON string inside Data that Gson parses into the
                            // list; a missing Data throws before mPapas is cleared, so the catch
                            // leaves the old rows on screen.
                            List<GetMovieDetail.Moviedetail.MoviePapaLists> papas = GsonUtils.instance().fromJson(
                                    json.optJSONObject("Data").optString("papaInfoLists"),
                                    new TypeToken<List<GetMovieDetail.Moviedetail.MoviePapaLists>>() {
                                    }.getType());
                            mPapas.clear();
                            // A null parse result leaves the list empty.
                            if (papas != null) {
                                mPapas.addAll(papas);
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        // Only the toast needs the fragment attached; the exception is printed
                        // either way.
                        if (isAdded()) {
                            ToastUtil.show(getString(R.string.abnormal_service));
                        }
                    }
                })
                .build()
                .execute();
    }

    private class PapaAdapter extends RecyclerView.Adapter<PapaHolder> {
        @Override
        public PapaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PapaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_papa, parent, false));
        }

        @Override
        public void onBindViewHolder(PapaHolder holder, int position) {
            final GetMovieDetail.Moviedetail.MoviePapaLists papa = mPapas.get(position);
            // Rank comes from position, so the server's order is the ranking: position 0 shows
            // "1".
            holder.rank.setText(String.valueOf(position + 1));
            GlideUtil.setAvatar(PapaFragment.this, papa.getPapaHeadImgUrl(), holder.avatar);
            holder.nick.setText(papa.getUserNick());
            // The listener is set on every bind, so a recycled row opens the account of the
            // guardian it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.startSelf(getActivity(), papa.getPapaAccount());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPapas.size();
        }
    }

    private static class PapaHolder extends RecyclerView.ViewHolder {
        final TextView rank;
        final CircleImageView avatar;
        final TextView nick;

        PapaHolder(View itemView) {
            super(itemView);
            rank = (TextView) itemView.findViewById(R.id.tv_papa_rank);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_papa_avatar);
            nick = (TextView) itemView.findViewById(R.id.tv_papa_nick);
        }
    }
}
