/*
 * Shows the detail page of one fan work, chosen by the fId extra: a collapsing header with cover,
 * blurred background, counts, tags and update state, above a pager of episode-range tabs. onCreate
 * wires up the toolbar and the app bar, then calls doujinInfo. When that succeeds it stores
 * mFanInfo and the urge price and passes the data to assemble, which fills every view, enables the
 * avatar and the collect button, and finally calls sort to build the pager. The collect button
 * calls chase, the urge button opens a confirmation dialog that leads to hurryUpdate, and a
 * HurryUpdate event carrying this instance's uuid sends the urge request again. Scrolling the app
 * bar toggles isTitleShow, and hander uses it to show or clear the toolbar title.
 */
package com.ixtetor.activity.doujin;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.bean.DoujinResponse.DoujinInfoResponse;
import com.ixtetor.bean.DoujinResponse.FanInfoDesc;
import com.ixtetor.bean.HurryUpdate;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.util.share.ShareStartUtil;
import com.ixtetor.boson.common.view.dialog.HurryUpdateDialog;
import com.ixtetor.boson.ui.create.activity.CallForPagesDetailActivity;
import com.ixtetor.databinding.ActivityDoujinNumBinding;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.fragment.DoujinListFragment;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so app bar offset changes and toolbar menu clicks
 * arrive in onOffsetChanged and onMenuItemClick.
 */
public class DoujinNumActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, Toolbar.OnMenuItemClickListener {
    /**
     * Toolbar height in pixels, read in a posted runnable after layout; it stays 0 until then.
     */
    private int actionBarSize;
    /**
     * Height in pixels of the header background view, measured the same way; together with
     * actionBarSize it sets the scroll threshold in onOffsetChanged.
     */
    private int headerSize;

    private ActivityDoujinNumBinding mBinding;

    /**
     * 标题题是否显示
     */
    private boolean isTitleShow = false;
    /**
     * The ten fallback cover drawables added by insertImg; assemble picks one by a random index
     * from 0 to 9 when the work has no cover URL.
     */
    private final List<Integer> imgList = new ArrayList<>();
    /**
     * Random id for this activity instance, passed to ChargeActivity.start when an urge needs a
     * charge; onEventMainThread reacts only to HurryUpdate events carrying this same value.
     */
    private String uuid;
    /**
     * Applies title changes on the main thread: message 1 sets the work name and message 2 clears
     * it. onOffsetChanged sends 1 with a 500 ms delay and sends 2 at once.
     */
    private Handler hander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Discards any other show messages still queued, so a burst of sends updates
                    // the title once.
                    this.removeMessages(1);
                    // isTitleShow is checked again because the user may have scrolled back within
                    // the 500 ms delay; in that case message 2 has already cleared the title, and
                    // it stays empty.
                    if (isTitleShow) {

                        mBinding.title.setText(mFanInfo == null ? "" : mFanInfo.fanName);
                    }
                    break;
                case 2:
                    this.removeMessages(2);
                    mBinding.title.setText("");
                    break;
            }
        }

    };

    /**
     * Urge price taken from the info response; the urge dialog shows it between the payment_ and
     * jpoint strings.
     */
    private String urgeJpoint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so onEventMainThread receives HurryUpdate events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        uuid = UUID.randomUUID().toString();
        // assemble needs this list to pick a fallback cover; filling it here, before the info
        // request starts, means it is full by the time a response arrives.
        insertImg();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_doujin_num);
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // View heights are 0 before the first layout pass, so they are read in runnables posted to
        // run after the views are laid out.
        mBinding.toolbar.post(new Runnable() {
            @Override
            public void run() {
                actionBarSize = mBinding.toolbar.getHeight();
            }
        });
        mBinding.headerBackground.post(new Runnable() {
            @Override
            public void run() {
                headerSize = mBinding.headerBackground.getHeight();
            }
        });
        mBinding.appbar.addOnOffsetChangedListener(this);

        mBinding.toolbar.inflateMenu(R.menu.cartoon_list);
        mBinding.toolbar.setOnMenuItemClickListener(this);

        // The order label and icon are hidden, yet sort still reads tvOrder's text to decide
        // between ascending and descending titles.
        mBinding.tvOrder.setVisibility(View.GONE);
        mBinding.ivOrder.setVisibility(View.GONE);

        // fId comes from the launching intent; if that is empty, a value saved in
        // savedInstanceState under the same key is used instead.
        mFId = getIntent().getStringExtra("fId");
        if (TextUtils.isEmpty(mFId) && savedInstanceState != null) {
            String fid = savedInstanceState.getString("fId");
            if (!TextUtils.isEmpty(fid)) {
                mFId = fid;
            }
        }
        AppSetting.removeLikeForTypeAndId("2", mFId);
        // The avatar click reads mFanInfo.account, so the avatar stays disabled until doujinInfo
        // has stored mFanInfo and enabled it.
        mBinding.civHead.setEnabled(false);
        doujinInfo();
        mBinding.civHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startSelf(DoujinNumActivity.this, mFanInfo.account);
            }
        });
        // Stays disabled until assemble installs the click listener and sets the collect state
        // from the response.
        mBinding.btnChase.setEnabled(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// Android 5.0
            outPersistentState.putString("fId", mFId);
        }
    }

    /**
     * Adds doujin_01 to doujin_10 at indices 0 to 9; onCreate calls it once.
     */
    private void insertImg() {
        imgList.add(R.drawable.doujin_01);
        imgList.add(R.drawable.doujin_02);
        imgList.add(R.drawable.doujin_03);
        imgList.add(R.drawable.doujin_04);
        imgList.add(R.drawable.doujin_05);
        imgList.add(R.drawable.doujin_06);
        imgList.add(R.drawable.doujin_07);
        imgList.add(R.drawable.doujin_08);
        imgList.add(R.drawable.doujin_09);
        imgList.add(R.drawable.doujin_10);
    }

    /**
     * Work id sent as the fId parameter by doujinInfo, hurryUpdate and chase.
     */
    private String mFId;
    /**
     * Work details from the last successful info response, null until then; assemble, sort, the
     * share menu and the button handlers all read it.
     */
    private FanInfoDesc mFanInfo;

    /**
     * 获取同人作品详情
     */
    private void doujinInfo() {
        // Without a network the request is skipped and a toast is shown, so the page stays empty
        // and the avatar and collect button stay disabled.
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        }
        showOrHideLoading(true);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "fan/info")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("fId", mFId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        showOrHideLoading(false);
                        DoujinInfoResponse r = fromJson(response, DoujinInfoResponse.class);
                        // On success the urge price and work details are stored before assemble
                        // runs, because assemble and the click handlers it installs read mFanInfo
                        // and urgeJpoint.
                        if (r.isSuccess()) {
                            urgeJpoint = r.mData.getUrgeJpoint();
                            mFanInfo = r.mData.fanInfo;
                            mBinding.civHead.setEnabled(true);
                            assemble(r.mData);
                        } else {
                            // On an error result the user is sent to the login screen when no
                            // account is set, or to the main screen otherwise, and the server
                            // message is shown; this activity is not finished here.
                            Intent i;
                            if (App.getUserInfo().getAccount() == null) {
                                i = new Intent(DoujinNumActivity.this, LoginActivity.class);
                            } else {
                                i = new Intent(DoujinNumActivity.this, MainActivity.class);
                            }
                            startActivity(i);
                            toast(r.msg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed request only hides the loading indicator; no message is shown,
                        // and the views stay as onCreate left them.
                        e.printStackTrace();
                        showOrHideLoading(false);
                    }
                })
                .build()
                .execute();
    }

    /**
     * 布置数据
     */
    private void assemble(DoujinInfoResponse.Data mData) {

        //征稿
        if (mData != null) {
            // The call-for-pages rows are used only when the response has a feiId. Status "1"
            // shows the running-event row with a link to its detail page, status "2" shows the
            // ended-event row with the rank, and any other status leaves both rows as they were.
            if (!TextUtils.isEmpty(mData.getFeiId())) {
                switch (mData.getEssayStatus()) {
                    case "1"://活动进行中
                        mBinding.llCallForPages1.setVisibility(View.VISIBLE);
                        mBinding.llCallForPages2.setVisibility(View.GONE);
                        mBinding.tvActiveName1.setText(StringUtils.getInstance().setText("#" + mData.getShortEssayTitle() + "#"+getString(R.string.huodong)));
                        mBinding.tvGoToVote.setOnClickListener(v -> {
                            Intent intent = new Intent(DoujinNumActivity.this, CallForPagesDetailActivity.class);
                            intent.putExtra("ID", mData.getFeiId());
                            startActivity(intent);
                        });
                        break;
                    case "2": {//活动已结束
                        mBinding.llCallForPages1.setVisibility(View.GONE);
                        mBinding.llCallForPages2.setVisibility(View.VISIBLE);
                        mBinding.tvActiveName2.setText(StringUtils.getInstance().setText("#" + mData.getShortEssayTitle() + "#"+getString(R.string.huodong)));
                        mBinding.tvActiveName2.setOnClickListener(v -> {
                            Intent intent = new Intent(DoujinNumActivity.this, CallForPagesDetailActivity.class);
                            intent.putExtra("ID", mData.getFeiId());
                            startActivity(intent);
                        });
                        // A rankNo of "1", "2" or "3" maps to index 0, 1 or 2 and picks the
                        // matching medal and label. Any other value, such as "4", keeps -1 and
                        // hides the rank row with INVISIBLE, so it still takes up its space.
                        int rankIndex = -1;
                        switch (mData.getRankNo()) {
                            case "1":
                                rankIndex = 0;
                                break;
                            case "2":
                                rankIndex = 1;
                                break;
                            case "3":
                                rankIndex = 2;
                                break;
                            default:
                                break;
                        }
                        switch (rankIndex) {
                            case 0:
                                mBinding.ivRank.setImageResource(R.drawable.ic_call_for_pages_first);
                                mBinding.tvRank.setText(getString(R.string.the_first));
                                break;
                            case 1:
                                mBinding.ivRank.setImageResource(R.drawable.ic_call_for_pages_second);
                                mBinding.tvRank.setText(getString(R.string.the_second));
                                break;
                            case 2:
                                mBinding.ivRank.setImageResource(R.drawable.ic_call_for_pages_third);
                                mBinding.tvRank.setText(getString(R.string.the_third));
                                break;
                            default:
                                mBinding.llRank.setVisibility(View.INVISIBLE);
                                break;
                        }
                        break;
                    }
                }
            } else {
                mBinding.llCallForPages1.setVisibility(View.GONE);
                mBinding.llCallForPages2.setVisibility(View.GONE);
            }
        } else {
            mBinding.llCallForPages1.setVisibility(View.GONE);
            mBinding.llCallForPages2.setVisibility(View.GONE);
        }


        // With no cover URL, one random index picks the same drawable for the cover and for the
        // blurred header; for example, index 4 gives doujin_05 in both places.
        if (TextUtils.isEmpty(mFanInfo.coverUrl)) {
            int randomIndex = new Random().nextInt(10);
            Glide.with(this).load(imgList.get(randomIndex)).into(mBinding.cartoonCover);

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgList.get(randomIndex));
            mBinding.headerBackground.setImageBitmap(ImageUtil.doBlur(bitmap, 30, false));
        } else {
            // With a cover URL, the listener blurs the loaded bitmap into the header background.
            // Drawables that are not GlideBitmapDrawable leave the header unchanged. Returning
            // false in both callbacks lets Glide still put the result into the cover view.
            Glide.with(this).load(mFanInfo.coverUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (resource instanceof GlideBitmapDrawable) {
                                GlideBitmapDrawable bitmapDrawable = (GlideBitmapDrawable) resource;
                                Bitmap bitmap = bitmapDrawable.getBitmap();
                                mBinding.headerBackground.setImageBitmap(ImageUtil.doBlur(bitmap, 30, false));
                            }
                            return false;
                        }
                    })
                    .into(mBinding.cartoonCover);
        }
        // Both counts are formatted by CompanyUtil.Companynum and followed by the localized unit
        // text.
        mBinding.tvPraiseNum.setText(CompanyUtil.Companynum(mFanInfo.praiseNum) + getString(R.string.people_lick));
        mBinding.tvReadNum.setText(CompanyUtil.Companynum(mFanInfo.readingAmt) + getString(R.string.times_click));
        dayUpdateStatus();
        mBinding.cartoonTitle.setText(mFanInfo.fanName);
        // When essayLength is "2" the description view is hidden; any other value, including
        // empty, shows fanDesc.
        if (!TextUtils.isEmpty(mFanInfo.getEssayLength()) && "2".equals(mFanInfo.getEssayLength()))
        {
            mBinding.briefIntroduce.setVisibility(View.GONE);
        }else {
            mBinding.briefIntroduce.setText(mFanInfo.fanDesc);
        }
        mBinding.staffAvatar.setText(mFanInfo.author);
        // The urge button appears only when updateState is "2". Confirming its dialog sends guest
        // users (way "2") to TouristsDialog and everyone else to hurryUpdate.
        if ("2".equals(mFanInfo.updateState)) {
            mBinding.btnHurry.setVisibility(View.VISIBLE);
            mBinding.btnHurry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HurryUpdateDialog dialog = new HurryUpdateDialog(DoujinNumActivity.this, getString(R.string.the_authors_will_receive_a_sms_a_push_more)
                            , getString(R.string.payment_) + urgeJpoint + getString(R.string.jpoint), getString(R.string.cancel), getString(R.string.ok), new HurryUpdateDialog.OnDialogListener() {
                        @Override
                        public void onDialogSure(Dialog mDialog) {
                            mDialog.cancel();
                            if ("2".equals(App.getUserInfo().getWay())) {
                                TouristsDialog.start(DoujinNumActivity.this);
                            } else {
                                hurryUpdate();
                            }

                        }

                        @Override
                        public void onDialogCancel(Dialog mDialog) {
                            mDialog.cancel();
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            mBinding.btnHurry.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mFanInfo.headImgUrl)) {
            Glide.with(this).load(mFanInfo.headImgUrl).into(mBinding.civHead);
        }
        // fanTags holds up to three tags joined by "&SPLIT;". For example, "a&SPLIT;b" shows
        // tvTag1 and tvTag2 and hides tvTag3, while four or more pieces hide all three.
        if (TextUtils.isEmpty(mFanInfo.fanTags)) {
            mBinding.tvTag1.setVisibility(View.GONE);
            mBinding.tvTag2.setVisibility(View.GONE);
            mBinding.tvTag3.setVisibility(View.GONE);
        } else {
            String[] split = mFanInfo.fanTags.split("&SPLIT;");
            if (split.length == 3) {
                mBinding.tvTag1.setVisibility(View.VISIBLE);
                mBinding.tvTag2.setVisibility(View.VISIBLE);
                mBinding.tvTag3.setVisibility(View.VISIBLE);
                mBinding.tvTag1.setText(split[0]);
                mBinding.tvTag2.setText(split[1]);
                mBinding.tvTag3.setText(split[2]);
            } else if (split.length == 2) {
                mBinding.tvTag1.setVisibility(View.VISIBLE);
                mBinding.tvTag2.setVisibility(View.VISIBLE);
                mBinding.tvTag3.setVisibility(View.GONE);
                mBinding.tvTag1.setText(split[0]);
                mBinding.tvTag2.setText(split[1]);
            } else if (split.length == 1) {
                mBinding.tvTag1.setVisibility(View.VISIBLE);
                mBinding.tvTag2.setVisibility(View.GONE);
                mBinding.tvTag3.setVisibility(View.GONE);
                mBinding.tvTag1.setText(split[0]);
            } else {
                mBinding.tvTag1.setVisibility(View.GONE);
                mBinding.tvTag2.setVisibility(View.GONE);
                mBinding.tvTag3.setVisibility(View.GONE);
            }
        }

        // The collect text and background are set from isCollection before the button is enabled;
        // guest users get TouristsDialog instead of a request.
        setChaseUi();
        mBinding.btnChase.setEnabled(true);
        mBinding.btnChase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(DoujinNumActivity.this);
                } else {
                    chase(mFanInfo.getIsCollection());
                }
            }
        });

        // Builds the episode tabs from totalEpisode, after all header views are filled.
        sort();
    }

    /**
     * Picks the update-state text. updateState "1" shows content_end; otherwise a dayNum of 2 or
     * more shows the day_update_num format in colourValue, and an empty, smaller or unparsable
     * dayNum falls back to content_continuous. For example, "3" shows the format with 3, while "1"
     * or "x" shows content_continuous.
     */
    private void dayUpdateStatus() {
        if ("1".equals(mFanInfo.updateState)) {
            mBinding.tvState.setText(R.string.content_end);
        } else if (TextUtils.isEmpty(mFanInfo.dayNum)) {
            mBinding.tvState.setText(R.string.content_continuous);
        } else {
            try {
                int dayNum = Integer.parseInt(mFanInfo.dayNum);
                if (dayNum >= 2) {
                    mBinding.tvState.setText(String.format(getString(R.string.day_update_num), dayNum));
                    proxySetColor(mBinding.tvState, mFanInfo.colourValue);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mBinding.tvState.setText(R.string.content_continuous);
        }
    }

    /**
     * Prefixes the server value with "#" before Color.parseColor, so "FF6600" becomes "#FF6600".
     * Empty values are ignored, and unparsable ones are caught, keeping the current color.
     */
    private void proxySetColor(TextView textView, String colorValue) {
        if (!TextUtils.isEmpty(colorValue) && textView != null) {
            String s = "#" + colorValue;
            try {
                int color = Color.parseColor(s);
                textView.setTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 催更通知
     */
    public void onEventMainThread(HurryUpdate data) {

        // Only an event with this activity's uuid and a success flag repeats the urge, so events
        // meant for other instances are ignored.
        if (uuid != null && uuid.equals(data.uuid) && data.success) {

            hurryUpdate();

        }

    }

    /**
     * 催更
     */
    private void hurryUpdate() {
        // Sends the urge request for mFId. Result "0" reports the urge count and updates the
        // jPoint and coupon balances from Data, Result "4009" opens ChargeActivity with Data and
        // uuid, and any other Result shows Desc after unicode decoding.
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        }
        showOrHideLoading(true);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "fan/urge")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("fId", mFId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The loading indicator is hidden first, so it also closes when
                            // parsing throws into the catch below.
                            showOrHideLoading(false);
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");

                            if ("0".equals(result)) {
                                JSONObject data = json.optJSONObject("Data");
                                int times = data.optInt("urgeCnt");
                                toast(getString(R.string.you_push_the_work_more_successfully) + times + getString(R.string.ci));
                                // The balances returned in Data replace the local ones: jPoint
                                // through syncJpoint and coupon through AppContext.setCoupon.
                                syncJpoint(data.optInt("jPoint"));
                                AppContext.setCoupon(App.context, data.optInt("coupon"));
                            } else if ("4009".equals(result)) {
                                JSONObject data = json.optJSONObject("Data");
                                // The uuid travels with the charge, so a later HurryUpdate event
                                // can be matched back to this page in onEventMainThread.
                                ChargeActivity.start(DoujinNumActivity.this, data, uuid);
                            } else {
                                toast(Util.unicode2String(desc));
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showOrHideLoading(false);
                    }
                })
                .build()
                .execute();
    }


    /**
     * 收藏
     */
    private void chase(String isCollection) {
        // The action is "C" when isCollection is "Y" and "A" otherwise, so each tap asks the
        // server to flip the current state.
        if (!Util.isNetworkConnected(DoujinNumActivity.this)) {
            ToastUtil.show(DoujinNumActivity.this.getString(R.string.network_error));
            return;
        }
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "fan/addorcanclecollection")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("fId", mFId)
                .addParam("action", "Y".equals(isCollection) ? "C" : "A")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            mBinding.btnChase.setEnabled(true);
                            SimpleResponse sr = GsonUtils.instance().fromJson(response, SimpleResponse.class);
                            if ("0".equals(sr.getResult())) {
                                // On Result "0" the local flag is flipped rather than reloaded, so
                                // "N" becomes "Y", and setChaseUi redraws the button.
                                mFanInfo.setIsCollection("Y".equals(mFanInfo.getIsCollection()) ? "N" : "Y");
                                setChaseUi();
                            } else {
                                ToastUtil.show(Util.unicode2String(sr.getDesc()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A response that fails to parse shows the retry toast and leaves the
                            // collect state unchanged.
                            ToastUtil.show(DoujinNumActivity.this.getString(R.string.operation_failed_please_retry_later));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                })
                .build()
                .execute();

    }

    private void setChaseUi() {
        // "Y" shows have_collect on layout3; any other value, including null, shows collect on
        // layout2.
        mBinding.btnChase.setText("Y".equals(mFanInfo.getIsCollection()) ? R.string.have_collect : R.string.collect);
        mBinding.btnChase.setBackgroundResource("Y".equals(mFanInfo.getIsCollection()) ? R.drawable.layout3 : R.drawable.layout2);
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Until the info response arrives there is nothing to share, so any menu item only shows
        // abnormal_service.
        if (mFanInfo == null) {
            toast(getString(R.string.abnormal_service));
        } else {
            if (item.getItemId() == R.id.action_settings) {
                Intent intent = ShareStartUtil.getIntent(this);
                Bundle bundle = new Bundle();
                // The share link is shareUrl with clientType=A and the app's channel meta-data
                // appended; the title, description and thumbnail come from mFanInfo. The method
                // returns true only for action_settings.
                bundle.putString("webpageUrl", mFanInfo.shareUrl + "&clientType=A&channel=" + PackageUtils.getMetaData(App.context, "UMENG_CHANNEL"));
                bundle.putString("description", mFanInfo.fanDesc);
                bundle.putString("title", mFanInfo.fanName);
                bundle.putString("thumbImageUrl", mFanInfo.coverUrl);
                intent.putExtras(bundle);
                intent.putExtra("user_action", "share");
                intent.putExtra("hasChat", true);
                intent.putExtra("fId", mFanInfo.fId);
                intent.putExtra("fanShare", true);
                startActivity(intent);

                return true;
            }
        }
        return false;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is expanded and grows more negative as it collapses;
        // the title shows once the offset reaches toolbar height minus header height plus 20dp.
        // For example, a 168 px toolbar, a 600 px header and 20dp = 60 px give -372, so offsets at
        // or below -372 show it. Until both heights are measured, the threshold is just the 20dp
        // margin.
        if (verticalOffset <= actionBarSize - headerSize + DensityUtil.dip2px(App.context, 20f)) {
            // isTitleShow changes only when the threshold is crossed, so each crossing sends one
            // message instead of one per offset callback.
            if (!isTitleShow) {
                isTitleShow = true;
                hander.sendEmptyMessageDelayed(1, 500);
            }
        } else {
            if (isTitleShow) {
                isTitleShow = false;
                hander.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Set by sort's first posted runnable to an adapter with no pages; MyRunnable then sets a new
     * adapter on the pager, and this field keeps the empty one.
     */
    FragmentAdapter adapter;

    /**
     * Splits totalEpisode into page ranges of interval episodes, with interval taken from
     * Util.mathCeil. A total or interval of 0 leaves the pager without an adapter. pageSize is the
     * ceiling of total divided by interval.
     */
    private void sort() {
        int total = Integer.valueOf(mFanInfo.totalEpisode);
        int interval = Util.mathCeil(total);
        if (total == 0 || interval == 0) return;
        final List<String> titles = new ArrayList<>();
        int pageSize;

        // Example: with total 45 and interval 20, 45 % 20 = 5, so pageSize = 2 + 1 = 3.
        if (total % interval == 0) {
            pageSize = total / interval;
        } else {
            pageSize = total / interval + 1;
        }

        for (int i = 0; i < pageSize; i++) {
            // Every page except the last spans a full interval, and the last one ends at total.
            // Ascending titles for the example are "1-20", "21-40" and "41-45"; descending ones
            // are built as "20-1", "40-21" and "45-41".
            if (i < pageSize - 1) {
                if (getString(R.string.positive_sequence).equals(mBinding.tvOrder.getText())) {
                    int start = i * interval + 1;
                    int end = (i + 1) * interval;
                    titles.add(start + "-" + end);
                } else {
                    int start = (i + 1) * interval;
                    int end = i * interval + 1;
                    titles.add(start + "-" + end);
                }

            } else {
                if (getString(R.string.positive_sequence).equals(mBinding.tvOrder.getText())) {
                    int start = i * interval + 1;
                    int end = total;
                    titles.add(start + "-" + end);
                } else {
                    int start = total;
                    int end = i * interval + 1;
                    titles.add(start + "-" + end);
                }
            }

        }

        // For descending order the title list is reversed, giving "45-41", "40-21", "20-1" in the
        // example, and the label and icon are set to match; ascending titles keep their order.
        if (!getString(R.string.positive_sequence).equals(mBinding.tvOrder.getText())) {
            Collections.reverse(titles);
            mBinding.tvOrder.setText(getString(R.string.inverted_order));
            mBinding.ivOrder.setImageResource(R.drawable.jnwtv_icon_sort_desc);
        } else {
            mBinding.tvOrder.setText(getString(R.string.positive_sequence));
            mBinding.ivOrder.setImageResource(R.drawable.jnwtv_icon_sort_asc);
        }
        // Keeps every page alive: with 3 pages the limit is 2, so no list fragment is destroyed
        // while swiping.
        mBinding.viewPager.setOffscreenPageLimit(pageSize - 1);
        // The first post replaces any current adapter with one of zero pages, whose constructor
        // also removes earlier list fragments from the manager; the real adapter is set in a
        // second post by MyRunnable.
        mBinding.viewPager.post(new Runnable() {
            @Override
            public void run() {
                adapter = new FragmentAdapter(getSupportFragmentManager(), new ArrayList<>());
                mBinding.viewPager.setAdapter(adapter);
                mBinding.viewPager.post(new MyRunnable(getSupportFragmentManager(), titles));
            }
        });


    }

    /**
     * Sets the adapter holding the real titles and binds the tab strip to the pager; it is posted
     * so it runs after the empty adapter has been set.
     */
    private class MyRunnable implements Runnable {

        private FragmentManager fm;
        private List<String> titles;

        public MyRunnable(FragmentManager fm, List<String> titles) {
            this.fm = fm;
            this.titles = titles;
        }

        @Override
        public void run() {
            mBinding.viewPager.setAdapter(new FragmentAdapter(fm, titles));
            mBinding.tabLayout.setViewPager(mBinding.viewPager);
        }
    }

    /**
     * Builds every page fragment up front in the constructor; getItem only returns the prebuilt
     * fragment, and count is fixed to the number of titles given.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles;
        private int count;

        public FragmentAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            // The list fragments are first copied into a separate list, so the removal below does
            // not change the manager's list while it is being iterated.
            List<Fragment> last = new ArrayList<>();
            for (Fragment f : fm.getFragments()) {
                if (f instanceof DoujinListFragment) {
                    last.add(f);
                }
            }
            // removes every earlier list fragment, always taking the first remaining one
            int i = 0;
            while (i < last.size()) {
                fm.getFragments().remove(last.remove(i));
            }
            // count and titles must be assigned before the loop, because the loop calls
            // getPageTitle.
            this.count = titles.size();
            this.titles = titles;
            for (i = 0; i < count; i++) {
                // Each page gets the order argument "asc" when tvOrder reads inverted_order and
                // "desc" otherwise, plus its range title and the work id.
                Fragment fragment = DoujinListFragment.newInstance(mBinding.tvOrder.getText().equals(getString(R.string.inverted_order)) ? "asc" : "desc", getPageTitle(i).toString(), mFanInfo.fId);
                fragments.add(fragment);
            }

        }

        /**
         * onDestroy reads this list to remove exactly the fragments this adapter created.
         */
        public List<Fragment> getFragments() {
            return fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, so no HurryUpdate event reaches the activity while it is being torn
        // down.
        EventBus.getDefault().unregister(this);
        try {
            if (mBinding != null) {
                if (mBinding.viewPager != null) {
                    if (mBinding.viewPager.getAdapter() != null) {
                        // The cast holds because sort and MyRunnable only ever set FragmentAdapter
                        // instances on the pager. Any exception in this cleanup is swallowed, so
                        // super.onDestroy still runs.
                        FragmentAdapter pagerAdapter = (FragmentAdapter) mBinding.viewPager.getAdapter();
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        // The page fragments are removed before the activity is destroyed.
                        // commitAllowingStateLoss is used because the activity is already being
                        // destroyed.
                        for (Fragment fragment : pagerAdapter.getFragments()) {
                            fragmentTransaction.remove(fragment);
                        }
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
