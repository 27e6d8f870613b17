/*
 * Shows a list with a cdkey entry header, a fixed title row and one banner row for each
 * JpointActive item, and redeems 16-character cdkeys for coupons. onCreate sets up the adapter and
 * calls queryActiveList once, which appends server items to datas and refreshes the list. The
 * adapter places the header at position 0, the title at 1 and item datas[position - 2] after them.
 * When the header is created, mHeaderViewHolder is stored, and both the text watcher and onSubmit
 * reach the input and button through it. A successful exchange adds the returned coupon count to
 * the locally stored total and shows a dialog whose button closes the screen.
 */
package com.ixtetor.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.databinding.ExchangeHeaderBinding;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.dialog.TerribleDialog;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.model.JpointActive;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class ExchangeActivity extends BaseActivity {
    private static final String TAG = ExchangeActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private HeaderViewHolder mHeaderViewHolder;
    /**
     * View types are chosen by position alone: 0 is the header, 1 is the title, and every later
     * position is an item.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_TITLE = 2;
    private static final int VIEW_TYPE_ITEM = 3;

    public static final String ACTION_UPDATE_JPOINT = "com.ixtetor.action.update_jpoint";
    /**
     * Filled only by queryActiveList; the row at position p shows datas.get(p - 2).
     */
    private ArrayList<JpointActive> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        initToolbar(getString(R.string.coupon_exchage));
        mRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before data arrives; with datas empty it reports 2 rows, so the
        // header and title show at once.
        mRecyclerView.setAdapter(mAdapter);
        queryActiveList();
    }

    /**
     * Used only for the title row, which needs no binding.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        public JpointActive data;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_banner);
        }

        /**
         * The click listener reads the holder from the view tag, not the bind argument. Because
         * the tag is set to this holder after data is stored, a recycled row opens the detail of
         * the item it currently shows, passing getAiId as "id".
         */
        public void bind(JpointActive data) {
            GlideUtil.setImage(ExchangeActivity.this, data.getRecommendUrl(), iv, R.drawable.jnw_default_cover_home_dynamic);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemViewHolder holder = (ItemViewHolder) view.getTag();
                    Intent intent = new Intent(ExchangeActivity.this, JpointActiveDetailActivity.class);
                    intent.putExtra("id", holder.data.getAiId());
                    startActivity(intent);
                }
            });
            this.data = data;
            itemView.setTag(this);
        }
    }

    private RecyclerView.Adapter mAdapter = new RecyclerView.Adapter() {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_HEADER:
                    ExchangeHeaderBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.exchange_header, parent, false);
                    mHeaderViewHolder = new HeaderViewHolder(binding);
                    holder = mHeaderViewHolder;
                    break;
                case VIEW_TYPE_TITLE:
                    holder = new ViewHolder(getLayoutInflater().inflate(R.layout.item_jpoint_task_title, parent, false));
                    break;
                case VIEW_TYPE_ITEM:
                    holder = new ItemViewHolder(getLayoutInflater().inflate(R.layout.item_jpoint_task_banner, parent, false));
                    break;
                default:
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The title row needs no binding, so only the header and item types are handled here.
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case VIEW_TYPE_HEADER:
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    headerViewHolder.init();
                    break;
                case VIEW_TYPE_ITEM:
                    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    itemViewHolder.bind(datas.get(position - 2));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Adds 2 for the header and title; for example three items give 5 rows, and positions
            // 2, 3 and 4 map to indices 0, 1 and 2.
            return datas.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return VIEW_TYPE_HEADER;
                case 1:
                    return VIEW_TYPE_TITLE;
                default:
                    return VIEW_TYPE_ITEM;
            }
        }
    };


    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        ExchangeHeaderBinding binding;

        public HeaderViewHolder(ExchangeHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Runs on each bind of the header and adds the shared watcher to the input. It also sets
         * the enabled state by the same exact-16-character rule, so text already in the field is
         * respected.
         */
        public void init() {
            Log.d(TAG, "Header init()");
            binding.etCdkey.addTextChangedListener(watcher);
            binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubmit();
                }
            });
            binding.btnSubmit.setEnabled(binding.etCdkey.getText().toString().trim().length() == 16);
        }
    }

    /**
     * Reads the trimmed key and sends only its MD5 hash with the account and token. The button
     * stays disabled until a response or failure arrives, which blocks duplicate submissions.
     * Without a network connection, only a toast is shown.
     */
    private void onSubmit() {
        Log.d(TAG, "onSubmit()");
        final String cdkey = mHeaderViewHolder.binding.etCdkey.getText().toString().trim();
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
        } else {
            Log.d(TAG, "cdkey=" + cdkey);
            mHeaderViewHolder.binding.btnSubmit.setEnabled(false);
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "user/userexchangejpoint")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("cdkey", Util.MD5(cdkey))
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            mHeaderViewHolder.binding.btnSubmit.setEnabled(true);
                            try {
                                Log.d(TAG, "response=" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.optString("Result");
                                String desc = jsonObject.optString("Desc");
                                JSONObject data = jsonObject.optJSONObject("Data");
                                // A Result of "0" means success; any other value shows the
                                // server's Desc after unicode2String conversion.
                                if ("0".equals(result)) {
                                    // 更新数据
                                    int amount = data.optInt("coupon");//amount代表兑换到的劵数
                                    // Adds to the locally stored count; for example, a stored 10
                                    // and a returned coupon of 5 are saved as 15.
                                    int coupon = AppContext.getCoupon(App.context); // 更新优惠券
                                    coupon += amount;
                                    AppContext.setCoupon(App.context, coupon);

                                    // The dialog's only button both dismisses it and finishes the
                                    // activity, so a successful exchange always ends on this
                                    // screen closing.
                                    final TerribleDialog dialog = new TerribleDialog(ExchangeActivity.this, true);
                                    final View view = getLayoutInflater().inflate(R.layout.dialog_charge_success, null);
                                    TextView message = (TextView) view.findViewById(R.id.dialog_message);
                                    TextView btnShowDetail = (TextView) view.findViewById(R.id.btn_jpoint);
                                    message.setText(getString(R.string.you_have_successfully_change) + amount + getString(R.string.coupon));
                                    btnShowDetail.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                    dialog.setContentView(view);
                                    dialog.show();
                                } else {
                                    toast(Util.unicode2String(desc));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast(getString(R.string.exchange_failure_please_try_again_later));
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            // Re-enables submission so the user can retry after a network failure.
                            mHeaderViewHolder.binding.btnSubmit.setEnabled(true);
                            toast(getString(R.string.exchange_failure_please_try_again_later));
                        }
                    })
                    .build().execute();
        }
    }

    /**
     * Requests the active list without account parameters and only appends to datas, so each call
     * adds its items after the ones already there. Without a network connection, only a toast is
     * shown and the list keeps just the header and title.
     */
    private void queryActiveList() {
        Log.d(TAG, "queryActiveList()");
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
        } else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "common/queryactivelist")
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Log.d(TAG, "response=" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.optString("Result");
                                String desc = jsonObject.optString("Desc");
                                if ("0".equals(result)) {
                                    // Data is read as a string and parsed by Gson into a list of
                                    // JpointActive.
                                    ArrayList<JpointActive> tem = GsonUtils.instance().fromJson(jsonObject.optString("Data"), new TypeToken<ArrayList<JpointActive>>() {
                                    }.getType());
                                    // A null or empty list leaves datas unchanged.
                                    if (tem != null && tem.size() > 0) datas.addAll(tem);
                                } else {
                                    toast(Util.unicode2String(desc));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Refreshing in finally makes the list update even when parsing
                                // fails or Result is not "0".
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Exception error) {
                            error.printStackTrace();
                            mAdapter.notifyDataSetChanged();
                        }
                    }).build().execute();
        }
    }

    /**
     * Shared by the header; every edit re-checks the trimmed length. "ABCDEFGHIJKLMNOP" with
     * surrounding spaces still counts as 16 and enables submit with the valid background, while 15
     * or 17 characters disable it.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String content = editable.toString().trim();
            if (content.length() == 16) {
                mHeaderViewHolder.binding.btnSubmit.setBackgroundResource(R.drawable.bg_btn_charge_submit_valid);
                mHeaderViewHolder.binding.btnSubmit.setEnabled(true);
            } else {
                mHeaderViewHolder.binding.btnSubmit.setBackgroundResource(R.drawable.bg_btn_charge_submit_invalid);
                mHeaderViewHolder.binding.btnSubmit.setEnabled(false);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mobResume(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobPause();
    }
}
