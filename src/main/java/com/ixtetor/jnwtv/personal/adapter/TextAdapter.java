/*
 * Binds a user's activity feed in a multi-type list. Each UserInfoPhoto carries an item type, and
 * convert uses it to pick the binder for the layout that the constructor registered. Album-style
 * cards get a two-line date block from getSpannable and a tinted section label from getRedText.
 * They then show a single preview, a video cover, a fixed drawable or an image grid, and wire taps
 * to the image pager or the detail screen. Creative-work cards open either a chapter list or,
 * after the chapterinfo request in loadInfo, the reader itself, and detail-opening taps read the
 * user info from App at click time.
 */
package com.ixtetor.jnwtv.personal.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.activity.doujin.ReadDoujinActivity;
import com.ixtetor.adapter.AlbumListAdapter;
import com.ixtetor.bean.DoujinResponse.ReadDoujinResponse;
import com.ixtetor.boson.base.adapter.MyBaseMultiItemQuickAdapter;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.bean.UserInfoPhoto;
import com.ixtetor.jnwtv.common.AcdseeActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.util.atutil.TextAtUtils;
import com.ixtetor.view.MyGridView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户动态卡片
 */
public class TextAdapter extends MyBaseMultiItemQuickAdapter<UserInfoPhoto>
{
    private final static int VIEW_TYPE_NORMAL = 2;
    private final static int VIEW_TYPE_NO_MORE = 4;
    private final static int VIEW_TYPE_EMPTY = 3;
    private final static int VIEW_TYPE_LOADING = 5;
    private final static int VIEW_TYPE_DOUJIN = 7;
    private final static int VIEW_TYPE_ADD = 1001;
    private static final int VIEW_TYPE_NORMAL_GRID = 6;
    /**
     * String codes compared with equals against resourceType, resNum, way and viewChapterCnt
     * values; getRedText writes the code "4" inline instead of using a constant.
     */
    private static final String TWO = "2";
    private static final String THREE = "3";
    private static final String ZERO = "0";
    private static final String ONE = "1";
    /**
     * Hex color that Color.parseColor turns into the tint applied by getRedText.
     */
    private static final String COLOR = "#ff859d";
    public static final int ALBUM_ADD_3 = 3;
    /**
     * These section labels are read from App.context when the class is initialized, so App.context
     * must already be set before this class first loads, and the labels keep the language that was
     * active at that moment.
     */
    private static final String VIEW_RESOURCE = App.context.getString(R.string.in_dynamic_resource_area);
    private static final String VIEW_PHOTO = App.context.getString(R.string.in_dynamic_photo_album);
    private static final String VIEW_LOG = App.context.getString(R.string.in_dynamic_water_area);
    private static final String VIEW_DRAMA = App.context.getString(R.string.in_dynamic_drama_circle);
    private static final String VIEW_DOUJIN = App.context.getString(R.string.in_dynamic_creative_area);
    /**
     * Item type keys, together with ALBUM_ADD_3: getItemType of each UserInfoPhoto must return one
     * of them for convert to bind anything.
     */
    public static final int ITEM_ALBUM3_2 = 2;
    public static final int REGISTER_ITEM = 6;
    public static final int TIME_YEAR = 5;
    public static final int ITEM_ALBUM3_4 = 4;
    public static final int ITEM_ALBUM4_1 = 1;

    /**
     * Starts with a null data list and maps each item type to a layout. ITEM_ALBUM3_2 and
     * ITEM_ALBUM3_4 share item_album3 but are filled by different binders, so every id either
     * binder looks up has to exist in that layout.
     */
    public TextAdapter() {
        super(null);
        addItemType(ITEM_ALBUM4_1, R.layout.item_album4);
        addItemType(ITEM_ALBUM3_2, R.layout.item_album3);
        addItemType(ALBUM_ADD_3, R.layout.album_add);
        addItemType(ITEM_ALBUM3_4, R.layout.item_album3);
        addItemType(TIME_YEAR, R.layout.text_year_layout);
        addItemType(REGISTER_ITEM, R.layout.register_adapter_layout);
    }

    @Override
    protected void convert( BaseViewHolder helper, final UserInfoPhoto item) {
        // Dispatches on the item type; a type outside the six registered keys matches no branch
        // and leaves the view exactly as bound before.
        if (item.getItemType() == ITEM_ALBUM4_1){

            proxyITEM_ALBUM4_1(helper,item);
        }else if (item.getItemType() == ITEM_ALBUM3_2){

            proxyITEM_ALBUM3_2(helper,item);
        }else if (item.getItemType() == ALBUM_ADD_3){

            proxyALBUM_ADD_3(helper,item);
        }else if (item.getItemType() == ITEM_ALBUM3_4){

            proxyITEM_ALBUM3_4(helper,item);
        }else if(item.getItemType() == TIME_YEAR){
           proxyYear(helper,item);
        }else if (item.getItemType() == REGISTER_ITEM){
            proxyRegister(helper,item);
        }
    }

    /**
     * Registration card: only the date cell is filled, through getDate.
     */
    private void proxyRegister(BaseViewHolder helper, UserInfoPhoto item) {
        TextView tvDate=helper.getView(R.id.tv_date);
        tvDate.setText(getDate(item.getCreateDate()));

    }
    /**
     * Builds the same two-line block as getSpannable, but the clock line comes from parsing the
     * whole value with yyyy-MM-dd HH:mm and formatting it again as HH:mm, not from splitting on
     * the space.
     */
    private Spannable getDate(String date) {

        date.split(" ");
        String time = TimeUtil.journalTimeForPhoto(date, "yyyy-MM-dd HH:mm");
        Date tDate=null;
        // A ParseException is only printed, not rethrown, and tDate is then left as it was before
        // the try.
        try {
         tDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
    } catch (ParseException e) {
        e.printStackTrace();
    }
       String timeHM = new SimpleDateFormat("HH:mm").format(tDate);
         Spannable WordtoSpan = new SpannableString(time + "\n" + timeHM);
        // The 18sp size span, converted to pixels by Util.sp2px, starts at index 2 when TimeUtil
        // returned the today or yesterday string and at index 3 otherwise. It runs to the end, so
        // it covers the newline and the clock line.
        if (time.equals(mContext.getString(R.string.today)) || time.equals(mContext.getString(R.string.yesterday))) {
        WordtoSpan.setSpan(new AbsoluteSizeSpan(Util.sp2px(mContext, 18)), 2, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        } else {
        WordtoSpan.setSpan(new AbsoluteSizeSpan(Util.sp2px(mContext, 18)), 3, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         }

           return WordtoSpan;
}

    /**
     * Year divider card: its text comes from the item's content field.
     */
    private void proxyYear(BaseViewHolder helper, UserInfoPhoto item) {
        TextView year_text =helper.getView(R.id.year_text);
        year_text.setText(item.getContent());
    }

    /**
     * Main activity card. It chooses among a single preview with text, a video cover, a fixed
     * drawable and a thumbnail grid. Visibility is set on each toggled view in the chosen branch
     * because a recycled holder keeps the previous item's state.
     */
    private void proxyITEM_ALBUM3_4(BaseViewHolder helper, final UserInfoPhoto photo) {
        TextView tvDate=helper.getView(R.id.tv_date);
        TextView tvType=helper.getView(R.id.tv_type);
        TextView tvTitle=helper.getView(R.id.tv_title);
        TextView tvContent=helper.getView(R.id.tv_content);
        ImageView ivPhoto=helper.getView(R.id.iv_photo);
        MyGridView gvJq= helper.getView(R.id.gv_jq);
        RelativeLayout phoneRl=helper.getView(R.id.phone_rl);
        TextView photoNum = helper.getView(R.id.photo_num);
        ImageView gif=helper.getView(R.id.gif);
        RelativeLayout rlPalyVideo =helper.getView(R.id.rl_paly_video);

        // Date and section label are set the same way as on the grid and creative-work cards.
        tvDate.setText(getSpannable(photo.getCreateDate()));
        tvType.setText(getRedText(photo));

        // A null title hides the title view; an empty title string still leaves it visible.
        if (photo.getTitle()!=null){
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(photo.getTitle());
        }else {
            tvTitle.setVisibility(View.GONE);
        }

        // The single-preview layout is used when there is non-empty text or a resNum other than
        // "0". Otherwise the else branch shows a video cover or a thumbnail grid, and the text
        // view stays hidden.
        if ((photo.getContent()!=null&&photo.getContent().length()>0)||!photo.getResNum().equals(ZERO)){
            ivPhoto.setVisibility(View.VISIBLE);
            gvJq.setVisibility(View.GONE);
            phoneRl.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);

            // With resNum "0" the content goes through TextAtUtils.showServiceContent. Any other
            // count shows only the contains_link_ template filled with that count, and the content
            // text itself is not displayed.
            if (photo.getResNum().equals(ZERO)){
                SpannableStringBuilder stringBuilder= TextAtUtils.INSTANCE.showServiceContent(photo.getContent(),mContext);
                tvContent.setText(stringBuilder);
            }else {
                tvContent.setText(String.format(mContext.getString(R.string.contains_link_),photo.getResNum()));
            }

            // Thumbnails take priority over a video cover. The first thumbnail is loaded with
            // failedtoload passed for both drawable arguments.
            if (photo.getThumbImgUrlList()!=null&&photo.getThumbImgUrlList().size()>0){
                GlideUtil.setImage(photo.getThumbImgUrlList( ).get(0), ivPhoto,R.drawable.failedtoload,R.drawable.failedtoload);

                // More than one thumbnail shows the count badge and hides the GIF mark. With
                // exactly one, the badge is hidden and the GIF mark appears only when
                // ImageUtil.isGif accepts that URL.
                if (photo.getThumbImgUrlList().size()>1){
                    photoNum.setText(String.valueOf(photo.getImgUrlList().size()));
                    photoNum.setVisibility(View.VISIBLE);
                    gif.setVisibility(View.GONE);
                }else {
                    photoNum.setVisibility(View.GONE);

                    if (ImageUtil.isGif(photo.getThumbImgUrlList().get(0))){
                        gif.setVisibility(View.VISIBLE);
                    }else {
                        gif.setVisibility(View.GONE);
                    }
                }


                // The full-size and thumbnail URL lists are put into new lists that the click
                // listener below captures.
                final ArrayList<String> imgList = new ArrayList<>();
                final ArrayList<String> thumbs = new ArrayList<>();

                imgList.addAll(photo.getImgUrlList());
                thumbs.addAll(photo.getThumbImgUrlList());

                ivPhoto.setEnabled(true);
                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Opens the pager at index 0, the first image, with both lists.
                        AcdseeActivity.startImagePagerActivity(mContext, imgList,thumbs, 0);
                    }
                });
                // The play overlay is hidden because this branch shows a photo, not a video.
                rlPalyVideo.setVisibility(View.GONE);
            }else {

                // No thumbnails: a video cover shows the play overlay and opens details. Otherwise
                // a fixed drawable stands in: the link icon for resource type "3" and the default
                // head image for any other type.
                if (photo.getVideoCoverUrl()!=null){
                    GlideUtil.setImage(mContext,photo.getVideoCoverUrl(),ivPhoto,R.drawable.failedtoload,R.drawable.failedtoload);
                    rlPalyVideo.setVisibility(View.VISIBLE);
                    photoNum.setVisibility(View.GONE);
                    gif.setVisibility(View.GONE);
                    ivPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            BaseActivity activity= (BaseActivity) mContext;
                            // Users whose way is "2" get TouristsDialog instead of
                            // LogDetailActivity; every detail-opening listener in this method
                            // repeats this check with the post's pliId.
                            if (TWO.equals(App.getUserInfo().getWay())){
                                TouristsDialog.start(activity);
                            }else {
                                LogDetailActivity.start(String.valueOf(photo.getPliId()), mContext.getString(R.string.details), activity);
                            }
                        }
                    });
                }else {
                    if (photo.getResourceType().equals(THREE)){
                        gif.setVisibility(View.GONE);
                        photoNum.setVisibility(View.GONE);
                        Glide.with(mContext).load(R.drawable.icon_link).into(ivPhoto);
                        rlPalyVideo.setVisibility(View.GONE);

                        ivPhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                BaseActivity activity= (BaseActivity) mContext;
                                if (TWO.equals(App.getUserInfo().getWay())){
                                    TouristsDialog.start(activity);
                                }else {
                                    LogDetailActivity.start(String.valueOf(photo.getPliId()), mContext.getString(R.string.details), activity);
                                }
                            }
                        });

                    }else {

                        gif.setVisibility(View.GONE);
                        photoNum.setVisibility(View.GONE);
                        Glide.with(mContext).load(R.drawable.jnw_juliang_head).into(ivPhoto);
                        rlPalyVideo.setVisibility(View.GONE);
                        ivPhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                BaseActivity activity= (BaseActivity) mContext;
                                if (TWO.equals(App.getUserInfo().getWay())){
                                    TouristsDialog.start(activity);
                                }else {
                                    LogDetailActivity.start(String.valueOf(photo.getPliId()), mContext.getString(R.string.details), activity);
                                }
                            }
                        });
                    }

                }
            }

        }else {
            // Video with no text: cover plus play overlay, with the text and grid hidden.
            if (photo.getVideoCoverUrl()!=null){

                GlideUtil.setImage(mContext,photo.getVideoCoverUrl(),ivPhoto,R.drawable.failedtoload,R.drawable.failedtoload);
                rlPalyVideo.setVisibility(View.VISIBLE);
                ivPhoto.setVisibility(View.VISIBLE);
                photoNum.setVisibility(View.GONE);
                gif.setVisibility(View.GONE);
                tvContent.setVisibility(View.GONE);
                gvJq.setVisibility(View.GONE);
                phoneRl.setVisibility(View.VISIBLE);
                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        BaseActivity activity= (BaseActivity) mContext;
                        if (TWO.equals(App.getUserInfo().getWay())){
                            TouristsDialog.start(activity);
                        }else {
                            LogDetailActivity.start(String.valueOf(photo.getPliId()), mContext.getString(R.string.details), activity);
                        }
                    }
                });
            }else {
                // Grid mode: GvAdapter receives the whole item, and the grid height comes from the
                // thumbnail count. getThumbImgUrlList must therefore be non-null on this path.
                tvContent.setVisibility(View.GONE);
                ivPhoto.setVisibility(View.GONE);
                photoNum.setVisibility(View.GONE);
                rlPalyVideo.setVisibility(View.GONE);
                phoneRl.setVisibility(View.GONE);
                gvJq.setVisibility(View.VISIBLE);

                final AlbumListAdapter.GvAdapter gvAdapter = new AlbumListAdapter.GvAdapter(mContext,photo);

                gvJq.setAdapter(gvAdapter);
                Util.setListViewHeightBasedOnChildren(gvJq,photo.getThumbImgUrlList().size());
                gvAdapter.notifyDataSetChanged();
            }

        }

        // The whole card and the phone_rl block also open details, so a tap outside the preview
        // image still reaches the post.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                BaseActivity activity= (BaseActivity) mContext;
                if (TWO.equals(App.getUserInfo().getWay())){
                    TouristsDialog.start(activity);
                }else {
                    LogDetailActivity.start(String.valueOf(photo.getPliId()), mContext.getString(R.string.details), activity);
                }
            }
        });
        phoneRl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                BaseActivity activity= (BaseActivity) mContext;
                if (TWO.equals(App.getUserInfo().getWay())){
                    TouristsDialog.start(activity);
                }else {
                    LogDetailActivity.start(String.valueOf(photo.getPliId()), mContext.getString(R.string.details), activity);
                }
            }
        });
    }

    private void proxyALBUM_ADD_3(BaseViewHolder helper, UserInfoPhoto item) {

    }

    /**
     * Creative-work card. A non-null content is shown even when empty, unlike the length check in
     * proxyITEM_ALBUM3_4. The cover is the first thumbnail, and ImageUtil.setDoujinImg is the
     * fallback when the list is null, empty or starts with an empty URL.
     */
    private void proxyITEM_ALBUM3_2(BaseViewHolder helper,final UserInfoPhoto userInfoPhoto) {
        TextView tvDate=helper.getView(R.id.tv_date);
        tvDate.setText(getSpannable(userInfoPhoto.getCreateDate()));

        TextView tvType=helper.getView(R.id.tv_type);
        tvType.setText(getRedText(userInfoPhoto));

        TextView tvTitle=helper.getView(R.id.tv_title);
        TextView tvContent=helper.getView(R.id.tv_content);

        ImageView ivPhoto=helper.getView(R.id.iv_photo);

        if (userInfoPhoto.getTitle()!=null){
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(userInfoPhoto.getTitle());
        }else {
            tvTitle.setVisibility(View.GONE);
        }

        if (userInfoPhoto.getContent()!=null){
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(userInfoPhoto.getContent());
        }else {
            tvContent.setVisibility(View.GONE);
        }

        if (userInfoPhoto.getThumbImgUrlList()!=null&&userInfoPhoto.getThumbImgUrlList().size()>0){
            if (TextUtils.isEmpty(userInfoPhoto.getThumbImgUrlList( ).get(0))){
                ImageUtil.setDoujinImg(ivPhoto);
            }else {

                // While the image loads, jnw_dujin_default_img is shown as the placeholder.
                Glide.with(mContext).load(userInfoPhoto.getThumbImgUrlList().get(0)).placeholder(R.drawable.jnw_dujin_default_img).into(ivPhoto);
            }
        }else {
            ImageUtil.setDoujinImg(ivPhoto);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                final BaseActivity activity= (BaseActivity) mContext;
                // A viewChapterCnt of "1" goes straight to the reader through loadInfo with the
                // pliId and fcId. Any other value, including null, opens DoujinNumActivity with
                // the pliId as the fId extra.
                if (userInfoPhoto.getViewChapterCnt()!=null&&userInfoPhoto.getViewChapterCnt().equals(ONE)){

                    loadInfo(String.valueOf(userInfoPhoto.getPliId()),userInfoPhoto.getFcId());
                }else {
                    Intent intent=new Intent(activity, DoujinNumActivity.class);
                    intent.putExtra("fId",String.valueOf(userInfoPhoto.getPliId()));
                    activity.startActivity(intent);
                }
            }
        });
    }


    /**
     * Fetches one chapter of a work and opens ReadDoujinActivity with the response fields as
     * extras. It casts mContext to BaseActivity, so the adapter must be created with a
     * BaseActivity context.
     */
    private void loadInfo(final String fId, final String fcId) {
        final BaseActivity activity= (BaseActivity) mContext;
        // Offline, a toast is shown and no request is sent.
        if (!BaseActivity.isNetworkConnected()){
            activity.toast(mContext.getString(R.string.network_not_connected));
            return;
        }
        // The account and token are read from App when the request is built and sent along with
        // the work id and chapter id.
        NetworkTask networkTaskk = new NetworkTask.Builder()
                .direct(App.SERVER_URL + "fan/chapterinfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token",App.getUserInfo().token)
                .addParam("fId", fId)
                .addParam("fcId",fcId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String jsonString) {
                        ReadDoujinResponse  r =GsonUtils.fromJson(jsonString,ReadDoujinResponse.class);
                        // A response that is not a success shows nothing. A success without a
                        // chapter list shows the no-reading-content toast instead of opening the
                        // reader.
                        if (r.isSuccess()){
                            if (r.mData.fanChapterItemInfoList!=null){
                                // 跳转到阅读书籍段落界面
                                Intent intent=new Intent(activity, ReadDoujinActivity.class);

                                // The chapter list is cast to Serializable for the extra, so its
                                // runtime list type has to implement Serializable or the cast
                                // throws.
                                intent.putExtra("list",(Serializable) r.mData.fanChapterItemInfoList);
                                intent.putExtra("itemNo",r.mData.itemNo);
                                intent.putExtra("commentCnt",r.mData.commentCnt);
                                intent.putExtra("havePraise",r.mData.havePraise);
                                intent.putExtra("haveStep",r.mData.haveStep);

                                // fcId and fId are the values this request was made with, not
                                // fields of the response.
                                intent.putExtra("fcId",fcId);
                                intent.putExtra("name",r.mData.fanName);
                                intent.putExtra("fId",fId);
                                intent.putExtra("headUrl",r.mData.headImgUrl);
                                intent.putExtra("account",r.mData.account);
                                intent.putExtra("share",r.mData.shareUrlInfo);
                                intent.putExtra("author",r.mData.author);
                                intent.putExtra("isAttention",r.mData.isAttention);

                                intent.putExtra("nextId",r.mData.nextFcId);
                                intent.putExtra("essayLength",r.mData.essayLength);
                                intent.putExtra("feiId",r.mData.feiId);
                                intent.putExtra("essayTitle",r.mData.essayTitle);
                                intent.putExtra("essayStatus",r.mData.essayStatus);
                                intent.putExtra("rankNo",r.mData.rankNo);
                                intent.putExtra("shortEssayTitle",r.mData.shortEssayTitle);
                                intent.putExtra("updateState",r.mData.updateState);
                                intent.putExtra("urgeJpoint",r.mData.urgeJpoint);

                                intent.putExtra("tencentAdSwitch",r.mData.tencentAdSwitch);
                                intent.putExtra("fanType",r.mData.fanType);
                                intent.putExtra("coverUrl",r.mData.coverUrl);
                                intent.putExtra("episodeNo",r.mData.episodeNo);

                                // Finishes the first ReadDoujinActivity found in the activity
                                // stack before starting the new one, so an already open reader is
                                // closed instead of staying beneath it.
                                List<Activity> activitiesInStack = App.getActivitiesInStack();
                                for (Activity activity1 : activitiesInStack) {
                                    if (activity1 instanceof ReadDoujinActivity) {
                                        activity1.finish();
                                        break;
                                    }
                                }
                                activity.startActivity(intent);
                            }else {
                                ToastUtil.show(mContext.getString(R.string.the_work_is_no_reading_content));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                })
                .build();
        networkTaskk.execute();
    }

    /**
     * Album grid card: AlbumGvAdapter receives the whole item, and the grid height is set from the
     * thumbnail count, so getThumbImgUrlList must be non-null.
     */
    private void proxyITEM_ALBUM4_1(BaseViewHolder helper,UserInfoPhoto photo) {

        MyGridView mGv =helper.getView(R.id.recyclerView);
        TextView mTvDate=helper.getView(R.id.tv_date);
        TextView mTvType=helper.getView(R.id.tv_type);

        mTvDate.setText(getSpannable(photo.getCreateDate()));
        mTvType.setText(getRedText(photo));
        final AlbumListAdapter.AlbumGvAdapter albumGvAdapter = new AlbumListAdapter.AlbumGvAdapter(mContext,photo);

        mGv.setAdapter(albumGvAdapter);
        Util.setListViewHeightBasedOnChildren(mGv,photo.getThumbImgUrlList().size());
        albumGvAdapter.notifyDataSetChanged();
    }

    @NonNull
    private Spannable getRedText(UserInfoPhoto photo) {
        String s;

        if (photo.getResourceType().equals(ONE)){
            s=VIEW_DRAMA;
        }else if (photo.getResourceType().equals(TWO)){
            s=VIEW_LOG;
        }else if (photo.getResourceType().equals(THREE)){
            s=VIEW_RESOURCE;
        }else if (photo.getResourceType().equals("4")){
            s=VIEW_DOUJIN;
        }else {
            s=VIEW_PHOTO;
        }
        Spannable WordtoSpan = new SpannableString(s);
        WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(COLOR)), 1, s.equals(VIEW_RESOURCE)?4:3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return WordtoSpan;
    }

    /**
     * Splits the yyyy-MM-dd HH:mm value on its space and puts the second part under the TimeUtil
     * day text, so the value must contain a space. The size span follows the same index-2 or
     * index-3 rule as getDate.
     */
    private Spannable getSpannable(String date) {
        String s[] = date.split(" ");

        String time = TimeUtil.journalTimeForPhoto(date, "yyyy-MM-dd HH:mm");
        Spannable WordtoSpan = new SpannableString(time + "\n" + s[1]);
        if (time.equals(mContext.getString(R.string.today)) || time.equals(mContext.getString(R.string.yesterday))) {
            WordtoSpan.setSpan(new AbsoluteSizeSpan(Util.sp2px(mContext, 18)), 2, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            WordtoSpan.setSpan(new AbsoluteSizeSpan(Util.sp2px(mContext, 18)), 3, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return WordtoSpan;
    }

}
