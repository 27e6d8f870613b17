/*
 * Shows a ranked list of RankPersonal entries in a RecyclerView. Each row has a rank number, an
 * avatar, a nickname, a charm value and up to three follower avatars. onBindViewHolder passes the
 * entry and its index to ViewHolder.Bind, which resets and then fills the row. A row tap goes to
 * the onItemOnClickListener set through setOnItemOnClickListener, while a follower avatar tap
 * starts RealLoveActivity directly with the ranked person's account.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.activity.detail.RealLoveActivity;
import com.ixtetor.model.RankPersonal;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.view.CircleImageView;

import java.util.ArrayList;

public class StarlistAdadter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private ArrayList<RankPersonal> datas;
    private LayoutInflater inflater;


    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_EMPTY_VIEW = 4;

    onItemOnClickListener listener;

    public StarlistAdadter(Context context, ArrayList<RankPersonal> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every position uses the item_fragment_starlist layout; viewType is not consulted.
        View normal  = inflater.inflate(R.layout.item_fragment_starlist, parent, false);
        return new ViewHolder(normal);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.Bind(datas.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // Only the entries are counted; nothing is appended for a loading or empty state.
        return datas.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView num, name,usercp;
        private CircleImageView icon;
        private CircleImageView fans1, fans2, fans3;

        public ViewHolder(View itemView) {
            super(itemView);
            num = (TextView) itemView.findViewById(R.id.num);
            name = (TextView) itemView.findViewById(R.id.name);
            usercp = (TextView) itemView.findViewById(R.id.usercp);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            fans1 = (CircleImageView) itemView.findViewById(R.id.icon1);
            fans2 = (CircleImageView) itemView.findViewById(R.id.icon2);
            fans3 = (CircleImageView) itemView.findViewById(R.id.icon3);
        }

        public void Bind(final RankPersonal data, final int position) {
            // The three follower slots are hidden first so a recycled row keeps no avatars from
            // its previous entry when the new one has fewer followers. The loop below reveals only
            // the slots it fills.
            fans1.setVisibility(View.INVISIBLE);
            fans2.setVisibility(View.INVISIBLE);
            fans3.setVisibility(View.INVISIBLE);
            GlideUtil.setAvatar(data.getHeadImgUrl(), icon);

            // The rank is one-based: index 0 shows "1".
            num.setText(position + 1 + "");

           name.setText(data.getUserNick());

            // The label, " : " and getRecentReward are joined as plain text, so the raw value is
            // shown without CompanyUtil formatting.
            usercp.setText(context.getString(R.string.charm_value)+" : "+data.getRecentReward());

            ArrayList<RankPersonal.FollowerList> followerLists = new ArrayList<>();
            // The followers are copied into a fresh list. getRealLoveFollowerList must not return
            // null, because ArrayList.addAll throws NullPointerException on a null collection.
            followerLists.addAll(data.getRealLoveFollowerList());

            // Only indexes 0, 1 and 2 map to a slot. With five followers the last two are skipped,
            // and with one follower only fans1 becomes visible.
            for (int i =0; i < followerLists.size(); i++) {
                String iconUrl = followerLists.get(i).getFollowerHeadImgUrl();
                followerLists.get(i).getFollowerAccount();
                if (i == 0) {
                    fans1.setVisibility(View.VISIBLE);
                    GlideUtil.setAvatar(iconUrl, fans1);
                    fans1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            Intent intent = new Intent(context, RealLoveActivity.class);
                            // The extra is the ranked person's account, not the follower's, so all
                            // three avatars open the same screen for the same person.
                            intent.putExtra("account",data.getAccount());
                            context.startActivity(intent);
                        }
                    });
                } else if (i == 1) {
                    fans2.setVisibility(View.VISIBLE);
                    GlideUtil.setAvatar(iconUrl, fans2);
                    fans2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            Intent intent = new Intent(context, RealLoveActivity.class);
                            intent.putExtra("account",data.getAccount());
                            context.startActivity(intent);
                        }
                    });
                } else if (i == 2) {
                    fans3.setVisibility(View.VISIBLE);
                    GlideUtil.setAvatar(iconUrl, fans3);
                    fans3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            Intent intent = new Intent(context, RealLoveActivity.class);
                            intent.putExtra("account",data.getAccount());
                            context.startActivity(intent);
                        }
                    });
                }
            }

            // The row handler calls listener directly, so setOnItemOnClickListener must be called
            // before the first tap. The position it passes is the index at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    listener.onItemClickListener(position,data);
                }
            });
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    public void setOnItemOnClickListener(onItemOnClickListener listener){
        this.listener=listener;
    }

    public interface onItemOnClickListener {
        void onItemClickListener(int position,RankPersonal item);
    }
}
