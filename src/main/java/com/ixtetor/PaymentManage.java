/*
 * Runs in-app purchases from one payment-method dialog, sending each choice to a server order
 * request and then to an outside checkout: a Ping++ charge, an aggregated order handled by
 * MorePayUtil, a Huawei HMS pay request, or a direct coin deduction. The chosen channel is kept in
 * the channel and moreChannel fields, which the charge methods read when they build the request,
 * so a selection must set them before the flow starts. Coin and aggregated orders report back
 * through callbacks inside this class. Ping++, Huawei pay and HMS connection repair report through
 * activity results that the host hands to dealPayMentCode, dealPayCode or dealHmsResolveError.
 * After a confirmed payment the user's jpoint is fetched again and stored, and a cancel opens
 * PayAgainDialog to retry.
 */
package com.ixtetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.growingio.android.sdk.collection.GrowingIO;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.mob.tools.utils.Strings;
import com.ixtetor.bean.Response.HuaweiResponse;
import com.ixtetor.boson.Bean.zrmh.Order;
import com.ixtetor.boson.common.util.ChannelUtil;
import com.ixtetor.boson.common.util.LogUtil;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.zhenrenmanhua.MorePayUtil;
import com.ixtetor.dao.DaoManager;
import com.ixtetor.dialog.LoadingDialog;
import com.ixtetor.dialog.PayAgainDialog;
import com.ixtetor.enums.EventType;
import com.ixtetor.events.DiscountEvent;
import com.ixtetor.jnwtv.bean.CoinBanlance;
import com.ixtetor.jnwtv.dialog.PayMethodDialog;
import com.ixtetor.jnwtv.listener.PayMethodListener;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.INetworkTask;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.pingplusplus.android.Pingpp;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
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

public class PaymentManage {
    private static final String TAG = PaymentManage.class.getSimpleName();
    private HuaweiApiClient huaweiApiClient;
    //解决华为移动服务错误码时，调用startResolutionForResult，获取的intent中结果码的键值。
    private static final String EXTRA_RESULT = "intent.extra.RESULT";
    /**
     * Request code passed to resolveError when an HMS connection fails with a user-resolvable
     * error; dealHmsResolveError reads the EXTRA_RESULT value from the activity result for this
     * request.
     */
    public static final int REQUEST_HMS_RESOLVE_ERROR = 1000;
    /**
     * Request code PayResultCallback uses to start the Huawei checkout; the result Intent for it
     * is what dealPayCode parses.
     */
    public static final int REQ_CODE_PAY = 4001;
    /**
     * Numeric channel sent to kurui/createorder; the wx, alipay and upacp choices in go2payDialog
     * set it to 802, 801 and 803, and the other choices leave it alone, so option 1001 reuses the
     * last value, or 0 if no channel was chosen yet.
     */
    private int moreChannel;
    private String channel = "upacp"; //upacp 中国银联，wx 微信，alipay 支付宝
    /**
     * One loading dialog shared by every request in this class; each request shows it before
     * sending, and both network callbacks dismiss it only if it is still showing.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Host activity, used for dialogs, the Ping++ launch, the cancel-retry dialogs and HMS
     * reconnects.
     */
    private Activity context;
    private String mPubKey;//华为支付的公钥

    /**
     * Only the coin payment success path calls this listener; setting it again replaces the
     * previous one.
     */
    private CoinPayResultCallBack resultCallBack;

    public void setResultCallBack(CoinPayResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    /**
     * Builds the shared loading dialog and tries to connect to HMS at once, so the Huawei client
     * exists from construction when the app is in the HUAWEI channel.
     */
    public PaymentManage(Activity context) {
        this.context = context;
        mLoadingDialog = new LoadingDialog(context);
        initHuaweiService(context);
    }

    //初始化华为支付服务
    public void initHuaweiService(Activity activity) {
        // Builds the HMS client only when the UMENG_CHANNEL meta-data is exactly "HUAWEI"; in any
        // other channel huaweiApiClient stays null, so the Huawei paths need this channel.
        if ("HUAWEI".equals(PackageUtils.getMetaData(context, "UMENG_CHANNEL"))) {
            huaweiApiClient = new HuaweiApiClient.Builder(context).addApi(HuaweiPay.PAY_API).addOnConnectionFailedListener(connectionResult -> {
                // Only user-resolvable errors get a resolution screen; other connection failures
                // are dropped and the client stays unconnected.
                if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
                    int errorCode = connectionResult.getErrorCode();
                    // Posts to the main looper so the resolution screen starts from the UI thread;
                    // its outcome returns to the activity under REQUEST_HMS_RESOLVE_ERROR.
                    new Handler(Looper.getMainLooper()).post(() -> HuaweiApiAvailability.getInstance().resolveError(activity, errorCode, REQUEST_HMS_RESOLVE_ERROR));
                }
            }).addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected() {
                }

                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                public void onConnectionSuspended(int i) {
                    // Reconnects after a suspension only while the activity is neither destroyed
                    // nor finishing; isDestroyed needs API 17, which is why the method carries the
                    // annotation.
                    if (!activity.isDestroyed() && !activity.isFinishing())
                        huaweiApiClient.connect(activity);
                }
            }).build();
            // Connecting is asynchronous, so pay() can still find the client unconnected and
            // refuse with a toast if it runs before the connection completes.
            huaweiApiClient.connect(activity);
        }
    }

    //整合所有支付
    public void go2payDialog(String money, String pId, String productName, String productDesc) {
        // An empty amount opens nothing; any other value must still parse as a float, because each
        // charge path multiplies it by 100.
        if (TextUtils.isEmpty(money)) return;
        // Each selection writes channel, and for the three wallet and card options also
        // moreChannel, before starting the flow, because createCharge and createMoreCharge read
        // those fields instead of taking the channel as an argument.
        PayMethodDialog.startSelf(context, money, true, new PayMethodListener() {
            @Override
            public void onSelected(int position) {
                switch (position) {
                    case 1://微信
                        channel = "wx";
                        moreChannel = 802;
                        // When ChannelUtil.isMorePay() is true, the same choice goes to the
                        // aggregated order endpoint with moreChannel instead of to Ping++ with
                        // channel.
                        if (ChannelUtil.isMorePay()) {
                            createMoreCharge(context, money, pId);
                        } else {
                            createCharge(context, money, pId, productName, productDesc);
                        }
                        break;
                    case 2://支付宝
                        channel = "alipay";
                        moreChannel = 801;
                         if (ChannelUtil.isMorePay()) {
                            createMoreCharge(context, money, pId);
                        } else {
                            createCharge(context, money, pId, productName, productDesc);
                        }
                        break;
                    case 3://银联
                        channel = "upacp";
                        moreChannel = 803;
                        if (ChannelUtil.isMorePay()) {
                            createMoreCharge(context, money, pId);
                        } else {
                            createCharge(context, money, pId, productName, productDesc);
                        }
                        break;
                    case 4://华为
                        channel = "huawei";
                        // Goes through huaweiPay, which does not store the public key; only pay(),
                        // reached from a cancel retry, sets mPubKey.
                        huaweiPay(context, money, pId);
                        break;
                    case 5://金币
                        channel = "coin";
                        coinPay(context, pId);
                        break;
                    // Sends moreChannel as an earlier choice left it, because this case does not
                    // assign it.
                    case 1001://更多支付方式
                        createMoreCharge(context, money, pId);
                        break;
                    case 6://QQ支付
                        // QQ pay goes through Ping++ even when isMorePay() is true.
                        channel = "qpay";
                        createCharge(context, money, pId, productName, productDesc);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void isfinish() {

            }
        });
    }

    /**
     * Buys the product with the in-app coin balance through uc/pay; there is no outside checkout,
     * so the response callback handles the whole success path.
     */
    private void coinPay(Context context, String pId) {
        if (!Util.isNetworkConnected(context)) {
            ToastUtil.show(context.getString(R.string.network_error));
            return;
        }
        mLoadingDialog.show();
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "uc/pay")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pId", pId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            // Result "0" is success: the listener fires first, then the cached
                            // balance is rewritten from this same response, jpoint is fetched
                            // again and a DiscountEvent for pId is posted.
                            if ("0".equals(result)) {
                                //成功
                                if (null != resultCallBack) {
                                    resultCallBack.resultCallBack();
                                }
                                ToastUtil.show(context.getString(R.string.coin_payment_success));
                                upDateCoin(response);
                                getUserJpoint(context);
                                EventBus.getDefault().post(new DiscountEvent(pId));
                            } else {
                                // The server's Desc text arrives unicode-escaped, so it is
                                // converted before it is shown.
                                ToastUtil.show(Util.unicode2String(json.optString("Desc")));
                            }
                        } catch (Exception e) {
                            // A malformed response body lands here and is shown as service
                            // unavailable; the loading dialog was already dismissed above.
                            e.printStackTrace();
                            ToastUtil.show(context.getString(R.string.service_unavailable));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        e.printStackTrace();
                        ToastUtil.show(context.getString(R.string.service_unavailable));
                    }
                })
                .build()
                .execute();
    }

    /**
     * 更新金币
     */
    private void upDateCoin(String response) {
        // Starts empty so that a parse failure stores an empty balance instead of keeping the old
        // one.
        String coinBanlance = "";
        CoinBanlance mCoinBanlance = GsonUtils.fromJson(response, CoinBanlance.class);
        try {
            // Available coins are cash minus frozen, e.g. cashAmt 500 and frozenAmt 120 store
            // "380"; a missing Data object or a non-integer amount throws, is caught, and leaves
            // the empty string.
            int intAmount = Integer.valueOf(mCoinBanlance.getData().getCashAmt());//余额
            int intFrozenAmt = Integer.valueOf(mCoinBanlance.getData().getFrozenAmt());
            coinBanlance = String.valueOf(intAmount - intFrozenAmt);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("金额格式有误");
        }
        // Written even after a failure, so readers of COINBANLANCE must handle an empty value.
        PreferencesUtil.getInstance(App.context).putString("COINBANLANCE", coinBanlance);
    }


    /**
     * Fetches the user's jpoint from user/getuserjpoint after a successful payment; when offline
     * it returns without a message and does not retry.
     */
    private void getUserJpoint(final Context context) {
        if (!Util.isNetworkConnected(context)) return;
        new NetworkTask.Builder().direct(App.SERVER_URL + "user/getuserjpoint").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().getToken()).listen(new INetworkListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.optString("Result");
                    if ("0".equals(result)) {
                        // A missing or non-numeric jpoint throws here and is only logged, leaving
                        // the in-memory user, the stored row and the listeners untouched.
                        int jpoint = Integer.parseInt(json.optJSONObject("Data").optString("jpoint"));
                        // Updates the in-memory user first, then the stored user row for the same
                        // account, and only then posts the event, so subscribers that react to it
                        // can read the new value from either place.
                        App.getUserInfo().setJpoint(jpoint);
                        DaoManager daoManager = new DaoManager(context);
                        daoManager.getUserDao().updateJPoint(jpoint, App.getUserInfo().getAccount());
                        EventBus.getDefault().post(EventType.RECHARGE_JPOINT.setObject(3));
                    } else {
                        ToastUtil.show(Util.unicode2String(json.optString("Desc")));
                    }
                } catch (Exception e) {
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
     * Creates an order on the aggregated pay endpoint using the current moreChannel, then passes
     * the returned Order to MorePayUtil through evneLixPay.
     */
    private void createMoreCharge(final Context context, final String money, final String pId) {
        if (!Util.isNetworkConnected(context)) {
            ToastUtil.show(context.getString(R.string.network_error));
            return;
        }
        mLoadingDialog.show();
        INetworkTask task = new NetworkTask.Builder()
                .direct(App.SERVER_URL + "kurui/createorder")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("amount", String.valueOf((int) (Float.parseFloat(money) * 100)))
                .addParam("channel", String.valueOf(moreChannel))
                .addParam("currency", "1")
                .addParam("pId", pId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            if ("0".equals(result)) {
                                String data = json.optString("Data");
                                Order mOrder = GsonUtils.fromJson(data, Order.class);
                                // The start event is tracked only after the server has created the
                                // order, just before the checkout opens.
                                sendToGrowing("start");
                                evneLixPay(mOrder, context, money, pId);
                            } else {
                                ToastUtil.show(Util.unicode2String(json.optString("Desc")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(context.getString(R.string.service_unavailable));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        e.printStackTrace();
                        ToastUtil.show(context.getString(R.string.service_unavailable));
                    }
                }).build();
        task.execute();
    }


    /**
     * Tracks a pay_status event whose single key matches the outcome; "fail" is recorded under the
     * key "failed", and an unrecognised type sends an empty object.
     */
    private void sendToGrowing(String type) {
        JSONObject growingJson = new JSONObject();
        try {
            if ("start".equals(type)) {
                growingJson.put("start", "发起支付");
            } else if ("success".equals(type)) {
                growingJson.put("success", "支付成功");
            } else if ("cancel".equals(type)) {
                growingJson.put("cancel", "支付取消");
            } else if ("fail".equals(type)) {
                growingJson.put("failed", "支付失败");
            }
            GrowingIO.getInstance().track("pay_status", growingJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the aggregated checkout; code 200 refreshes jpoint, code 401 offers a retry, and any
     * other code ends the flow without a retry.
     */
    private void evneLixPay(Order mOrder, Context context, String money, String pId) {
        MorePayUtil.pay(context, mOrder, code -> {
            if (code == 200) {
                getUserJpoint(context);
                context.getString(R.string.pay_for_success);
            } else if (code == 401) {
                context.getString(R.string.pay_for_cancel);
                // The retry creates a new order rather than reusing mOrder.
                payMoreCancel(money, pId);
            } else {
                context.getString(R.string.pay_for_failure);
            }
        });
    }

    /**
     * The retry runs createMoreCharge, so it uses whatever moreChannel holds when the user taps
     * it.
     */
    private void payMoreCancel(final String money, final String pId) {
        PayAgainDialog payAgainDialog = new PayAgainDialog(context);
        payAgainDialog.setPayAgainListen(() -> createMoreCharge(context, money, pId));
        payAgainDialog.show();
    }

    /**
     * 调起ping++并支付
     */
    private void createCharge(final Context context, String money, final String pId, String productName, String productDesc) {
        if (!Util.isNetworkConnected(context)) {
            ToastUtil.show(context.getString(R.string.network_error));
            return;
        }
        mLoadingDialog.show();
        // Asks common/createcharge for a Ping++ charge in cents for the current channel; the Data
        // string it returns goes to Pingpp.createPayment without being parsed.
        INetworkTask task = new NetworkTask.Builder()
                .direct(App.SERVER_URL + "common/createcharge")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("amount", String.valueOf((int) (Float.parseFloat(money) * 100)))
                .addParam("channel", channel)
                .addParam("currency", "cny")
                .addParam("subject", productName)
                .addParam("body", productDesc)
                .addParam("pId", pId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            if ("0".equals(result)) {
                                String data = json.optString("Data");
                                sendToGrowing("start");
                                // The cast needs the caller to pass an Activity; dealPayMentCode
                                // later reads the outcome from the pay_result extra.
                                Pingpp.createPayment((Activity) context, data);
                            } else {
                                ToastUtil.show(Util.unicode2String(json.optString("Desc")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(Strings.getString(R.string.service_unavailable));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        e.printStackTrace();
                        ToastUtil.show(Strings.getString(R.string.service_unavailable));
                    }
                }).build();
        task.execute();
    }


    /**
     * Starts a Huawei payment. The offline branch only shows a toast and reconnects; the online
     * branch asks huawei/createcharge for the order fields and submits them through the HMS
     * client.
     */
    private void huaweiPay(final Activity context, final String money, final String pId) {
        if (!Util.isNetworkConnected(context)) {
            ToastUtil.show("支付失败,华为支付未连接");
            huaweiApiClient.connect(context);
            return;
        }
        mLoadingDialog.show();
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "huawei/createcharge")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pId", pId)
                .addParam("amount", String.valueOf((int) (Float.parseFloat(money) * 100)))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        // Unlike pay(), this path does not keep the public key from r.Data, so
                        // doCheck later sees whatever mPubKey an earlier pay() stored, or null.
                        HuaweiResponse r = GsonUtils.fromJson(response, HuaweiResponse.class);
                        // A failed create shows the response's own message and stops; no HMS
                        // request is made.
                        if (r.isSuccess()) {
                            PayReq payReq = createPayReq(r.Data);
                            PendingResult<PayResult> payResult = HuaweiPay.HuaweiPayApi.pay(huaweiApiClient, payReq);
                            // The callback only opens the checkout; the payment result itself
                            // arrives later through dealPayCode.
                            payResult.setResultCallback(new PayResultCallback(context));
                        } else {
                            ToastUtil.show(r.msg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        e.printStackTrace();
                        ToastUtil.show(Strings.getString(R.string.service_unavailable));
                    }
                }).build().execute();
    }

    //创建PayRequest对象
    private PayReq createPayReq(HuaweiResponse.Data data) {
        // Copies each order field from the server response into the HMS request unchanged.
        PayReq payReq = new PayReq();
        payReq.productName = data.getProductName();
        payReq.productDesc = data.getProductDesc();
        payReq.merchantId = data.getMerchantId();
        payReq.applicationID = data.getApplicationID();
        payReq.amount = data.getAmount();
        payReq.requestId = data.getRequestId();
        // sdkChannel arrives as a string and is parsed to an int, so a non-numeric value throws
        // NumberFormatException here.
        payReq.sdkChannel = Integer.valueOf(data.getSdkChannel());
        payReq.sign = data.getSign();
        payReq.merchantName = data.getMerchantName();
        payReq.serviceCatalog = data.getServiceCatalog();
        payReq.extReserved = data.getExtReserved();
        payReq.country = data.getCountry();
        payReq.currency = data.getCurrency();
        return payReq;
    }

    /**
     * 处理华为移动服务错误解决后的返回结果，成功时重新连接HuaweiApiClient
     */
    public void dealHmsResolveError(android.content.Intent data) {
        //解决错误
        int result = data.getIntExtra(EXTRA_RESULT, 0);
        // A missing extra also reads as 0 and counts as resolved; the reconnect is skipped while a
        // connection is in progress or already up, so a second connect is not started.
        if (result == 0) {
            Log.i(TAG, "错误成功解决");
            if (!huaweiApiClient.isConnecting() && !huaweiApiClient.isConnected()) {
                //注意：一定要连接上HuaweiApiClient，否则支付接口会报未连接的错误
                huaweiApiClient.connect(context);
            }
        } else if (result == 13) {
            Log.i(TAG, "解决错误过程被用户取消");
        } else if (result == 8) {
            Log.i(TAG, "发生内部错误，重试可以解决");
        } else {
            Log.i(TAG, "未知返回码");
        }
    }

    /**
     * Reads the Ping++ result extra and returns true only for "success". A cancel offers a retry
     * with the same product arguments, fail and invalid only show a toast, and any other value
     * does nothing and returns false.
     */
    public boolean dealPayMentCode(Intent data, Context context, String money, String pId, String productName, String productDesc) {
        boolean isPayment = false;
        // Requires the Intent to carry extras; the outcome is read from the pay_result key.
        String result = data.getExtras().getString("pay_result");
        /**
         * 处理返回值
         * "success" - 支付成功
         * "fail"    - 支付失败
         * "cancel"  - 取消支付
         * "invalid" - app支付插件没有安装
         */
        if ("success".equals(result)) {
            ToastUtil.show(Strings.getString(R.string.pay_for_success));
            getUserJpoint(context);
            sendToGrowing(result);
            isPayment = true;
        } else if ("cancel".equals(result)) {
            sendToGrowing(result);
            // The dialog is built on the stored activity, while the retry's createCharge uses the
            // passed context and the channel field as it is when the retry is tapped.
            PayAgainDialog payAgainDialog = new PayAgainDialog(this.context);
            payAgainDialog.setPayAgainListen(() -> createCharge(context, money, pId, productName, productDesc));
            payAgainDialog.show();
        } else if ("fail".equals(result)) {
            sendToGrowing(result);
            ToastUtil.show(Strings.getString(R.string.pay_for_failure));
        } else if ("invalid".equals(result)) {
            ToastUtil.show(Strings.getString(R.string.pay_controls_has_not_yet_been_installed));
        }
        return isPayment;
    }

    /**
     * Handles the Huawei checkout result: return code 0 is checked against a signature, 30000
     * offers a retry through pay(), and any other code shows a failure toast.
     */
    public void dealPayCode(Intent data, final int resultCode, final Activity context, final String pId, final String money) {
        //返回与支付相关的数据
        PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
        if (payResultInfo != null) {
            // These seven fields, joined by getNoSign, form the signed string; adding or renaming
            // a key changes the content that doCheck checks.
            Map<String, Object> paramsa = new HashMap<>();
            //返回码: 0：支付成功；30000：用户取消
            if ((payResultInfo.getReturnCode() == 0)) {
                paramsa.put("returnCode", payResultInfo.getReturnCode());
                paramsa.put("userName", payResultInfo.getUserName());
                paramsa.put("orderID", payResultInfo.getOrderID());
                paramsa.put("amount", payResultInfo.getAmount());
                paramsa.put("errMsg", payResultInfo.getErrMsg());
                paramsa.put("time", payResultInfo.getTime());
                paramsa.put("requestId", payResultInfo.getRequestId());
                String noSigna = getNoSign(paramsa);
                // doCheck returns false when mPubKey is null, so without a key stored by pay(),
                // every success goes on to the server check.
                boolean success = doCheck(noSigna,payResultInfo.getSign());
                   if (!success) {
                       Log.i(TAG,"支付成功，但是签名验证失败");
                       String hwRequestId = payResultInfo.getRequestId();
                       // Falls back to asking the server about this requestId; its answer decides
                       // between the success and failure toast.
                       checkHw(hwRequestId, context);
                   } else {
                       //验签成功
                       Log.i(TAG, Strings.getString(R.string.pay_for_success));
                       ToastUtil.show(Strings.getString(R.string.pay_for_success));
                       getUserJpoint(context);
                   }
                   Log.i(TAG, "商户名称: " + payResultInfo.getUserName());
                   Log.i(TAG, "华为支付平台订单号: " + payResultInfo.getOrderID());
                   Log.i(TAG, "支付金额: " + payResultInfo.getAmount());
                   // Used for logging only: time is read as epoch milliseconds, and a non-numeric
                   // value just logs the raw string.
                   SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                   String time = payResultInfo.getTime();
                   if (time != null) {
                       try {
                           Date curDate = new Date(Long.valueOf(time));
                           String formattedTime = formatter.format(curDate);
                           Log.i(TAG, "交易时间: " + formattedTime);
                       } catch (NumberFormatException e) {
                           Log.i(TAG, "交易时间解析出错 time: " + time);
                       }

                   }
                   Log.i(TAG, "商户订单号: " + payResultInfo.getRequestId());
            }  else if (30000 == payResultInfo.getReturnCode()) {
                   Log.i(TAG, "支付失败：用户取消" + payResultInfo.getErrMsg());
                PayAgainDialog payAgainDialog = new PayAgainDialog(context);
                // The retry goes through pay(), which needs a connected client and stores the
                // response's public key for the next check.
                payAgainDialog.setPayAgainListen(() -> pay(context, pId, money));
                payAgainDialog.show();
               } else {
                   Log.i(TAG, "支付失败：" + payResultInfo.getErrMsg());
                   ToastUtil.show(Strings.getString(R.string.pay_for_failure));
               }
        } else {
            // Without payment info, a failure toast appears unless resultCode is 1.
            if (resultCode != 1) {
                ToastUtil.show(Strings.getString(R.string.pay_for_failure));
            }
        }
    }

    /**
     * Sends the same order request as huaweiPay, but it is gated on the HMS connection rather than
     * network state, and it stores the public key used by doCheck.
     */
    private void pay(final Activity activity, final String pId, final String money) {
        if (!huaweiApiClient.isConnected()) {
            Log.i(TAG, "支付失败，原因：HuaweiApiClient未连接");
            ToastUtil.show("支付失败,华为支付未连接");
            huaweiApiClient.connect(activity);
            return;
        }
        mLoadingDialog.show();
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "huawei/createcharge")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pId", pId)
                .addParam("amount", String.valueOf((int) (Float.parseFloat(money) * 100)))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        HuaweiResponse r = GsonUtils.fromJson(response, HuaweiResponse.class);
                        if (r.isSuccess()) {
                            // Stored before the HMS request is sent so dealPayCode can check this
                            // payment's signature; the key stays in place for later payments too.
                            mPubKey = r.Data.getPubKey();
                            PayReq payReq = createPayReq(r.Data);
                            PendingResult<PayResult> payResult = HuaweiPay.HuaweiPayApi.pay(huaweiApiClient, payReq);
                            payResult.setResultCallback(new PayResultCallback(activity));
                        } else {
                            ToastUtil.show(r.msg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        e.printStackTrace();
                        ToastUtil.show(Strings.getString(R.string.service_unavailable));
                    }
                }).build().execute();
    }


    /**
     * Confirms a Huawei payment with the server after the local check fails, posting the requestId
     * to user/getuserjpoint; Result "0" counts as paid and triggers a jpoint refresh, and when
     * offline nothing happens.
     */
    private void checkHw(String requestId, final Activity context) {
        if (!Util.isNetworkConnected(context)) return;
        new NetworkTask.Builder().
                direct(App.SERVER_URL + "user/getuserjpoint").
                addParam("account", App.getUserInfo().getAccount()).
                addParam("token", App.getUserInfo().getToken()).
                addParam("requestId", requestId).
                listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            String result = jo.optString("Result");
                            if ("0".equals(result)) {
                                ToastUtil.show(Strings.getString(R.string.pay_for_success));
                                getUserJpoint(context);
                            } else {
                                ToastUtil.show(Strings.getString(R.string.pay_for_failure));
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged, so the user sees no toast in that
                            // case.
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
     * 对外部参数排序
     *
     * @param params
     * @return 排序好的参数
     */
    private String getNoSign(Map<String, Object> params) {
        // Builds the string to check by sorting keys in natural String order and joining key=value
        // pairs with &, e.g. {time=5, amount=1.00} gives "amount=1.00&time=5".
        StringBuffer content = new StringBuffer();
        // 按照key做排序
        List<String> keys = new ArrayList<String>(params.keySet());
        // Sorting fixes the order no matter how the HashMap iterates, so the same fields always
        // produce the same string.
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            Object object = params.get(key);
            String value;
            if (object instanceof String) {
                value = (String) object;
            } else {
                // Non-string values such as the Integer returnCode become text through
                // String.valueOf, e.g. 0 becomes "0".
                value = String.valueOf(object);
            }
            if (value != null) {
                content.append((i == 0 ? "" : "&") + key + "=" + value);
            }
        }
        String signOri = content.toString();
        return signOri;
    }

    /**
     * 支付结果回调
     */
    private class PayResultCallback implements ResultCallback<PayResult> {
        private Activity activity;

        public PayResultCallback(Activity context) {
            activity = context;
        }

        @Override
        public void onResult(PayResult result) {
            Status status = result.getStatus();
            // Only status code 0 starts the checkout screen, under REQ_CODE_PAY, so the final
            // result returns to the activity for dealPayCode; any other code is only logged and
            // the user sees nothing.
            if (status.getStatusCode() == 0) {
                try {
                    status.startResolutionForResult(activity, REQ_CODE_PAY);
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "启动支付失败" + e.getMessage());
                }
            } else {
                Log.i(TAG, "支付失败，原因 :" + status.getStatusCode());
            }

        }
    }

    /**
     * Checks a Base64 SHA256withRSA signature over the UTF-8 bytes of content, using the
     * X.509-encoded public key in mPubKey; returns false when no key is stored, when the check
     * fails, or when one of the caught exceptions occurs.
     */
    public boolean doCheck(String content, String sign) {
        if (null != mPubKey) {
            final String SIGN_ALGORITHMS = "SHA256WithRSA";
            boolean bverify = false;
            try {
                //华为支付RSA公钥
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                // Both the stored key and the sign are decoded with the DEFAULT flags, so each
                // must be standard Base64 text.
                byte[] encodedKey = Base64.decode(this.mPubKey, Base64.DEFAULT);
                PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
                java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
                signature.initVerify(pubKey);
                signature.update(content.getBytes("utf-8"));
                bverify = signature.verify(Base64.decode(sign, Base64.DEFAULT));
                return bverify;
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, "doCheck NoSuchAlgorithmException" + e);
            } catch (InvalidKeySpecException e) {
                Log.e(TAG, "doCheck InvalidKeySpecException" + e);
            } catch (InvalidKeyException e) {
                Log.e(TAG, "doCheck InvalidKeyException" + e);
            } catch (SignatureException e) {
                Log.e(TAG, "doCheck SignatureException" + e);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "doCheck UnsupportedEncodingException" + e);
            }
        }
        return false;
    }

    /**
     * Single-method listener called after a successful coin payment, before the cached balance and
     * jpoint are updated.
     */
    public interface CoinPayResultCallBack {
        void resultCallBack();
    }
}
