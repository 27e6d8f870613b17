/*
 * Shows a ranked list of MovieRank entries in a RecyclerView, using one row layout for every
 * entry. onCreateViewHolder always inflates the same row, and onBindViewHolder hands the entry and
 * its index to ViewHolder.Bind, which fills in the images and text and attaches click handlers.
 * Row taps and avatar taps are forwarded to the onItemOnClickListener set through
 * setOnItemOnClickListener. That listener must be set before any row is tapped, because the
 * handlers call it directly.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.model.MovieRank;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.view.CircleImageView;
import com.ixtetor.view.PreviewImageView;

import java.util.ArrayList;

public class SevendayAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<MovieRank> datas;
    private LayoutInflater inflater;
    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_LOADING = 2;
    public static final int VIEW_TYPE_NO_MORE = 3;
    public static final int VIEW_TYPE_EMPTY_VIEW = 4;

    onItemOnClickListener listener;

    public SevendayAdapter(Context context, ArrayList<MovieRank> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }


    /**
     * viewType is ignored and getItemViewType is not overridden, so every position uses the
     * item_fragment_sevenday row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View normal  = inflater.inflate(R.layout.item_fragment_sevenday, parent, false);
            return new ViewHolder(normal);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder){
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.Bind(datas.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
            // Only the backing list is counted, so no footer or empty row is added. The list is
            // shared with the caller, who must notify the adapter after changing it.
            return datas.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private PreviewImageView iv;
        private CircleImageView icon;
        private TextView title,boxoffice,num,maBoxoffice;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (PreviewImageView) itemView.findViewById(R.id.iv_preview);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            boxoffice = (TextView) itemView.findViewById(R.id.boxoffice);
            maBoxoffice = (TextView) itemView.findViewById(R.id.max_boxoffice);
            num = (TextView) itemView.findViewById(R.id.num);
        }

        public void Bind(final MovieRank data, final int position) {
            // The same failedtoload drawable is passed for both drawable arguments, so one image
            // covers both of those states for the cover.
            GlideUtil.setImage(context, data.getCoverUrl(), iv,R.drawable.failedtoload,R.drawable.failedtoload);
            GlideUtil.setAvatar(data.getHeadImgUrl(),icon);

            // The rank shown is one-based: index 0 shows "1" and index 9 shows "10".
            num.setText(position+1+"");

            // An entry with a non-null project author shows its cartoon title. Otherwise the title
            // is built from the project name, the di_ string, the episode number and the ji
            // string.
            if(data.getProjectAuthor() !=null){
                title.setText(data.getCartoonTitle());
            }else{
                title.setText(data.getProjecName()+context.getString(R.string.di_)+data.getEpisodeNo()+context.getString(R.string.ji));
            }

            // Both box office figures pass through CompanyUtil.Companynum before being prefixed
            // with their label and " : ".
            boxoffice.setText(context.getString(R.string.total_box_office)+" : "+ CompanyUtil.Companynum(data.getTotalBoxOffice()));

            maBoxoffice.setText(context.getString(R.string.the_recent_box_office)+" : "+ CompanyUtil.Companynum(data.getRecentlyBoxOffice()));

            // Handlers are replaced on every bind, so a recycled row reports its current entry.
            // The position they pass is the index at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    listener.onItemClickListener(position,data);
                }
            });
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    listener.onIconClicklistener(position,data);
                }
            });
        }
    }

    public void setOnItemOnClickListener(onItemOnClickListener listener){
        this.listener=listener;
    }

    public interface onItemOnClickListener {
        void onItemClickListener(int position,MovieRank item);
        void onIconClicklistener(int position,MovieRank item);
    }
}
