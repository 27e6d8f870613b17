/*
 * A BaseAdapter that shows MediaEntity photos and videos in a grid and lets the user pick them
 * under rules. Selection is kept in two places: the isBoolean flag on each entity and the
 * mSelectedPhotos list, which is matched by path. The constructor fills the list from entities
 * already flagged, and each accepted tap updates both. A tap is refused with a toast when the user
 * would mix photos and videos, add a second video, go past mMaxNum, or pick a video shorter than
 * 3000 or longer than 60000. Cells reuse a ViewHolder and load images through Glide, and the
 * callback runs after each accepted toggle.
 */
package com.ixtetor.jnwtv.common.multimg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetor.R;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    private PhotoClickCallBack mCallBack;
    /**
     * This may be the caller's own list, so setIsShowCamera inserts its placeholder into that list
     * too.
     */
    private List<MediaEntity> mDatas;
    private Context mContext;

    /**
     * Holds entity references but is searched by path through pathContains and pathRemove. Two
     * entities with the same path therefore count as one selection.
     */
    private List<MediaEntity> mSelectedPhotos = new ArrayList<>();
    // 1: selection mode in which items can be toggled
    private int mSelectMode = 1;
    private int mMaxNum = 9;
    private boolean mIsShowCamera = false;
    private boolean isSelectVideo = false;

    public PhotoAdapter(Context context, List<MediaEntity> datas) {
        mDatas = datas;
        mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (datas == null) {
            datas = new ArrayList<>();
            mDatas = datas;
        }
        // The selection starts as exactly the entities whose flag is already set, in list order.
        mSelectedPhotos.clear();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isBoolean()) {
                mSelectedPhotos.add(datas.get(i));
            }

        }
    }

    public void setSelectVideo(boolean isSelectVideo){
        this.isSelectVideo = isSelectVideo;
    }

    /**
     * Appends with no duplicate-path check and without setting the entity's isBoolean flag.
     */
    public void addSelectPhoto(MediaEntity aEntity){
        mSelectedPhotos.add(aEntity);
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public MediaEntity getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entity's id taken from Photo.
        return mDatas.get(position).getId();
    }

    public void setDatas(List<MediaEntity> dates) {
        mDatas = dates;
    }

    public boolean isShowCamera() {
        return mIsShowCamera;
    }

    /**
     * The placeholder has a null path and its flag set, so it is drawn checked and masked. Taps on
     * it return early, and it is never added to mSelectedPhotos. Each call with true inserts
     * another one at index 0.
     */
    public void setIsShowCamera(boolean isShowCamera) {
        mIsShowCamera = isShowCamera;
        if (mIsShowCamera) {
            MediaEntity photo = new MediaEntity();
            photo.setIsBoolean(true);
            mDatas.add(0, photo);
        }
    }


    public void setMaxNum(int maxNum) {
        mMaxNum = maxNum;
    }

    public void setPhotoClickCallBack(PhotoClickCallBack callBack) {
        mCallBack = callBack;
    }

    public void setSelectMode(int mode) {
        mSelectMode = mode;
    }


    /**
     * Returns a copy, so callers can change the result without affecting the adapter.
     */
    public ArrayList<MediaEntity> getmSelectedPhotos() {
        return new ArrayList<MediaEntity>(mSelectedPhotos);
    }

    /**
     * Unlike getmSelectedPhotos, this returns the live list itself.
     */
    public List<MediaEntity> setmSelectedPhotos() {
        return mSelectedPhotos;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_layout, null);
            holder.photoImageView = (ImageView) view.findViewById(R.id.imageview_photo);
            holder.selectView = (ImageView) view.findViewById(R.id.checkmark);
            holder.maskView = view.findViewById(R.id.mask);
            holder.wrapLayout = (FrameLayout) view.findViewById(R.id.wrap_layout);
            holder.time = (TextView) view.findViewById(R.id.time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (pathContains(mDatas.get(position))) {
            holder.maskView.setVisibility(View.VISIBLE);
            holder.selectView.setSelected(true);
        }
        // Resetting to the fallback image first keeps a recycled cell from showing the previous
        // item's picture while the new one loads.
        holder.photoImageView.setImageResource(R.drawable.failedtoload);

        final MediaEntity photo = getItem(position);
        if (mSelectMode == 1) {
            // The listener is replaced on each bind, so position and photo always refer to the
            // item now shown in this cell.
            holder.wrapLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Items with a null path, such as the camera placeholder, ignore taps.
                    if (mDatas.get(position).getPath() == null) {
                        return;
                    }
                    // Deselecting clears both the flag and the list entry, so the two stay in
                    // step.
                    if (pathContains(mDatas.get(position))) {
                        view.findViewById(R.id.mask).setVisibility(View.GONE);
                        view.findViewById(R.id.checkmark).setSelected(false);
                        mDatas.get(position).setIsBoolean(false);
                        pathRemove(mDatas.get(position));
                    } else {
                        // A video can be added only to an empty selection. The toast text depends
                        // on whether the existing first pick is a video or a photo.
                        if (photo.getMediaType() == MediaEntity.VIDEO && mSelectedPhotos.size() > 0) {
                            if(mSelectedPhotos.get(0).getMediaType() == MediaEntity.VIDEO){
                                Toast toast = Toast.makeText(mContext, mContext.getString(R.string.most_one_video), Toast.LENGTH_SHORT);
                                toast.show();
                            }else {
                                Toast toast = Toast.makeText(mContext, mContext.getString(R.string.image_and_video_cannot_selected), Toast.LENGTH_SHORT);
                                toast.show();
                            }

                            return;
                        }
                        // A photo cannot join a selection that already holds a video.
                        if (photo.getMediaType() == MediaEntity.PHOTO && mSelectedPhotos.size() > 0 && isContainsVideo()) {
                            Toast toast = Toast.makeText(mContext, mContext.getString(R.string.image_and_video_cannot_selected), Toast.LENGTH_SHORT);
                            toast.show();
                            return;
                        }

                        // For example, with mMaxNum 9 and nine items chosen, a tenth tap is
                        // refused here before the duration checks run.
                        if (mSelectedPhotos.size() >= mMaxNum) {
                            Toast toast = Toast.makeText(mContext, mContext.getString(R.string.has_reached_the_photo_selection_ceiling), Toast.LENGTH_SHORT);
                            toast.show();
                            return;
                        }
                        // The bounds are inclusive: a 2500 duration is refused as too short, 60001
                        // is refused as too long, and both 3000 and 60000 are accepted.
                        if(photo.getMediaType() == MediaEntity.VIDEO){
                            if(photo.getDuration()<3000){
                                Toast toast = Toast.makeText(mContext, mContext.getString(R.string.more_than_limit_min), Toast.LENGTH_SHORT);
                                toast.show();
                                return;
                            }
                            if(photo.getDuration()>60000){
                                Toast toast = Toast.makeText(mContext, mContext.getString(R.string.more_than_limit_max), Toast.LENGTH_SHORT);
                                toast.show();
                                return;
                            }
                        }
                        mDatas.get(position).setIsBoolean(true);
                        mSelectedPhotos.add(mDatas.get(position));
                        view.findViewById(R.id.mask).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.checkmark).setSelected(true);
                    }
                    // The callback runs only after a toggle; every refused tap returns earlier.
                    if (mCallBack != null) {
                        mCallBack.onPhotoClick();
                    }
                }
            });
            holder.selectView.setVisibility(View.VISIBLE);
            // The path-based state set here only matters while the cell is visible in mode 1. The
            // lines after this block overwrite it.
            if (mSelectedPhotos != null && pathContains(photo)) {
                holder.selectView.setSelected(true);
                holder.maskView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setSelected(false);
                holder.maskView.setVisibility(View.GONE);
            }
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
        // The entity's own flag decides the final checkmark and mask, so an entity whose path is
        // selected but whose flag is false is drawn unselected.
        holder.selectView.setSelected(photo.isBoolean());
        holder.maskView.setVisibility(photo.isBoolean()?View.VISIBLE:View.GONE);

        if (ImageUtil.isGif(photo.getPath())) {
            Glide.with(mContext)
                    .load(photo.getPath())
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)      //加载图片
                    .placeholder(R.drawable.failedtoload)
                    .into(holder.photoImageView);
        } else {
            GlideUtil.setImage(mContext, photo.getPath(), holder.photoImageView, R.drawable.failedtoload, R.drawable.failedtoload);
        }
        // Photos hide the time label. For videos, the label gets whole seconds, so a duration of
        // 45500 passes 45 to Util.dateToTime.
        if(photo.getMediaType() == MediaEntity.PHOTO){
            holder.time.setVisibility(View.GONE);
        }else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(Util.dateToTime((int)(photo.duration / 1000)));
            // A video outside the 3000 to 60000 range keeps its mask shown even when unselected,
            // using the same bounds as the tap check.
            if(photo.getDuration()<3000||photo.getDuration()>60000){
                holder.maskView.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * A linear scan that stops at the first video found in the selection.
     */
    private boolean isContainsVideo(){
        for(int i=0;i < mSelectedPhotos.size();i++){
            if(mSelectedPhotos.get(i).getMediaType() == MediaEntity.VIDEO){
                return true;
            }
        }
        return false;
    }


    /**
     * Removes only the first entry whose path matches. Entries with a null path are skipped.
     */
    private void pathRemove(MediaEntity path) {
        for (int i = 0; i < mSelectedPhotos.size(); i++) {
            if (mSelectedPhotos.get(i).getPath() != null && mSelectedPhotos.get(i).getPath().equals(path.getPath())) {
                mSelectedPhotos.remove(i);
                break;
            }
        }
    }

    /**
     * An entity with a null path never matches, because list entries with a null path are skipped
     * and equals(null) is false.
     */
    private boolean pathContains(MediaEntity path) {
        for (int i = 0; i < mSelectedPhotos.size(); i++) {
            if (mSelectedPhotos.get(i).getPath() != null && mSelectedPhotos.get(i).getPath().equals(path.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Created once per inflated cell and stored as the view's tag, so recycled views skip repeated
     * findViewById lookups.
     */
    private class ViewHolder {
        private ImageView photoImageView;
        private ImageView selectView;
        private View maskView;
        private FrameLayout wrapLayout;
        private TextView time;
    }


    public interface PhotoClickCallBack {
        void onPhotoClick();
    }


}
