/*
 * Shows one novel's detail screen. It loads the novel info for the "niId" intent extra, then fills
 * the cover, blurred header, chase button, counters and a pager of chapter-range NovelListFragment
 * pages. The collapsing app bar shows or clears the toolbar title through delayed handler
 * messages. Voting first queries the user's balances, opens a vote dialog whose amount buttons
 * route back to onClick, and then either votes at once or asks for confirmation in a hint dialog;
 * results are broadcast on EventBus. mNovelIntroduce is shared state that stays null until the
 * info request succeeds, so the chase and sort listeners are only attached in assemble.
 */
package com.ixtetor.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.NovelIntroduce;
import com.ixtetor.bean.Response.NovelVoteResponse;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.databinding.ActivityNovelDetailBinding;
import com.ixtetor.dialog.NovelVoteDialog;
import com.ixtetor.dialog.NovelVoteHintDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.ChaseNovelEvent;
import com.ixtetor.events.CheckNovelUpdateEvent;
import com.ixtetor.events.RefreshNovelToFilmEvent;
import com.ixtetor.events.RefreshVoteNumEvent;
import com.ixtetor.fragment.NovelListFragment;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the AppBarLayout offset listener for the title and as the click listener both for its
 * own views and for the amount buttons inside the vote dialog.
 */
public class NovelDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    private final String TAG = NovelDetailActivity.class.getSimpleName();
    /**
     * Toolbar and header heights in pixels, read by the posts in onCreate after the first layout;
     * both stay 0 until those runnables have run.
     */
    private int actionBarSize;
    private int headerSize;
    public ActivityNovelDetailBinding mBinding;
    /**
     * Last collapsed state seen by onOffsetChanged, so a message is sent only when the state
     * changes. Message 1 also rechecks it before showing the title.
     */
    private boolean isTitleShow = false;
    /**
     * Message 1 shows the novel name as the title and message 2 clears it. Each case drops queued
     * duplicates of its own kind, so repeated transitions leave at most one pending message.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    removeMessages(1);
                    // Message 1 arrives 500 ms after it is sent. If the bar was expanded again in
                    // the meantime, the flag is false and the title stays blank.
                    if (isTitleShow) {
                        mBinding.title.setText(mNovelIntroduce == null ? "" : mNovelIntroduce.novelName);
                    }
                    break;
                case 2:
                    removeMessages(2);
                    mBinding.title.setText("");
                    break;
            }
        }
    };
    /**
     * Null until the info request succeeds with result "0". It is also assigned when the server
     * returns an error code, so it may hold whatever Data the error response parsed to.
     */
    public NovelIntroduce.Data mNovelIntroduce;
    private int mNiId;
    /**
     * Amount picked in the vote dialog: 1, 3, 5, 10 or 50.
     */
    private int voteNum = 0;
    private NovelVoteHintDialog mNovelVoteHintDialog;
    private NovelVoteDialog mNovelVoteDialog;
    private boolean isCharge = true;
    /**
     * Random per activity instance, created in onCreate and handed to ChargeActivity when a vote
     * fails with result 4009.
     */
    private String mUuid;
    /**
     * Balances from the last vote query. It is set before the success check, and it is what
     * toCheckVoteNum compares against.
     */
    private NovelVoteResponse.Data queryData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_novel_detail);
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Views have no height until laid out, so the sizes are read in posted runnables that run
        // after the first layout pass.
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
        mBinding.llTalk.setOnClickListener(this);
        mBinding.llVote.setOnClickListener(this);
        Intent intent = getIntent();
        // A missing extra yields 0, which is still sent to the server as niId.
        mNiId = intent.getIntExtra("niId", 0);
        NovelInfo();
        mUuid = UUID.randomUUID().toString();
        // Posted right away with the id from the intent, without waiting for the info request.
        EventBus.getDefault().post(new CheckNovelUpdateEvent(mNiId));
    }

    private void NovelInfo() {
        // Requests novel/info with account, token and niId. On success it parses the response and
        // branches on Result; only "0" fills the screen, and other codes show a message.
        NetworkTask task = new NetworkTask.Builder()
                .direct(App.SERVER_URL + "novel/info")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("niId", mNiId + "")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            NovelIntroduce data = GsonUtils.instance().fromJson(response, NovelIntroduce.class);
                            mNovelIntroduce = data.Data;
                            String result = data.Result;
                            if ("0".equals(result)) {
                                assemble();
                            } else if ("1111".equals(result)) {
                                ToastUtil.show(getString(R.string.project_information_does_not_exist));
                            } else if ("4101".equals(result)) {
                                ToastUtil.show(getString(R.string.project_books_does_not_exist));
                            } else {
                                // Any other result code shows the server's Desc text after
                                // converting it through Util.unicode2String.
                                ToastUtil.show(Util.unicode2String(data.Desc));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                    }
                }).build();
        task.execute();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when fully expanded and grows more negative as the bar collapses.
        // Example: toolbar 168 px, header 600 px and 20dp = 60 px give a threshold of -372, so
        // offsets of -372 or lower count as collapsed. Before both sizes are measured the
        // threshold is just the 20dp value.
        if (verticalOffset <= actionBarSize - headerSize + DensityUtil.dip2px(App.context, 20)) {
            if (!isTitleShow) {
                isTitleShow = true;
                // The title appears 500 ms later, and clearing it is immediate.
                hander.sendEmptyMessageDelayed(1, 500);
            }
        } else {
            if (isTitleShow) {
                isTitleShow = false;
                hander.sendEmptyMessage(2);
            }
        }
    }

    private void assemble() {
        mBinding.staffAvatar.setText(mNovelIntroduce.novelAuthor);
        // Loads the cover into cartoonCover, and the listener also uses the same bitmap to make
        // the blurred header background.
        Glide.with(this).load(mNovelIntroduce.novelCoverImg).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Only bitmap-backed drawables can be blurred; an animated result leaves the
                // header unchanged.
                if (resource instanceof GlideBitmapDrawable) {
                    GlideBitmapDrawable drawable = (GlideBitmapDrawable) resource;
                    Bitmap bitmap = drawable.getBitmap();
                    mBinding.headerBackground.setImageBitmap(ImageUtil.doBlur(bitmap, 30, false));
                }
                // Returning false in both callbacks lets Glide carry on with its own handling, so
                // the cover is still set into cartoonCover.
                return false;
            }
        }).into(mBinding.cartoonCover);
        mBinding.cartoonTitle.setText(mNovelIntroduce.novelName);
        mBinding.briefIntroduce.setText(mNovelIntroduce.novelDesc);
        // isChased is compared with "Y", so any other value, including null, shows the button as
        // not chased.
        if ("Y".equals(mNovelIntroduce.isChased)) {
            mBinding.btnChase.setText(R.string.have_collect);
            mBinding.btnChase.setBackgroundResource(R.drawable.layout3);
        } else {
            mBinding.btnChase.setText(R.string.collect);
            mBinding.btnChase.setBackgroundResource(R.drawable.layout2);
        }
        // Attached only here, so chase() and the sort toggle never run while mNovelIntroduce is
        // null.
        mBinding.btnChase.setOnClickListener(this);
        // With a null historyChapterNo the button offers to start reading; otherwise the chapter
        // number is formatted into the continue label.
        mBinding.btnStart.setText(mNovelIntroduce.historyChapterNo == null ? getString(R.string.start_reading) : String.format(getString(R.string.continue_to_look_at_chapter), mNovelIntroduce.historyChapterNo));
        mBinding.ivOrder.setOnClickListener(this);
        mBinding.tvOrder.setOnClickListener(this);
        mBinding.tvVote.setText(mNovelIntroduce.voteNum + "");
        mBinding.tvTalk.setText(mNovelIntroduce.commentNum + "");
        // Builds the chapter-range pages, using the order label as it currently stands in the
        // layout.
        sort();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the open dialog's J-point and coupon labels from stored values when the user
        // comes back to this screen, for example after ChargeActivity.
        if (mNovelVoteDialog != null && mNovelVoteDialog.isShowing()) {
            mNovelVoteDialog.mTvJpoint.setText(App.getUserInfo().getJpoint() + getString(R.string.jpoint));
            mNovelVoteDialog.mTvCocup.setText(AppContext.getCoupon(this) + getString(R.string.coupon));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chase:
                // A way of "2" routes to TouristsDialog instead of the request. The vote button
                // below does the same.
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(this);
                } else {
                    chase();
                }
                break;
            case R.id.iv_order:
            case R.id.tv_order:
                // The label is the only record of the sort order: the toggle flips the text and
                // icon, and sort() reads the text back.
                if (getString(R.string.inverted_order).equals(mBinding.tvOrder.getText())) {
                    mBinding.tvOrder.setText(getString(R.string.positive_sequence));
                    mBinding.ivOrder.setImageResource(R.drawable.jnwtv_icon_sort_asc);
                } else {
                    mBinding.tvOrder.setText(getString(R.string.inverted_order));
                    mBinding.ivOrder.setImageResource(R.drawable.jnwtv_icon_sort_desc);
                }
                sort();
                break;
            case R.id.ll_talk:
                // The vote dialog handles null data itself. Comments need the loaded niId, which
                // is passed as a string under the key "niid".
                if (mNovelIntroduce == null) {
                    break;
                }
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("niid", mNovelIntroduce.niId + "");
                startActivity(intent);
                break;
            case R.id.ll_vote:
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(this);
                } else {
                    showVoteDialog();
                }
                break;
            // These ids belong to buttons inside the vote dialog, which vote() wires to this
            // listener.
            case R.id.ll_three:
                voteNum = 3;
                toCheckVoteNum(voteNum);
                break;
            case R.id.ll_five:
                voteNum = 5;
                toCheckVoteNum(voteNum);
                break;
            case R.id.ll_one:
                voteNum = 1;
                toCheckVoteNum(voteNum);
                break;
            case R.id.ll_ten:
                voteNum = 10;
                toCheckVoteNum(voteNum);
                break;
            case R.id.ll_fifty:
                voteNum = 50;
                toCheckVoteNum(voteNum);
                break;
        }
    }

    private void toCheckVoteNum(int voteNum) {
        // With enough votes already held, it votes at once.
        if (queryData.voteNum >= voteNum) {
            giveVote(voteNum);
        } else if ((queryData.voteNum * queryData.voteJpoint + queryData.jPoint + queryData.coupon >= queryData.voteJpoint * voteNum)) {
            // Price of the missing votes only. Example: holding 2, voteJpoint 10, jPoint 30,
            // coupon 0, asking 5: 2 < 5 and 20 + 30 + 0 = 50 >= 50, so the hint shows hasJpoint =
            // 50 - 20 = 30.
            int hasJpoint = queryData.voteJpoint * voteNum - queryData.voteNum * queryData.voteJpoint;
            mNovelVoteHintDialog = new NovelVoteHintDialog(this, voteNum, hasJpoint);
            mNovelVoteHintDialog.setGetViewText(new NovelVoteHintDialog.GetViewText() {
                @Override
                public void getView(TextView mTvP) {
                    mTvP.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the method parameter captured by the inner class, not the
                            // voteNum field.
                            giveVote(voteNum);
                        }
                    });
                }
            });
            mNovelVoteHintDialog.show();
        } else {
            // When even the combined balance is short, the request still goes out; the server's
            // 4009 reply then opens ChargeActivity.
            giveVote(voteNum);
        }
    }

    private void giveVote(int voteNum) {
        // Checks connectivity first. It reads mNovelIntroduce.niId, which it assumes is loaded
        // because the dialog is only built after a successful info load.
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
            return;
        }
        NetworkTask task = new NetworkTask.Builder()
                .direct(App.SERVER_URL + "novel/initiatevote")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("voteNum", voteNum + "")
                .addParam("niId", mNovelIntroduce.niId + "")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            // On success both dialogs are closed, and the vote total is updated
                            // from the server data.
                            if ("0".equals(result)) {
                                JSONObject data = json.optJSONObject("Data");
                                int jPoint = data.optInt("jPoint");
                                int coupon = data.optInt("coupon");
                                if (mNovelVoteHintDialog != null) {
                                    mNovelVoteHintDialog.dismiss();
                                }
                                if (mNovelVoteDialog != null) {
                                    mNovelVoteDialog.dismiss();
                                }
                                // This local shadows the parameter and holds the novel's new vote
                                // total from the server, which RefreshVoteNumEvent carries along
                                // with niId.
                                int voteNum = data.optInt("voteNum");
                                EventBus.getDefault().post(new RefreshVoteNumEvent(voteNum, mNovelIntroduce.niId));
                                EventBus.getDefault().post(new RefreshNovelToFilmEvent());
                                toast(getString(R.string.vote_success));
                                // Stores the J-point and coupon balances returned with the vote,
                                // so onResume and later queries see current values.
                                syncJpoint(jPoint);
                                AppContext.setCoupon(App.context, coupon);
                            } else if ("4009".equals(result)) {
                                JSONObject data = json.optJSONObject("Data");
                                ChargeActivity.start(NovelDetailActivity.this, data, mUuid);
                            } else {
                                toast(Util.unicode2String(desc));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                    }
                })
                .build();
        task.execute();
    }

    private void showVoteDialog() {
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
            return;
        }
        // Asks novel/queryvote for the user's balances. The request sends no niId.
        NetworkTask task = new NetworkTask.Builder()
                .direct(App.SERVER_URL + "novel/queryvote")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        NovelVoteResponse r = GsonUtils.fromJson(response, NovelVoteResponse.class);
                        queryData = r.data;
                        if (r.isSuccess()) {
                            // Stores the returned balances before building the dialog. The dialog
                            // is skipped while the novel info is still null.
                            syncJpoint(r.data.jPoint);
                            AppContext.setCoupon(App.context, r.data.coupon);
                            if (mNovelIntroduce == null) {
                                return;
                            }
                            mNovelVoteDialog = new NovelVoteDialog(NovelDetailActivity.this, r.data, mNovelIntroduce.rankNo, mNovelIntroduce.voteNum);
                            // The button callback is registered before show(), so the amount
                            // buttons are wired to onClick when the dialog provides them.
                            vote(mNovelVoteDialog);
                            mNovelVoteDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                    }
                })
                .build();
        task.execute();
    }

    private void vote(NovelVoteDialog novelVoteDialog) {
        novelVoteDialog.getVoteTypeListener(new NovelVoteDialog.GetVoteType() {
            @Override
            public void getVoteButton(LinearLayout ll_one, LinearLayout ll_three, LinearLayout ll_five, LinearLayout ll_ten, LinearLayout ll_fifty) {
                ll_one.setOnClickListener(NovelDetailActivity.this);
                ll_three.setOnClickListener(NovelDetailActivity.this);
                ll_five.setOnClickListener(NovelDetailActivity.this);
                ll_ten.setOnClickListener(NovelDetailActivity.this);
                ll_fifty.setOnClickListener(NovelDetailActivity.this);
            }
        });
    }


    private void chase() {
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
            return;
        }
        // Disabled until the request finishes, so repeat taps can't send a second toggle. Both
        // callbacks turn it back on.
        mBinding.btnChase.setEnabled(false);
        NetworkTask task = new NetworkTask.Builder()
                .direct(App.SERVER_URL + "novel/chaseornot")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("niId", mNiId + "")
                .addParam("action", "Y".equals(mNovelIntroduce.isChased) ? "N" : "Y")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Re-enabled before parsing, so a parse exception does not leave the
                            // button dead.
                            mBinding.btnChase.setEnabled(true);
                            SimpleResponse sr = GsonUtils.instance().fromJson(response, SimpleResponse.class);
                            if ("0".equals(sr.getResult())) {
                                // The event's flag is true when the state before the toggle was
                                // "Y". The local state is flipped only after posting.
                                if ("Y".equals(mNovelIntroduce.isChased)) {
                                    EventBus.getDefault().post(new ChaseNovelEvent(mNovelIntroduce.niId, true));
                                } else {
                                    EventBus.getDefault().post(new ChaseNovelEvent(mNovelIntroduce.niId, false));
                                }
                                mNovelIntroduce.isChased = "Y".equals(mNovelIntroduce.isChased) ? "N" : "Y";
                                mBinding.btnChase.setText("Y".equals(mNovelIntroduce.isChased) ? R.string.have_collect : R.string.collect);
                                mBinding.btnChase.setBackgroundResource("Y".equals(mNovelIntroduce.isChased) ? R.drawable.layout3 : R.drawable.layout2);
                            } else {
                                ToastUtil.show(Util.unicode2String(sr.getDesc()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mBinding.btnChase.setEnabled(true);
                        ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                    }
                })
                .build();
        task.execute();
    }

    private void sort() {
        // Splits currentChapterNum chapters into pages of interval chapters each, where
        // Util.mathCeil chooses the interval.
        int total = mNovelIntroduce.currentChapterNum;
        int interval = Util.mathCeil(total);
        // Returns early when there are no chapters or the interval is 0, which also keeps the
        // divisions below from dividing by zero.
        if (total == 0 || interval == 0) {
            return;
        }
        List<String> titles = new ArrayList<>();
        int pageSize;
        // This is a ceiling division. Example: total 45 and interval 20 give 45 / 20 + 1 = 3
        // pages.
        if (total % interval == 0) {
            pageSize = total / interval;
        } else {
            pageSize = total / interval + 1;
        }
        // Full pages span interval chapters, and the last one is clamped to total. Ascending gives
        // "1-20", "21-40", "41-45"; descending writes each range high-to-low: "20-1", "40-21",
        // "45-41".
        for (int i = 0; i < pageSize; i++) {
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
        // Any label other than positive_sequence counts as descending: the list is reversed to
        // "45-41", "40-21", "20-1" and the label and icon are set to the descending form.
        if (!getString(R.string.positive_sequence).equals(mBinding.tvOrder.getText())) {
            Collections.reverse(titles);
            mBinding.tvOrder.setText(getString(R.string.inverted_order));
            mBinding.ivOrder.setImageResource(R.drawable.jnwtv_icon_sort_desc);
        } else {
            mBinding.tvOrder.setText(getString(R.string.positive_sequence));
            mBinding.ivOrder.setImageResource(R.drawable.jnwtv_icon_sort_asc);
        }
        // Keeps every page alive. pageSize is at least 1 here, so the limit is never negative.
        mBinding.viewPager.setOffscreenPageLimit(pageSize - 1);
        // Installs an empty adapter first, whose constructor removes the old NovelListFragments,
        // and sets the real adapter in a later posted runnable.
        mBinding.viewPager.post(new Runnable() {
            @Override
            public void run() {
                FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), new ArrayList<String>());
                mBinding.viewPager.setAdapter(adapter);
                mBinding.viewPager.post(new MyRunnable(getSupportFragmentManager(), titles));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the manager and titles for a posted step that installs the real adapter and binds the
     * tabs to the pager.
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
     * Builds one NovelListFragment per range title up front and returns them by position. The page
     * count is fixed at construction.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private int count;
        private List<String> titles;

        public FragmentAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            FragmentTransaction mFragmentTransaction = fm.beginTransaction();
            List<Fragment> last = new ArrayList<>();
            // FragmentPagerAdapter reuses fragments it finds under a tag made from the pager id
            // and position. Old pages are therefore removed, or they would be reattached with
            // their old range and order.
            for (Fragment f : fm.getFragments()) {
                if (f instanceof NovelListFragment) {
                    last.add(f);
                }
            }
            // Always removes index 0 until the list is empty, putting every old page in one
            // transaction.
            for (int i = 0; i < last.size(); ) {
                mFragmentTransaction.remove(last.remove(i));
            }
            mFragmentTransaction.commit();
            // Runs the removal now, before the pager asks for items, rather than later on the main
            // thread.
            fm.executePendingTransactions();
            count = titles.size();
            // titles must be set before the loop, because getPageTitle reads it to label each
            // fragment.
            this.titles = titles;
            for (int i = 0; i < count; i++) {
                // Each page gets "asc" or "desc" from the current label, its range string, the
                // author and the total chapter count as a string.
                Fragment fragment = NovelListFragment.newInstance(NovelDetailActivity.this.mBinding.tvOrder.getText().equals(getString(R.string.positive_sequence)) ? "asc" : "desc",
                        getPageTitle(i).toString(), mNovelIntroduce.novelAuthor, String.valueOf(mNovelIntroduce.currentChapterNum));
                fragments.add(fragment);
            }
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
}
