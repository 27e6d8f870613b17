/*
 * Binds MediaEntity items into a grid cell through a quick adapter and tracks the selection as a
 * list of path strings. In select mode 1, a tap on a cell toggles its path in the selection and
 * updates the cell's mask and checkmark directly. A tap also shows a toast instead once the cap is
 * reached, and notifies the callback after each toggle. Each bind restores the check state from
 * the selection so recycled cells stay correct. GIF paths load as animated images through Glide,
 * and other paths load through GlideUtil.
 */
package com.ixtetor.jnwtv.common.multimg;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class PhoneAndVideoAdapter extends MyBaseQuickAdapter<MediaEntity>{

    private PhotoClickCallBack mCallBack;
    /**
     * This list is separate from the one given to the constructor and is not what convert binds.
     * It must be set through setDatas before setIsShowCamera(true), or the insert fails on a null
     * list.
     */
    private List<Photo> mDatas;

    /**
     * Selection is keyed by path, so two entities with the same path toggle together and count
     * once toward the cap.
     */
    private List<String> mSelectedPhotos = new ArrayList<>();
    // 1: selection mode in which items can be toggled
    private int mSelectMode = 1;
    private int mMaxNum = 9;
    private boolean mIsShowCamera = false;


    public PhoneAndVideoAdapter(List<MediaEntity> data){
        super(R.layout.item_photo_layout,data);
    }

    public void setDatas(List<Photo> dates){
        mDatas = dates;
    }

    public boolean isShowCamera(){
        return mIsShowCamera;
    }

    /**
     * Each call with true inserts one more placeholder at index 0 of mDatas. A call with false
     * only clears the flag and removes nothing.
     */
    public void setIsShowCamera(boolean isShowCamera){
        mIsShowCamera = isShowCamera;
        if(mIsShowCamera){
            // The placeholder has a null path and a set flag, which marks it as the camera entry.
            Photo photo = new Photo(null);
            photo.setIsBoolean(true);
            mDatas.add(0,photo);
        }
    }



    public void setMaxNum(int maxNum){
        mMaxNum = maxNum;
    }

    public void setPhotoClickCallBack(PhotoClickCallBack callBack){
        mCallBack = callBack;
    }

    public void setSelectMode(int mode){
        mSelectMode = mode;
    }


    public List<String> getmSelectedPhotos(){
        return mSelectedPhotos;
    }

    /**
     * Like the getter, this returns the live list rather than a copy, so callers that change it
     * change the adapter's selection.
     */
    public List<String> setmSelectedPhotos(){
        return mSelectedPhotos;
    }

    @Override
    protected void convert(BaseViewHolder aBaseViewHolder, final MediaEntity aMediaEntity) {
        ImageView photoImageView = (ImageView) aBaseViewHolder.getView(R.id.imageview_photo);
        ImageView selectView = (ImageView) aBaseViewHolder.getView(R.id.checkmark);
        final View maskView = aBaseViewHolder.getView(R.id.mask);
        final FrameLayout wrapLayout = (FrameLayout)aBaseViewHolder.getView(R.id.wrap_layout);
        // Resetting to the fallback image first keeps a recycled cell from showing the previous
        // item's picture while the new one loads.
        photoImageView.setImageResource(R.drawable.failedtoload);
        if(mSelectMode == 1){
            // The listener is replaced on every bind, so it always acts on the entity now shown in
            // this cell.
            wrapLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String path = aMediaEntity.getPath();
                    if(mSelectedPhotos.contains(path)){
                        view.findViewById(R.id.mask).setVisibility(View.GONE);
                        view.findViewById(R.id.checkmark).setSelected(false);
                        mSelectedPhotos.remove(path);
                    }else{
                        // With the default cap of 9 and nine paths selected, a tenth tap shows the
                        // toast and returns before the callback runs. Deselecting is still allowed
                        // at the cap.
                        if(mSelectedPhotos.size()>= mMaxNum){
                            Toast toast = Toast.makeText(mContext, mContext.getString(R.string.has_reached_the_photo_selection_ceiling),Toast.LENGTH_SHORT);
                            toast.show();
                            return;
                        }
                        mSelectedPhotos.add(path);
                        view.findViewById(R.id.mask).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.checkmark).setSelected(true);
                    }
                    // The callback runs after both add and remove, but not when the cap blocks a
                    // tap.
                    if(mCallBack!= null){
                        mCallBack.onPhotoClick();
                    }
                }
            });
            selectView.setVisibility(View.VISIBLE);
            // Recycled cells keep their old mask and checkmark, so both are set explicitly from
            // the selection on every bind.
            if(mSelectedPhotos != null && mSelectedPhotos.contains(aMediaEntity.getPath())){
                selectView.setSelected(true);
                maskView.setVisibility(View.VISIBLE);
            }
            else{
                selectView.setSelected(false);
                maskView.setVisibility(View.GONE);
            }
        }else{
            selectView.setVisibility(View.GONE);
        }
        // Outside mode 1 the checkmark is hidden, but its selected state still follows the
        // entity's own flag.
        if(mSelectMode != 1){
            selectView.setSelected(aMediaEntity.isBoolean());
        }
        if(ImageUtil.isGif(aMediaEntity.getPath())){
            Glide.with(mContext)
                    .load(aMediaEntity.getPath())
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)      //加载图片
                    .placeholder(R.drawable.failedtoload)
                    .into(photoImageView);
        }else{
            GlideUtil.setImage(mContext,aMediaEntity.getPath(), photoImageView, R.drawable.failedtoload,R.drawable.failedtoload );
        }
    }



    public interface PhotoClickCallBack{
        void onPhotoClick();
    }
}
