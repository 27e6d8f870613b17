/*
 * Shows the amount just won, if one is passed, and the list of opened red packets. onCreate picks
 * one of two headers from the CashAmt extra and sends one request. The answer refills mRecords,
 * which RecordAdapter reads, and Gson builds each Record from the matching JSON keys.
 */
package com.ixtetor.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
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
 * Result of the invite-friends red packet. After opening one, the amount won comes in the
 * "CashAmt" extra and is shown on top; without it the screen only lists everyone's luck, the
 * packets opened so far ("uw/redpacketrecords").
 */
public class RedPacketDetailsActivity extends BaseActivity {
    /**
     * Filled only by loadRecords and read by RecordAdapter; its contents are replaced on each
     * answer.
     */
    private final List<Record> mRecords = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_details);
        initToolbar(getString(R.string.red_packet_details_title));
        TextView amount = (TextView) findViewById(R.id.tv_red_packet_amount);
        TextView tip = (TextView) findViewById(R.id.tv_red_packet_tip);
        String cashAmt = getIntent().getStringExtra("CashAmt");
        // Null and "" both count as no amount: the amount line is hidden and the tip asks the user
        // to look at everyone's luck.
        if (TextUtils.isEmpty(cashAmt)) {
            amount.setVisibility(View.GONE);
            tip.setText(getString(R.string.look_at_everyone_luck));
        } else {
            // cashAmt is passed as the format argument of yuan_, as each record's amount is in the
            // rows.
            amount.setText(getString(R.string.yuan_, cashAmt));
            tip.setText(getString(R.string.red_packet_details_tip));
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_red_packet_records);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecordAdapter();
        list.setAdapter(mAdapter);
        loadRecords();
    }

    private void loadRecords() {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "uw/redpacketrecords")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // A Result other than "0" shows the server's Desc and leaves the list
                            // unchanged.
                            if (!"0".equals(json.optString("Result"))) {
                                toast(Util.unicode2String(json.optString("Desc")));
                                return;
                            }
                            JSONObject data = json.optJSONObject("Data");
                            // Without a Data object this line throws inside the try; the catch
                            // logs it and the list stays as it was. A missing redPacketRecordList
                            // gives null and ends in an empty list.
                            List<Record> records = GsonUtils.instance().fromJson(data.optString("redPacketRecordList"),
                                    new TypeToken<List<Record>>() {
                                    }.getType());
                            // Clearing first makes each answer replace the list rather than extend
                            // it.
                            mRecords.clear();
                            if (records != null) {
                                mRecords.addAll(records);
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

    /**
     * One opened red packet: who opened it, when, and the cash won in yuan.
     */
    private static class Record {
        /**
         * These names must match the keys of each record in the JSON, because Gson maps fields by
         * name. All four stay strings and are shown as received.
         */
        String userNick;
        String headImgUrl;
        String cashAmt;
        String openDate;
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {
        @Override
        public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, so the row gets its layout params from
            // the RecyclerView.
            return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_packet_record, parent, false));
        }

        @Override
        public void onBindViewHolder(RecordHolder holder, int position) {
            Record record = mRecords.get(position);
            // setAvatar loads headImgUrl into the round image view.
            GlideUtil.setAvatar(RedPacketDetailsActivity.this, record.headImgUrl, holder.avatar);
            holder.nick.setText(record.userNick);
            holder.time.setText(record.openDate);
            holder.amount.setText(getString(R.string.yuan_, record.cashAmt));
        }

        @Override
        public int getItemCount() {
            return mRecords.size();
        }
    }

    private static class RecordHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatar;
        final TextView nick;
        final TextView time;
        final TextView amount;

        RecordHolder(View itemView) {
            super(itemView);
            // The four views are looked up once per holder, not on every bind.
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_record_avatar);
            nick = (TextView) itemView.findViewById(R.id.tv_record_nick);
            time = (TextView) itemView.findViewById(R.id.tv_record_time);
            amount = (TextView) itemView.findViewById(R.id.tv_record_amount);
        }
    }
}
