/*
 * Shows an annual book-voting event. It fetches the event by the oscarActiveId intent extra and
 * fills the header images, the rule, the time line and a grid of entries, then loads the user's
 * vote options if the event has not expired. Tapping an entry's vote button records that entry in
 * activeData and opens CanvassingPickerDialog. onScroll and a click on R.id.im pick the option and
 * send initiatevote. Result code 4009 opens ChargeActivity tagged with this screen's uuid, and a
 * matching successful ChargeResult event retries the vote after a delay.
 */
package com.ixtetor.activity.annual;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.bean.ActorOscarActiveData;
import com.ixtetor.bean.ChargeResult;
import com.ixtetor.bean.QueryBookInfo;
import com.ixtetor.bean.Response.QuerybookinfoResponse;
import com.ixtetor.bean.VoteInfo;
import com.ixtetor.dialog.CanvassingPickerDialog;
import com.ixtetor.dialog.LoadingDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.listener.AnnualVotesucceedListener;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:年度图书评选
 */
public class BestBookActivity extends BaseActivity implements AnnualVotesucceedListener {
    /**
     * Random per instance; sent to ChargeActivity and compared with ChargeResult.uuid, so only
     * charges started from this screen trigger a retry.
     */
    private String uuid;
    private MyGridView myGridView;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and then
     * notifyDataSetChanged is called.
     */
    private List<ActorOscarActiveData> actorData = new ArrayList<>();//后台获取的数据
    private MygridAdapter mygridAdapter;
    /**
     * Entry whose vote button was tapped last; initiatevote sends its actorAccount.
     */
    private ActorOscarActiveData activeData;
    /**
     * Vote options from queryvotelist; the picker dialog only opens when this is non-empty, and
     * onScroll indexes into it.
     */
    private List<VoteInfo> voteInfos = new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    private String oscarActiveId;
    private ImageView iv_book;
    private ImageView iv_fl;
    private TextView rule;
    private TextView time;
    private ImageView head;
    /**
     * Selected option; the delayed retry prefers its voteType over the voteType field.
     */
    private VoteInfo voteInfo;
    private String voteType;
    /**
     * Runs the delayed vote retry on the main thread; onDestroy clears its pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Checkmark inside the picker dialog; read only when voteType is "3", to set
     * initiateCanvassing.
     */
    private CheckBox mCheckBox;
    /**
     * Last loaded event info; the adapter reads isExpired from it when building each row.
     */
    private QueryBookInfo queryoScarActiveInfo;
    private CanvassingPickerDialog mPickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_book);
        uuid = UUID.randomUUID().toString();
        mLoadingDialog = new LoadingDialog(this);
        oscarActiveId = getIntent().getStringExtra("oscarActiveId");
        initToolbar("");
        // The response callback writes rule, time, head and mygridAdapter, which initView assigns
        // on the next line, so the callback must not run before initView returns.
        queryactiveinfo();
        initView();


    }

    private void initView() {
        time = (TextView) findViewById(R.id.time_book_vote);
        myGridView = (MyGridView) findViewById(R.id.gridview);
        iv_fl = (ImageView) findViewById(R.id.iv_fl);
        rule = (TextView) findViewById(R.id.tv_rule);
        head = (ImageView) findViewById(R.id.head_book);
        mygridAdapter = new MygridAdapter(this, actorData);
        myGridView.setAdapter(mygridAdapter);
    }

    /**
     * When offline only a toast is shown and no request is sent.
     */
    private void queryactiveinfo() {
        if (!isNetworkConnected()) {
            toast(getResources().getString(R.string.network_error));
        } else
            new NetworkTask.Builder().direct(App.SERVER_URL + "oscar/querybookactiveinfo").addParam("oscarActiveId", oscarActiveId).listen(new INetworkListener() {
                @Override
                public void onSuccess(String response) {
                    QuerybookinfoResponse r = GsonUtils.fromJson(response, QuerybookinfoResponse.class);
                    // A failed response leaves the previous grid and texts untouched.
                    if (r.isSuccess()) {
                        actorData.clear();
                        queryoScarActiveInfo = r.data;
                        mTextViewTitle.setText(queryoScarActiveInfo.activeTitle);
                        actorData.addAll(r.data.oscarActorList);
                        mygridAdapter.notifyDataSetChanged();
                        rule.setText(r.data.activeRule);
                        // An isExpired of "Y" shows the ended text; any other value shows the
                        // start and end dates joined by " - ".
                        if ("Y".equals(queryoScarActiveInfo.isExpired)) {
                            time.setText(getString(R.string.activity_has_ended));
                        } else {
                            time.setText(getString(R.string.activity_time_) + queryoScarActiveInfo.startDt + " - " + queryoScarActiveInfo.endDt);
                        }
                        // Screens narrower than 1080 px load the 2x image and wider ones the 3x
                        // image: 720 px loads activeBgi2xUrl and 1440 px loads activeBgi3xUrl.
                        // Only GlideBitmapDrawable results are shown; other drawable types are
                        // ignored.
                        Glide.with(App.context).load(DensityUtil.getWidthInPx(App.context) < 1080 ? queryoScarActiveInfo.activeBgi2xUrl : queryoScarActiveInfo.activeBgi3xUrl).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                if (resource instanceof GlideBitmapDrawable) {
                                    Bitmap bitmap = ((GlideBitmapDrawable) resource).getBitmap();
                                    head.setImageBitmap(bitmap);

                                }
                            }
                        });
                        Glide.with(App.context).load(DensityUtil.getWidthInPx(App.context) < 1080 ? queryoScarActiveInfo.activeBgi2x2Url : queryoScarActiveInfo.activeBgi3x2Url).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                if (resource instanceof GlideBitmapDrawable) {
                                    Bitmap bitmap = ((GlideBitmapDrawable) resource).getBitmap();
                                    iv_fl.setImageBitmap(bitmap);
                                }
                            }
                        });
                        // Vote options are fetched only for open events, so for an expired event
                        // voteInfos stays empty.
                        if (!"Y".equals(queryoScarActiveInfo.isExpired)) {
                            queryvotelist();
                        }

                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Log.e("=", e.getMessage());
                }
            }).build().execute();
    }

    @Override
    public void onScroll(int position) {
        // position indexes voteInfos and replaces both the selected option and voteType.
        voteInfo = voteInfos.get(position);
        voteType = voteInfo.voteType;
        Log.e("========The vote", voteType);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                onBackPressed();
                break;
            // Sends the vote with the current voteType, which onResume resets to "1" and
            // queryvotelist or onScroll overwrite.
            case R.id.im:
                initiatevote(voteType);
                break;
        }
    }

    /**
     * Compares the logged-in account with each entry's actorAccount; returns true on the first
     * match and false for an empty list.
     */
    private boolean isCandidate(List<ActorOscarActiveData> datas) {
        for (ActorOscarActiveData data : datas) {
            if (App.getUserInfo().getAccount().equals(data.actorAccount)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Item ids are plain positions, and getView reads from the list shared with actorData.
     */
    class MygridAdapter extends BaseAdapter {
        private final Context context;

        public MygridAdapter(Context context, List<ActorOscarActiveData> list) {
            this.context = context;
            data = list;
        }

        private final List<ActorOscarActiveData> data;

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call without reusing convertView, so each row's
            // listeners bind to their own position.
            View view = View.inflate(context, R.layout.item_book_vote, null);
            ImageView head_item = (ImageView) view.findViewById(R.id.iv_head_item);
            TextView tv_rec_book_item = (TextView) view.findViewById(R.id.tv_rec_book_item);
            Button bt_book_vote_item = (Button) view.findViewById(R.id.bt_book_vote_item);
            RelativeLayout cardView = (RelativeLayout) view.findViewById(R.id.avatar_book);
            // Default background, replaced below for the first three rows once the event has
            // expired.
            cardView.setBackgroundColor(ContextCompat.getColor(BestBookActivity.this, R.color.book_back));
            Glide.with(context).load(data.get(position).headImgUrl).into(head_item);
            tv_rec_book_item.setText(data.get(position).awardWords);
            bt_book_vote_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //判断点击了投票是否是游客
                    activeData = data.get(position);
                    // A user whose way is "2" gets TouristsDialog instead of the picker; with no
                    // vote options loaded, the tap only updates activeData.
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(BestBookActivity.this);
                    } else if (voteInfos.size() > 0) {
                        mPickerDialog = CanvassingPickerDialog.start(BestBookActivity.this, false, voteInfos, BestBookActivity.this, data.get(position).headImgUrl);
                        // Keeps the dialog and its checkmark so initiatevote can read the checkbox
                        // and dismiss the dialog after a successful vote.
                        mCheckBox = (CheckBox) mPickerDialog.findViewById(R.id.checkmark);
                    }
                }
            });
            // For an expired event the button shows the vote total plus a suffix and is disabled.
            // Rows 0, 1 and 2 get the first, second and third backgrounds, so the ranking follows
            // the order the server returned.
            if ("Y".equals(queryoScarActiveInfo.isExpired)) {
                bt_book_vote_item.setText(data.get(position).voteTotalNum + getString(R.string.piao));
                bt_book_vote_item.setEnabled(false);
                if (position == 0) {
                    cardView.setBackgroundResource(R.drawable.book_first);
                } else if (position == 1) {
                    cardView.setBackgroundResource(R.drawable.book_second);
                } else if (position == 2) {
                    cardView.setBackgroundResource(R.drawable.book_third);
                } else {
                    cardView.setBackgroundColor(ContextCompat.getColor(BestBookActivity.this, R.color.book_back));
                }
            }
            // Tapping the row itself opens BookDetailActivity for that entry's actorAccount.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BestBookActivity.this, BookDetailActivity.class);
                    intent.putExtra("actorAccount", data.get(position).actorAccount);
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * The parameter shadows the voteType field. initiateCanvassing is "Y" only when voteType is
     * "3" and the checkbox exists and is checked; voteType "1" always sends "N".
     */
    private void initiatevote(String voteType) {
        if (!isNetworkConnected()) {
            BestBookActivity.this.toast(getResources().getString(R.string.network_error));
        } else
            new NetworkTask.Builder().direct(App.SERVER_URL + "oscar/initiatevote").addParam("oscarActiveId", oscarActiveId).addParam("actorAccount", activeData.actorAccount).addParam("voteType", voteType).addParam("initiateCanvassing", ("3".equals(voteType) && mCheckBox != null && mCheckBox.isChecked()) ? "Y" : "N").addParam("token", App.getUserInfo().getToken()).listen(new INetworkListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        mLoadingDialog.dismiss();
                        JSONObject json = new JSONObject(response);
                        String result = json.optString("Result");
                        // On Result "0" the picker closes, jPoint and coupon from Data are synced,
                        // and the vote list is reloaded to refresh the options.
                        if ("0".equals(result)) {
                            mPickerDialog.dismiss();
                            BestBookActivity.this.toast(BestBookActivity.this.getString(R.string.vote_success));
                            JSONObject jsonObject = json.optJSONObject("Data");
                            syncJpoint(jsonObject.optInt("jPoint"));
                            AppContext.setCoupon(App.context,json.getJSONObject("Data").optInt("coupon"));
                            queryvotelist();
                        }else if ("4009".equals(result)){
                            JSONObject jsonObject = json.optJSONObject("Data");
                            ChargeActivity.start(BestBookActivity.this,jsonObject,uuid);
                        } else {
                            mLoadingDialog.dismiss();
                            // Any other result shows Desc after Util.unicode2String converts it.
                            BestBookActivity.this.toast(Util.unicode2String(json.optString("Desc")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse error the loading dialog is only dismissed.
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    mLoadingDialog.dismiss();
                }
            }).build().execute();

    }

    private void queryvotelist() {
        // Uses the logged-in account and token; the event id is not sent.
        new NetworkTask.Builder().direct(App.SERVER_URL + "oscar/queryvotelist").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().getToken()).listen(new INetworkListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject jsonData = json.optJSONObject("Data");
                    // On Result "0" the option list is replaced; other results show the decoded
                    // Desc.
                    if ("0".equals(json.optString("Result"))) {
                        voteInfos.clear();
                        List<VoteInfo> list = GsonUtils.instance().fromJson(jsonData.optString("voteList"), new TypeToken<List<VoteInfo>>() {
                        }.getType());
                        // The first option returned becomes the default selection until onScroll
                        // picks another.
                        voteInfo = list.get(0);
                        if (voteInfo != null) {
                            voteType = voteInfo.voteType;
                        }
                        voteInfos.addAll(list);
                    } else {
                        BestBookActivity.this.toast(Util.unicode2String(json.optString("Desc")));
                    }
                } catch (Exception e) {
                    // An exception thrown after clear leaves voteInfos empty, so the vote dialog
                    // will not open.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();

            }
        }).build().execute();
    }

    /**
     * Receives ChargeResult events; results carrying another uuid or a failed charge are ignored.
     */
    public void onEventMainThread(ChargeResult data){
        if (uuid.equals(data.uuid)&&data.success){
            mLoadingDialog.show();
            // Waits 3000 ms before retrying the vote with the selected vote option.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A voteInfo present at retry time wins over voteType, so the chosen option
                    // survives the reset done in onResume.
                    initiatevote(voteInfo != null ? voteInfo.voteType : voteType);
                }
            },3000);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from ChargeActivity, so voteType goes back to
        // "1" unless the retry uses voteInfo.
        voteType = "1";

    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and drops any pending retry so it cannot run after destroy.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
