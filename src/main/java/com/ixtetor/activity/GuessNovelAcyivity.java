/*
 * Lists recommended novels for one novel and opens the one the user picks. onCreate reads the id,
 * sets up the list and sends one request. The answer replaces the contents of mNovels, which
 * NovelAdapter reads directly and draws through NovelHolder's binding. A tap on a row starts
 * NovelDetailActivity with that novel's niId.
 */
package com.ixtetor.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.NovelSearch;
import com.ixtetor.databinding.ItemSerachBookBinding;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Novels the reader may like next ("novel/guessyoulike"), for the novel in the "niid" extra. The
 * reader opens it at the newest chapter with "tv" 1, which adds a line saying so on top.
 */
public class GuessNovelAcyivity extends BaseActivity {
    /**
     * The adapter's only data source; it is refilled from the answer, so the adapter must be
     * notified after each change.
     */
    private final List<NovelSearch> mNovels = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_novel);
        initToolbar(getString(R.string.guess_novel_title));
        // A missing extra gives 0, which is still sent, as "0".
        int niId = getIntent().getIntExtra("niid", 0);
        // Any value other than 1, a missing extra included, keeps the notice hidden as the layout
        // has it.
        if (getIntent().getIntExtra("tv", 0) == 1) {
            findViewById(R.id.tv_guess_notice).setVisibility(View.VISIBLE);
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_guess_novels);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NovelAdapter();
        list.setAdapter(mAdapter);
        loadNovels(niId);
    }

    private void loadNovels(int niId) {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "novel/guessyoulike")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("niId", String.valueOf(niId))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Result "0" means success; any other code shows Desc, decoded by
                            // Util.unicode2String, and leaves the list as it was.
                            if (!"0".equals(json.optString("Result"))) {
                                toast(Util.unicode2String(json.optString("Desc")));
                                return;
                            }
                            // Without a Data object this call throws; the catch logs it and the
                            // list stays unchanged. A missing or empty novelList parses to null,
                            // which ends in an empty list.
                            List<NovelSearch> novels = GsonUtils.instance().fromJson(
                                    json.optJSONObject("Data").optString("novelList"),
                                    new TypeToken<List<NovelSearch>>() {
                                    }.getType());
                            // Cleared before adding, so a later answer replaces the list rather
                            // than extending it.
                            mNovels.clear();
                            if (novels != null) {
                                mNovels.addAll(novels);
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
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

    private class NovelAdapter extends RecyclerView.Adapter<NovelHolder> {
        @Override
        public NovelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to parent, because RecyclerView adds the row itself.
            ItemSerachBookBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_serach_book, parent, false);
            return new NovelHolder(binding);
        }

        @Override
        public void onBindViewHolder(NovelHolder holder, int position) {
            final NovelSearch novel = mNovels.get(position);
            GlideUtil.setImage(GuessNovelAcyivity.this, novel.novelCoverImg, holder.binding.itemOriginalIvbook);
            holder.binding.itemOriginalTvtitle.setText(novel.novelName);
            holder.binding.itemOriginalTvdesc.setText(novel.novelDesc);
            holder.binding.itemOriginalTvtag.setText(novel.novelType);
            // updateState "1" shows the serializing text; any other value, null included, shows
            // the finished text.
            holder.binding.itemOriginalTvstate.setText("1".equals(novel.updateState) ? getString(R.string.serialing) : getString(R.string.has_been_finished));
            // Set again on every bind because rows are recycled; the listener captures this row's
            // novel, so a reused view opens the right book.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GuessNovelAcyivity.this, NovelDetailActivity.class);
                    // The id goes under "niId", the key this screen uses to start
                    // NovelDetailActivity.
                    intent.putExtra("niId", novel.niId);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mNovels.size();
        }
    }

    private static class NovelHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps the row's data binding so that binding needs no view lookups.
         */
        final ItemSerachBookBinding binding;

        NovelHolder(ItemSerachBookBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
