/*
 * Shows the media picked for a post as a grid, with an add tile for picking more.
 * setNewDataForLayout first strips add entries (media type 3) from the caller's list in place and
 * clears any header. Then a single video becomes a header view with its thumbnail and duration,
 * and the grid is left empty. A list of exactly nine entries is shown as given, any other
 * non-empty list gets an add entry appended, and an empty or null list shows only the add entry.
 * convert wires the add tile to onAddMoreClick and photo entries to onItemClick on the optional
 * listener.
 */
package com.ixtetor.activity.detail.chatlogadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseMultiItemQuickAdapter;
import com.ixtetor.boson.ui.videocomment.ui.VideoPreviewActivity;
import com.ixtetor.jnwtv.common.multimg.MediaEntity;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.Util;
import com.ixtetor.view.PreviewImageView;

import java.util.ArrayList;

public class UpdateMediaAdapter extends MyBaseMultiItemQuickAdapter<MediaEntity> {
    /**
     * Optional; both click handlers in convert skip the callback while it is null.
     */
    private OnItemClickLitener itemClickLitener;

    public void setItemClickLitener(OnItemClickLitener aItemClickLitener) {
        this.itemClickLitener = aItemClickLitener;
    }

    /**
     * Starts with no data; item types 3 (add tile) and 1 (photo) share the item_photo layout, and
     * convert renders only these two.
     */
    public UpdateMediaAdapter() {
        super(null);
        addItemType(3, R.layout.item_photo);
        addItemType(1, R.layout.item_photo);
    }

    /**
     * Dropping headers and footers here removes a video header left by an earlier
     * setNewDataForLayout call before the new layout is chosen.
     */
    private void clearAdapter() {
        removeAllHeaderView();
        removeAllFooterView();
        notifyDataSetChanged();
    }

    /**
     * Edits the list in place and advances the index only when nothing was removed, so adjacent
     * matches are all caught: [3, 3, 1] loses index 0 twice and ends as [1]. A null list is
     * ignored.
     */
    public void filter(ArrayList<MediaEntity> aList) {
        if (aList != null) {
            int i = 0;
            while (i < aList.size()) {
                MediaEntity aMediaEntity = aList.get(i);
                if (aMediaEntity.getMediaType() == 3) {
                    aList.remove(i);
                    continue;
                }
                i++;
            }
        }
    }

    /**
     * Filtering first removes any type-3 entry already in the list, such as an add entry appended
     * by an earlier call on the same list, so a new one is not stacked on it. One video takes the
     * header path, nine entries are shown without an add tile, and any other count gets the tile
     * appended, so three photos become four items.
     */
    public void setNewDataForLayout(ArrayList<MediaEntity> aList) {
        filter(aList);
        clearAdapter();
        if (aList != null && aList.size() != 0) {
            if (aList.size() == 1) {
                if (aList.get(0).getMediaType() == 2) {
                    handlerVideo(aList);
                } else {
                    handlerPhoto(aList);
                }
            } else {
                if (aList.size() == 9) {
                    setNewData(aList);
                } else {
                    handlerPhoto(aList);
                }
            }
        } else {
            emptyAddMedia(aList);
        }
    }

    /**
     * Appends the add entry at the end so the tile sits after the photos; this changes the
     * caller's list.
     */
    private void handlerPhoto(ArrayList<MediaEntity> aList) {
        MediaEntity aEntity = new MediaEntity();
        aEntity.setMediaType(3);
        aList.add(aEntity);
        setNewData(aList);
    }

    private void handlerVideo(ArrayList<MediaEntity> aList) {
        View aView;
        // Width below height picks the first layout, e.g. 720 x 1280; equal sides or a wider frame
        // use the second layout.
        if (aList.get(0).getWide() < aList.get(0).getHigh()) {
            aView = LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.update_image_item_layout,
                            new RelativeLayout(mContext), false);
        } else {
            aView = LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.update_image_item_layout2,
                            new RelativeLayout(mContext), false);
        }
        ImageView aImageView = (ImageView) aView
                .findViewById(R.id.image_view);
        GlideUtil.setImage(mContext, aList.get(0).getPath(), aImageView,
                R.drawable.failedtoload, R.drawable.failedtoload);
        TextView timeTextView = (TextView) aView
                .findViewById(R.id.time_text_view);
        // The duration is divided by 1000 before formatting, so a value of 65000 passes 65 to
        // Util.dateToTime.
        timeTextView.setText(Util
                .dateToTime((int) (aList.get(0).getDuration() / 1000L)));
        aImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                VideoPreviewActivity.launch(mContext, aList.get(0).getPath());
            }
        });
        ImageView aSwitchView = (ImageView) aView
                .findViewById(R.id.switch_image);
        // The switch icon opens the same preview as the thumbnail.
        aSwitchView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                VideoPreviewActivity.launch(mContext, aList.get(0).getPath());
            }
        });
        // The header holds the whole video view and the data is set to an empty list, so no grid
        // items show beside it.
        this.addHeaderView(aView);
        setNewData(new ArrayList<MediaEntity>());
    }

    private void emptyAddMedia(ArrayList<MediaEntity> aList) {
        MediaEntity aEntity = new MediaEntity();
        aEntity.setMediaType(3);
        // The null case gets a new list so the adapter still receives one holding the add entry.
        if (aList == null) {
            aList = new ArrayList<>();
        }
        aList.add(aEntity);
        setNewData(aList);
    }

    @Override
    protected void convert(BaseViewHolder aBaseViewHolder, final MediaEntity aEntity) {

        PreviewImageView aImageView = aBaseViewHolder
                .getView(R.id.preview);
        if (aEntity.getItemType() == 3) {
            // Views are recycled between the two item types, so the tag is cleared here and set to
            // the adapter for photos below, keeping it matched to the item type.
            aBaseViewHolder.itemView.setTag(null);
            aImageView.setImageResource(R.drawable.addphoto);
            aBaseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (itemClickLitener != null) {
                        itemClickLitener.onAddMoreClick();
                    }
                }
            });
        } else if (aEntity.getItemType() == 1) {
            // GIF paths are loaded with Glide directly, caching the source data on disk and
            // showing failedtoload as placeholder; other paths go through GlideUtil.
            if (ImageUtil.isGif(aEntity.getPath())) {
                Glide.with(aBaseViewHolder.itemView.getContext())
                        .load(aEntity.getPath())
                        .placeholder(R.drawable.failedtoload)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(aImageView);
            } else {
                GlideUtil.setImage(aBaseViewHolder.itemView.getContext(),
                        aEntity.getPath(), aImageView, R.drawable.failedtoload, R.drawable.failedtoload);
            }
            aBaseViewHolder.itemView.setTag(UpdateMediaAdapter.this);
            aBaseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (itemClickLitener != null) {
                        // aEntity is the final parameter captured for this binding, so the
                        // callback reports the entry bound at that time.
                        itemClickLitener.onItemClick(aEntity);
                    }
                }
            });
        }
    }

    /**
     * Callback for taps on photo tiles and on the add tile.
     */
    public interface OnItemClickLitener {
        void onItemClick(MediaEntity aEntity);

        void onAddMoreClick();
    }


}
