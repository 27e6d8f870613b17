/*
 * Shows one tile per path and, only while the count is below MAX, one more add tile at index
 * datas.size(). getItemCount and getItemViewType must agree on that index. Both kinds of tile use
 * the same layout and holder class. bind and bindAdd each set every view and listener they touch,
 * so a holder recycled from one kind draws correctly as the other.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtetor.R;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ImageUtil;

import java.util.ArrayList;

/**
 * Grid of picked pictures (local paths) followed by an add tile while fewer than {@link #MAX}
 * are picked. The caller owns the list: it changes it and then calls notifyDataSetChanged.
 * A picture's row view carries its {@link ViewHolder} as tag, so the click listener can read the
 * path from it.
 */
public class UploadAlbumsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MAX = 9;
    private static final int VIEW_TYPE_IMAGE = 1;
    private static final int VIEW_TYPE_ADD = 2;

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> datas;
    private OnItemClickLitener itemClickLitener;

    public UploadAlbumsAdapter(Context context, ArrayList<String> datas, OnItemClickLitener itemClickLitener) {
        this.context = context;
        this.datas = datas;
        this.itemClickLitener = itemClickLitener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // For example, 3 paths give 4 rows with the add tile last, and 9 paths give 9 rows with no
        // add tile. A list longer than MAX shows all its paths and no add tile.
        return datas.size() < MAX ? datas.size() + 1 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any index at or beyond the list size is the add tile.
        return position < datas.size() ? VIEW_TYPE_IMAGE : VIEW_TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used: both kinds inflate the same layout, and binding tells them apart.
        return new ViewHolder(inflater.inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The kind is computed again from the position and the current list size, which gives the
        // same answer getItemViewType gave.
        if (getItemViewType(position) == VIEW_TYPE_ADD) {
            viewHolder.bindAdd();
        } else {
            viewHolder.bind(datas.get(position));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Path of the picture shown; null on the add tile.
         */
        public String data;
        private ImageView preview;
        private ImageView gif;

        public ViewHolder(View itemView) {
            super(itemView);
            preview = (ImageView) itemView.findViewById(R.id.preview);
            gif = (ImageView) itemView.findViewById(R.id.iv_gif);
        }

        void bind(String path) {
            data = path;
            // Setting the tag to this holder is what lets onItemClick read data from the view it
            // receives.
            itemView.setTag(this);
            // The GIF badge is shown only when ImageUtil.isGif reports the path as a GIF, and is
            // hidden otherwise, so a reused tile never keeps a stale badge.
            gif.setVisibility(ImageUtil.isGif(path) ? View.VISIBLE : View.GONE);
            GlideUtil.setImage(context, path, preview, R.drawable.failedtoload, R.drawable.failedtoload);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickLitener != null) {
                        itemClickLitener.onItemClick(v);
                    }
                }
            });
        }

        void bindAdd() {
            // Clearing data and the tag keeps a holder recycled from a picture tile from carrying
            // an old path into the add tile.
            data = null;
            itemView.setTag(null);
            // A holder recycled from a GIF tile may still show the badge, so it is hidden here.
            gif.setVisibility(View.GONE);
            preview.setImageResource(R.drawable.addphoto);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickLitener != null) {
                        itemClickLitener.onAddMoreClick();
                    }
                }
            });
        }
    }

    public interface OnItemClickLitener {
        /**
         * A picture was tapped; view.getTag() is its ViewHolder.
         */
        void onItemClick(View view);

        void onAddMoreClick();
    }
}
