/*
 * Binds each ProjectCrew to a circular avatar and a nickname, and makes the whole row open
 * UserInfoActivity for that member's account. The Context given at construction is kept and used
 * both to load images with Glide and to start the activity.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtetor.R;
import com.ixtetor.bean.ProjectCrew;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.view.CircleImageView;

import java.util.ArrayList;

/**
 * A horizontal row of a project's crew: avatar and nickname; a tap opens the member's page. A
 * null list shows nothing.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ProjectCrew> datas;

    public GalleryAdapter(Context context, ArrayList<ProjectCrew> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Guarding against null here means onBindViewHolder is never reached for a null list.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProjectCrew crew = datas.get(position);
        // Glide loads the avatar URL into the row's image view and falls back to the default head
        // drawable when loading fails. Loading into a view replaces Glide's earlier request for
        // it, so a recycled row does not later show the previous member's picture.
        Glide.with(context)
                .load(crew.getHeadImgUrl())
                .error(R.drawable.jnw_doujin_defult_head)
                .into(holder.civHead);
        holder.tvName.setText(crew.getUserNick());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // crew is captured at bind time, so a tap opens the member bound last to this row.
                UserInfoActivity.startSelf(context, crew.getAccount());
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civHead;
        private TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            civHead = (CircleImageView) itemView.findViewById(R.id.civ_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
