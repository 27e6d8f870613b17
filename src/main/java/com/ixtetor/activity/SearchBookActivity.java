/*
 * Searches novels by title and lists the results in a RecyclerView that always has one extra row.
 * Pressing Enter in the text field or tapping the right toolbar button clears the list, calls
 * Search and attaches the adapter. Search shows loginDialog while it posts the title to
 * novel/search and, on success, appends the returned novelList to datas. The adapter reads datas
 * directly and shows the empty view when datas is empty, otherwise a footer after the items. The
 * scroll listener calls Search again when the footer is fully visible, mIsLoadMoreEnabled is true
 * and no load is running.
 */
package com.ixtetor.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.NovelSearch;
import com.ixtetor.bean.Response.NovelSearchResponse;
import com.ixtetor.databinding.ActivitySearchbookBinding;
import com.ixtetor.databinding.ItemSerachBookBinding;
import com.ixtetor.dialog.GeetestLoginDialog;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;

import java.util.ArrayList;

public class SearchBookActivity extends BaseActivity implements View.OnClickListener {

    private ActivitySearchbookBinding mBinding;
    /**
     * Chooses the footer type (loading or no-more) and gates scroll loading; it starts false, so
     * the footer shows the no-more view.
     */
    private boolean mIsLoadMoreEnabled = false;
    /**
     * Set by the scroll listener before a load and cleared in the success branch, so one scroll
     * gesture cannot start a second load while one is pending.
     */
    private boolean mIsLoadingMore = false;
    private Adapter mAdapter;
    /**
     * Shared result list: cleared for each new search, appended to on each success, and read by
     * position in the adapter.
     */
    private ArrayList<NovelSearch> datas = new ArrayList<>();
    private GeetestLoginDialog loginDialog;
    private boolean mIsSuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_searchbook);
        // The layout's click bindings route to onClick, which handles btn_right.
        mBinding.setOnClick(this);
        initData();
    }

    private void initData() {


        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        mAdapter = new Adapter();
        loginDialog = new GeetestLoginDialog(this);
        mBinding.recycler.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Counts only completely visible rows, so a partly shown footer does not start a
                // load.
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = mAdapter.getItemCount();
                // Loads only on a downward scroll (dy > 0) with the footer fully in view; with 10
                // results totalItemCount is 11 and the trigger is position 10.
                if (dy > 0 && mIsLoadMoreEnabled && lastVisibleItem == totalItemCount - 1 && !mIsLoadingMore) {
                    mIsLoadingMore = true;
                    Search();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mBinding.et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isHandle = false;
                // Only the key-up of Enter counts, so one press searches once instead of on both
                // down and up.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mBinding.et.getText().length() <= 0) {
                        toast(getString(R.string.please_input_search_content));
                    } else {
                        // Clearing first makes a new search replace the previous results instead
                        // of adding to them.
                        datas.clear();
                        Search();
                        isHandle = true;
                        // Setting the adapter again makes the list show the cleared data at once.
                        mBinding.recycler.setAdapter(mAdapter);
                    }
                }
                // Returns true only when a search started; Enter with empty text is left
                // unconsumed.
                return isHandle;
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_right:
                if (mBinding.et.getText().length() <= 0) {
                    toast(getString(R.string.please_input_search_content));
                } else {
                    datas.clear();
                    Search();
                    mBinding.recycler.setAdapter(mAdapter);
                }
                break;
        }
    }

    /**
     * With no connection it only shows an error, so no dialog appears and no request is sent.
     * Otherwise it shows loginDialog as a progress indicator and sends title, token and account.
     */
    private void Search() {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_error));
        } else {
            loginDialog.show();
            // isTracked ensures at most one VdsAgent show call runs, for the first base type that
            // isRightClass accepts for GeetestLoginDialog.
            boolean isTracked = false;
            if (VdsAgent.isRightClass("com/ixtetor/dialog/GeetestLoginDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) loginDialog);
                isTracked = true;
            }
            if (!isTracked && VdsAgent.isRightClass("com/ixtetor/dialog/GeetestLoginDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) loginDialog);
                isTracked = true;
            }
            if (!isTracked && VdsAgent.isRightClass("com/ixtetor/dialog/GeetestLoginDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) loginDialog);
                isTracked = true;
            }
            if (!isTracked && VdsAgent.isRightClass("com/ixtetor/dialog/GeetestLoginDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) loginDialog);
            }
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "novel/search")
                    .addParam("title", mBinding.et.getText().toString())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("account", App.getUserInfo().getAccount())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                // Any exception here, including a failed parse or missing fields
                                // in data, falls to the catch and is shown as a network error.
                                NovelSearchResponse r = (NovelSearchResponse) fromJson(response, NovelSearchResponse.class);
                                if (r.isSuccess()) {
                                    mIsSuccess = true;
                                    loginDialog.dismiss();
                                    mIsLoadingMore = false;
                                    // Appends instead of replacing, because the fresh-search paths
                                    // clear datas before calling Search.
                                    datas.addAll(r.data.novelList);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // On a server-side failure the message from r.msg() is shown
                                    // and datas is left unchanged.
                                    toast(r.msg());
                                    loginDialog.dismiss();
                                    mIsSuccess = false;

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast(getString(R.string.network_error));
                                loginDialog.dismiss();
                                mIsSuccess = false;
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // Request failures dismiss the dialog and show the generic network
                            // error.
                            e.printStackTrace();
                            toast(getString(R.string.network_error));
                            loginDialog.dismiss();
                            mIsSuccess = false;
                        }
                    })
                    .build()
                    .execute();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemSerachBookBinding binding;

        public ItemViewHolder(final ItemSerachBookBinding v) {
            super(v.getRoot());
            binding = v;
        }

        /**
         * Fills one result row and opens NovelDetailActivity with the novel's niId when the row is
         * tapped.
         */
        public void bind(final NovelSearch p, final ItemViewHolder holder) {
            Glide.with(SearchBookActivity.this).load(p.novelCoverImg).into(binding.itemOriginalIvbook);
            binding.itemOriginalTvdesc.setText(p.novelDesc);
            binding.itemOriginalTvtitle.setText(p.novelName);
            binding.itemOriginalTvtag.setText(p.novelType);
            // updateState "1" shows the serialising label; any other value shows the finished
            // label.
            binding.itemOriginalTvstate.setText(p.updateState.equals("1") ? getString(R.string.serialing) : getString(R.string.has_been_finished));
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(SearchBookActivity.this, NovelDetailActivity.class);
                    intent.putExtra("niId", p.niId);
                    startActivity(intent);
                }
            });
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Maps datas to rows and adds one extra row for either the empty state or the footer.
     */
    private class Adapter extends RecyclerView.Adapter {

        private static final int VIEW_TYPE_EMPTY = 1;
        private static final int VIEW_TYPE_LOADING = 2;
        private static final int VIEW_TYPE_NOMORE = 3;
        private static final int VIEW_TYPE_ITEM = 4;

        public Adapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_EMPTY:
                    // The empty view comes from a shared layout and is given this screen's image
                    // and no-results text.
                    View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, parent, false);
                    ImageView iv = (ImageView) emptyView.findViewById(R.id.img);
                    TextView tv = (TextView) emptyView.findViewById(R.id.description);
                    iv.setImageResource(R.drawable.nowork);
                    tv.setText(getString(R.string.no_results));
                    holder = new ViewHolder(emptyView);
                    break;
                case VIEW_TYPE_LOADING:
                    View loadingMore = getLayoutInflater().inflate(R.layout.layout_loading_more, parent, false);
                    holder = new ViewHolder(loadingMore);
                    break;
                case VIEW_TYPE_NOMORE:
                    View noMore = getLayoutInflater().inflate(R.layout.layout_no_more, parent, false);
                    holder = new ViewHolder(noMore);
                    break;
                case VIEW_TYPE_ITEM:
                    ItemSerachBookBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_serach_book, parent, false);
                    holder = new ItemViewHolder(binding);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only item rows need binding; the empty, loading and no-more rows are static layouts.
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(datas.get(position), (ItemViewHolder) holder);
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer, or for the empty view when there are no results: 0
            // results give 1 row, 5 results give 6.
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With no data, the single row is the empty view.
            if (datas.size() == 0) {
                return VIEW_TYPE_EMPTY;
            }
            // The last position is the footer: loading while more can load, no-more otherwise.
            // Every earlier position is an item, so position indexes datas directly.
            return position == getItemCount() - 1 ? (mIsLoadMoreEnabled ? VIEW_TYPE_LOADING : VIEW_TYPE_NOMORE) : VIEW_TYPE_ITEM;
        }
    }


}
