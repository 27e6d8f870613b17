/*
 * Shows a bottom-docked recharge sheet that fetches the purchasable products, lays them out two
 * per row, and takes payment for the one the user picks. The payment route is chosen from a
 * pay-method dialog: the Pingpp charge flow, an order flow through MorePayUtil, a Huawei Pay flow
 * over a HuaweiApiClient, or an in-app coin payment. Each route first asks the server to create
 * the charge or order, then hands the result to the payment SDK. The answer comes back through
 * onActivityResult or a listener callback. The tapped view is kept in mCurrentView, and its
 * Product tag supplies the price and id; it is made unclickable while a request is in flight and
 * clickable again on every outcome. A confirmed payment ends in paySuccess, which updates the
 * cached point balance, posts result events tagged with the caller's uuid, and finishes the
 * activity.
 */
package com.ixtetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.ixtetor.bean.ActorOscarActive;
import com.ixtetor.bean.ChargeNovelFactoryResult;
import com.ixtetor.bean.ChargeNovelResult;
import com.ixtetor.bean.ChargeResult;
import com.ixtetor.bean.HurryUpdate;
import com.ixtetor.bean.Response.HuaweiResponse;
import com.ixtetor.bean.VoteNovelResult;
import com.ixtetor.boson.Bean.zrmh.Order;
import com.ixtetor.boson.common.util.ChannelUtil;
import com.ixtetor.boson.common.util.LogUtil;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.zhenrenmanhua.MorePayUtil;
import com.ixtetor.dao.DaoManager;
import com.ixtetor.databinding.DialogChargeBinding;
import com.ixtetor.dialog.LoadingDialog;
import com.ixtetor.dialog.PayAgainDialog;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.bean.CoinBanlance;
import com.ixtetor.jnwtv.bean.Product;
import com.ixtetor.jnwtv.dialog.PayMethodDialog;
import com.ixtetor.jnwtv.listener.PayMethodListener;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.INetworkTask;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.SlantedTextView;
import com.ixtetor.view.VerticalImageSpan;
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
import java.text.DecimalFormat;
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
 * Recharge sheet activity; it also receives the Huawei client's connection callbacks, so the
 * client can be built with this as both listeners.
 */
public class ChargeActivity extends BaseActivity implements View.OnClickListener, HuaweiApiClient.OnConnectionFailedListener, HuaweiApiClient.ConnectionCallbacks {
    /**
     * Bound to the inflated dialog_charge content in onCreate; every view reference goes through
     * this binding.
     */
    private DialogChargeBinding mBinding;

    /**
     * Shared loading indicator, shown before each server request and dismissed in that request's
     * callbacks.
     */
    private LoadingDialog mLoadingDialog;

    private static final String TAG = ChargeActivity.class.getSimpleName();

    /**
     * Pingpp channel code sent as "channel" by createCharge; it is overwritten by the click
     * handlers before each charge.
     */
    private String channel = "upacp";
    /**
     * Numeric channel code sent by createMoreCharge: 802 for WeChat, 801 for Alipay, 803 for
     * UnionPay, as set in the click handlers.
     */
    private int moreChannel;
    /**
     * Amount in yuan from the launching intent. It is used when the tapped view has no Product
     * tag, and for the cent value carried by ChargeResult.
     */
    private double amount;
    /**
     * Points the chosen product grants, parsed in the item click handler and added to the cached
     * balance by updataJopint.
     */
    private int addjopint;
    /**
     * Channel codes indexed by onClick: 0 is WeChat, 1 is Alipay, 2 is UnionPay, 3 is the Huawei
     * entry.
     */
    private String[] channels = new String[]{"wx", "alipay", "upacp", "hw"};
    private String name;
    private int price;
    private int balance;
    /**
     * Highest reward, shown in the attach header; start() fills it from the "highestReward" field.
     */
    private int attach;
    /**
     * Caller-supplied id, echoed in every result event so listeners can match the charge to their
     * request.
     */
    private String uuid;
    /**
     * Last tapped product or pay view. Its tag is the Product being bought, and its clickability
     * is used as an in-flight guard.
     */
    private View mCurrentView;

    /**
     * Request code passed to resolveError; its result is handled in the matching branch of
     * onActivityResult.
     */
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;
    /**
     * Extra key read from the resolve-error result to get the resolution code.
     */
    public static final String EXTRA_RESULT = "intent.extra.RESULT";
    /**
     * Huawei API client, created and connected only on the HUAWEI channel build; onDestroy
     * disconnects it under the same check.
     */
    private HuaweiApiClient mClient;
    /**
     * Public key from the Huawei charge response, used by doCheck to verify the signature on the
     * payment result.
     */
    private String mPubKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the display values and uuid from the intent before the views are filled. Missing
        // numeric extras default to 0.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        price = intent.getIntExtra("price", 0);
        balance = intent.getIntExtra("balance", 0);
        amount = intent.getDoubleExtra("amount", 0);
        attach = intent.getIntExtra("attach", 0);
        uuid = intent.getStringExtra("uuid");

        // Inflated without a parent, then turned into a full-width sheet pinned to the bottom of
        // the screen by the window attributes below.
        View view = getLayoutInflater().inflate(R.layout.dialog_charge, null);
        setContentView(view);
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        win.setGravity(Gravity.BOTTOM);

        // Created before getProductList is called at the end of onCreate, because that call shows
        // it.
        mLoadingDialog = new LoadingDialog(this);

        // The product grid area ("first") starts invisible and is only replaced once a product
        // list arrives.
        mBinding = DataBindingUtil.bind(findViewById(R.id.content));
        mBinding.first.setVisibility(View.INVISIBLE);
        mBinding.setOnClick(this);
        mBinding.name.setText(name);
        mBinding.price.setText(price + getString(R.string.jpoint));
        mBinding.balance.setText(balance + getString(R.string.jpoint));
        // Builds HTML so the reward part renders in a highlight colour; with attach 50 the header
        // reads "充值剧点(最高送50元)", with the bracketed part coloured.
        String str = String.format("充值剧点(<font color=\"#FE869E\">最高送%d元</font>)", attach);
        Spanned span = Html.fromHtml(str);
        mBinding.attach.setText(span);

        // "#.00" always gives two decimals, so an amount of 6.0 becomes "6.00", and the label
        // reads "微信支付(6.00元)".
        String txt =  String.format("微信支付(%s元)", new DecimalFormat("#.00").format(amount));
        addWxIcon(mBinding.im, txt, R.drawable.jnwtv_icon_wx_sketch);

        // The app's channel meta-data decides the layout. The HUAWEI build shows only the Huawei
        // pay row, hides the other pay rows, and starts connecting the pay client.
        if ("HUAWEI".equals(PackageUtils.getMetaData(this, "UMENG_CHANNEL"))) {
            mBinding.llHw.setEnabled(true);
            mBinding.ivHw.setVisibility(View.VISIBLE);
            mBinding.tvHw.setVisibility(View.VISIBLE);
            mBinding.ali.setVisibility(View.GONE);
            mBinding.union.setVisibility(View.GONE);
            mBinding.weixin.setVisibility(View.GONE);
            mBinding.im.setVisibility(View.GONE);

            // Registers this activity for failure and connection callbacks; onConnectionFailed may
            // start a resolution flow that comes back through onActivityResult.
            mClient = new HuaweiApiClient.Builder(this).addApi(HuaweiPay.PAY_API)
                    .addOnConnectionFailedListener(this)
                    .addConnectionCallbacks(this)
                    .build();
            // The connection is asynchronous; pay() checks isConnected and reconnects when it
            // finds the client not yet connected.
            mClient.connect(this);
        } else {
            // On every other channel, both branches leave the Huawei pay row disabled and hidden.
            if (ChannelUtil.isMorePay()) {
                mBinding.llHw.setEnabled(false);
                mBinding.ivHw.setVisibility(View.GONE);
                mBinding.tvHw.setVisibility(View.GONE);
            } else {
                mBinding.llHw.setEnabled(false);
                mBinding.ivHw.setVisibility(View.GONE);
                mBinding.tvHw.setVisibility(View.GONE);
            }
        }
        // The product list is requested on open so the grid can be shown as soon as the server
        // replies.
        getProductList();
    }

    @Override
    protected void onDestroy() {
        // Same channel check as onCreate, since mClient is only created on that build.
        if ("HUAWEI".equals(PackageUtils.getMetaData(this, "UMENG_CHANNEL"))) {
            mClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Puts a scaled bitmap in front of msg. The placeholder word "icon" is replaced visually by a
     * VerticalImageSpan covering exactly its four characters, followed by a space and the text.
     */
    private void addWxIcon(TextView tv, String msg, int resId) {
        String icon = "icon";
        // Decodes the raw resource so it can be resized to a fixed 27×23 dp box regardless of its
        // own pixel size.
        Bitmap src = BitmapFactory.decodeResource(tv.getContext().getResources(), resId);

        int width = DensityUtil.dip2px(tv.getContext(), 27);
        int height = DensityUtil.dip2px(tv.getContext(), 23);
        Matrix matrix = new Matrix();
        // The scale factors are target size over source size on each axis, so the icon is
        // stretched to the box without keeping its aspect ratio.
        matrix.postScale(width * 1.f / src.getWidth(), height * 1.f / src.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

        String txt = icon + " " + msg;
        SpannableString spannableString = new SpannableString(txt);
        Drawable drawable = new BitmapDrawable(bitmap);

        // A drawable in a span must have bounds, otherwise it draws with zero size; here they
        // match the scaled bitmap.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        VerticalImageSpan span = new VerticalImageSpan(drawable);
        // EXCLUSIVE_EXCLUSIVE keeps the image span from growing if text is later inserted at its
        // edges.
        spannableString.setSpan(span, 0, icon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // The pay-row buttons only record the chosen channel and refresh the product list; the
        // actual charge starts when a product is tapped. The "im" row is the exception and charges
        // at once.
        switch (v.getId()) {
            case R.id.close:
                exit();
                break;
            // Index 0 is "wx"; 802 is the same method's code for the MorePayUtil order flow.
            case R.id.weixin:
                channel = channels[0];
                moreChannel = 802;
                getProductList();
                break;
            // Direct WeChat charge for the tapped row itself. Its tag is read as the Product, and
            // without one the intent amount is charged instead.
            case R.id.im:
                mCurrentView = v;
                channel = channels[0];
                moreChannel = 802;
                if (ChannelUtil.isMorePay()) {
                    createMoreCharge();
                } else {
                    createCharge();
                }
                break;
            // Index 1 is "alipay", paired with order-flow code 801.
            case R.id.ali:
                moreChannel = 801;
                channel = channels[1];
                getProductList();
                break;
            case R.id.union:
                moreChannel = 803;
                channel = channels[2];
                getProductList();
                break;
            // Index 3 is "hw"; no order-flow code is set here.
            case R.id.ll_hw:
                channel = channels[3];
                getProductList();
                break;
        }
    }

    /**
     * Handles the product-list reply. Result "0" carries Data.productList as a JSON array that is
     * parsed into Product objects and rendered; any other result shows the server's Desc message.
     */
    private INetworkListener mGetProductListListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {
            try {
                mLoadingDialog.dismiss();
                Log.d(TAG, "response=" + response);
                JSONObject json = new JSONObject(response);
                String result = json.optString("Result");
                // The server signals success with the string "0" in Result; everything else,
                // including a missing field, is treated as an error.
                if ("0".equals(result)) {
                    JSONObject data = json.optJSONObject("Data");
                    // productList is a JSON string inside Data and is parsed by Gson; an absent
                    // Data throws and falls into the catch below.
                    ArrayList<Product> products = GsonUtils.instance().fromJson(data.optString("productList"), new TypeToken<ArrayList<Product>>() {
                    }.getType());
                    // An empty or unparsable list is reported as a service error instead of
                    // clearing the grid.
                    if (products != null && products.size() > 0) {
                        onProductAccepted(products);
                    } else {
                        ToastUtil.show(getString(R.string.abnormal_service));
                    }
                } else {
                    // Desc arrives with escaped unicode, so it is converted before display.
                    ToastUtil.show(Util.unicode2String(json.optString("Desc")));
                }
            } catch (Exception e) {
                // Malformed JSON or any other exception while parsing ends in a generic service
                // error toast.
                e.printStackTrace();
                ToastUtil.show(getString(R.string.abnormal_service));
            }
        }

        @Override
        public void onFailure(Exception e) {
            // The dialog is dismissed before the error toast so it never stays up after a failed
            // request.
            mLoadingDialog.dismiss();
            e.printStackTrace();
            ToastUtil.show(getString(R.string.abnormal_service));
        }
    };

    /**
     * Requests the products for this account with the user's token and client type "A". With no
     * network it does nothing: no dialog and no toast.
     */
    public void getProductList() {
        if (Util.isNetworkConnected(ChargeActivity.this)) {
            mLoadingDialog.show();
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "user/getproductlist")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("clientType", "A")
                    .listen(mGetProductListListener)
                    .build()
                    .execute();
        }
    }

    /**
     * Switches the title to the purchase prompt and swaps the placeholder area for the product
     * grid.
     */
    private void onProductAccepted(ArrayList<Product> products) {
        mBinding.title.setText(getString(R.string.please_prepaid_phone_after_purchase));
        mBinding.first.setVisibility(View.GONE);
        mBinding.second.setVisibility(View.VISIBLE);
        initData(products);
    }

    /**
     * Clears the old rows first, since each channel switch reloads the list and calls this again.
     */
    private void initData(ArrayList<Product> products) {
        mBinding.second.removeAllViews();
        int size = products.size();
        // Two products per row, so the count is rounded up: 5 products give (5+1)/2 = 3 rows, and
        // the last row has only a left item (index 4) because index 5 is not below 5.
        for (int i = 0; i < (size + 1) / 2; i++) {
            View view = getLayoutInflater().inflate(R.layout.item_product, mBinding.second, false);
            ProductViewHolder holder = new ProductViewHolder(view);
            // Left cell holds the even index; the right cell is bound only when an odd partner
            // exists, so an unmatched cell keeps its layout default.
            if (i * 2 < size) {
                holder.bindLeft(products.get(i * 2));
            }
            if (i * 2 + 1 < size) {
                holder.bindRight(products.get(i * 2 + 1));
            }
            mBinding.second.addView(view);
        }
    }

    /**
     * Holds one two-cell row from item_product and binds a Product into either cell, attaching the
     * shared item click listener.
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

        /**
         * Looks up all eight views once per row so the bind methods can set them directly.
         */
        public ProductViewHolder(View itemView) {
            this.itemView = itemView;
            layout_left = (RelativeLayout) itemView.findViewById(R.id.layout_left);
            layout_right = (RelativeLayout) itemView.findViewById(R.id.layout_right);
            tv_left_money = (TextView) itemView.findViewById(R.id.tv_left_money);
            tv_left_product_name = (TextView) itemView.findViewById(R.id.tv_left_product_name);
            tv_right_money = (TextView) itemView.findViewById(R.id.tv_right_money);
            tv_right_product_name = (TextView) itemView.findViewById(R.id.tv_right_product_name);
            slanted_left = (SlantedTextView)itemView.findViewById(R.id.slv_left);
            slanted_right = (SlantedTextView)itemView.findViewById(R.id.slv_right);
        }

        /**
         * Makes the left cell visible and stores the Product as its tag, which the item click
         * handler reads back to price the charge.
         */
        public void bindLeft(Product data) {
            layout_left.setVisibility(View.VISIBLE);
            layout_left.setTag(data);
            layout_left.setOnClickListener(mOnItemClickListener);

            // Price line is the productMoney string followed by the yuan suffix, for example
            // "6.00" becomes "6.00元".
            tv_left_money.setText(data.getProductMoney() + getString(R.string.yuan));

            // A reward of "0" shows only the product name; otherwise a coloured "+N points" suffix
            // is appended, with the number formatted by CompanyUtil.
            if("0".equals(data.getRewardJpoint())){
                Spanned span = Html.fromHtml(data.getProductName());
                tv_left_product_name.setText(span);
            }else{
                // 通过 html 设置文本颜色
                Spanned span = Html.fromHtml(data.getProductName()+" <font color=\"#FF859D\">+"+ CompanyUtil.Companynum(data.getRewardJpoint())+ getString(R.string.jpoint)+"</font>");
                tv_left_product_name.setText(span);
            }
            // With no money reward the slanted badge is emptied and hidden; otherwise it shows the
            // reward in yuan after the "give" prefix.
            if("0".equals(data.getRewardMoney())){
                slanted_left.setText("");
                slanted_left.setVisibility(View.GONE);
                slanted_left.setSlantedBackgroundColor(R.color.text_color_withe);
            }else{
                slanted_left.setText(getString(R.string.song)+data.getRewardMoney()+getString(R.string.yuan));
            }
        }

        /**
         * Same binding as bindLeft, applied to the right-hand cell.
         */
        public void bindRight(Product data) {
            layout_right.setVisibility(View.VISIBLE);
            layout_right.setTag(data);
            layout_right.setOnClickListener(mOnItemClickListener);
            tv_right_money.setText(data.getProductMoney() + getString(R.string.yuan));
            if("0".equals(data.getRewardJpoint())){
                Spanned span = Html.fromHtml(data.getProductName());
                tv_right_product_name.setText(span);
            }else{
                Spanned span = Html.fromHtml(data.getProductName()+" <font color=\"#FF859D\">"+"+"+CompanyUtil.Companynum(data.getRewardJpoint())+getString(R.string.jpoint)+"</font>");
                tv_right_product_name.setText(span);
            }
            // A zero reward hides the right badge; this cell resets its background resource, while
            // the left cell sets the badge colour instead.
            if("0".equals(data.getRewardMoney())){
                slanted_right.setText("");
                slanted_right.setVisibility(View.GONE);
                slanted_right.setBackgroundResource(R.color.text_color_withe);

            }else{
                slanted_right.setText(getString(R.string.song)+data.getRewardMoney()+getString(R.string.yuan));
            }
        }
    }

    /**
     * A connection error the user can fix starts the HMS resolution screen; any other error only
     * shows its code.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        android.util.Log.i(TAG, "HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
        // The code is copied into a final local so the posted Runnable can use it.
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
            final int errorCode = connectionResult.getErrorCode();
            // resolveError starts another screen, so it is posted to the main looper to run on the
            // UI thread.
            Handler handler = new Handler(getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HuaweiApiAvailability.getInstance().resolveError(ChargeActivity.this, errorCode, REQUEST_HMS_RESOLVE_ERROR);
                }
            });
        } else {
            // Errors the user cannot fix are shown with their raw code, and no reconnect is
            // attempted.
            toast("出错了；" + connectionResult.getErrorCode());

        }

    }

    /**
     * Only logs; pay() checks the connection state itself before each Huawei charge.
     */
    @Override
    public void onConnected() {
        android.util.Log.i(TAG, "HuaweiApiClient 连接成功");

    }

    /**
     * isDestroyed requires API 17, hence the annotation on this callback.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects only while the activity is still alive, so a finishing sheet does not reopen
        // the connection.
        if (!isDestroyed() && !isFinishing()) {
            mClient.connect(this);
        }
        android.util.Log.i(TAG, "HuaweiApiClient 连接断开");
    }

    /**
     * 对参数进行排序并拼接成签名原始字符串
     *
     * @param params 待签名的字段
     * @return 签名原始字符串
     */
    private String getNoSign(Map<String, Object> params) {
        StringBuffer content = new StringBuffer();

        // 按照key做首字典排序
        List<String> keys = new ArrayList<>(params.keySet());
        // Keys are sorted in natural String order; the signed text depends on this order.
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            Object object = params.get(key);
            String value;

            // Non-string values such as the integer returnCode are turned into text with
            // String.valueOf.
            if (object instanceof String) {
                value = (String) object;
            } else {
                value = String.valueOf(object);
            }

            // Entries whose value is null are left out of the signed text.
            if (value == null) {
                continue;
            }
            // Produces key=value pairs joined by "&", for example {"b":2,"a":"x"} becomes
            // "a=x&b=2".
            content.append((i == 0 ? "" : "&") + key + "=" + value);
        }
        String signOri = content.toString();
        return signOri;
    }

    /**
     * Verifies a Base64 SHA256withRSA signature over the UTF-8 bytes of content, using the
     * X.509-encoded key in mPubKey. It must run after pay() has stored that key from the charge
     * response; any crypto or encoding exception is logged and yields false.
     */
    public boolean doCheck(String content, String sign) {
        // Algorithm name passed to Signature.getInstance; it must match how the server-side
        // signature was produced.
        String SIGN_ALGORITHMS = "SHA256WithRSA";
        boolean result = false;

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // mPubKey holds the Base64 text of an X.509 SubjectPublicKeyInfo, decoded here into
            // the key spec bytes.
            byte[] encodedKey = Base64.decode(mPubKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            // The signature itself is also Base64 and is decoded before verification; a mismatch
            // returns false rather than throwing.
            result = signature.verify(Base64.decode(sign, Base64.DEFAULT));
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
        // Stays false on any caught exception, so callers treat an error the same as a bad
        // signature.
        return result;
    }


    // ping++
    private void createCharge() {
        // Checks the network first; with no connection only a toast is shown and the view keeps
        // its clickability.
        if (!Util.isNetworkConnected(ChargeActivity.this)) {
            ToastUtil.show(getString(R.string.network_error));
        } else {
            Log.d(TAG, "amount=" + amount);
            // A null tag means the tapped row is not a product cell, so every price field below
            // falls back to the intent amount.
            Product productData = (Product) mCurrentView.getTag();
            // Blocks double taps until one of the callbacks, or onActivityResult, makes the view
            // clickable again.
            mCurrentView.setClickable(false);
            mLoadingDialog.show();
            android.util.Log.d(TAG, "createCharge");
            // Amounts are sent in cents. With a product, "6.00" gives 600; without one,
            // ceil(amount*100) rounds up, so 6.001 gives 601. The subject and body fall back to
            // the same cent figure.
            INetworkTask task = new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "common/createcharge")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("amount", productData == null ? ((int) Math.ceil(amount * 100)) + "" : (String.valueOf((int) (Float.parseFloat(productData.getProductMoney()) * 100))))
                    .addParam("channel", channel)
                    .addParam("currency", "cny")
                    .addParam("subject", productData == null ? ((int) Math.ceil(amount * 100)) + getString(R.string.jpoint) : productData.getProductName())
                    .addParam("body", productData == null ? ((int) Math.ceil(amount * 100)) + "" : productData.getProductDesc())
                    .addParam("pId", productData == null ? null : productData.getpId())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            // Dismissed only if still showing, since the activity may already have
                            // closed the dialog.
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            try {
                                Log.d(TAG, "response=" + response);
                                JSONObject json = new JSONObject(response);
                                String result = json.optString("Result");
                                // Data is the charge object, passed as a string to
                                // Pingpp.createPayment; the payment outcome comes back to
                                // onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
                                if ("0".equals(result)) {
                                    String data = json.optString("Data");
                                    sendToGrowing("start");
                                    // The view stays unclickable here; onActivityResult re-enables
                                    // it when the payment screen returns.
                                    Pingpp.createPayment(ChargeActivity.this, data);
                                } else {
                                    // Server rejection: the view is re-enabled so the user can
                                    // retry, and Desc is shown.
                                    mCurrentView.setClickable(true);
                                    ToastUtil.show(Util.unicode2String(json.optString("Desc")));
                                }
                            } catch (Exception e) {
                                mCurrentView.setClickable(true);
                                e.printStackTrace();
                                ToastUtil.show(getString(R.string.service_unavailable));
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            // Network failure re-enables the view like the other error paths.
                            mCurrentView.setClickable(true);
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.service_unavailable));
                        }
                    })
                    .build();
            task.execute();
        }
    }

    /**
     * Creates an order for the MorePayUtil flow, sending the numeric moreChannel and currency "1"
     * instead of the Pingpp channel string. The amount is in cents, calculated as in createCharge.
     */
    private void createMoreCharge() {
        if (!Util.isNetworkConnected(ChargeActivity.this)) {
            ToastUtil.show(getString(R.string.network_error));
        } else {
            Log.d(TAG, "amount=" + amount);
            // A view without a Product tag falls back to the intent amount, as in createCharge.
            Product productData = (Product) mCurrentView.getTag();
            mCurrentView.setClickable(false);
            mLoadingDialog.show();
            android.util.Log.d(TAG, "createCharge");
            // The pId is null without a product, so the order is described only by the amount.
            INetworkTask task = new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "kurui/createorder")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("amount", productData == null ? ((int) Math.ceil(amount * 100)) + "" : (String.valueOf((int) (Float.parseFloat(productData.getProductMoney()) * 100))))
                    .addParam("channel", String.valueOf(moreChannel))
                    .addParam("currency", "1")
                    .addParam("pId", productData == null ? null : productData.getpId())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            try {
                                Log.d(TAG, "response=" + response);
                                JSONObject json = new JSONObject(response);
                                String result = json.optString("Result");
                                // On Result "0", Data is parsed into an Order and handed to
                                // evneLixPay, which reports back through IKRPayListener.
                                if ("0".equals(result)) {
                                    String data = json.optString("Data");
                                    sendToGrowing("start");
                                    // fromJson comes from the base activity; a malformed Data
                                    // string ends in the catch block, which re-enables the view.
                                    Order mOrder = fromJson(data, Order.class);
                                    evneLixPay(mOrder);

                                    // On builds where ChannelUtil.isRecord is true, the view is
                                    // re-enabled right after the payment is launched, not in the
                                    // pay callback.
                                    if (ChannelUtil.isRecord()) {
                                        mCurrentView.setClickable(true);
                                    }

                                } else {
                                    mCurrentView.setClickable(true);
                                    ToastUtil.show(Util.unicode2String(json.optString("Desc")));
                                }
                            } catch (Exception e) {
                                mCurrentView.setClickable(true);
                                e.printStackTrace();
                                ToastUtil.show(getString(R.string.service_unavailable));
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            mCurrentView.setClickable(true);
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.service_unavailable));
                        }
                    })
                    .build();
            task.execute();
        }
    }

    /**
     * Starts the MorePayUtil payment for the order; its listener always re-enables the last tapped
     * view, then branches on the result code.
     */
    private void evneLixPay(Order mOrder) {
        MorePayUtil.pay(ChargeActivity.this, mOrder, new IKRPayListener() {
            @Override
            public void onPayResult(int code) {
                if (mCurrentView != null){
                    mCurrentView.setClickable(true);
                }

                // 200 is treated as paid and runs the shared paySuccess path, which finishes the
                // activity.
                if (code == 200) {
                    paySuccess();
                    getString(R.string.pay_for_success);
                } else if (code == 401) {
                    toast(getString(R.string.pay_for_cancel));
                    // 401 is the cancel code; the user is offered a retry that calls
                    // createMoreCharge with the same view and channel.
                    payMoreCancel();
                } else {
                    toast(getString(R.string.pay_for_failure));
                }
            }
        });
    }

    /**
     * Retry dialog for the order flow. Paying again reuses mCurrentView and moreChannel, so the
     * same product and method are charged.
     */
    private void payMoreCancel() {
        PayAgainDialog payAgainDialog = new PayAgainDialog(ChargeActivity.this);
        payAgainDialog.setPayAgainListen(new PayAgainDialog.PayAgainListen() {
            @Override
            public void payAgain() {
                createMoreCharge();
            }
        });
        payAgainDialog.show();
    }

    // coin
    private void coinPay() {
        // Pays for the tapped product from the in-app coin balance in a single server call; no
        // external payment screen is involved.
        if (!Util.isNetworkConnected(ChargeActivity.this)) {
            ToastUtil.show(getString(R.string.network_error));
        } else {
            showOrHideLoading(true);
            // Unlike the card flows, a Product tag is required here, because its pId is sent
            // directly.
            Product productData = (Product) mCurrentView.getTag();
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "uc/pay")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("pId", productData.getpId())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            showOrHideLoading(false);
                            try {
                                Log.d(TAG, "response=" + response);
                                JSONObject json = new JSONObject(response);
                                String result = json.optString("Result");
                                // Success stores the new coin balance from the same response, then
                                // runs paySuccess.
                                if ("0".equals(result)) {
                                    toast(getString(R.string.coin_payment_success));
                                    mCurrentView.setClickable(true);
                                    // Must run before paySuccess, which finishes the activity.
                                    upDateCoin(response);
                                    paySuccess();
                                } else {
                                    mCurrentView.setClickable(true);
                                    ToastUtil.show(Util.unicode2String(json.optString("Desc")));
                                }
                            } catch (Exception e) {
                                mCurrentView.setClickable(true);
                                e.printStackTrace();
                                ToastUtil.show(getString(R.string.service_unavailable));
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            showOrHideLoading(false);
                            mCurrentView.setClickable(true);
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.service_unavailable));
                        }
                    })
                    .build().execute();
        }
    }

    /**
     * Stores the spendable coin balance, cashAmt minus frozenAmt, under the "COINBANLANCE"
     * preference; cashAmt "100" and frozenAmt "30" store "70".
     */
    private void upDateCoin(String response) {
        CoinBanlance mCoinBanlance = GsonUtils.fromJson(response, CoinBanlance.class);

        String balance;
        try {
            // Both amounts must be integer strings; a decimal value or missing data throws and
            // takes the catch branch.
            int intAmount = Integer.valueOf(mCoinBanlance.getData().getCashAmt());
            int intFrozenAmt = Integer.valueOf(mCoinBanlance.getData().getFrozenAmt());
            // Frozen coins are removed so only the usable part is stored.
            balance = String.valueOf((intAmount - intFrozenAmt));
        } catch (Exception e) {
            e.printStackTrace();
            balance = "";
            LogUtil.e("金额格式有误");
        }

        // On a parse error the stored value becomes an empty string, not a number.
        PreferencesUtil.getInstance(App.context).putString("COINBANLANCE", balance);
    }

    // 华为
    private void pay() {
        // Huawei payment needs a live client; if it is not connected, the user is told, a
        // reconnect is started, and no charge is created.
        if (!mClient.isConnected()) {
            android.util.Log.i(TAG, "支付失败，原因：HuaweiApiClient未连接");
            toast("支付失败,华为支付未连接");
            // The reconnect is asynchronous; the user must tap the product again once it succeeds.
            mClient.connect(this);

        } else {
            // The button is locked only while the server creates the charge; it is unlocked in
            // both callbacks before the payment screen opens.
            showOrHideLoading(true);
            mCurrentView.setClickable(false);
            Product productData = (Product) mCurrentView.getTag();
            // The server returns the signed pay request fields and the public key used later to
            // verify the result; the amount is in cents, like the other flows.
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "huawei/createcharge")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("pId", productData.getpId())
                    .addParam("amount", String.valueOf((int) (Float.parseFloat(productData.getProductMoney()) * 100)))
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            showOrHideLoading(false);
                            mCurrentView.setClickable(true);
                            HuaweiResponse r = fromJson(response, HuaweiResponse.class);
                            if (r.isSuccess()) {
                                // Saved for doCheck, which verifies the signed result in
                                // onActivityResult.
                                mPubKey = r.Data.getPubKey();
                                // Builds the pay request from the server-signed fields and submits
                                // it through the connected client; PayResultCallback receives the
                                // outcome.
                                final PayReq payReq = createPayReq(r.Data);
                                // The pay call returns a pending result, so the callback is
                                // attached before anything else happens.
                                PendingResult<PayResult> payResult = HuaweiPay.HuaweiPayApi.pay(mClient, payReq);
                                payResult.setResultCallback(new PayResultCallback());
                            } else {
                                toast(r.msg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            showOrHideLoading(false);
                            mCurrentView.setClickable(true);
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.service_unavailable));
                        }
                    })
                    .build().execute();
        }
    }

    /**
     * Copies the server's signed fields one by one into the SDK request; they must stay unchanged,
     * or the sign will not match.
     */
    private PayReq createPayReq(HuaweiResponse.Data data) {
        PayReq payReq = new PayReq();
        payReq.productName = data.getProductName();
        payReq.productDesc = data.getProductDesc();
        payReq.merchantId = data.getMerchantId();
        payReq.applicationID = data.getApplicationID();
        payReq.amount = data.getAmount();
        payReq.requestId = data.getRequestId();
        // sdkChannel arrives as a string and is parsed to an int; a non-numeric value throws here.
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
     * A status code of 0 means the payment screen can be shown; it is started for result with code
     * 4001, which equals REQ_CODE_PAY, so the outcome lands in that branch of onActivityResult.
     */
    private class PayResultCallback implements ResultCallback<PayResult> {

        @Override
        public void onResult(PayResult result) {
            Status status = result.getStatus();
            // Any non-zero status only logs its code, and the user sees no message.
            if (status.getStatusCode() == 0) {
                try {
                    // Opens the SDK's own payment activity; the user finishes paying there.
                    status.startResolutionForResult(ChargeActivity.this, 4001);
                } catch (IntentSender.SendIntentException exp) {
                    android.util.Log.e(TAG, "启动支付失败" + exp.getMessage());
                }
            } else {
                android.util.Log.i(TAG, "支付失败，原因 :" + status.getStatusCode());
            }
        }
    }

    /**
     * Sends a "pay_status" event to GrowingIO with a single key for the step. The "fail" type is
     * recorded under the key "failed", and an unknown type sends an empty object.
     */
    private void sendToGrowing(String type) {
        JSONObject growingJson;
        try {
            growingJson = new JSONObject();
            // The type strings match the Pingpp pay_result values, so onActivityResult can pass
            // that result through unchanged.
            if ("start".equals(type)) {
                growingJson.put("start", "发起支付");
            } else if ("success".equals(type)) {
                growingJson.put("success", "支付成功");
            } else if ("cancel".equals(type)) {
                growingJson.put("cancel", "支付取消");
            } else if ("fail".equals(type)) {
                growingJson.put("failed", "支付失败");
            }
            // Tracked even when no branch matched, so the event count includes unknown types.
            GrowingIO.getInstance().track("pay_status", growingJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must equal the request code used in PayResultCallback (4001) for Huawei payment results to
     * be routed correctly.
     */
    private final int REQ_CODE_PAY = 4001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every payment screen returns here, so the view locked before the charge is unlocked
        // first, whatever the outcome.
        if (mCurrentView != null) {
            mCurrentView.setClickable(true);
        }
        /**
         * 处理微信、支付宝、银联支付操作成功或失败的返回结果, 通过 Pingpp.createPayment 返回
         */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {

            // Pingpp results are read only when the call returned RESULT_OK; pay_result is
            // "success", "cancel", "fail" or "invalid".
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");

                // Success runs the same steps as paySuccess: it updates the cached points, reloads
                // the user, posts the five result events, and finishes.
                if ("success".equals(result)) {
                    toast(getString(R.string.thank_you_for_support));
                    sendToGrowing(result);
                    updataJopint();
                    App.reloadUserInfo();
                    // The cent value comes from the intent amount, so amount 6.0 posts 600
                    // whichever product was bought.
                    EventBus.getDefault().post(new ChargeResult(uuid, true, (int)(amount * 100)));
                    EventBus.getDefault().post(new ChargeNovelResult(uuid, true));
                    EventBus.getDefault().post(new VoteNovelResult(uuid, true));
                    EventBus.getDefault().post(new ChargeNovelFactoryResult(uuid, true));
                    EventBus.getDefault().post(new HurryUpdate(uuid, true));
                    exit();
                } else if ("cancel".equals(result)) {
                    sendToGrowing(result);
                    // Cancel offers a retry that calls createCharge again with the same channel
                    // and product view.
                    PayAgainDialog payAgainDialog = new PayAgainDialog(ChargeActivity.this);
                    payAgainDialog.setPayAgainListen(new PayAgainDialog.PayAgainListen() {
                        @Override
                        public void payAgain() {
                            createCharge();
                        }
                    });
                    payAgainDialog.show();

                } else if ("fail".equals(result)) {
                    sendToGrowing(result);
                    toast(getString(R.string.pay_for_failure));
                } else if ("invalid".equals(result)) {
                    toast(getString(R.string.pay_controls_has_not_yet_been_installed));
                }
            }

        }

        // 华为
        if (requestCode == REQUEST_HMS_RESOLVE_ERROR) {
            if (resultCode == Activity.RESULT_OK) {
                // Resolution code 0 means the error was fixed; 13 is a user cancel and 8 an
                // internal error, which are only logged.
                int result = data.getIntExtra(EXTRA_RESULT, 0);
                if (result == 0) {
                    android.util.Log.i(TAG, "错误成功解决");
                    // Reconnects only if the client is neither connected nor already connecting,
                    // so no second connect is started.
                    if (mClient.isConnecting() || mClient.isConnected()) {
                        //ignore.
                    } else {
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
        // Handles the Huawei payment screen started by PayResultCallback.
        if (requestCode == REQ_CODE_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                // Reads the signed result fields from the returned intent; null means the intent
                // carried no result info.
                PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
                if (payResultInfo != null) {
                    Map<String, Object> params = new HashMap<>();
                    // Return code 0 is a completed payment. These seven fields are the ones used
                    // to build the signed text.
                    if (payResultInfo.getReturnCode() == 0) {
                        params.put("returnCode", payResultInfo.getReturnCode());
                        params.put("userName", payResultInfo.getUserName());
                        params.put("orderID", payResultInfo.getOrderID());
                        params.put("amount", payResultInfo.getAmount());
                        params.put("errMsg", payResultInfo.getErrMsg());
                        params.put("time", payResultInfo.getTime());
                        params.put("requestId", payResultInfo.getRequestId());
                        // 用返回字段排序拼接后的字符串进行验签
                        String noSign = getNoSign(params);
                        // The verified text is the sorted key=value string from getNoSign, checked
                        // against the result's sign with the key from pay().
                        boolean success = doCheck(noSign, payResultInfo.getSign());

                        // Only a verified signature counts as a local success.
                        if (success) {
                            android.util.Log.i(TAG, getString(R.string.pay_for_success));
                            paySuccess();
                        } else {
                            android.util.Log.i(TAG, "pay for success but signature error");
                            // When verification fails, the server is asked by requestId whether
                            // the order was credited.
                            checkHw(payResultInfo.getRequestId());
                        }
                        android.util.Log.i(TAG, "商户名称: " + payResultInfo.getUserName());
                        android.util.Log.i(TAG, "华为支付平台订单号: " + payResultInfo.getOrderID());
                        android.util.Log.i(TAG, "支付金额: " + payResultInfo.getAmount());
                        // The pattern uses literal Chinese date markers; the result is only
                        // logged.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                        String time = payResultInfo.getTime();
                        if (time != null) {
                            try {
                                // time is expected as epoch milliseconds in a string; a
                                // non-numeric value is caught and logged.
                                Date curDate = new Date(Long.valueOf(time));
                                String str = formatter.format(curDate);
                                android.util.Log.i(TAG, "交易时间: " + str);
                            } catch (NumberFormatException e) {
                                android.util.Log.i(TAG, "交易时间解析出错 time: " + time);
                            }
                        }
                        //输出商户订单号
                        android.util.Log.i(TAG, "商户订单号: " + payResultInfo.getRequestId());
                    } else if (30000 == payResultInfo.getReturnCode()) {
                        //返回码：30000, 用户取消支付
                        android.util.Log.i(TAG, "支付失败：用户取消" + payResultInfo.getErrMsg());
                        // Return code 30000 is a user cancel; the retry dialog calls pay() again,
                        // which needs the client to still be connected.
                        PayAgainDialog payAgainDialog = new PayAgainDialog(ChargeActivity.this);
                        payAgainDialog.setPayAgainListen(new PayAgainDialog.PayAgainListen() {
                            @Override
                            public void payAgain() {
                                pay();
                            }
                        });
                        payAgainDialog.show();
                    } else {
                        // 支付失败
                        android.util.Log.i(TAG, "支付失败：" + payResultInfo.getErrMsg());
                        // Any other return code is shown as a failure.
                        toast(getString(R.string.pay_for_failure));
                    }
                } else if (resultCode != 1) {
                    // RESULT_OK is -1, never 1, so this branch always shows the failure toast when
                    // the intent carries no result info.
                    toast(getString(R.string.pay_for_failure));
                }

            } else {
                android.util.Log.i(TAG, "resultCode为0, 用户未登录 CP可以处理用户不登录事件");
            }
        }
    }

    /**
     * Fallback check after a failed signature check: the server confirms the order by requestId,
     * and Result "0" runs paySuccess. With no network nothing happens.
     */
    private void checkHw(String requestId) {
        if (Util.isNetworkConnected(ChargeActivity.this)) {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "user/getuserjpoint")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("requestId", requestId)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                // Only the Result field is read; the response body itself is not
                                // used.
                                String result = new JSONObject(response).optString("Result");
                                if ("0".equals(result)) {
                                    paySuccess();
                                } else {
                                    toast(getString(R.string.pay_for_failure));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                App.reloadUserInfo();
                                ToastUtil.show(getString(R.string.service_unavailable));
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            App.reloadUserInfo();
                            ToastUtil.show(getString(R.string.service_unavailable));
                        }
                    })
                    .build()
                    .execute();
        }

    }

    /**
     * Shared success ending for the order, coin, and Huawei flows; it finishes the sheet, so it
     * must be the last step of the calling path.
     */
    private void paySuccess() {
        toast(getString(R.string.thank_you_for_support));
        updataJopint();
        App.reloadUserInfo();
        // The five events carry the same uuid, so each screen that opened the sheet can tell its
        // own charge apart; ChargeResult also carries amount*100 as an int.
        EventBus.getDefault().post(new ChargeResult(uuid, true, (int)(amount * 100)));
        EventBus.getDefault().post(new ChargeNovelResult(uuid, true));
        EventBus.getDefault().post(new VoteNovelResult(uuid, true));
        EventBus.getDefault().post(new ChargeNovelFactoryResult(uuid, true));
        EventBus.getDefault().post(new HurryUpdate(uuid, true));
        exit();
    }

    private void updataJopint() {
        // Adds the selected product's points to the cached user's point count in the local
        // database, keyed by account; addjopint keeps its last parsed value.
        new DaoManager(ChargeActivity.this).getUserDao().updateJPoint(App.getUserInfo().getJpoint() + addjopint, App.getUserInfo().getAccount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mobResume(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shared by every product cell: it records the cell, reads its points, and opens the
     * pay-method dialog priced with the product's money.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stored before the dialog opens, because each payment method reads the Product from
            // this view's tag.
            mCurrentView = v;
            Product productData = (Product) mCurrentView.getTag();
            String strProductMoney = productData.getProductMoney();  // 人民币
            String strJpoint = productData.getjPoint();  // 剧点
            // jPoint must be an integer string; otherwise the exception is logged and addjopint
            // keeps its previous value.
            try {
                addjopint = Integer.valueOf(strJpoint);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The dialog reports the chosen method by code: 1 to 3 are the card methods, 4 Huawei,
            // 5 coins, 6 QQ Wallet, and 1001 the order flow.
            PayMethodDialog.startSelf(ChargeActivity.this, strProductMoney, true, new PayMethodListener() {
                @Override
                public void onSelected(int method) {
                    switch (method) {
                        case 1: // 微信
                            channel = "wx";
                            moreChannel = 802;
                            if (ChannelUtil.isMorePay()) {
                                createMoreCharge();
                            } else {
                                createCharge();
                            }
                            break;
                        case 2: // 支付宝
                            channel = "alipay";
                            moreChannel = 801;
                            if (ChannelUtil.isMorePay()) {
                                createMoreCharge();
                            } else {
                                createCharge();
                            }
                            break;
                        case 3: // 银联
                            channel = "upacp";
                            moreChannel = 803;
                            if (ChannelUtil.isMorePay()) {
                                createMoreCharge();
                            } else {
                                createCharge();
                            }
                            break;
                        case 4: // 华为
                            // Sets the channel field for consistency only; pay() does not send it.
                            channel = "huawei";
                            pay();
                            break;
                        // Coin payment ignores channel and charges the balance directly by pId.
                        case 5: // 剧点币
                            channel = "wx";
                            coinPay();
                            break;
                        case 6: // QQ钱包
                            channel = "qpay";
                            createCharge();
                            break;
                        // Uses whatever moreChannel the last method selection set, 0 if none has.
                        case 1001:
                            createMoreCharge();
                            break;
                    }
                }

                @Override
                public void isfinish() {

                }
            });
        }
    };

    /**
     * Single exit path, so the close button and every success path leave the same way.
     */
    private void exit() {
        finish();
    }

    /**
     * Launches the sheet from a JSON payload; the JSON field "highestReward" becomes the attach
     * extra, and missing fields fall back to optString/optInt/optDouble defaults.
     */
    public static void start(final Activity activity, JSONObject data, String uuid) {
        Intent intent = new Intent(activity, ChargeActivity.class);
        intent.putExtra("name", data.optString("name"));
        intent.putExtra("price", data.optInt("price"));
        intent.putExtra("balance", data.optInt("balance"));
        intent.putExtra("amount", data.optDouble("amount"));
        intent.putExtra("attach", data.optInt("highestReward"));
        intent.putExtra("uuid", uuid);
        activity.startActivity(intent);
    }

    public static void start(final Activity activity, String uuid, ActorOscarActive data) {
        Intent intent = new Intent(activity, ChargeActivity.class);
        // amount is a string on the bean and is parsed here; a non-numeric value throws before the
        // activity starts.
        double amount = Double.parseDouble(data.amount);
        intent.putExtra("name", data.name);
        intent.putExtra("price", data.price);
        intent.putExtra("balance", data.balance);
        intent.putExtra("amount", amount);
        intent.putExtra("attach", data.highestReward);
        intent.putExtra("uuid", uuid);
        activity.startActivity(intent);
    }
}
