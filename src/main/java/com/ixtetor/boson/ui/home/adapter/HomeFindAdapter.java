/*
 * Binds a mixed home list, choosing each row's layout by its view type: an image carousel (types 1
 * and 6), a nested grid (types 2, 3, 4, 5 and 8), a single guess-like entry (type 7), or an empty
 * row (type 0). Carousel taps are routed by a type string to an activity started from mContext, to
 * a recharge flow, or to the OnBannerClickListener given at construction. The recharge flow
 * fetches a product list and opens PayActivity only when the server's answer has products. Type-1
 * taps also send a fire-and-forget click count. The HomeFindLikeClick set through setClick is
 * handed to the nested adapter built when a type-7 row is bound.
 */
package com.ixtetor.boson.ui.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.AnswercardActivity;
import com.ixtetor.activity.JnwtvSendtrafficActivity;
import com.ixtetor.activity.NovelDetailActivity;
import com.ixtetor.activity.PayActivity;
import com.ixtetor.activity.SummonFriendsActivity;
import com.ixtetor.activity.annual.BestActorActivity;
import com.ixtetor.activity.annual.BestBookActivity;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.activity.user.TaskListActivity;
import com.ixtetor.boson.base.adapter.MyBaseMultiItemQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.util.banner.loader.GlideImageLoader;
import com.ixtetor.boson.common.util.display.LocalDisplay;
import com.ixtetor.boson.common.util.recycleview.GridSpacingItemDecoration;
import com.ixtetor.boson.common.util.ui.UIUtils;
import com.ixtetor.boson.ui.create.activity.CallForPagesActivity;
import com.ixtetor.boson.ui.create.activity.CallForPagesDetailActivity;
import com.ixtetor.boson.ui.home.model.Banner;
import com.ixtetor.boson.ui.home.model.Busi;
import com.ixtetor.boson.ui.home.model.Find;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.jnwtv.bean.Product;
import com.ixtetor.jnwtv.bean.ProductTip;
import com.ixtetor.jnwtv.html5.BrowserActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwxv.controller.adventure.AdventureDirectoryActivity;
import com.ixtetor.jnwxv.controller.picture.PictureDramaActivity;
import com.ixtetor.jnwxv.controller.picture.adapter.PictureDramaHomeAdapter;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.model.FindLikeListModel;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Rows come from the multi-item base adapter, so each Find's item type must be one of the types
 * registered in the constructor.
 */
public class HomeFindAdapter extends MyBaseMultiItemQuickAdapter<Find> {
    private Activity mContext;
    private OnBannerClickListener mOnBannerClickListener;
    /**
     * Only rows bound after this call get the handler, because it is read when a type-7 row is
     * bound. Call it before the list is shown.
     */
    public void setClick(HomeFindLikeAdapter.HomeFindLikeClick aClick) {
        mClick = aClick;
    }
    /**
     * Passed unchanged to each HomeFindLikeAdapter created in case 7. It may still be null there
     * if setClick was never called.
     */
    private HomeFindLikeAdapter.HomeFindLikeClick mClick;
    /**
     * mContext serves both as the Context for intents and dialogs and as the Activity that starts
     * them. The listener may be null; delegated banner types then do nothing.
     */
    public HomeFindAdapter(Activity context, List<Find> data, OnBannerClickListener onBannerClickListener) {
        super(data);
        mContext = context;
        mOnBannerClickListener = onBannerClickListener;
        // Types 3, 4, 5 and 8 share one layout and differ only in column count and nested adapter,
        // as chosen in convert. Type 0 maps to an empty layout.
        addItemType(1, R.layout.item_home_find_banner);
        addItemType(2, R.layout.item_home_find_style2);
        addItemType(3, R.layout.item_home_find_style3);
        addItemType(4, R.layout.item_home_find_style3);
        addItemType(5, R.layout.item_home_find_style3);
        addItemType(6, R.layout.item_home_find_style6);
        addItemType(7, R.layout.item_home_find_style7);
        addItemType(8, R.layout.item_home_find_style3);
        addItemType(0, R.layout.item_home_find_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Find item) {
        // Runs on every bind so that LocalDisplay is initialised before the dp2px calls in cases
        // 3, 4, 5 and 8.
        LocalDisplay.init(mContext);
        // A view type that is not listed falls through the switch and leaves the row unbound.
        switch (helper.getItemViewType()) {
            case 1:
                List<String> mList = new ArrayList<>();
                // Image URLs are added in list order, so a carousel position equals the index into
                // getHomeBanners used in the click handler.
                for (Banner mBanner : item.getHomeBanners()) {
                    mList.add(mBanner.getImgUrl());
                }
                final com.youth.banner.Banner bannerView = helper.getView(R.id.banner);
                //根据图片尺寸计算高度
                ViewGroup.LayoutParams params = bannerView.getLayoutParams();
                // Keeps a 576:368 width-to-height ratio at full screen width, using integer math.
                // For example, 1080 * 368 / 576 = 690 px. The params object is changed in place,
                // not set again.
                params.height = UIUtils.getScreenWidth(mContext) * 368 / 576;

                // The images, loader and click listener are configured before start(), which
                // begins showing the carousel with them.
                bannerView.setImages(mList)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // Looks the banner up again from the item at click time, so the
                                // tapped position must still index the same banner list that
                                // supplied the images.
                                Banner banner = item.getHomeBanners().get(position);
                                // The count request goes out for every tap, before the type
                                // switch. It is sent even for types that then do nothing, such as
                                // "1" or an unlisted type.
                                Bannercount(banner.getBiId());
                                // Matches on the type string. A null bannerType would throw here,
                                // because switch on a String calls hashCode on it.
                                switch (banner.getBannerType()) {
                                    case "24": //小说
                                        Intent aIntent = new Intent(mContext, NovelDetailActivity.class);
                                        // NovelDetailActivity receives the id as an int. busiId
                                        // must therefore be a decimal integer string, or parseInt
                                        // throws inside the click handler.
                                        aIntent.putExtra("niId", Integer.parseInt(banner.getBusiId()));
                                        mContext.startActivity(aIntent);
                                        break;
                                    case "10": //最佳男优
                                        Intent intent = new Intent(mContext, BestActorActivity.class);
                                        intent.putExtra("oscarActiveId", banner.getBusiId());
                                        mContext.startActivity(intent);
                                        break;
                                    case "11":
                                        Intent intent1 = new Intent(mContext, BestBookActivity.class);
                                        intent1.putExtra("oscarActiveId", banner.getBusiId());
                                        mContext.startActivity(intent1);
                                        break;
                                    case "1":

                                        break;
                                    case "2":
                                        // Only a null URL is skipped. An empty string still opens
                                        // BrowserActivity.
                                        if (banner.getUrl() != null) {
                                            Intent intenta = new Intent(mContext, BrowserActivity.class);
                                            intenta.putExtra("targetUrl", banner.getUrl());
                                            mContext.startActivity(intenta);
                                        }
                                        break;
                                    case "3":
                                        // When the user's way is "2", TouristsDialog is shown
                                        // instead of the product request. Otherwise getProductList
                                        // runs, and its listener decides whether PayActivity
                                        // opens.
                                        if ("2".equals(App.getUserInfo().getWay())) {
                                            TouristsDialog.start(mContext);
                                        } else {
                                            getProductList();
                                        }
                                        break;
                                    case "4":
                                        Intent intentc = new Intent(mContext, ProjectDetailsActivity.class);
                                        // Passes piId and miId from the banner with a fixed
                                        // "cartoon" type. Other banner types pass busiId under
                                        // their own keys instead.
                                        intentc.putExtra("piId", banner.getPiId());
                                        intentc.putExtra("miId", banner.getMiId());
                                        intentc.putExtra("type", "cartoon");
                                        mContext.startActivity(intentc);

                                        break;
                                    case "5":
                                        // Cases 5 to 9 share this guard. The return after the
                                        // dialog has the same effect as a break, since nothing
                                        // follows the switch in the click handler.
                                        if ("2".equals(App.getUserInfo().getWay())) {
                                            TouristsDialog.start(mContext);
                                            return;
                                        }
                                        Intent intentd = new Intent(mContext, TaskListActivity.class);
                                        mContext.startActivity(intentd);

                                        break;
                                    case "6":
                                        if ("2".equals(App.getUserInfo().getWay())) {
                                            TouristsDialog.start(mContext);
                                            return;
                                        }
                                        Intent intente = new Intent(mContext, SummonFriendsActivity.class);
                                        mContext.startActivity(intente);

                                        break;
                                    case "7":
                                        if ("2".equals(App.getUserInfo().getWay())) {
                                            TouristsDialog.start(mContext);
                                            return;
                                        }
                                        Intent intentf = new Intent(mContext, AnswercardActivity.class);
                                        // AnswercardActivity reads the banner's busiId as its
                                        // questionId.
                                        intentf.putExtra("questionId", banner.getBusiId());
                                        mContext.startActivity(intentf);

                                        break;
                                    case "8":
                                        if ("2".equals(App.getUserInfo().getWay())) {
                                            TouristsDialog.start(mContext);
                                            return;
                                        }
                                        Intent intentg = new Intent(mContext, LogDetailActivity.class);
                                        // LogDetailActivity gets busiId as pliId together with the
                                        // banner's piId. The type-6 carousel instead uses
                                        // LogDetailActivity.start with only busiId and a title.
                                        intentg.putExtra("pliId", banner.getBusiId());
                                        intentg.putExtra("piId", banner.getPiId());
                                        mContext.startActivity(intentg);

                                        break;
                                    case "9":
                                        if ("2".equals(App.getUserInfo().getWay())) {
                                            TouristsDialog.start(mContext);
                                            return;
                                        }
                                        Intent intenth = new Intent(mContext, JnwtvSendtrafficActivity.class);
                                        // JnwtvSendtrafficActivity receives busiId as a String
                                        // under the key busiId.
                                        intenth.putExtra("busiId", banner.getBusiId());
                                        mContext.startActivity(intenth);
                                        break;
                                    case "23":
                                        // Types "23" and "26" are handled outside this adapter:
                                        // the listener receives this adapter, the carousel view
                                        // and the tapped Banner.
                                        if (mOnBannerClickListener != null) {
                                            mOnBannerClickListener.onBannerClick(HomeFindAdapter.this, bannerView, banner);
                                        }
                                        break;
                                    case "26":
                                        if (mOnBannerClickListener != null) {
                                            mOnBannerClickListener.onBannerClick(HomeFindAdapter.this, bannerView, banner);
                                        }
                                        break;
                                    case "12":
                                        // Opens the list screen with no extras. Type "13" below
                                        // opens one entry of it by busiId under the key "ID".
                                        mContext.startActivity(new Intent(mContext , CallForPagesActivity.class));
                                        break;
                                    case "13":
                                        Intent intentFillingDetail =  new Intent(mContext, CallForPagesDetailActivity.class);
                                        intentFillingDetail.putExtra("ID",banner.getBusiId());
                                        mContext.startActivity(intentFillingDetail);
                                        break;
                                    //漫绘冒险
                                    case "27":
                                        // Launched through the activity's own static helper, with
                                        // no banner data passed.
                                        AdventureDirectoryActivity.launch(mContext);
                                        break;
                                }
                            }
                        }).start();
                // Cases 2 to 8 build a new nested adapter and layout manager on every bind, so a
                // recycled row always shows the current item's list.
                break;
            case 2:
                RecyclerView mRecyclerView_type2 = helper.getView(R.id.mRecyclerView);
                // Four columns, with no spacing decoration and no click wiring set here.
                mRecyclerView_type2.setLayoutManager(new GridLayoutManager(mContext, 4));
                HomeFindType2Adapter mHomeFindType2Adapter = new HomeFindType2Adapter();
                mHomeFindType2Adapter.setNewData(item.getHomeFindType2());
                mRecyclerView_type2.setAdapter(mHomeFindType2Adapter);
                break;
            case 3:
                helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getModuleName()));
                RecyclerView mRecyclerView_type3 = helper.getView(R.id.mRecyclerView);
                mRecyclerView_type3.setLayoutManager(new GridLayoutManager(mContext, 2));
                // Recycled rows keep their decorations, so the decoration is added only on the
                // first bind. Without this check each rebind would add another 4dp spacing and the
                // gaps would grow.
                if (mRecyclerView_type3.getItemDecorationCount() == 0) {
                    mRecyclerView_type3.addItemDecoration(new GridSpacingItemDecoration(2, LocalDisplay.dp2px(4), false));
                }
                HomeFindType3Adapter mHomeFindType3Adapter = new HomeFindType3Adapter();
                mHomeFindType3Adapter.setNewData(item.getBusiList());
                mRecyclerView_type3.setAdapter(mHomeFindType3Adapter);
                // Registers ll_more with the base adapter's child-click mechanism. The tap is
                // delivered to whatever item-child click listener the owner sets on this adapter,
                // not handled here.
                helper.addOnClickListener(R.id.ll_more);
                break;
            case 4:
                helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getModuleName()));
                RecyclerView mRecyclerView_type4 = helper.getView(R.id.mRecyclerView);
                // Three columns with 4dp spacing. The decoration's span count must match the
                // grid's column count, or the spacing is computed for the wrong number of columns.
                mRecyclerView_type4.setLayoutManager(new GridLayoutManager(mContext, 3));
                if (mRecyclerView_type4.getItemDecorationCount() == 0) {
                    mRecyclerView_type4.addItemDecoration(new GridSpacingItemDecoration(3, LocalDisplay.dp2px(4), false));
                }
                HomeFindType4Adapter mHomeFindType4Adapter = new HomeFindType4Adapter();
                mHomeFindType4Adapter.setNewData(item.getBusiList());
                mRecyclerView_type4.setAdapter(mHomeFindType4Adapter);
                helper.addOnClickListener(R.id.ll_more);
                break;
            case 5:
                helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getModuleName()));
                RecyclerView mRecyclerView_type5 = helper.getView(R.id.mRecyclerView);
                // Laid out like type 4 but filled by HomeFindType5Adapter.
                mRecyclerView_type5.setLayoutManager(new GridLayoutManager(mContext, 3));
                if (mRecyclerView_type5.getItemDecorationCount() == 0) {
                    mRecyclerView_type5.addItemDecoration(new GridSpacingItemDecoration(3, LocalDisplay.dp2px(4), false));
                }
                HomeFindType5Adapter mHomeFindType5Adapter = new HomeFindType5Adapter();
                mHomeFindType5Adapter.setNewData(item.getBusiList());
                mRecyclerView_type5.setAdapter(mHomeFindType5Adapter);
                helper.addOnClickListener(R.id.ll_more);
                break;
            case 6:
                // This carousel's images are the cover URLs of busiList, so a tap position is an
                // index into that same list.
                List<String> banners = new ArrayList<>();
                for (Busi mBusi : item.getBusiList()) {
                    banners.add(mBusi.getBusiCoverUrl());
                }
                final com.youth.banner.Banner mBanner = helper.getView(R.id.banner);
                mBanner.setImages(banners)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                Busi mBusi = item.getBusiList().get(position);
                                // busiTarget is checked before busiType. A target of "24" opens
                                // the novel and "2" opens busiId's h5Url in the browser. Only when
                                // neither matches is busiType used.
                                if (!TextUtils.isEmpty(mBusi.getBusiTarget()) && "24".equals(mBusi.getBusiTarget())){
                                    Intent aIntent = new Intent(mContext, NovelDetailActivity.class);
                                    // Same integer precondition on busiId as the type-1 novel
                                    // case.
                                    aIntent.putExtra("niId", Integer.parseInt(mBusi.getBusiId()));
                                    mContext.startActivity(aIntent);
                                }else if (!TextUtils.isEmpty(mBusi.getBusiTarget()) && "2".equals(mBusi.getBusiTarget())){
                                    Intent intent = new Intent(mContext, BrowserActivity.class);
                                    intent.putExtra("targetUrl", mBusi.getH5Url());
                                    mContext.startActivity(intent);
                                }else if (mBusi.getBusiType() != null){
                                    switch (mBusi.getBusiType()) {
                                        case "1":
                                            ProjectDetailsActivity.startSelf(mContext, mBusi.getBusiId(), "cartoon");
                                            break;
                                        case "2":
                                            Intent intent2 = new Intent(mContext, DoujinNumActivity.class);
                                            intent2.putExtra("fId", mBusi.getBusiId());
                                            mContext.startActivity(intent2);
                                            break;
                                        case "3":
                                            // Only type "3" checks the user's way here. The other
                                            // busiType cases open their screens without that
                                            // guard.
                                            if ("2".equals(App.getUserInfo().getWay())) {
                                                TouristsDialog.start(mContext);
                                            } else {
                                                LogDetailActivity.start(mBusi.getBusiId(), mContext.getString(R.string.details), mContext);
                                            }
                                            break;
                                        case "4":
                                            mContext.startActivity(new Intent(mContext , CallForPagesActivity.class));
                                            break;
                                        case "5":
                                            Intent intentFillingDetail =  new Intent(mContext, CallForPagesDetailActivity.class);
                                            intentFillingDetail.putExtra("ID",mBusi.getBusiId());
                                            mContext.startActivity(intentFillingDetail);
                                            break;
                                        case "6":
                                            // Types "6" and "9" go to onImgClick with the carousel
                                            // view and the Busi, not a Banner. Nothing happens if
                                            // no listener was given.
                                            if (mOnBannerClickListener != null) {
                                                mOnBannerClickListener.onImgClick(HomeFindAdapter.this, mBanner, mBusi);
                                            }
                                            break;
                                        case "9":
                                            if (mOnBannerClickListener != null) {
                                                mOnBannerClickListener.onImgClick(HomeFindAdapter.this, mBanner, mBusi);
                                            }
                                            break;
                                        //漫绘冒险
                                        case "10":
                                            AdventureDirectoryActivity.launch(mContext);
                                            break;
                                    }
                                }

                            }
                        }).start();
                break;
            case 7:
                // A null entry from AppSetting hides the whole row. A non-null entry is shown as a
                // one-element list.
                FindLikeListModel.GuessLikeEntity aEntity = AppSetting.showLikeData();
                if (aEntity != null) {
                    // Both branches set every visibility and the row height, because a recycled
                    // type-7 holder may still be collapsed or expanded from its previous bind.
                    helper.getView(R.id.linearLayout).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_title).setVisibility(View.VISIBLE);
                    helper.itemView.setVisibility(View.VISIBLE);
                    helper.getView(R.id.view).setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams aVisibleParams = helper.itemView.getLayoutParams();
                    // Restores content height after a possible earlier collapse to 0.
                    aVisibleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    helper.itemView.setLayoutParams(aVisibleParams);

                    helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getModuleName()));
                    RecyclerView aRecyclerView = helper.getView(R.id.mRecyclerView);
                    // A vertical list built from the item view's context, holding exactly one
                    // entry.
                    aRecyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
                    List<FindLikeListModel.GuessLikeEntity> aGuessLikeEntities = new ArrayList<>();
                    aGuessLikeEntities.add(aEntity);
                    HomeFindLikeAdapter aAdapter = new HomeFindLikeAdapter(aGuessLikeEntities);
                    aRecyclerView.setAdapter(aAdapter);
                    // The adapter gets whatever mClick holds when this row is bound.
                    aAdapter.setClick(mClick);
                } else {
                    helper.getView(R.id.linearLayout).setVisibility(View.GONE);
                    helper.getView(R.id.tv_title).setVisibility(View.GONE);
                    // GONE alone could still leave the row's layout params in place, so the height
                    // is also forced to 0 below to remove its space.
                    helper.itemView.setVisibility(View.GONE);
                    helper.getView(R.id.view).setVisibility(View.GONE);

                    ViewGroup.LayoutParams aLayoutParams = helper.itemView.getLayoutParams();
                    aLayoutParams.height = 0;
                    helper.itemView.setLayoutParams(aLayoutParams);
                }
                break;
            case 8:
                helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getModuleName()));
                RecyclerView mRecyclerView_type8 = helper.getView(R.id.mRecyclerView);
                // Two columns with 4dp spacing, filled with the same busiList the style-3 rows
                // use, but through PictureDramaHomeAdapter.
                mRecyclerView_type8.setLayoutManager(new GridLayoutManager(mContext, 2));
                if (mRecyclerView_type8.getItemDecorationCount() == 0) {
                    mRecyclerView_type8.addItemDecoration(new GridSpacingItemDecoration(2, LocalDisplay.dp2px(4), false));
                }
                PictureDramaHomeAdapter aPictureDramaAdapter = new PictureDramaHomeAdapter();
                aPictureDramaAdapter.setNewData(item.getBusiList());
                mRecyclerView_type8.setAdapter(aPictureDramaAdapter);

                LinearLayout ll_more= helper.getView(R.id.ll_more);
                // Unlike types 3 to 5, ll_more is handled directly here. A new listener replaces
                // the old one on each bind, so it always captures the current item's fmiId.
                ll_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        // The click is passed to VdsAgent before PictureDramaActivity is launched.
                        VdsAgent.onClick(this, view);
                        PictureDramaActivity.launch(helper.itemView.getContext(), item.getFmiId());
                    }
                });
                break;

            // The empty type registers a layout but binds nothing.
            case 0:
                break;
        }
    }

    /**
     * 获取充值列表
     *
     */
    public void getProductList() {
        // Without a network connection the method returns silently: no request is made and no
        // message is shown.
        if (Util.isNetworkConnected(mContext)) {
            // Posts the stored account and token with clientType "A". The response goes to
            // mGetProductListListener, which alone decides whether PayActivity opens.
            NetworkTask mGetProductList = new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "user/getproductlist")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("clientType", "A")
                    .listen(mGetProductListListener)
                    .build();
            mGetProductList.execute();
        }
    }

    /**
     * Shared by every getProductList call. Each outcome either starts PayActivity or shows one
     * toast.
     */
    private INetworkListener mGetProductListListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {
            try {
                Log.d(TAG, "response=" + response);

                JSONObject object = new JSONObject(response);
                // optString returns an empty string when Result is missing, so only an explicit
                // "0" counts as success.
                String result = object.optString("Result");
                if ("0".equals(result)) {
                    // If Data is absent, data is null and the next line throws. The catch below
                    // then shows the abnormal-service toast.
                    JSONObject data = object.optJSONObject("Data");
                    // productList and productTips are JSON strings parsed into lists by Gson. A
                    // missing key gives an empty string to parse.
                    ArrayList<Product> products = GsonUtils.instance().fromJson(data.optString("productList"), new TypeToken<ArrayList<Product>>() {
                    }.getType());
                    ArrayList<ProductTip> tips = GsonUtils.instance().fromJson(data.optString("productTips"), new TypeToken<ArrayList<ProductTip>>() {
                    }.getType());

                    // Both null and empty product lists stop here with a toast. The tips list is
                    // not checked and may be passed on as null.
                    if (products == null || products.size() == 0) {
                        ToastUtil.show(mContext.getString(R.string.abnormal_service));
                        return;
                    }
                    // Products and tips are added as ArrayList extras, so their element types must
                    // be storable in an Intent.
                    Intent intent = new Intent(mContext, PayActivity.class);
                    intent.putExtra("products", products);
                    intent.putExtra("tips", tips);
                    mContext.startActivity(intent);
                } else {
                    // On a non-zero Result the server's Desc is shown after unicode2String
                    // conversion. An absent Desc gives an empty string.
                    String desc = object.optString("Desc");
                    ToastUtil.show(Util.unicode2String(desc));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtil.show(mContext.getString(R.string.abnormal_service));
            }
        }

        @Override
        public void onFailure(Exception ex) {
            // A request failure shows the same toast as an empty product list.
            ex.printStackTrace();
            ToastUtil.show(mContext.getString(R.string.abnormal_service));
        }
    };

    /**
     * Sends account, token and the banner's biId with no listener, so the result and any failure
     * are ignored. The type-1 click handler continues at once without waiting for it.
     */
    private void Bannercount(String biId) {
        String url = App.SERVER_URL + "common/bannercount";
        NetworkTask bannercount = new NetworkTask.Builder()
                .direct(url)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("biId",biId)
                .build();
        bannercount.execute();
    }

    /**
     * Hands some carousel taps to the owner. onBannerClick serves type-1 banners "23" and "26",
     * and onImgClick serves type-6 busi types "6" and "9". In both, aView is the carousel view.
     */
    public interface OnBannerClickListener {
        void onBannerClick(HomeFindAdapter aAdapter, View aView, Banner banner);
        void onImgClick(HomeFindAdapter aAdapter, View aView, Busi mBusi);
    }
}
