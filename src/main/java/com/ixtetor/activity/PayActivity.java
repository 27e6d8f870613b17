/*
 * Shows the list of recharge products and runs a purchase for the one the user taps, across
 * several payment routes. The product list request fills a two-column grid whose cells carry their
 * Product as a view tag. Tapping a cell stores it in mCurrentView, and a method dialog then picks
 * a route: a Pingpp charge, an SDK order through MorePayUtil, a coin payment, or Huawei HMS pay,
 * which needs the HuaweiApiClient that onCreate connects on the HUAWEI channel. Results come back
 * through SDK callbacks or onActivityResult. Each successful route refreshes the user's jpoint
 * balance, which is then written to memory and the database and announced on the EventBus.
 */
package com.ixtetor.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.collection.GrowingIO;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.evnelix.kr.IKRPayListener;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.TopUpRecordActivity;
import com.ixtetor.activity.user.JnwtvVipActivity;
import com.ixtetor.bean.Response.HuaweiResponse;
import com.ixtetor.boson.Bean.zrmh.Order;
import com.ixtetor.boson.common.util.ChannelUtil;
import com.ixtetor.boson.common.util.LogUtil;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.VipSwitchUtil;
import com.ixtetor.boson.common.util.zhenrenmanhua.MorePayUtil;
import com.ixtetor.dao.DaoManager;
import com.ixtetor.dialog.LoadingDialog;
import com.ixtetor.dialog.PayAgainDialog;
import com.ixtetor.enums.EventType;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.bean.CoinBanlance;
import com.ixtetor.jnwtv.bean.Product;
import com.ixtetor.jnwtv.bean.ProductTip;
import com.ixtetor.jnwtv.dialog.PayMethodDialog;
import com.ixtetor.jnwtv.listener.PayMethodListener;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.INetworkTask;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.SlantedTextView;
import com.pingplusplus.android.Pingpp;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */

public class PayActivity extends BaseActivity implements HuaweiApiClient.OnConnectionFailedListener,
        HuaweiApiClient.ConnectionCallbacks {

    /**
     * Request code given to startResolutionForResult when a Huawei pay status is ready;
     * onActivityResult matches it to read the PayResultInfo.
     */
    private final int REQ_CODE_PAY = 4001;
    /**
     * Request code given to HuaweiApiAvailability.resolveError; onActivityResult uses it to
     * reconnect the client once the user has resolved the error.
     */
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;
    /**
     * Key of the int extra that the resolve-error result intent carries; 0 there leads to a
     * reconnect attempt.
     */
    public static final  String EXTRA_RESULT = "intent.extra.RESULT";

    /**
     * Product cell the user tapped last, set only by mOnItemClickListener. Every payment method
     * reads its Product from this view's tag and toggles its clickability, so it must be set
     * before any of them runs, and retry dialogs reuse whatever it still holds.
     */
    private View mCurrentView;
    private LoadingDialog mLoadingDialog;
    private LinearLayout mLayoutProductContainer;
    private LinearLayout mLayoutTipsContainer;
    private TextView record;
    private Button mBtn;

    /**
     * Built and connected in onCreate only when the channel meta-data is "HUAWEI"; on other
     * channels it stays null, and onDestroy repeats the same channel check before calling
     * disconnect.
     */
    private HuaweiApiClient mClient;
    /**
     * Read from the "isTask" intent extra; when true, onBackPressed hands result code 101 back to
     * the caller.
     */
    private boolean mIsTask;//是否从任务页面进入充值
    private static final String TAG = PayActivity.class.getSimpleName();
    /**
     * Public key from the huawei/createcharge response, stored before the pay request is sent so
     * that doCheck can verify the returned signature; while it is null, doCheck returns false.
     */
    private String mPubKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_pay);
        Toolbar toolbar = findView(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_return_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mLayoutProductContainer = findView(R.id.product_container);
        mLayoutTipsContainer = findView(R.id.tips_container);
        record = (TextView) findViewById(R.id.record);
        mBtn = (Button) findViewById(R.id.btn);

        // The product request runs asynchronously, and its listener fills the two containers
        // looked up above, which is why those lookups come first.
        getProductList();
        mIsTask = getIntent().getBooleanExtra("isTask", false);
        mLoadingDialog = new LoadingDialog(this);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayActivity.this, JnwtvVipActivity.class);
                intent.putExtra("headImgUrl", App.getUserInfo().getImgurl());
                startActivity(intent);
            }
        });
        // The channel meta-data decides whether Huawei pay is available at all; the outcome of
        // connect arrives later in onConnected or onConnectionFailed.
        if ("HUAWEI".equals(PackageUtils.getMetaData(this,"UMENG_CHANNEL"))){
            mClient = new HuaweiApiClient.Builder(this)
            .addApi(HuaweiPay.PAY_API)
            .addOnConnectionFailedListener(this)
            .addConnectionCallbacks(this)
            .build();
            mClient.connect(this);
        }
        // The VIP button's visibility depends on a switch value fetched elsewhere and is set once
        // per creation.
        setVipSwitch();
    }

    private void setVipSwitch() {
        // Only the exact string "N" hides the button; any other value, including null, leaves it
        // visible.
        if ("N".equals(VipSwitchUtil.getVipSwitch().getPaySwitch())){
            mBtn.setVisibility(View.GONE);
        }else {
            mBtn.setVisibility(View.VISIBLE);
        }
    }

    public void getProductList() {
        // Without a network nothing is requested and no message is shown, so the grid stays empty.
        if (Util.isNetworkConnected(this)) {
            showOrHideLoading(true);
            // The server response is handled by mGetProductListListener, which builds the grid
            // through initData.
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "user/getproductlist")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("clientType", "A")
                    .listen(mGetProductListListener)
                    .build().execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Disconnect is guarded by the same channel test used when the client was built.
        if ("HUAWEI".equals(PackageUtils.getMetaData(this,"UMENG_CHANNEL"))){
            mClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Lays out products two per row and numbers the tips; it runs only after a successful,
     * non-empty product response.
     */
    private void initData(ArrayList<Product> products, ArrayList<ProductTip> tips) {
        int size = products.size();
        // The row count rounds up: 5 products give (5+1)/2 = 3 rows, and on row 2 index 4 fills
        // the left cell while index 5 fails the bound, so the right cell is left as inflated.
        for (int i = 0; i < (size + 1) / 2; i++) {
            View view = getLayoutInflater().inflate(R.layout.item_product, mLayoutProductContainer, false);
            ProductViewHolder holder = new ProductViewHolder(view);
            if (i * 2 < size) {
                holder.bindLeft(products.get(i * 2));
            }
            if (i * 2 + 1 < size) {
                holder.bindRight(products.get(i * 2 + 1));
            }
            mLayoutProductContainer.addView(view);
        }
        // A null or empty tip list skips this block and the rest of the layout still binds.
        if (tips != null && tips.size() > 0) {
            for (int i = 0; i < tips.size(); i++) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv_product_tip, mLayoutTipsContainer, false);
                // Java evaluates left to right, so i + 1 is added as numbers first: i = 0 yields
                // "1. " followed by the tip content.
                tv.setText(i + 1 + ". " + tips.get(i).getContent());
                mLayoutTipsContainer.addView(tv);
            }
        }
        // The record link gets its listener here, so it only opens TopUpRecordActivity after the
        // product list has loaded.
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayActivity.this, TopUpRecordActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Wraps one inflated row with a left and a right product cell; a new holder is made for each
     * row and none is reused.
     */
    private class ProductViewHolder {
        public View itemView;
        public RelativeLayout layout_left;
        public RelativeLayout layout_right;
        public TextView tv_left_money;
        public TextView tv_left_product_name;
        public TextView tv_right_money;
        public TextView tv_right_product_name;

        private SlantedTextView slanted_left;
        private SlantedTextView slanted_right;

        public ProductViewHolder(View itemView) {
            this.itemView = itemView;
            layout_left = (RelativeLayout) itemView.findViewById(R.id.layout_left);
            layout_right = (RelativeLayout) itemView.findViewById(R.id.layout_right);
            tv_left_money = (TextView) itemView.findViewById(R.id.tv_left_money);
            tv_left_product_name = (TextView) itemView.findViewById(R.id.tv_left_product_name);
            tv_right_money = (TextView) itemView.findViewById(R.id.tv_right_money);
            tv_right_product_name = (TextView) itemView.findViewById(R.id.tv_right_product_name);
            slanted_left = (SlantedTextView) itemView.findViewById(R.id.slv_left);
            slanted_right = (SlantedTextView) itemView.findViewById(R.id.slv_right);
        }

        /**
         * Makes the left cell visible and stores the Product as its tag, so mOnItemClickListener
         * can recover the product from the view alone.
         */
        public void bindLeft(Product data) {
            layout_left.setVisibility(View.VISIBLE);
            layout_left.setTag(data);
            layout_left.setOnClickListener(mOnItemClickListener);
            tv_left_money.setText(data.getProductMoney() + getString(R.string.yuan));

            // A reward jpoint of "0" shows just the name; any other value appends a coloured "+N"
            // suffix built from CompanyUtil.Companynum and the coupon string. Either way the name
            // is parsed as HTML.
            if ("0".equals(data.getRewardJpoint())) {
                Spanned span = Html.fromHtml(data.getProductName());
                tv_left_product_name.setText(span);
            } else{
                Spanned span = Html.fromHtml(data.getProductName()+" <font color=\"#FF859D\">+"+CompanyUtil.Companynum(data.getRewardJpoint())
                        +getString(R.string.coupon)+"</font>");
                tv_left_product_name.setText(span);
            }
            // A reward money of "0" hides the slanted badge; otherwise the badge reads the song
            // string, the amount, then the yuan string.
            if ("0".equals(data.getRewardMoney())) {
                slanted_left.setText("");
                slanted_left.setVisibility(View.GONE);
                slanted_left.setSlantedBackgroundColor(R.color.text_color_withe);
            } else {
                slanted_left.setText(getString(R.string.song) + data.getRewardMoney() + getString(R.string.yuan));
            }
        }

        /**
         * Mirrors bindLeft for the right cell; the only difference is that its hidden-badge branch
         * calls setBackgroundResource instead of setSlantedBackgroundColor.
         */
        public void bindRight(Product data) {
            layout_right.setVisibility(View.VISIBLE);
            layout_right.setTag(data);
            layout_right.setOnClickListener(mOnItemClickListener);
            tv_right_money.setText(data.getProductMoney() + getString(R.string.yuan));
            if ("0".equals(data.getRewardJpoint())) {
                Spanned span = Html.fromHtml(data.getProductName());
                tv_right_product_name.setText(span);
            } else{
                Spanned span = Html.fromHtml(data.getProductName()+" <font color=\"#FF859D\">+"+CompanyUtil.Companynum(data.getRewardJpoint())
                +getString(R.string.coupon)+"</font>");
                tv_right_product_name.setText(span);
            }

            if ("0".equals(data.getRewardMoney())) {
                slanted_right.setText("");
                slanted_right.setVisibility(View.GONE);
                slanted_right.setBackgroundResource(R.color.text_color_withe);
            } else {
                String massage = getString(R.string.song) + data.getRewardMoney() + getString(R.string.yuan);
                slanted_right.setText(massage);
            }
        }
    }
    /**
     * 华为支付连接失败
     *
     * */
    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        // Runs when connect fails; the error code decides whether the user is offered a resolution
        // screen.
        android.util.Log.i(TAG, "HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
        // For an error the user can resolve, resolveError is posted to the main looper, and its
        // result returns to onActivityResult under REQUEST_HMS_RESOLVE_ERROR.
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
            final int errorCode = connectionResult.getErrorCode();
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    HuaweiApiAvailability.getInstance().resolveError(PayActivity.this, errorCode, REQUEST_HMS_RESOLVE_ERROR);
                }
            });
        } else {
            // An error the user cannot resolve only shows a toast with the raw error code; nothing
            // retries the connection.
            toast("出错了；"+connectionResult.getErrorCode());
        }
    }
    /**
     * 华为支付连接成功
     *
     * */
    @Override
    public void onConnected() {
        // Only logs; pay() checks isConnected itself instead of relying on this callback.
        android.util.Log.i(TAG, "HuaweiApiClient 连接成功");
    }
    /**
     * 华为支付断开连接
     *
     * */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onConnectionSuspended(int cause) {
        // 断开连接需要重新连接
        if (!this.isDestroyed() && !this.isFinishing()) {
            // Reconnects after a suspension unless the activity is finishing or destroyed, so a
            // closing screen does not restart the client.
            mClient.connect(this);
        }
        android.util.Log.i(TAG, "HuaweiApiClient 连接断开");
    }
    /**
     * 华为支付回调
     *
     * */
    private class PayResultCallback implements ResultCallback<PayResult> {
        /**
         * Receives the outcome of HuaweiPay.HuaweiPayApi.pay issued in pay().
         */
        @Override
        public void onResult(PayResult payResult) {
            // Status code 0 means the pay UI can be launched; its result comes back to
            // onActivityResult under REQ_CODE_PAY. Any other code is only logged and the user sees
            // nothing.
            final Status status = payResult.getStatus();
            if (status.getStatusCode() == 0){
                try {
                    // 调用startResolutionForResult方法，Android系统弹出支付界面
                    status.startResolutionForResult(PayActivity.this, REQ_CODE_PAY);
                } catch (IntentSender.SendIntentException exp) {
                    android.util.Log.e(TAG, "启动支付失败" + exp.getMessage());
                }
            } else{
                android.util.Log.i(TAG, "支付失败，原因 :" + status.getStatusCode());
            }
        }
    }

    /**
     * 支付
     * */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        // Starts a purchase: it records the tapped cell and opens PayMethodDialog with that
        // product's money so the user can choose a route.
        @Override
        public void onClick(View view) {
            // Stored in a field because the network callbacks and the retry dialogs run later and
            // must still find the same product.
            mCurrentView = view;
            final Product data = (Product) mCurrentView.getTag();
            String amount = data.getProductMoney();
            PayMethodDialog.startSelf(PayActivity.this, amount, true, new PayMethodListener() {
                @Override
                public void isfinish() {

                }

                @Override
                public void onSelected(int method) {
                    // Method codes pick a route. For 2 (alipay, 801), 1 (wx, 802) and 3 (upacp,
                    // 803), ChannelUtil.isMorePay() chooses between createMoreCharge and
                    // createCharge. Code 6 always uses createCharge with "qpay", 5 pays with coin,
                    // and 4 uses Huawei pay. Unlisted codes do nothing.
                    switch (method){
                        case 2:
                            channel = "alipay";
                            moreChannel = 801;
                            if (ChannelUtil.isMorePay()){
                                createMoreCharge();
                            }else {
                                createCharge();
                            }
                            break;
                        case 6:
                            channel = "qpay";
                            createCharge();
                            break;
                        case 1:
                            channel = "wx";
                            moreChannel = 802;
                            if (ChannelUtil.isMorePay()){
                                createMoreCharge();
                            }else {
                                createCharge();
                            }
                            break;
                        case 5:
                            channel = "coin";
                            coinPay();
                            break;
                        case 4:
                            channel = "huawei";
                            pay();
                            break;
                        case 3:
                            channel = "upacp";
                            moreChannel = 803;
                            if (ChannelUtil.isMorePay()){
                                createMoreCharge();
                            }else {
                                createCharge();
                            }
                            break;
                        // Code 1001 changes neither channel nor moreChannel, so the order is
                        // created with the previous selection's code, or with 0 if no earlier case
                        // has set it.
                        case 1001:
                            createMoreCharge();
                            break;
                    }
                }
            });
        }
    };

    //充币充值
    private void coinPay(){
        // Pays for the tapped product from the coin balance through uc/pay; unlike the other
        // routes it does not disable the cell first.
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
        }else{
            mLoadingDialog.show();
            final Product data = (Product) mCurrentView.getTag();
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "uc/pay")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("pId", data.getpId())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(final String response) {
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            try {
                                android.util.Log.d(TAG, "response=" + response);
                                JSONObject json = new JSONObject(response);
                                String result = json.optString("Result");
                                // On Result "0" the new coin balance in the same response is
                                // cached by upDateCoin, and getUserJpoint then refreshes the
                                // jpoint balance. Other results show the server's Desc after
                                // unicode decoding.
                                if ("0".equals(result)) {
                                    toast(getString(R.string.coin_payment_success));
                                    mCurrentView.setClickable(true);
                                    upDateCoin(response);
                                    getUserJpoint();
                                } else {
                                    mCurrentView.setClickable(true);
                                    String desc = json.optString("Desc");
                                    ToastUtil.show(Util.unicode2String(desc));
                                }
                            } catch (Exception e) {
                                // Any parsing or handling failure falls back to the generic
                                // service message; the cell is re-enabled on every path.
                                mCurrentView.setClickable(true);
                                e.printStackTrace();
                                ToastUtil.show(getString(R.string.service_unavailable));
                            }
                        }

                        @Override
                        public void onFailure(final Exception e) {
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            mCurrentView.setClickable(true);
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.service_unavailable));
                        }
                    }).build().execute();
        }
    }

    //更新可使用
    private void upDateCoin(String response){
        // Caches available coins as cashAmt minus frozenAmt: "500" and "120" store "380". A
        // non-numeric amount, or a missing Data object, throws inside the try and stores an empty
        // string instead.
        CoinBanlance mCoinBanlance = GsonUtils.fromJson(response, CoinBanlance.class);
        String balance;
        try {
            int intAmount = Integer.valueOf(mCoinBanlance.getData().getCashAmt());
            int intFrozenAmt = Integer.valueOf(mCoinBanlance.getData().getFrozenAmt());
            balance = String.valueOf(intAmount - intFrozenAmt);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("金额格式有误");
            balance = "";
        }
        // Written through the application context under the key COINBANLANCE, where other screens
        // can read the cached balance.
        PreferencesUtil.getInstance(App.context).putString("COINBANLANCE", balance);
    }

    /**
     * 获取充值商品列表回调
     *
     * */
    private INetworkListener mGetProductListListener = new INetworkListener() {
        // Parses the product list response; productList and productTips are JSON strings inside
        // Data that are decoded separately with Gson.
        @Override
        public void onSuccess(String response) {
            showOrHideLoading(false);
            try {
                JSONObject json = new JSONObject(response);
                String result = json.optString("Result");
                if ("0".equals(result)) {
                    // If Data is absent this is null and the next call throws, which the catch
                    // below turns into the abnormal service toast.
                    JSONObject data = json.optJSONObject("Data");
                    ArrayList<Product> products = GsonUtils.instance().fromJson(
                            data.optString("productList"), new TypeToken<ArrayList<Product>>() {
                            }.getType());
                    ArrayList<ProductTip> tips = GsonUtils.instance().fromJson(
                            data.optString("productTips"), new TypeToken<ArrayList<ProductTip>>() {
                            }.getType());
                    // An empty or missing product list counts as a service error, while missing
                    // tips are passed on as null for initData to skip.
                    if (products != null && products.size() > 0) {
                        initData(products, tips);
                    } else {
                        toast(getString(R.string.abnormal_service));
                    }
                } else {
                    String desc = json.optString("Desc");
                    toast(Util.unicode2String(desc));
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast(getString(R.string.abnormal_service));
            }
        }

        @Override
        public void onFailure(Exception e) {
            showOrHideLoading(false);
            e.printStackTrace();
            toast(getString(R.string.abnormal_service));
        }
    };

    /**
     * Pingpp channel name sent by createCharge; it starts as "upacp" and is overwritten by each
     * method selection.
     */
    private String channel = "upacp";//默认银联
    /**
     * Numeric channel code sent by createMoreCharge; it stays 0 until a selection that sets it.
     */
    private int moreChannel;

    //第三方支付
    private void evneLixPay(final Order mOrder){
        // Hands the server-created Order to MorePayUtil; the listener receives a single return
        // code when the SDK finishes.
        MorePayUtil.pay(PayActivity.this, mOrder, new IKRPayListener() {
            @Override
            public void onPayResult(int returnCode) {
                // Re-enabling happens first, which lets the user tap again whatever the outcome.
                if (mCurrentView != null) {
                    mCurrentView.setClickable(true);
                }
                // 200 refreshes the jpoint balance and 401 opens the retry dialog; every other
                // code only re-enables the cell.
                if (returnCode == 200){
                    getUserJpoint();
                    String re = getString(R.string.pay_for_success);
                }else if (returnCode == 401){
                    //取消支付
                    String re = getString(R.string.pay_for_cancel);
                    payMoreCancel();
                }else {
                    String re = getString(R.string.pay_for_failure);
                }
            }
        });
    }

    /**
     * Offers a retry after an SDK cancel; payAgain calls createMoreCharge again with the current
     * mCurrentView and moreChannel.
     */
    private void payMoreCancel(){
        PayAgainDialog payAgainDialog = new PayAgainDialog(PayActivity.this);
        payAgainDialog.setPayAgainListen(new PayAgainDialog.PayAgainListen() {
            @Override
            public void payAgain() {
                createMoreCharge();
            }
        });
        payAgainDialog.show();
    }

    /**
     * Requests a Pingpp charge from common/createcharge for the tapped product and the current
     * channel, then launches Pingpp with the returned charge.
     */
    private void createCharge() {
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
        } else {
            final Product data = (Product) mCurrentView.getTag();
            // The cell stays disabled until a response arrives, which blocks a second charge from
            // a double tap; every response path turns it back on.
            mCurrentView.setClickable(false);
            mLoadingDialog.show();
            android.util.Log.d(TAG, "createCharge");
            INetworkTask task = new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "common/createcharge")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("amount", String.valueOf((int) (Float.parseFloat(data.getProductMoney()) * 100)))
                    .addParam("channel", channel)
                    .addParam("currency", "cny")
                    .addParam("subject", data.getProductName())
                    .addParam("body", data.getProductDesc())
                    .addParam("pId", data.getpId())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(final String response) {
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            try {
                                android.util.Log.d(TAG, "response=" + response);
                                JSONObject json = new JSONObject(response);
                                String result = json.optString("Result");
                                if ("0".equals(result)) {
                                    mCurrentView.setClickable(true);
                                    // Data holds the charge object as a string; Pingpp opens the
                                    // payment and reports back through onActivityResult with
                                    // Pingpp.REQUEST_CODE_PAYMENT.
                                    String data = json.optString("Data");
                                    sendToGrowing("start");
                                    Pingpp.createPayment(PayActivity.this, data);
                                } else {
                                    mCurrentView.setClickable(true);
                                    String desc = json.optString("Desc");
                                    ToastUtil.show(Util.unicode2String(desc));
                                }
                            } catch (Exception e) {
                                mCurrentView.setClickable(true);
                                e.printStackTrace();
                                ToastUtil.show(getString(R.string.service_unavailable));
                            }
                        }

                        @Override
                        public void onFailure(final Exception e) {
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            mCurrentView.setClickable(true);
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.service_unavailable));
                        }
                    }).build();
            task.execute();
        }
    }

    /**
     * Creates an order at kurui/createorder using moreChannel as the channel and "1" as the
     * currency, then pays it through evneLixPay.
     */
    private void createMoreCharge() {
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
        } else {
            final Product data = (Product) mCurrentView.getTag();
            // Uses showOrHideLoading rather than mLoadingDialog, unlike createCharge, so both
            // response paths hide it the same way.
            showOrHideLoading(true);
            mCurrentView.setClickable(false);
            android.util.Log.d(TAG, "createCharge");
            INetworkTask task = new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "kurui/createorder")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("amount", String.valueOf((int) (Float.parseFloat(data.getProductMoney()) * 100)))
                    .addParam("channel", String.valueOf(moreChannel))
                    .addParam("currency", "1")
                    .addParam("subject", data.getProductName())
                    .addParam("pId", data.getpId())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(final String response) {
                            try {
                                showOrHideLoading(false);
                                JSONObject json = new JSONObject(response);
                                String result = json.optString("Result");
                                if ("0".equals(result)) {
                                    // On the SDK route the cell is re-enabled here only when
                                    // ChannelUtil.isRecord() is true. Otherwise it stays disabled
                                    // until the SDK result callback in evneLixPay turns it back
                                    // on.
                                    if (ChannelUtil.isRecord()){
                                        mCurrentView.setClickable(true);
                                    }
                                    String datas = json.optString("Data");
                                    // The order JSON inside Data is parsed with the fromJson
                                    // helper; a parse failure drops into the catch, which
                                    // re-enables the cell.
                                    Order mOrder = fromJson(datas, Order.class);
                                    sendToGrowing("start");
                                    evneLixPay(mOrder);
                                } else {
                                    mCurrentView.setClickable(true);
                                    String desc = json.optString("Desc");
                                    ToastUtil.show(Util.unicode2String(desc));
                                }
                            } catch (Exception e) {
                                mCurrentView.setClickable(true);
                                e.printStackTrace();
                                ToastUtil.show(getString(R.string.service_unavailable));
                            }
                        }

                        @Override
                        public void onFailure(final Exception e) {
                            showOrHideLoading(false);
                            mCurrentView.setClickable(true);
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.service_unavailable));
                        }
                    }).build();
            task.execute();
        }
    }

    /**
     * 支付开始、支付成功、支付取消、支付失败
     *
     * */
    private void sendToGrowing(String type){
        // Sends a GrowingIO "pay_status" event whose single key matches the type, except that
        // "fail" is stored under the key "failed". An unknown type sends an empty object.
        try {
            JSONObject growingJson = new JSONObject();
            if ("start".equals(type)){
                growingJson.put("start","发起支付");
            }else if ("success".equals(type)){
                growingJson.put("success","支付成功");
            }else if ("cancel".equals(type)){
                growingJson.put("cancel","支付取消");
            }else if ("fail".equals(type)){
                growingJson.put("failed" ,"支付失败");
            }
            GrowingIO.getInstance().track("pay_status", growingJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //支付回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity result re-enables the last tapped cell before the request code is examined,
        // covering routes whose cell stayed disabled.
        if (mCurrentView != null) {
            mCurrentView.setClickable(true);
        }
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is examined; the pay_result extra is then one of the four strings
            // handled below.
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // result 的可能值为 "success"、"fail"、"cancel"、"invalid"
                if ("success".equals(result)) {
                    toast(getString(R.string.pay_for_success));
                    getUserJpoint();
                    sendToGrowing(result);
                } else if ("cancel".equals(result)) {
                    //支付取消
                    sendToGrowing(result);
                    // A cancelled Pingpp payment offers a retry that calls createCharge again with
                    // the same cell and the current channel.
                    PayAgainDialog payAgainDialog = new PayAgainDialog(PayActivity.this);
                    payAgainDialog.setPayAgainListen(new PayAgainDialog.PayAgainListen() {
                        @Override
                        public void payAgain() {
                            createCharge();
                        }
                    });
                    payAgainDialog.show();
                } else if ("fail".equals(result)) {
                    //支付失败
                    sendToGrowing(result);
                    toast(getString(R.string.pay_for_failure));
                } else if ("invalid".equals(result)) {
                    //未安装控件
                    toast(getString(R.string.pay_controls_has_not_yet_been_installed));
                }
            }
        }
        // 华为连接错误解决结果
        if (requestCode == REQUEST_HMS_RESOLVE_ERROR) {
            // A successful resolution reports 0 in EXTRA_RESULT, which triggers a reconnect; 13
            // and 8 are only logged, as is any other value.
            if (resultCode == RESULT_OK) {
                int result = data.getIntExtra(EXTRA_RESULT, 0);
                if (result == 0) {
                    android.util.Log.i(TAG, "错误成功解决");
                    // Connect is skipped while the client is already connecting or connected, so a
                    // second connection attempt is not started.
                    if (mClient.isConnecting() == false && mClient.isConnected() == false) {
                        mClient.connect(this);
                    }
                } else if (result == 13) {
                    android.util.Log.i(TAG, "解决错误过程被用户取消");
                } else if (result == 8) {
                    android.util.Log.i(TAG, "发生内部错误，重试可以解决");
                } else {
                    android.util.Log.i(TAG, "未知返回码");
                }
            } else {
                android.util.Log.i(TAG, "调用解决方案发生错误");
            }
        }
        //华为支付
        if (requestCode == REQ_CODE_PAY) {
            // Reads the Huawei pay outcome from the result intent; return code 0 is a success,
            // 30000 is a user cancel, and anything else is a failure.
            if (resultCode == RESULT_OK) {
                PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
                if (payResultInfo != null) {
                    Map<String,Object> params = new HashMap<>();
                    // On success, the seven returned fields are joined by getNoSign and checked
                    // against the returned sign with mPubKey. A valid signature refreshes the
                    // balance at once; an invalid one asks the server through checkHw instead.
                    if (payResultInfo.getReturnCode() == 0){
                        params.put("returnCode", payResultInfo.getReturnCode());
                        params.put("userName", payResultInfo.getUserName());
                        params.put("orderID", payResultInfo.getOrderID());
                        params.put("amount", payResultInfo.getAmount());
                        params.put("errMsg", payResultInfo.getErrMsg());
                        params.put("time", payResultInfo.getTime());
                        params.put("requestId", payResultInfo.getRequestId());
                        String noSign = getNoSign(params);
                        boolean success = doCheck(noSign, payResultInfo.getSign());
                        if (success){
                            android.util.Log.i(TAG, getString(R.string.pay_for_success));
                            toast(getString(R.string.pay_for_success));
                            getUserJpoint();
                        } else {
                            //签名校验失败
                            android.util.Log.i(TAG, "支付成功，但是签名验证失败");
                            checkHw(payResultInfo.getRequestId());
                        }
                        android.util.Log.i(TAG, "商户名称: " + payResultInfo.getUserName());
                        android.util.Log.i(TAG, "华为支付平台订单号: " + payResultInfo.getOrderID());
                        android.util.Log.i(TAG, "支付金额: " + payResultInfo.getAmount());
                        // The time field is read as epoch milliseconds and formatted only for the
                        // log; a non-numeric value is logged and otherwise ignored.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                        String time = payResultInfo.getTime();
                        if (time != null) {
                            try {
                                long lTime1 = Long.valueOf(time);
                                Date curDate = new Date(lTime1);
                                String str = formatter.format(curDate);
                                android.util.Log.i(TAG, "交易时间: " + str);
                            } catch (NumberFormatException e) {
                                android.util.Log.i(TAG, "交易时间解析出错 time: " + time);
                            }
                        }
                        android.util.Log.i(TAG, "商户订单号: " + payResultInfo.getRequestId());
                    } else if (30000 == payResultInfo.getReturnCode()) {
                        android.util.Log.i(TAG, "支付失败：用户取消" + payResultInfo.getErrMsg());
                        final PayAgainDialog payAgainDialog = new PayAgainDialog(PayActivity.this);
                        payAgainDialog.setPayAgainListen(new PayAgainDialog.PayAgainListen() {
                            @Override
                            public void payAgain() {
                                pay();
                            }
                        });
                        payAgainDialog.show();
                    } else {
                        android.util.Log.i(TAG, "支付失败：" + payResultInfo.getErrMsg());
                        toast(getString(R.string.pay_for_failure));
                    }
                } else if (resultCode != 1){
                    toast(getString(R.string.pay_for_failure));
                }
            } else {
                // A non-OK result is only logged; the user sees no message.
                android.util.Log.i(TAG, "resultCode为0, 用户未登录 CP可以处理用户不登录事件");
            }
        }
    }

    /**
     * Falls back to the server when local signature verification fails: it posts the requestId to
     * user/getuserjpoint and treats Result "0" as a completed payment. Network and parsing errors
     * are only printed.
     */
    private void checkHw(String requestId){
        if (Util.isNetworkConnected(this)) {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "user/getuserjpoint")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("requestId", requestId)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                String result = json.optString("Result");
                                if ("0".equals(result)) {
                                    toast(getString(R.string.pay_for_success));
                                    getUserJpoint();
                                } else {
                                    toast(getString(R.string.pay_for_failure));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                        }
                    }).build().execute();
        }
    }

    /**
     * 获取账户余额
     * */
    private void getUserJpoint() {
        // Refreshes the jpoint balance after any successful payment; without a network it does
        // nothing, so the stored balance stays stale.
        if (Util.isNetworkConnected(this)) {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "user/getuserjpoint")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .listen(mGetUserJpointListener)
                    .build().execute();
        }
    }

    /**
     * Applies a fresh jpoint value in order: the in-memory user info first, then the user table
     * through DaoManager, and the RECHARGE_JPOINT event with object 3 is posted only after both
     * are updated.
     */
    private INetworkListener mGetUserJpointListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {
            try {
                Log.d(TAG, "response=" + response);
                JSONObject json = new JSONObject(response);
                String result = json.optString("Result");
                if ("0".equals(result)) {
                    JSONObject data = json.optJSONObject("Data");
                    // A missing or non-numeric jpoint throws and is only printed, so no update and
                    // no event happen.
                    int jpoint = Integer.parseInt(data.optString("jpoint"));
                    App.getUserInfo().setJpoint(jpoint);
                    DaoManager daoManager = new DaoManager(PayActivity.this);
                    daoManager.getUserDao().updateJPoint(jpoint, App.getUserInfo().getAccount());
                    EventBus.getDefault().post(EventType.RECHARGE_JPOINT.setObject(3));
                } else {
                    String desc = json.optString("Desc");
                    toast(Util.unicode2String(desc));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the base class's mob tracking, paired with mobPause in
        // onPause.
        this.mobResume(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mobPause();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so a caller that
        // came from the task page receives code 101.
        if (mIsTask){
            setResult(101);
        }
        super.onBackPressed();
    }



    /**
     * Copies the server-prepared Huawei fields into a PayReq unchanged, including the server's
     * sign; sdkChannel arrives as a string and is converted with Integer.valueOf.
     */
    private PayReq createPayReq(HuaweiResponse.Data data) {
        PayReq payReq = new PayReq();
        payReq.productName = data.getProductName();
        payReq.productDesc = data.getProductDesc();
        payReq.merchantId = data.getMerchantId();
        payReq.applicationID = data.getApplicationID();
        payReq.amount = data.getAmount();
        payReq.requestId = data.getRequestId();
        payReq.sdkChannel = Integer.valueOf(data.getSdkChannel());
        payReq.sign = data.getSign();
        payReq.merchantName = data.getMerchantName();
        payReq.serviceCatalog = data.getServiceCatalog();
        payReq.extReserved = data.getExtReserved();
        payReq.country = data.getCountry();
        payReq.currency = data.getCurrency();
        return payReq;
    }

    private void pay() {
        // If the client is not connected, the user is told and a reconnect is started, but no
        // payment is attempted; the user has to tap again.
        if (!mClient.isConnected()){
            android.util.Log.i(TAG, "支付失败，原因：HuaweiApiClient未连接");
            toast("支付失败,华为支付未连接");
            mClient.connect(this);
        } else{
            final Product data = (Product) mCurrentView.getTag();
            mCurrentView.setClickable(false);
            mLoadingDialog.show();
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "huawei/createcharge")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("pId", data.getpId())
                    .addParam("amount", String.valueOf((int) (Float.parseFloat(data.getProductMoney()) * 100)))
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            // The cell is re-enabled as soon as the server answers, before the
                            // Huawei SDK runs, so onActivityResult does not depend on it.
                            mCurrentView.setClickable(true);
                            HuaweiResponse r = fromJson(response, HuaweiResponse.class);
                            if (r.isSuccess()) {
                                // The key is kept in a field because verification happens later in
                                // onActivityResult, after the SDK returns.
                                mPubKey = r.Data.getPubKey();
                                PayReq payReq = createPayReq(r.Data);
                                PendingResult<PayResult> payResult = HuaweiPay.HuaweiPayApi.pay(mClient, payReq);
                                payResult.setResultCallback(new PayResultCallback());
                            } else {
                                toast(r.msg());
                            }
                        }

                        @Override
                        public void onFailure(final Exception e) {
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            mCurrentView.setClickable(true);
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.service_unavailable));
                        }
                    }).build().execute();
        }
    }


    /**
     * 拼接待签名字符串
     * @param params  除sign字段外的所有参数，按键名升序排列组合
     * @return  待签名字符串
     */
    private String getNoSign(Map<String,Object> params) {
        // Builds the signing string by sorting keys ascending and joining key=value pairs with
        // "&", where only index 0 gets no separator. Non-String values such as the int returnCode
        // go through String.valueOf. For example, amount "1.00" and returnCode 0 yield
        // "amount=1.00&errMsg=...&orderID=...&requestId=...&returnCode=0&time=...&userName=...".
        StringBuffer content =new StringBuffer();
        // 按照key升序排列
        List<String> keys =new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        for(int i=0;i<keys.size();i++) {
            String key = keys.get(i);
            // null 不参与签名
            Object object = params.get(key);
            String value;
            if (object instanceof String) {
                value = (String) object;
            } else {
                value = String.valueOf(object);
            }
            if(value == null) {
                continue;
            }
            content.append((i==0?"":"&") + key +"="+value);
        }
        String signOri =content.toString();
        return signOri;
    }

    /**
     * 验签
     * @param content 待签名字符串
     * @param sign  base64编码签名数据
     * @return  布尔值
     */
    public boolean doCheck(String content, String sign) {
        // Returns false while mPubKey is null. Otherwise the key is Base64-decoded as X.509 RSA,
        // and SHA256WithRSA checks the UTF-8 bytes of content against the Base64-decoded sign; any
        // listed exception is logged and also yields false.
        boolean result = false;
        if(mPubKey != null) {
            final String SIGN_ALGORITHMS = "SHA256WithRSA";
            try {
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                byte[] encodedKey = Base64.decode(mPubKey,Base64.DEFAULT);
                PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
                Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
                signature.initVerify(pubKey);
                signature.update( content.getBytes("utf-8") );
                result = signature.verify( Base64.decode(sign,Base64.DEFAULT) );
            } catch (NoSuchAlgorithmException e) {
                android.util.Log.e(TAG, "doCheck NoSuchAlgorithmException" + e);
            } catch (InvalidKeySpecException e) {
                android.util.Log.e(TAG, "doCheck InvalidKeySpecException" + e);
            } catch (InvalidKeyException e) {
                android.util.Log.e(TAG, "doCheck InvalidKeyException" + e);
            } catch (SignatureException e) {
                android.util.Log.e(TAG, "doCheck SignatureException" + e);
            } catch (UnsupportedEncodingException e) {
                android.util.Log.e(TAG, "doCheck UnsupportedEncodingException" + e);
            }
        }
        return result;
    }
}
