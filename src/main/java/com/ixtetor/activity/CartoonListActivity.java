/*
 * Shows the shareable cartoons fetched from "tk/sharecartoonlist" and opens the share screen for
 * the tapped one. onCreate sets up a RecyclerView whose adapter reads mCartoons directly, then
 * starts the request. The success callback replaces the list contents and notifies the adapter.
 * Each row binds the cover, title and description and, when tapped, calls share with its cartoon,
 * which fills the share intent's extras from that cartoon.
 */
package com.ixtetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.common.util.share.ShareStartUtil;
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
 * The cartoons offered for the share-a-cartoon task ("tk/sharecartoonlist"). Tapping one opens
 * the share screen with that cartoon's link; the share itself completes the task.
 */
public class CartoonListActivity extends BaseActivity {
    /**
     * Backing list for the adapter, replaced as a whole only by the load callback.
     */
    private final List<ShareCartoon> mCartoons = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_list);
        initToolbar(getString(R.string.share_real_comic));
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_share_cartoons);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CartoonAdapter();
        list.setAdapter(mAdapter);
        loadCartoons();
    }

    /**
     * Sent with the user's account and token; a non-zero Result shows the server's Desc, decoded
     * by Util.unicode2String, as a toast.
     */
    private void loadCartoons() {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "tk/sharecartoonlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (!"0".equals(json.optString("Result"))) {
                                toast(Util.unicode2String(json.optString("Desc")));
                                return;
                            }
                            List<ShareCartoon> cartoons = GsonUtils.instance().fromJson(
                                    json.optJSONObject("Data").optString("cartoonList"),
                                    new TypeToken<List<ShareCartoon>>() {
                                    }.getType());
                            // Clearing first means a response without a list empties the screen
                            // rather than keeping the old rows.
                            mCartoons.clear();
                            if (cartoons != null) {
                                mCartoons.addAll(cartoons);
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // Parse errors, including a missing Data object, are only logged, with
                            // no toast shown.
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

    private void share(ShareCartoon cartoon) {
        // The intent from ShareStartUtil gets the cartoon's link, title, description and cover,
        // with chat turned off and the action marked as share.
        Intent intent = ShareStartUtil.getIntent(this);
        intent.putExtra("webpageUrl", cartoon.shareUrl);
        intent.putExtra("title", cartoon.cartoonTitle);
        intent.putExtra("description", cartoon.cartoonDesc);
        intent.putExtra("thumbImageUrl", cartoon.cartoonCoverUrl);
        intent.putExtra("hasChat", false);
        intent.putExtra("user_action", "share");
        intent.putExtra("isCartoon", true);
        startActivity(intent);
    }

    /**
     * A cartoon that can be shared for the task, with its share link.
     */
    private static class ShareCartoon {
        String piId;
        String cartoonTitle;
        String cartoonDesc;
        String cartoonCoverUrl;
        String shareUrl;
    }

    private class CartoonAdapter extends RecyclerView.Adapter<CartoonHolder> {
        @Override
        public CartoonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CartoonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_cartoon, parent, false));
        }

        @Override
        public void onBindViewHolder(CartoonHolder holder, int position) {
            final ShareCartoon cartoon = mCartoons.get(position);
            GlideUtil.setImage(CartoonListActivity.this, cartoon.cartoonCoverUrl, holder.cover);
            holder.title.setText(cartoon.cartoonTitle);
            holder.desc.setText(cartoon.cartoonDesc);
            // The listener captures this row's cartoon, and a recycled holder gets a new listener
            // on every bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(cartoon);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts mCartoons, which stays empty until the first successful load.
            return mCartoons.size();
        }
    }

    private static class CartoonHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView desc;

        CartoonHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on each bind.
            cover = (ImageView) itemView.findViewById(R.id.iv_cartoon_cover);
            title = (TextView) itemView.findViewById(R.id.tv_cartoon_title);
            desc = (TextView) itemView.findViewById(R.id.tv_cartoon_desc);
        }
    }
}
