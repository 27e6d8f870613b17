/*
 * Shows the outcome of an interactive novel run and shares it. launch passes the run as JSON, and
 * getBundle parses it and builds the highlighted description. If that fails, processLogic closes
 * the screen through runException; otherwise it registers for events, sets up the share grid and
 * fills the views. Tapping a share item sends the link data to the presenter along with the QQ
 * listener, and QQ results return through onActivityResult. When request 1001 is granted, a
 * snapshot of rlShareLayout from getBitmap is shared with the same type.
 */
package com.ixtetor.boson.ui.create.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.LogUtil;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.view.imageview.RatioImageView;
import com.ixtetor.boson.ui.create.adapter.NovelResultShareAdapter;
import com.ixtetor.boson.ui.create.contract.NovelResultContract;
import com.ixtetor.boson.ui.create.model.InterActiveNovel;
import com.ixtetor.boson.ui.create.model.InterActiveNovelResultInfo;
import com.ixtetor.boson.ui.create.model.NovelResultShare;
import com.ixtetor.boson.ui.create.presenter.NovelResultPresenterImpl;
import com.ixtetor.events.NovelResultShareEvent;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.videoModel.EventBus;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;
import java.util.regex.Matcher;

public class NovelResultActivity extends MvpActivity<NovelResultPresenterImpl> implements NovelResultContract.View {

    /**
     * Extra key under which launch stores the JSON content and getBundle reads it back.
     */
    public final static String CONTENT = "NovelResultActivity";
    /**
     * Tag passed to each presenter share call.
     */
    public final static String TRANSACTION = "NOVELRESULT";

    //获取页面信息 start
    private String shareTitle, shareDescription, shareImageUrl, shareH5Url, minaPage, description;
    //获取页面信息 end

    //分享 start
    private IUiListener mQQUiListener;
    private NovelResultShareAdapter mNovelResultShareAdapter;
    /**
     * Position of the last tapped share item, kept so the permission callback shares to the same
     * target.
     */
    private int type;
    //分享 end

    //初始化视图信息
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_share_title)
    TextView tvShareTitle;
    @Bind(R.id.tv_share_content)
    TextView tvShareContent;
    @Bind(R.id.rl_share_layout)
    RelativeLayout rlShareLayout;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.riv_head)
    RatioImageView rivHead;
    @Bind(R.id.riv_share_bg)
    RatioImageView rivShareBg;
    @Bind(R.id.riv_bottom)
    RatioImageView rivBottom;
    @Bind(R.id.ll_qr_code)
    LinearLayout llQrCode;
    @Bind(R.id.ll_restart)
    LinearLayout llRestart;
    @Bind(R.id.iv_qr_code)
    ImageView ivQrCode;
    /**
     * Last snapshot made by getBitmap for a share.
     */
    private Bitmap mBitmap;
    /**
     * Set by the background image's load listener: true once the image has loaded, false if
     * loading failed.
     */
    private boolean canShare = false;

    private InterActiveNovelResultInfo mInterActiveNovelResultInfo;


    @Override
    protected int layoutRes() {
        return R.layout.activity_novel_result_layout;
    }

    public static void launch(Context aContext, String content) {
        Intent aIntent = new Intent(aContext, NovelResultActivity.class);
        // content must be the JSON of an InterActiveNovel; otherwise the new screen shows the
        // data-error toast and closes.
        aIntent.putExtra(CONTENT, content);
        aContext.startActivity(aIntent);
    }

    @Override
    protected void getBundle() {
        // The share fields start empty, so a failed parse still leaves non-null strings;
        // description stays null, which processLogic treats as failure.
        shareTitle = "";
        shareDescription = "";
        shareImageUrl = "";
        shareH5Url = "";
        minaPage = "";
        if (getIntent().getExtras() != null) {
            String content = getIntent().getExtras().getString(CONTENT, "");
            if (!TextUtils.isEmpty(content)) {
                try {
                    InterActiveNovel mInterActiveNovel =
                            new Gson().fromJson(content, InterActiveNovel.class);
                    mInterActiveNovelResultInfo =
                            mInterActiveNovel.getResultInfo();
                    if (mInterActiveNovelResultInfo == null) {
                        // Returns at once so no getter runs on the null info; runException has
                        // already called finish.
                        runException();
                        return;
                    }
                    shareTitle = mInterActiveNovelResultInfo.getInTitle();
                    shareDescription = mInterActiveNovelResultInfo.getInDesc();
                    shareImageUrl = mInterActiveNovelResultInfo.getInCoverUrl();
                    shareH5Url = mInterActiveNovelResultInfo.getH5ShareUrl();
                    minaPage = mInterActiveNovelResultInfo.getMinaPage();
                    description = getDescription(mInterActiveNovelResultInfo.getRstContext(),
                            mInterActiveNovelResultInfo.getWildcardContents());
                } catch (Exception e) {
                    // Any parse or getter failure, including a throw from getDescription, is
                    // reported the same way as missing result info.
                    e.printStackTrace();
                    runException();
                }
            }
        }
    }

    // Fills each "{}" in order with the matching wildcard text, highlighted in red
    private String getDescription(String rstContext, List<String> wildcardContents) throws Exception {
        // Example: rstContext "You met {} and {}" with ["fox"] gives "You met <font
        // color="#ff0000">fox</font> and {}", so extra placeholders stay as "{}" and extra
        // wildcard texts are ignored. An empty or null list returns rstContext unchanged, and a
        // null rstContext returns "".
        int index = 0;
        String result = "";
        if (rstContext != null) {
            if (wildcardContents == null || index > wildcardContents.size() - 1) {
                return rstContext;
            }
            result = rstContext.replaceFirst("\\{\\}",
                    Matcher.quoteReplacement("<font color=\"#ff0000\">" + wildcardContents.get(index) + "</font>"));
            // contains checks for the literal braces and replaceFirst uses the escaped pattern, so
            // both act on the same "{}".
            while (result.contains("{}")) {
                index++;
                if (index > wildcardContents.size() - 1) {
                    return result;
                }
                result = result.replaceFirst("\\{\\}",
                        Matcher.quoteReplacement("<font color=\"#ff0000\">" + wildcardContents.get(index) + "</font>"));
            }
        }
        return result;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        // Content that gave no result info or description has nothing to show: getBundle has
        // already toasted and finished, or, for no content at all, it happens here.
        if (mInterActiveNovelResultInfo == null || description == null) {
            if (!isFinishing()) {
                runException();
            }
            return;
        }
        // Registration lets a posted NovelResultShareEvent reach onEventMainThread.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initData() {
        tvShareTitle.setText(StringUtils.getInstance().setText(mInterActiveNovelResultInfo.getRstTitle()));
        // Html.fromHtml treats raw newlines as spaces, so they become <br /> tags first; the red
        // font tags from getDescription are rendered in the same pass.
        String newDescription = description.replace("\n", "<br />");
        // The flag-taking fromHtml exists only from API 24, so older versions use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvShareContent.setText(Html.fromHtml(newDescription, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvShareContent.setText(Html.fromHtml(newDescription));
        }
        Glide.with(this).load(mInterActiveNovelResultInfo.getP1CoverImgUrl()).into(rivHead);
        Glide.with(this).load(mInterActiveNovelResultInfo.getP2CoverImgUrl())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        canShare = false;
                        // Returning false in both callbacks leaves Glide's default handling in
                        // place, so the image or the error still reaches rivShareBg.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        canShare = true;
                        return false;
                    }
                })
                .into(rivShareBg);
        Glide.with(this).load(mInterActiveNovelResultInfo.getP3CoverImgUrl()).into(rivBottom);
        try {
            // The QR code is decoded as a 100 by 100 bitmap and set on ivQrCode when ready. Only a
            // throw while the request is built reaches the catch and its fallback; a later load
            // failure does not.
            Glide.with(this).load(mInterActiveNovelResultInfo.getQrCodeUrl())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(100, 100) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            ivQrCode.setImageBitmap(resource);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            asBitmapFailed();
        }


    }

    private void asBitmapFailed() {
        // Makes the QR row visible and loads the image straight into its view, without the fixed
        // bitmap size.
        llQrCode.setVisibility(View.VISIBLE);
        Glide.with(this).load(mInterActiveNovelResultInfo.getQrCodeUrl()).into(ivQrCode);
    }

    private void initView() {
        mNovelResultShareAdapter = new NovelResultShareAdapter();
        // Three share targets per row; nested scrolling is off so the outer scroll view does all
        // the scrolling.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mNovelResultShareAdapter);
        // The reply arrives through loadShareDataSuccess, which fills the grid.
        mPresenter.loadShareData();
        mQQUiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LogUtil.d("=======qq", o.toString());
                ToastUtil.show(getString(R.string.share_success));
                // Only a completed QQ share reports success for this run, and every outcome clears
                // the presenter's cache.
                mPresenter.shareSuccess(mInterActiveNovelResultInfo.getInId());
                mPresenter.clearCache();
            }

            @Override
            public void onError(UiError uiError) {
                LogUtil.d("=========qq", "failure");
                ToastUtil.show(getString(R.string.share_fail));
                mPresenter.clearCache();
            }

            @Override
            public void onCancel() {
                ToastUtil.show(getString(R.string.share_cancel));
                mPresenter.clearCache();
            }
        };
        mNovelResultShareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item position is passed as the share type, so the order of the list from
                // loadShareDataSuccess decides which target each cell uses.
                type = position;
                mPresenter.share(TRANSACTION, type, shareImageUrl, shareTitle, shareDescription, shareH5Url, minaPage, mQQUiListener);
            }
        });
    }


    @Override
    protected NovelResultPresenterImpl createPresenter() {
        return new NovelResultPresenterImpl(this);
    }

    @Override
    public void runException() {
        // Used for every data failure: shows one toast and closes the screen.
        ToastUtil.show(getString(R.string.data_error));
        finish();
    }

    @Override
    public void loadShareDataSuccess(List<NovelResultShare> mList) {
        mNovelResultShareAdapter.setNewData(mList);
    }

    @Override
    public void scrollToBottom() {
        // The scroll view is looked up on each call because it has no bound field.
        NestedScrollView mNestedScrollView = (NestedScrollView) findViewById(R.id.mNestedScrollView);
        mNestedScrollView.fullScroll(View.FOCUS_DOWN);
    }

    public Bitmap getBitmap() {
        // The QR row is shown only for the snapshot, so it appears in the shared image, and is
        // then hidden again.
        llQrCode.setVisibility(View.VISIBLE);
        // Uses the layout's current size, so this must run after layout; a zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(rlShareLayout.getWidth(),
                rlShareLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Measuring with EXACTLY at the current size and laying out at the current position
        // updates the layout, including the QR row just made visible, before it is drawn into the
        // bitmap.
        rlShareLayout.measure(View.MeasureSpec.makeMeasureSpec(rlShareLayout.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rlShareLayout.getHeight(), View.MeasureSpec.EXACTLY));
        rlShareLayout.layout((int) rlShareLayout.getX(), (int) rlShareLayout.getY(),
                (int) rlShareLayout.getX() + rlShareLayout.getMeasuredWidth(), (int) rlShareLayout.getY() + rlShareLayout.getMeasuredHeight());
        rlShareLayout.draw(canvas);
        llQrCode.setVisibility(View.INVISIBLE);
        return bitmap;
    }

    @Override
    public boolean enableToolbar() {
        // The page draws its own back button in the layout instead of using the shared toolbar.
        return false;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(NovelResultShareEvent event) {
        // Reports success for this run, the same way the QQ listener does, but without clearing
        // the cache.
        mPresenter.shareSuccess(mInterActiveNovelResultInfo.getInId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mQQUiListener != null) {
            // Only QQ and QZone share results go to the SDK, which then calls the matching
            // mQQUiListener method.
            if (requestCode == Constants.REQUEST_QQ_SHARE ||
                    requestCode == Constants.REQUEST_QZONE_SHARE) {
                Tencent.onActivityResultData(requestCode, resultCode, data, mQQUiListener);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 1001 is the only request code handled here; other codes get only the super call.
            case 1001:
                boolean hasAllGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        hasAllGranted = false;
                        // When no rationale is to be shown after a denial, the user is usually not
                        // asked again, so the toast points to Settings; otherwise it just explains
                        // the need.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            ToastUtil.show("The share need to read and write SD card privileges, please go to the Settings manually open the permissions!");
                        } else {
                            ToastUtil.show("The share permissions need to read and write an SD card");
                        }
                        // The first denial stops the loop and blocks the share.
                        break;
                    }
                }
                if (hasAllGranted) {
                    // Shares the snapshot using the type stored at the last item tap.
                    mBitmap = getBitmap();
                    mPresenter.share(TRANSACTION, type, mBitmap, shareTitle, shareDescription, mQQUiListener);
                }
                break;
        }
    }

    @OnClick({R.id.ll_restart, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_restart:
                // Asks the presenter to play the same novel again by its id.
                mPresenter.againPlay(mInterActiveNovelResultInfo.getInId());
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
