/*
 * Binds the header sections of a creation feed, where each CreateHead item is drawn with one of
 * four layouts that hold a nested RecyclerView of works and an optional banner image. On every
 * bind, convert builds a fresh inner adapter from the item's work list and wires its item clicks.
 * A work whose chapter-count flag is "1" is fetched through loadInfo and opened straight in the
 * reader, while any other work opens its chapter list screen. A banner tap is routed on its
 * business type to a matching screen, and types "6" and "9" are handed back to the
 * OnBannerClickListener given at construction. The "more" link and the banner are also registered
 * as child clicks for the host's child-click listener.
 */
package com.ixtetor.boson.ui.create.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.activity.doujin.ReadDoujinActivity;
import com.ixtetor.bean.DoujinResponse.ReadDoujinResponse;
import com.ixtetor.boson.base.adapter.MyBaseMultiItemQuickAdapter;
import com.ixtetor.boson.common.util.recycleview.GridSpacingItemDecoration;
import com.ixtetor.boson.common.util.ui.UIUtils;
import com.ixtetor.boson.ui.create.activity.CallForPagesActivity;
import com.ixtetor.boson.ui.create.activity.CallForPagesDetailActivity;
import com.ixtetor.boson.ui.create.model.Create;
import com.ixtetor.boson.ui.create.model.CreateHead;
import com.ixtetor.boson.ui.create.model.CreatePro;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.html5.BrowserActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwxv.controller.adventure.AdventureDirectoryActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

/**
 * convert matches helper.getItemViewType() against the TYPE constants, and the constructor
 * registers one layout for each of them.
 */
public class CreateHeadAdapter extends MyBaseMultiItemQuickAdapter<CreateHead> {
    public static final int TYPE1 = 1;//周更

    public static final int TYPE2 = 2;//月更

    public static final int TYPE3 = 3;//日更


    public static final int DAILY_UP_INDEX = 3;

    public static final int TYPE4 = 4;

    private Activity mContext;

    private OnBannerClickListener mOnBannerClickListener;


    /**
     * The activity is kept for starting screens and loading images, and loadInfo casts it to
     * BaseActivity, so the reader path works only when the host is a BaseActivity. The listener
     * may be null, in which case banner types "6" and "9" do nothing when tapped.
     */
    public CreateHeadAdapter(Activity context, List<CreateHead> data, OnBannerClickListener onBannerClickListener) {
        super(data);
        mContext = context;
        mOnBannerClickListener = onBannerClickListener;
        addItemType(TYPE1, R.layout.item_head_create1);
        addItemType(TYPE2, R.layout.item_head_create2);
        addItemType(TYPE3, R.layout.item_head_create3);
        addItemType(TYPE4, R.layout.item_head_create4);
    }


    @Override
    protected void convert(BaseViewHolder helper, CreateHead item) {
        // The position is captured at bind time and used later inside the banner click lambda, so
        // the listener receives the position the holder had when it was bound.
        int position = helper.getLayoutPosition();
        switch (helper.getItemViewType()) {
            case TYPE1:
                helper.setText(R.id.tv_title, R.string.create_title_week);
                RecyclerView weekRecyclerView = helper.getView(R.id.mRecyclerView);
                // A new layout manager and inner adapter are set on each bind because the nested
                // list shows this item's own work list, and recycled holders may have carried
                // another item's list.
                weekRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                WeekAdapter mWeekAdapter = new WeekAdapter();
                mWeekAdapter.setNewData(item.getCreateProList());
                weekRecyclerView.setAdapter(mWeekAdapter);
                mWeekAdapter.setOnItemClickListener((quickAdapter, view, itemPosition) -> {
                    // Null is checked first, so a missing flag falls to the else branch. For
                    // example, a work with viewChapterCnt "1" calls loadInfo with its fId, fcId
                    // and fanName, while a work with "3" or null opens DoujinNumActivity with only
                    // its fId.
                    if (item.getCreateProList().get(itemPosition).getViewChapterCnt() != null && item.getCreateProList().get(itemPosition).getViewChapterCnt().equals("1")) {
                        loadInfo(item.getCreateProList().get(itemPosition).getfId(), item.getCreateProList().get(itemPosition).getFcId(), item.getCreateProList().get(itemPosition).getFanName(), view);
                    } else {
                        Intent intent = new Intent(mContext, DoujinNumActivity.class);
                        intent.putExtra("fId", item.getCreateProList().get(itemPosition).getfId());
                        mContext.startActivity(intent);
                    }
                });

                // Registering ll_more routes taps on it to the adapter's child-click listener
                // rather than handling them here.
                helper.addOnClickListener(R.id.ll_more);
                break;
            case TYPE2:
                helper.setText(R.id.tv_title, R.string.create_title_month);
                RecyclerView monthRecyclerView = helper.getView(R.id.mRecyclerView);
                // The monthly section is a vertical linear list with no spacing decoration, unlike
                // the three grid sections.
                monthRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                MonthAdapter mMonthAdapter = new MonthAdapter();
                mMonthAdapter.setNewData(item.getCreateProList());
                monthRecyclerView.setAdapter(mMonthAdapter);
                mMonthAdapter.setOnItemClickListener((quickAdapter, view, itemPosition) -> {
                    if (item.getCreateProList().get(itemPosition).getViewChapterCnt() != null && item.getCreateProList().get(itemPosition).getViewChapterCnt().equals("1")) {
                        loadInfo(item.getCreateProList().get(itemPosition).getfId(), item.getCreateProList().get(itemPosition).getFcId(), item.getCreateProList().get(itemPosition).getFanName(), view);
                    } else {
                        Intent intent = new Intent(mContext, DoujinNumActivity.class);
                        intent.putExtra("fId", item.getCreateProList().get(itemPosition).getfId());
                        mContext.startActivity(intent);
                    }
                });
                helper.addOnClickListener(R.id.ll_more);
                break;
            case TYPE3:
                helper.setText(R.id.tv_title, R.string.create_title_day)
                        .setText(R.id.tv_title_news, R.string.create_title_news);
                RecyclerView dayRecyclerView = helper.getView(R.id.mRecyclerView);
                dayRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                // convert runs on every rebind of a recycled holder, so without this check each
                // bind would add another decoration and the 3dp gaps would stack up.
                if (dayRecyclerView.getItemDecorationCount() == 0) {
                    dayRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, UIUtils.dip2px(mContext, 3), false));
                }
                DayAdapter mDayAdapter = new DayAdapter();
                mDayAdapter.setNewData(item.getCreateProList());
                dayRecyclerView.setAdapter(mDayAdapter);
                mDayAdapter.setOnItemClickListener((quickAdapter, view, itemPosition) -> {
                    if (item.getCreateProList().get(itemPosition).getViewChapterCnt() != null && item.getCreateProList().get(itemPosition).getViewChapterCnt().equals("1")) {
                        loadInfo(item.getCreateProList().get(itemPosition).getfId(), item.getCreateProList().get(itemPosition).getFcId(), item.getCreateProList().get(itemPosition).getFanName(), view);
                    } else {
                        Intent intent = new Intent(mContext, DoujinNumActivity.class);
                        intent.putExtra("fId", item.getCreateProList().get(itemPosition).getfId());
                        mContext.startActivity(intent);
                    }
                });
                helper.addOnClickListener(R.id.ll_more);
                break;
            // Built the same way as TYPE3, including the DayAdapter and the spacing guard; only
            // the title string differs.
            case TYPE4:
                helper.setText(R.id.tv_title, R.string.dayup_title);
                helper.setText(R.id.tv_title_news, R.string.create_title_news);
                RecyclerView dayUpRecyclerView = helper.getView(R.id.mRecyclerView);
                dayUpRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                if (dayUpRecyclerView.getItemDecorationCount() == 0) {
                    dayUpRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, UIUtils.dip2px(mContext, 3), false));
                }
                DayAdapter mDayUpAdapter = new DayAdapter();
                mDayUpAdapter.setNewData(item.getCreateProList());
                dayUpRecyclerView.setAdapter(mDayUpAdapter);
                mDayUpAdapter.setOnItemClickListener((quickAdapter, view, itemPosition) -> {
                    if (item.getCreateProList().get(itemPosition).getViewChapterCnt() != null && item.getCreateProList().get(itemPosition).getViewChapterCnt().equals("1")) {
                        loadInfo(item.getCreateProList().get(itemPosition).getfId(), item.getCreateProList().get((itemPosition)).getFcId(), item.getCreateProList().get(itemPosition).getFanName(), view);
                    } else {
                        Intent intent = new Intent(mContext, DoujinNumActivity.class);
                        intent.putExtra("fId", item.getCreateProList().get(itemPosition).getfId());
                        mContext.startActivity(intent);
                    }
                });
                helper.addOnClickListener(R.id.ll_more);
                break;
        }
        // The banner code runs after the switch for every view type, and the result of
        // getView(R.id.riv_banner) is dereferenced, so each of the four layouts must contain that
        // view. A null banner or an empty cover URL hides it.
        final Create.Banner mBanner = item.getBanner();
        if (mBanner == null || TextUtils.isEmpty(item.getBanner().getBusiCoverUrl())) {
            helper.getView(R.id.riv_banner).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.riv_banner).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getBanner().getBusiCoverUrl()).into((ImageView) helper.getView(R.id.riv_banner));
            helper.addOnClickListener(R.id.riv_banner);
            // The click listener is set on every bind, so the recycled view always routes on the
            // banner of the item bound most recently.
            helper.getView(R.id.riv_banner).setOnClickListener(view -> {
                // A banner with a null busiType accepts the tap but does nothing.
                if (mBanner.getBusiType() != null) {
                    switch (mBanner.getBusiType()) {
                        case "1":
                            ProjectDetailsActivity.startSelf(mContext, mBanner.getBusiId(), "cartoon");
                            break;
                        case "2":
                            Intent intent = new Intent(mContext, DoujinNumActivity.class);
                            intent.putExtra("fId", mBanner.getBusiId());
                            mContext.startActivity(intent);
                            break;
                        case "3":
                            //同人日志
                            if ("2".equals(App.getUserInfo().getWay())) {
                                TouristsDialog.start(mContext);
                            } else {
                                LogDetailActivity.start(mBanner.getBusiId(), mContext.getString(R.string.details), mContext);
                            }
                            break;
                        case "4":
                            //原创征稿直接跳转稿件页面
                            mContext.startActivity(new Intent(mContext, CallForPagesActivity.class));
                            break;
                        case "5":
                            // The detail screen receives the banner's busiId under the extra key
                            // "ID", unlike the "fId" key used for works.
                            Intent intentFillingDetail = new Intent(mContext, CallForPagesDetailActivity.class);
                            intentFillingDetail.putExtra("ID", mBanner.getBusiId());
                            mContext.startActivity(intentFillingDetail);
                            break;
                        case "6":
                            // Types "6" and "9" are not handled here; the host decides through the
                            // listener, which receives this adapter, the banner view and the
                            // position captured at bind.
                            if (mOnBannerClickListener != null) {
                                mOnBannerClickListener.onBannerClick(CreateHeadAdapter.this, helper.getView(R.id.riv_banner), position);
                            }
                            break;
                        case "9":
                            if (mOnBannerClickListener != null) {
                                mOnBannerClickListener.onBannerClick(CreateHeadAdapter.this, helper.getView(R.id.riv_banner), position);
                            }
                            break;
                        case "10":
                            AdventureDirectoryActivity.launch(mContext);
                            break;
                        default:
                            // An unknown type opens the banner's H5 URL in BrowserActivity only
                            // when busiTarget is "2"; any other target leaves the tap with no
                            // effect.
                            if (!TextUtils.isEmpty(mBanner.getBusiTarget()) && "2".equals(mBanner.getBusiTarget())) {
                                Intent html = new Intent(mContext, BrowserActivity.class);
                                html.putExtra("targetUrl", mBanner.getH5Url());
                                mContext.startActivity(html);
                            }
                            break;
                    }
                }
            });
            // The visibility set above is then overridden by the isShow flag: "Y" passes true to
            // setGone, and any other value, null included, passes false.
            if ("Y".equals(mBanner.getIsShow())) {
                helper.setGone(R.id.riv_banner, true);
            } else {
                helper.setGone(R.id.riv_banner, false);
            }
        }
    }


    /**
     * Loads the single chapter of a work and, on success, opens the reader with it. When offline,
     * only a toast is shown and no request is made. Otherwise the request posts account, token,
     * fId and fcId to fan/chapterinfo, and the clicked view and loading indicator are restored in
     * both the success and failure callbacks.
     */
    private void loadInfo(String fId, String fcId, String name, View view) {
        if (!BaseActivity.isNetworkConnected()) {
            ToastUtil.show(mContext.getString(R.string.network_connection_failure));
        } else {
            BaseActivity activity = (BaseActivity) mContext;
            // The tapped view is disabled while the request runs, so repeated taps cannot start
            // duplicate requests or open the reader twice.
            view.setEnabled(false);
            activity.showOrHideLoading(true);
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/chapterinfo")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("fId", fId)
                    .addParam("fcId", fcId)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            activity.showOrHideLoading(false);
                            ReadDoujinResponse r = GsonUtils.fromJson(response, ReadDoujinResponse.class);
                            if (r.isSuccess()) {
                                // A successful response with a null or empty chapter list shows a
                                // toast and does not navigate.
                                if (r.mData.fanChapterItemInfoList == null || r.mData.fanChapterItemInfoList.size() <= 0) {
                                    ToastUtil.show(mContext.getString(R.string.the_work_is_no_reading_content));
                                } else {
                                    // fcId, name and fId come from the arguments of this call;
                                    // every other extra is copied from the response data.
                                    Intent intent = new Intent(mContext, ReadDoujinActivity.class);
                                    intent.putExtra("list", (Serializable) r.mData.fanChapterItemInfoList);
                                    intent.putExtra("itemNo", r.mData.itemNo);
                                    intent.putExtra("commentCnt", r.mData.commentCnt);
                                    intent.putExtra("havePraise", r.mData.havePraise);
                                    intent.putExtra("haveStep", r.mData.haveStep);
                                    intent.putExtra("fcId", fcId);
                                    intent.putExtra("name", name);
                                    intent.putExtra("fId", fId);
                                    intent.putExtra("headUrl", r.mData.headImgUrl);
                                    intent.putExtra("account", r.mData.account);
                                    intent.putExtra("share", r.mData.shareUrlInfo);
                                    intent.putExtra("author", r.mData.author);
                                    intent.putExtra("isAttention", r.mData.isAttention);
                                    intent.putExtra("nextId", r.mData.nextFcId);
                                    intent.putExtra("essayLength", r.mData.essayLength);
                                    intent.putExtra("feiId", r.mData.feiId);
                                    intent.putExtra("essayTitle", r.mData.essayTitle);
                                    intent.putExtra("essayStatus", r.mData.essayStatus);
                                    intent.putExtra("rankNo", r.mData.rankNo);
                                    intent.putExtra("shortEssayTitle", r.mData.shortEssayTitle);
                                    intent.putExtra("updateState", r.mData.updateState);
                                    intent.putExtra("urgeJpoint", r.mData.urgeJpoint);
                                    intent.putExtra("tencentAdSwitch", r.mData.tencentAdSwitch);
                                    intent.putExtra("fanType", r.mData.fanType);
                                    intent.putExtra("coverUrl", r.mData.coverUrl);
                                    intent.putExtra("episodeNo", r.mData.episodeNo);
                                    mContext.startActivity(intent);
                                }
                            } else {
                                ToastUtil.show(r.msg());
                            }
                            // The view is re-enabled after every successful response, whether it
                            // opened the reader or showed a toast, and the loading indicator was
                            // already hidden at the start of the callback.
                            view.setEnabled(true);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // On failure the error is only printed with no message to the user,
                            // and the tapped view and loading state are restored.
                            e.printStackTrace();
                            view.setEnabled(true);
                            activity.showOrHideLoading(false);
                        }
                    })
                    .build()
                    .execute();
        }
    }

    /**
     * Implemented by the host to handle banner types "6" and "9", which this adapter does not
     * route itself.
     */
    public interface OnBannerClickListener {
        void onBannerClick(CreateHeadAdapter adapter, View itemView, int position);
    }


}
