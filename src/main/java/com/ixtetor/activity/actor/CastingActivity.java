package com.ixtetor.activity.actor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.adapter.CastingAdapter;
import com.ixtetor.bean.PreLiveCartoonBean;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.listener.DynamicLoadListener;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * All cartoons in casting, one page at a time ("actor/moreprelivecartoon"). A row opens
 * CastingDetailActivity through CastingAdapter.
 */
public class CastingActivity extends BaseActivity implements DynamicLoadListener {
    private final List<PreLiveCartoonBean> mDatas = new ArrayList<>();
    private CastingAdapter mAdapter;
    private int mPageNow = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_casting);
        initToolbar(getString(R.string.new_casting));
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_casting);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter asks for the first page when its footer is laid out.
        mAdapter = new CastingAdapter(this, this, mDatas);
        list.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore() {
        if (!Util.isNetworkConnected(this)) {
            toast(getString(R.string.network_error));
            mAdapter.updateState(false);
            return;
        }
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "actor/moreprelivecartoon")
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
                            List<PreLiveCartoonBean> page = GsonUtils.instance().fromJson(data.optString("preLiveCartoonList"),
                                    new TypeToken<List<PreLiveCartoonBean>>() {
                                    }.getType());
                            if (page != null) {
                                mDatas.addAll(page);
                            }
                            // A full page means there may be more.
                            boolean more = data.optInt("pageSize") > 0 && data.optInt("currentSize") >= data.optInt("pageSize");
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
