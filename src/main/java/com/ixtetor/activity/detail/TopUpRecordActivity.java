package com.ixtetor.activity.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.adapter.TopUpRecordAdapter;
import com.ixtetor.bean.OrderHistory;
import com.ixtetor.dialog.SupplementDialog;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.DynamicLoadListener;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's top-up orders, one page at a time ("user/getorderhistory"). An unpaid or failed
 * order can be appealed through SupplementDialog; a long press copies the order number.
 */
public class TopUpRecordActivity extends BaseActivity implements DynamicLoadListener {
    private final ArrayList<OrderHistory> mDatas = new ArrayList<>();
    private TopUpRecordAdapter mAdapter;
    private int mPageNow = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up_record);
        initToolbar(getString(R.string.top_up_record));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.top_up_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter asks for the first page itself when its footer is first laid out.
        mAdapter = new TopUpRecordAdapter(this, mDatas, this);
        mAdapter.setOnItemOnClickListener(new TopUpRecordAdapter.onItemOnClickListener() {
            @Override
            public void OnClickListener(OrderHistory data, int position) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("contractNo", data.contractNo));
                toast(getString(R.string.copy_success));
            }

            @Override
            public void onApplyClickListener(OrderHistory data, int position) {
                new SupplementDialog(TopUpRecordActivity.this, data.contractNo).show();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore() {
        if (!Util.isNetworkConnected(this)) {
            toast(getString(R.string.network_not_connected));
            mAdapter.updateState(false);
            return;
        }
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/getorderhistory")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pageNow", String.valueOf(mPageNow))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (!"0".equals(json.optString("Result"))) {
                                toast(Util.unicode2String(json.optString("Desc")));
                                mAdapter.updateState(false);
                                return;
                            }
                            JSONObject data = json.optJSONObject("Data");
                            List<OrderHistory> page = GsonUtils.instance().fromJson(
                                    data.optString("orderHistoryList"), new TypeToken<List<OrderHistory>>() {
                                    }.getType());
                            if (page != null) {
                                mDatas.addAll(page);
                            }
                            // A full page means there may be more.
                            boolean more = data.optInt("pageSize") > 0
                                    && data.optInt("currentSize") >= data.optInt("pageSize");
                            if (more) {
                                mPageNow++;
                            }
                            mAdapter.updateState(more);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mAdapter.updateState(false);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        toast(getString(R.string.abnormal_service));
                        mAdapter.updateState(false);
                    }
                })
                .build()
                .execute();
    }
}
