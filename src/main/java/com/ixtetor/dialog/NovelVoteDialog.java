/*
 * Shows a voting sheet pinned to the bottom of the screen for a novel. It lists the jpoint cost of
 * 1, 3, 5, 10 and 50 votes, the user's vote count and rank, the voteNum ballot count, the image
 * from voteImgUrl, and the user's jpoint and coupon balances. The caller passes in the data, and
 * through getVoteTypeListener it receives the five vote buttons once onCreate has found them, so
 * it can attach its own handlers. That listener must be set before the first show, because
 * onCreate hands out the buttons once. The recharge text loads the product list and opens
 * PayActivity; errors are only logged.
 */
package com.ixtetor.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.PayActivity;
import com.ixtetor.bean.Response.NovelVoteResponse;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.bean.Product;
import com.ixtetor.jnwtv.bean.ProductTip;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 小说投票界面
 *
 */

public class NovelVoteDialog extends Dialog implements View.OnClickListener{
    /**
     * Public, and null until onCreate runs initView.
     */
    public TextView mTvJpoint;
    public TextView mTvCocup;

    private ImageView mIvHead;

    private TextView mTvNum;
    private TextView mTvRanking;
    private TextView mTvBallot;
    private TextView mTvRecharge;

    private LinearLayout mOne;
    private LinearLayout mThree;
    private LinearLayout mFive;
    private LinearLayout mTen;
    private LinearLayout mFifty;

    private TextView mTvOne;
    private TextView mTvThree;
    private TextView mTvFive;
    private TextView mTvTen;
    private TextView mTvFifty;

    private Activity activity;
    private NovelVoteResponse.Data list;

    /**
     * Read once in onCreate. If it is set after the first show, it never receives the buttons.
     */
    public GetVoteType mGetVoteType;
    // 当前票数排名
    private final int rank;
    // 我的投票数
    private final int numVote;

    public interface GetVoteType{
        void getVoteButton(LinearLayout one, LinearLayout three, LinearLayout five, LinearLayout ten, LinearLayout fifty);
    }

    /**
     * Only stores the values; the views are built in onCreate when the dialog is first shown.
     */
    public NovelVoteDialog(Activity activity, NovelVoteResponse.Data list, int rank, int numVote) {
        super(activity, R.style.share_dialog);
        this.activity = activity;
        this.list = list;
        this.rank = rank;
        this.numVote = numVote;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_novel_vote);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Pins the full-width, wrap-height window to the bottom of the screen.
        lp.gravity= Gravity.BOTTOM;
        window.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        initView();

        // Called after initView, so the five layouts are already found and non-null.
        if (mGetVoteType != null){
            mGetVoteType.getVoteButton(  mOne, mThree, mFive, mTen, mFifty);
        }
    }

    public void getVoteTypeListener(GetVoteType getVoteType){
        this.mGetVoteType = getVoteType;
    }

    private void  initView(){
        mIvHead = (ImageView) findViewById(R.id.iv_head);

        mTvNum = (TextView) findViewById(R.id.tv_num);
        mTvRanking = (TextView) findViewById(R.id.tv_ranking);
        mTvBallot = (TextView) findViewById(R.id.tv_ballot);
        mTvJpoint = (TextView) findViewById(R.id.tv_jpoint);
        mTvCocup = (TextView) findViewById(R.id.tv_cocup);
        mTvRecharge = (TextView) findViewById(R.id.tv_recharge);

        mOne = (LinearLayout) findViewById(R.id.ll_one);
        mThree = (LinearLayout) findViewById(R.id.ll_three);
        mFive = (LinearLayout) findViewById(R.id.ll_five);
        mTen = (LinearLayout) findViewById(R.id.ll_ten);
        mFifty = (LinearLayout) findViewById(R.id.ll_fifty);

        mTvOne = (TextView) findViewById(R.id.tv_one);
        mTvThree = (TextView) findViewById(R.id.tv_three);
        mTvFive = (TextView) findViewById(R.id.tv_five);
        mTvTen = (TextView) findViewById(R.id.tv_ten);
        mTvFifty = (TextView) findViewById(R.id.tv_fifty);

        // Must come after the findViewById calls above, because initData writes into those views.
        initData();

        mTvRecharge.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    private void  initData(){
        // Each label is a prefix, the cost, then the jpoint suffix; a voteJpoint of 10 gives 10,
        // 30, 50, 100 and 500.
        mTvOne.setText(activity.getString(R.string.the_value_of) + list.voteJpoint + activity.getString(R.string.jpoint));
        mTvThree.setText(activity.getString(R.string.the_value_of) + list.voteJpoint*3 + activity.getString(R.string.jpoint));
        mTvFive.setText(activity.getString(R.string.the_value_of) + list.voteJpoint*5 + activity.getString(R.string.jpoint));
        mTvTen.setText(activity.getString(R.string.the_value_of) + list.voteJpoint*10 + activity.getString(R.string.jpoint));
        mTvFifty.setText(activity.getString(R.string.the_value_of) + list.voteJpoint*50 + activity.getString(R.string.jpoint));

        // Joining with "" makes the int a String; setText(int) would treat it as a resource id.
        mTvNum.setText("" + numVote);
        mTvRanking.setText("" + rank);

        Glide.with(activity).load(list.voteImgUrl).into(mIvHead);

        mTvJpoint.setText(App.getUserInfo().getJpoint() + activity.getString(R.string.jpoint));
        mTvCocup.setText(AppContext.getCoupon(activity) + activity.getString(R.string.coupon));

        // A zero ballot count gets a different colour from any other count.
        if (list.voteNum == 0) {
            mTvBallot.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        }else{
            mTvBallot.setTextColor(ContextCompat.getColor(getContext(), R.color.text_hint_color));
        }

        mTvBallot.setText("" + list.voteNum);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.tv_recharge://充值
                getProductList();
                break;
        }
    }
    
    public void getProductList() {
        // With no connection nothing is sent and nothing is shown.
        if (Util.isNetworkConnected(activity)) {
            new NetworkTask.Builder().direct(App.SERVER_URL + "user/getproductlist")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("clientType", "A")
                    .listen(mGetProductListListener).build()
                    .execute();
        }
    }

    /**
     * Follows the same response rules as LogInputDialog's product listener, but a non-"0" Result,
     * an empty list, a parse error or a failure are only logged, with no message to the user.
     */
    private INetworkListener mGetProductListListener = new INetworkListener() {

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jo = new JSONObject(response);
                String result = jo.optString("Result");
                if ("0".equals(result)) {
                    JSONObject data = jo.optJSONObject("Data");
                    ArrayList<Product> productList = GsonUtils.instance().fromJson(data.optString("productList"), new TypeToken<ArrayList<Product>>() {
                    }.getType());
                    ArrayList<ProductTip> productTipList = GsonUtils.instance().fromJson(data.optString("productTips"), new TypeToken<ArrayList<ProductTip>>() {
                    }.getType());
                    if (productList != null && productList.size() > 0) {
                        Intent intent = new Intent(activity, PayActivity.class);
                        intent.putExtra("products", productList);
                        intent.putExtra("tips",productTipList);
                        activity.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Exception err) {
            err.printStackTrace();
        }
    };
}
