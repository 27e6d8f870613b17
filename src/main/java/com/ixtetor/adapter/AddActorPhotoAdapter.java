/*
 * Shows the caller's list of photo addresses as a grid. getItemCount adds one trailing cell while
 * the list is under MAX, and onBindViewHolder treats any position at or past the list size as the
 * add tile. Cells are sized in onCreateViewHolder from the screen width given to the constructor.
 * Taps leave through two listeners: OnItemClickLitener for a photo or the add tile,
 * OnDelClickListen for a delete mark. The adapter never changes the list, so the caller has to
 * notify it after every change.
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

import java.util.ArrayList;

/**
 * Photo grid of the actor application, four square cells per row: the picked photos, each with a
 * delete mark, followed by an add tile while fewer than {@link #MAX} are picked. The caller owns
 * the list and removes the photo itself when told through {@link OnDelClickListen}.
 */
public class AddActorPhotoAdapter extends RecyclerView.Adapter<AddActorPhotoAdapter.ViewHolder> {

    private static final int MAX = 9;
    private static final int COLUMNS = 4;

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> datas;
    private OnItemClickLitener itemClickLitener;
    private OnDelClickListen onDelClickListen;
    private int cellSize;

    /**
     * @param screenW width of the screen; each cell is a quarter of it
     */
    public AddActorPhotoAdapter(Context context, ArrayList<String> datas, OnItemClickLitener itemClickLitener, int screenW) {
        this.context = context;
        this.datas = datas;
        this.itemClickLitener = itemClickLitener;
        // This is integer division. A 1080-pixel screen gives 270-pixel cells, and 1081 also gives
        // 270 because the remainder is dropped.
        this.cellSize = screenW / COLUMNS;
        inflater = LayoutInflater.from(context);
    }

    public void setOnDelClickListen(OnDelClickListen onDelClickListen) {
        this.onDelClickListen = onDelClickListen;
    }

    @Override
    public int getItemCount() {
        // With 3 photos there are 4 cells, the last being the add tile. With 9 photos there are 9
        // cells and no tile, and a longer list shows every photo, still without a tile.
        return datas.size() < MAX ? datas.size() + 1 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_add_actor_photo, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Width and height are both set to cellSize, so each cell is square whatever the item
        // layout declares.
        params.width = cellSize;
        params.height = cellSize;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Photos fill the first positions, so a bound position below the list size is also that
        // photo's index in the caller's list.
        if (position < datas.size()) {
            GlideUtil.setImage(context, datas.get(position), holder.photo, R.drawable.failedtoload, R.drawable.failedtoload);
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDelClickListen != null) {
                        // The index reported is the position captured when this cell was bound.
                        onDelClickListen.onDelClick(position);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickLitener != null) {
                        // onItemClick gets only the tapped cell view, with no position or address.
                        itemClickLitener.onItemClick(v);
                    }
                }
            });
        } else {
            // Holders are reused between photo cells and the add tile. Each branch therefore sets
            // the image, the delete mark's visibility and the click listener again, or a recycled
            // photo cell could keep its mark.
            holder.photo.setImageResource(R.drawable.addphoto);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickLitener != null) {
                        itemClickLitener.onAddMoreClick();
                    }
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo;
        private ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface OnItemClickLitener {
        void onAddMoreClick();

        void onItemClick(View itemView);
    }

    public interface OnDelClickListen {
        /**
         * The delete mark of the photo at position was tapped.
         */
        void onDelClick(int position);
    }
}
