/*
 * Lists the user's top-up orders using PageLoader, which fetches "user/getorderhistory" pages and
 * appends the "orderHistoryList" items into mDatas. The adapter shows mDatas and calls onLoadMore
 * on this activity, which asks PageLoader for the next page. After each page, PageLoader's
 * callback passes whether more pages remain to mAdapter.updateState. Item callbacks copy an
 * order's contractNo or open SupplementDialog for it.
 */
package com.ixtetor.activity.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ixtetor.R;
import com.ixtetor.adapter.TopUpRecordAdapter;
import com.ixtetor.bean.OrderHistory;
import com.ixtetor.dialog.SupplementDialog;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.PageLoader;
import com.ixtetor.jnwtv.DynamicLoadListener;

import java.util.ArrayList;
import java.util.List;


/**
 * The user's top-up orders, one page at a time ("user/getorderhistory"). An unpaid or failed
 * order can be appealed through SupplementDialog; a long press copies the order number.
 */
public class TopUpRecordActivity extends BaseActivity implements DynamicLoadListener {
    /**
     * Shared with the adapter and filled only by PageLoader, so the adapter must be notified
     * through PageLoader rather than by changing this list directly.
     */
    private final ArrayList<OrderHistory> mDatas = new ArrayList<>();
    private TopUpRecordAdapter mAdapter;
    /**
     * The lambda reads mAdapter only when it runs, which is after onCreate has assigned it, since
     * loading starts only through the adapter.
     */
    private final PageLoader<OrderHistory> mPages = new PageLoader<>(this, "user/getorderhistory", "orderHistoryList",
            new TypeToken<List<OrderHistory>>() {
            }.getType(), mDatas, more -> mAdapter.updateState(more));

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
                // Copies the order's contractNo as plain text under the label "contractNo".
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("contractNo", data.contractNo));
                toast(getString(R.string.copy_success));
            }

            @Override
            public void onApplyClickListener(OrderHistory data, int position) {
                // The dialog gets the order's contractNo.
                new SupplementDialog(TopUpRecordActivity.this, data.contractNo).show();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore() {
        // Called by the adapter each time it needs the next page.
        mPages.loadMore(null, null);
    }
}
