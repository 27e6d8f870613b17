/*
 * Shows a full-screen panel anchored to the right edge that offers to unlock content, fills it
 * from Intent extras, and takes a payment through Ping++. The first page shows name, price,
 * balance, reward text and a WeChat shortcut. Choosing WeChat, Alipay or UnionPay fetches a
 * product list into a three-column grid on the second page. A product tap or the shortcut posts a
 * charge request, hands the returned charge data to Pingpp.createPayment, and handles the outcome
 * in onActivityResult. The fields channel, CurrentData and mCurrentView carry state from click
 * handlers into network callbacks.
 */
package com.ixtetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.adapter.UnLockPayListAdapter;
import com.ixtetor.bean.ChargeResult;
import com.ixtetor.dao.DaoManager;
import com.ixtetor.databinding.DialogUnlockBinding;
import com.ixtetor.dialog.LoadingDialog;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.bean.Product;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.INetworkTask;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.VerticalImageSpan;
import com.pingplusplus.android.Pingpp;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class BranchUnlockActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = BranchUnlockActivity.class.getSimpleName();
    /**
     * Price and balance arrive as whole jpoint counts and are only displayed; amount is in yuan
     * and drives both the charge and the local credit.
     */
    private int price;
    private int balance;
    private double amount;
    private int attach;
    private String uuid;
    private String name;
    /**
     * Index 0 is WeChat, 1 is Alipay, 2 is UnionPay; onClick and onProductAccepted both rely on
     * this order.
     */
    private String[] channels = {"wx", "alipay", "upacp"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to 0, 0.0 or null, so the page still renders with zero values.
        Intent intent  = getIntent();
        name = intent.getStringExtra("name");
        price = intent.getIntExtra("price",0);
        balance = intent.getIntExtra("balance",0);
        amount = intent.getDoubleExtra("amount",0.0d);
        attach = intent.getIntExtra("attach",0);
        uuid = intent.getStringExtra("uuid");
        setContentView(R.layout.dialog_unlock);
        Window win = getWindow();
        // Padding is cleared on the decor view both before and after the window attributes change,
        // so the layout fills the whole window.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.RIGHT);
        win.setWindowAnimations(R.style.unlock_dialogStyle);
        win.getDecorView().setPadding(0, 0, 0, 0);

        mLoadingDialog = new LoadingDialog(this);
        mBinding = DataBindingUtil.bind(findViewById(R.id.content));
        mBinding.setOnClick(this);
        mBinding.name.setText(name);
        mBinding.price.setText(price + getString(R.string.jpoint));
        mBinding.balance.setText(balance+ getString(R.string.jpoint));
        // The reward count is put into an HTML fragment so that Html.fromHtml colours only the
        // bracketed part.
        String str = String.format("充值剧点(<font color=\"#FE869E\">最高送%d元</font>)",attach);
        Spanned s = Html.fromHtml(str);
        mBinding.attach.setText(s);
        // "#.00" always gives two decimals, so an amount of 6.5 is shown as 6.50 inside the WeChat
        // label.
        String wx = String.format("微信支付(%s元)",new DecimalFormat("#.00").format(amount));
        addWxIcon(mBinding.im,wx,R.drawable.jnwtv_icon_wx_sketch);
    }

    /**
     * Scales the drawable to 27x23 dp and puts it at the start of the text by covering a
     * placeholder word with an image span.
     */
    private void addWxIcon(TextView tv,String msg,int res){
        Bitmap bmp = BitmapFactory.decodeResource(tv.getContext().getResources(), res);
        int w  = DensityUtil.dip2px(tv.getContext(),27);
        int h  = DensityUtil.dip2px(tv.getContext(),23);
        Matrix matrix = new Matrix();
        // Separate x and y factors stretch the bitmap to the exact target size without keeping its
        // aspect ratio.
        matrix.postScale((w*1.0f)/bmp.getWidth(), (h*1.0f)/bmp.getHeight());
        bmp = Bitmap.createBitmap(bmp,0,0,bmp.getWidth(),bmp.getHeight(), matrix,true);
        String icon = "icon";
        // The leading "icon" characters exist only to be covered by the span; the space keeps the
        // icon apart from the label.
        String dd = icon + " " +msg;
        // 用ImageSpan替换字符
        SpannableString spannable = new SpannableString(dd);
        BitmapDrawable drawable = new BitmapDrawable(bmp);
        drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
        VerticalImageSpan span = new VerticalImageSpan(drawable);
        // The span covers indices 0 to icon.length(), which hides exactly the placeholder word.
        spannable.setSpan(span, 0, icon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannable);
    }

    private DialogUnlockBinding mBinding;
    /**
     * The default channel is UnionPay; every click path that charges sets it first.
     */
    private String channel = "upacp";
    private LoadingDialog mLoadingDialog;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three channel buttons only load products, whereas the im shortcut skips the list
            // and charges the full amount at once over WeChat.
            case R.id.close:
                exit();
                break;
            case R.id.weixin:
                channel = channels[0]; // PING 支付
                getProductList();
                break;
            case R.id.im:
                // The tapped view is kept so createCharge can disable it and network callbacks can
                // enable it again.
                mCurrentView = v;
                channel = channels[0];
                createCharge();
                break;
            case R.id.ali:
                channel = channels[1]; // PING 支付
                getProductList();
                break;
            case R.id.union:
                channel = channels[2]; // PING 支付
                getProductList();
                break;
        }
    }

    public void getProductList() {
        // Returns silently when offline, unlike createCharge, which shows a toast.
        if (!Util.isNetworkConnected(this)) {
            return;
        }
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

    private INetworkListener mGetProductListListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {
            // The dialog is dismissed first so it closes even when parsing throws. A Result of "0"
            // means success; any other value shows the server's Desc text.
            try {
                mLoadingDialog.dismiss();
                Log.d(TAG, "response=" + response);
                JSONObject jsonObject = new JSONObject(response);
                String result = jsonObject.optString("Result");
                if ("0".equals(result)) {
                    JSONObject data = jsonObject.optJSONObject("Data");
                    // productList is a JSON string inside Data and is parsed into a list with
                    // Gson; a null or empty list is treated as a service error.
                    ArrayList<Product> products = GsonUtils.instance().fromJson(data.optString("productList"), new TypeToken<ArrayList<Product>>() {
                    }.getType());
                    if (products != null && products.size() > 0) {
                        onProductAccepted(products);
                    } else {
                        ToastUtil.show(getString(R.string.abnormal_service));
                    }
                } else {
                    String desc = jsonObject.optString("Desc");
                    ToastUtil.show(Util.unicode2String(desc));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(getString(R.string.abnormal_service));
            }
        }

        @Override
        public void onFailure(Exception e) {
            mLoadingDialog.dismiss();
            e.printStackTrace();
            ToastUtil.show(getString(R.string.abnormal_service));
        }

    };

    private void onProductAccepted(ArrayList<Product> products){
        // The title comes from the channel: WeChat, then Alipay, and anything else (UnionPay)
        // falls through to the bank card label.
        mBinding.title.setText((channels[0].equals(channel)?getString(R.string.pay_of_wechat):
                (channels[1].equals(channel)?getString(R.string.pay_of_alipay):getString(R.string.bank_card))));
        mBinding.first.setVisibility(View.GONE);
        mBinding.second.setVisibility(View.VISIBLE);
        initData(products);
    }

    private void initData(ArrayList<Product> products){
        // A new layout manager and adapter are built on each load, so a repeat selection replaces
        // the earlier grid.
        final GridLayoutManager manager = new GridLayoutManager(this,3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mBinding.second.setLayoutManager(manager);
        final UnLockPayListAdapter adapter = new UnLockPayListAdapter(this,products);
        mBinding.second.setAdapter(adapter);
        adapter.setItemOnClickListener(mOnItemClickListener);
    }

    private View mCurrentView;

    private UnLockPayListAdapter.ItemOnClickListener mOnItemClickListener = new UnLockPayListAdapter.ItemOnClickListener() {
        @Override
        public void itetmOnClickListener(View view, int position) {
            // The view holder is looked up by adapter position so its product becomes CurrentData
            // and its item view becomes the button to disable.
            holder = (UnLockPayListAdapter.ItemViewHolder) mBinding.second.findViewHolderForAdapterPosition(position);
            CurrentData = holder.data;
            mCurrentView = holder.itemView;
            createCharge();
        }
    };

    private Product CurrentData;
    private UnLockPayListAdapter.ItemViewHolder holder;

    private void createCharge() {
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
            return;
        }
        // When CurrentData is null, as on the im shortcut path before any product is chosen, the
        // charge uses amount.
        Log.e("================", "amount   Total amount of the order=" + amount);
        final Product data = CurrentData;
        // amount 总充值 单位为元，这里需要转为分

        //禁止重复点击
        mCurrentView.setClickable(false);

        mLoadingDialog.show();
        android.util.Log.d(TAG, "createCharge");
        // Amount is sent in cents. Without a product, amount 6.5 gives ceil(650.0) = 650, and the
        // same cent string is reused for subject and body. With a product, a productMoney of
        // "6.00" gives 600, and pId is sent; without one, pId is null.
        INetworkTask task = new NetworkTask.Builder()
                .direct(App.SERVER_URL + "common/createcharge")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("amount", data == null ? "" + (int) Math.ceil(amount * 100) : String.valueOf((int) (Float.parseFloat(data.getProductMoney()) * 100)))
                .addParam("channel", channel)
                .addParam("currency", "cny")
                .addParam("subject", data == null ? "" + (int) Math.ceil(amount * 100) : data.getProductName())
                .addParam("body",  data == null ? "" + (int) Math.ceil(amount * 100) : data.getProductDesc())
                .addParam("pId", data == null ? null:data.getpId())
                .listen(new INetworkListener() {

                    @Override
                    public void onSuccess(String response) {
                        if (mLoadingDialog.isShowing())
                            mLoadingDialog.dismiss();
                        try {
                            Log.d(TAG, "response=" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("Result");
                            if ("0".equals(result)) {
                                String data = jsonObject.optString("Data");
                                // The raw Data string is passed to the Ping++ SDK, which opens the
                                // payment UI; its result comes back through onActivityResult.
                                Pingpp.createPayment(BranchUnlockActivity.this, data);
                            } else {
                                //设置支付按钮可以再次点击
                                mCurrentView.setClickable(true);
                                String desc = jsonObject.optString("Desc");
                                ToastUtil.show(Util.unicode2String(desc));
                            }
                        } catch (Exception e) {
                            //设置支付按钮可以再次点击
                            mCurrentView.setClickable(true);
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.service_unavailable));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (mLoadingDialog.isShowing())
                            mLoadingDialog.dismiss();
                        //设置支付按钮可以再次点击
                        mCurrentView.setClickable(true);
                        e.printStackTrace();
                        ToastUtil.show(getString(R.string.service_unavailable));
                    }
                })
                .build();
        task.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle hooks are passed on to BaseActivity with this activity's tag.
        mobResume(TAG);
    }


    @Override
    protected void onPause() {
        super.onPause();
        mobPause();
    }


    @Override
    public void onBackPressed() {
        // Back from the product grid returns to the first page and restores the name instead of
        // closing the activity.
        if (mBinding.second.getVisibility() == View.VISIBLE){
            mBinding.second.setVisibility(View.GONE);
            mBinding.first.setVisibility(View.VISIBLE);
            mBinding.name.setText(name);
        }else
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only a Ping++ result with RESULT_OK is handled; its pay_result extra tells success,
            // cancel, fail and invalid apart, and other results are ignored.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "cancel"  - user canceld
                 * "invalid" - payment plugin not installed
                 */
                if ("success".equals(result)) {
                    toast(getString(R.string.thank_you_for_support));

                    DaoManager daoManager = new DaoManager(this);
                    // The stored jpoint balance is raised by amount times 100, truncated (6.5
                    // becomes 650), whatever product was charged. The user info is then reloaded
                    // so the App copy matches the database.
                    daoManager.getUserDao().updateJPoint(App.getUserInfo().getJpoint() + (int) (amount * 100), App.getUserInfo().getAccount());
                    App.reloadUserInfo();

                    // Listeners on EventBus get the uuid passed at start, so they can tell which
                    // unlock finished; the activity then closes.
                    ChargeResult mResult = new ChargeResult(uuid, true, (int) (amount * 100));
                    EventBus.getDefault().post(mResult);
                    exit();
                } else if ("cancel".equals(result)) {
                    // Cancel, fail and invalid only show a toast and keep the panel open for
                    // another try.
                    toast(getString(R.string.has_been_cancelled));
                } else if ("fail".equals(result)) {
                    toast(getString(R.string.pay_for_failure));
                } else if ("invalid".equals(result)) {
                    toast(getString(R.string.pay_controls_has_not_yet_been_installed));
                }
            }
        }
    }
    /**
     * Copies fields from the server JSON into extras. highestReward becomes attach, and missing
     * keys give "" for strings, 0 for ints and NaN for amount.
     */
    public static void start(Activity activity, JSONObject data,String uuid){
        Intent intent = new Intent(activity, BranchUnlockActivity.class);
        intent.putExtra("name",data.optString("name"));
        intent.putExtra("price",data.optInt("price"));
        intent.putExtra("balance",data.optInt("balance"));
        intent.putExtra("amount",data.optDouble("amount"));
        intent.putExtra("attach",data.optInt("highestReward"));
        intent.putExtra("uuid",uuid);
        activity.startActivity(intent);
    }

    /**
     * The single exit point used by the close button and by a successful payment.
     */
    private void exit() {
        finish();
    }
}
