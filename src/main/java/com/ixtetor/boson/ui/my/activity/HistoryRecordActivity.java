/*
 * Screen listing the user's viewing history. The history is read from an ACache entry keyed by the
 * account plus a fixed suffix and parsed from JSON into HistoryRecord objects. A missing, empty or
 * unparsable entry shows an empty-list layout. Tapping a row opens a screen chosen by the record's
 * type.
 */
package com.ixtetor.boson.ui.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.ui.my.adapter.HistoryRecordAdapter;
import com.ixtetor.boson.ui.my.contract.HistoryRecordContract;
import com.ixtetor.boson.ui.my.model.HistoryRecord;
import com.ixtetor.boson.ui.my.presenter.HistoryRecordPresenterImpl;
import com.ixtetor.cache.ACache;
import com.ixtetor.jnwtv.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HistoryRecordActivity extends MvpActivity<HistoryRecordPresenterImpl> implements HistoryRecordContract.View {
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @Override
    public boolean enableShadow() {
        return false;
    }

    /**
     * super runs first, so the pink background, white title and white return icon set here come
     * after its setup.
     */
    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        toolbar.setBackgroundResource(R.color.app_pink);
        tvToolbarTitle.setText(getString(R.string.historical_record));
        tvToolbarTitle.setTextColor(Color.rgb(255, 255, 255));
        toolbar.setNavigationIcon(R.drawable.ic_return_white_black);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_history_record;
    }

    private HistoryRecordAdapter mHistoryRecordAdapter;

    @Override
    protected HistoryRecordPresenterImpl createPresenter() {
        return new HistoryRecordPresenterImpl(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        initView();
    }

    private void initView() {
        // The key joins the account with a fixed suffix, so each account has its own history.
        // App.getUserInfo() is dereferenced without a null check.
        String historyStr = ACache.get(HistoryRecordActivity.this).getAsString(App.getUserInfo().getAccount() + "MY_HISTORY_RECORD");
        // Starts as an empty list, so a missing cache entry or a JSON syntax error still leaves a
        // list to show.
        List<HistoryRecord> mList = new ArrayList<>();
        if (!TextUtils.isEmpty(historyStr)) {
            try {
                // The TypeToken keeps the generic element type, so Gson builds HistoryRecord items
                // rather than untyped maps.
                Type listType = new TypeToken<ArrayList<HistoryRecord>>() {
                }.getType();
                // Gson can return null here, for example for the JSON literal null, which is why
                // the empty check below also tests for null.
                mList = GsonUtils.instance().fromJson(historyStr, listType);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        mHistoryRecordAdapter = new HistoryRecordAdapter(mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mHistoryRecordAdapter);
        // The empty layout is attached only when there are no records, with mRecyclerView as its
        // parent.
        if (mList == null || mList.size() < 1) {
            mHistoryRecordAdapter.setEmptyView(R.layout.item_empty_list, mRecyclerView);
        }
        mHistoryRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data, so the position matches what is
                // displayed.
                HistoryRecord mHistoryRecord = (HistoryRecord) adapter.getData().get(position);
                // Type 1 opens project details as cartoon with piId alone. Type 2 opens them as
                // drama with piId and miId, taken from getMid. Type 3 opens DoujinNumActivity with
                // fId. Any other type, or a missing id, does nothing.
                switch (mHistoryRecord.getType()) {
                    case 1:
                        if (mHistoryRecord.getPiId() != null)
                            ProjectDetailsActivity.startSelf(mContext, mHistoryRecord.getPiId(), "cartoon");
                        break;
                    case 2:
                        if (mHistoryRecord.getPiId() != null && mHistoryRecord.getMid() != null) {
                            Intent intent = new Intent(mContext, ProjectDetailsActivity.class);
                            // SINGLE_TOP reuses a ProjectDetailsActivity already at the top of the
                            // task instead of stacking another.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("piId", mHistoryRecord.getPiId());
                            intent.putExtra("miId", mHistoryRecord.getMid());
                            intent.putExtra("type", "drama");
                            mContext.startActivity(intent);
                        }
                        break;
                    case 3:
                        if (mHistoryRecord.getfId() != null) {
                            Intent intent = new Intent(mContext, DoujinNumActivity.class);
                            intent.putExtra("fId", mHistoryRecord.getfId());
                            mContext.startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }
}
