/*
 * Shows the member's VIP status screen: avatar, nickname with an enabled or disabled VIP badge,
 * expiry or promo text, a privilege list from AppSetting, and an open or renew button. onCreate
 * binds the layout, reads the avatar URL from the intent and creates a random uuid. initData then
 * draws the header and requests the list of VIP products that can be bought; its listener fills
 * productDatas and sets isProduct. The open button passes productDatas and uuid to OpenVipActivity
 * only after a successful load. An OpenVipEvent, received through the EventBus registered in
 * initData, redraws the header in the VIP state until onDestroy unregisters it.
 */
package com.ixtetor.activity.user;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.adapter.VipPrivilegeAdapter;
import com.ixtetor.databinding.ActivityJnwtvVipBinding;
import com.ixtetor.events.OpenVipEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.bean.Product;
import com.ixtetor.jnwtv.bean.VipPrivilegeVOs;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class JnwtvVipActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = JnwtvVipActivity.class.getSimpleName();
    /**
     * headImgUrl comes from the "headImgUrl" intent extra. uuid is made once per activity
     * instance, so every OpenVipActivity launch from this screen carries the same value.
     */
    private String headImgUrl, uuid;
    private ActivityJnwtvVipBinding mBinding;
    /**
     * Only the product list listener appends to this list; it is passed whole as the
     * "productDatas" extra.
     */
    private ArrayList<Product> productDatas = new ArrayList<>();
    /**
     * Gates the open button: it stays true only after a response with Result "0" and a non-empty
     * product list, and every failure path sets it back to false.
     */
    private boolean isProduct = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_jnwtv_vip);
        mBinding.setOnClick(this);
        headImgUrl = getIntent().getStringExtra("headImgUrl");
        uuid = UUID.randomUUID().toString();
        initToolbar(getString(R.string.vip_privilege));
        initData();
        initVipPrivilege();
    }

    /**
     * Fills the recycler with privileges from AppSetting; for a null or empty list no layout
     * manager or adapter is attached, so nothing is shown.
     */
    private void initVipPrivilege() {
        List<VipPrivilegeVOs> mList = AppSetting.obtainVipPrivilegeVOs();
        if (mList != null && mList.size() > 0) {
            VipPrivilegeAdapter mVipPrivilegeAdapter = new VipPrivilegeAdapter();
            mBinding.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mBinding.mRecyclerView.setAdapter(mVipPrivilegeAdapter);
            mVipPrivilegeAdapter.setNewData(mList);
        }
    }

    private void initData() {
        // Paired with the unregister call in onDestroy, so initData must run once per instance to
        // keep registration balanced.
        EventBus.getDefault().register(this);
        GlideUtil.setAvatar(this, headImgUrl, mBinding.ivAvatar);
        // VIP users get the enabled badge, the renewal label and the expiry date as yyyy-MM-dd
        // plus the due suffix; everyone else gets the disabled badge and the monthly-open prompt.
        if (AppContext.validateVipAuth(this)) {
            assembleIcon(mBinding.tvNickName, App.getUserInfo().getUsernick() + " ", R.drawable.jnwtv_vip_enable, 15);
            mBinding.openBt.setText(getString(R.string.immediately_a_renewal));
            mBinding.tvDesc.setText(Util.getFormatedDateTime(
                    "yyyy-MM-dd", AppContext.getVipValidateDate(this)) + getString(R.string.due));
        } else {
            assembleIcon(mBinding.tvNickName, App.getUserInfo().getUsernick() + " ", R.drawable.jnwtv_vip_disable, 15);
            mBinding.openBt.setText(getString(R.string.open_the_monthly));
            mBinding.tvDesc.setText(getString(R.string.open_the_monthly_honour_enjoy_privileges));
        }
        // The product request starts last, after the header has been drawn.
        listVipProduct();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.layout_wallpaper:
                Intent intent = new Intent(this, JnwtvVipIntroduceActivity.class);
                intent.putExtra("privilege_type", "wallpaper");
                startActivity(intent);
                break;
            case R.id.open_bt:
                // With no loaded product list (offline, a failed request, or a request still
                // pending), the user is only asked to try again.
                if (isProduct) {
                    Intent jnwtvintent = new Intent(this, OpenVipActivity.class);
                    jnwtvintent.putExtra("productDatas", productDatas);
                    jnwtvintent.putExtra("uuid", uuid);
                    startActivity(jnwtvintent);
                } else {
                    toast(getString(R.string.please_operate_again));
                }
                break;
        }
    }

    /**
     * Redraws the header the same way as the VIP branch of initData, reading the expiry date from
     * AppContext again at the time the event arrives.
     */
    public void onEventMainThread(OpenVipEvent event) {
        assembleIcon(mBinding.tvNickName, App.getUserInfo().getUsernick() + " ", R.drawable.jnwtv_vip_enable, 15);

        mBinding.tvDesc.setText(Util.getFormatedDateTime(
                "yyyy-MM-dd", AppContext.getVipValidateDate(this)) + getString(R.string.due));
        mBinding.openBt.setText(getString(R.string.immediately_a_renewal));
    }

    /**
     * 查询可购买VIP
     * 商品列表
     */
    public void listVipProduct() {
        // When offline, no request is made and isProduct stays false, so the open button keeps
        // asking the user to retry.
        if (!isNetworkConnected()) {
            ToastUtil.show(getResources().getString(R.string.network_error));
        } else {
            //网络请求
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "user/getvipproductlist")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("clientType", "A")
                    .listen(mGetProductListListener)
                    .build().execute();
        }
    }

    /**
     * 接口回调
     */
    private INetworkListener mGetProductListListener = new INetworkListener() {
        // A response counts as successful when Result equals "0"; Data.productList is then parsed
        // with Gson into Product objects.
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String resultFlag = jsonObject.optString("Result");
                if ("0".equals(resultFlag)) {
                    // Set before parsing; the empty-list check and the catch block reset it, so it
                    // ends true only when the list has products.
                    isProduct = true;
                    JSONObject jsonData = jsonObject.optJSONObject("Data");
                    // 解析vip商品数据
                    ArrayList<Product> products = GsonUtils.instance().fromJson(jsonData.optString("productList"),
                            new TypeToken<ArrayList<Product>>() {
                            }.getType());
                    productDatas.addAll(products);
                    if (products == null || products.size() <= 0) {
                        toast(getString(R.string.abnormal_service));
                        isProduct = false;
                    }
                } else {
                    // Any other Result shows the server's Desc text after Util.unicode2String
                    // converts it.
                    toast(Util.unicode2String(jsonObject.optString("Desc")));
                    isProduct = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast(getString(R.string.abnormal_service));
                isProduct = false;
            }
        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
            toast(getString(R.string.abnormal_service));
            isProduct = false;
        }
    };

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Appends an image badge after the message by adding the literal placeholder "icon" and
     * covering it with a VerticalImageSpan. Example: message "Amy " (4 chars) gives the text "Amy
     * icon" (8 chars), and the span covers positions 4 to 8.
     */
    private void assembleIcon(TextView tv, String message, int icon, float iconSizeInDp) {
        final String hint = "icon";
        Bitmap bitmap = BitmapFactory.decodeResource(tv.getContext().getResources(), icon);
        // The scale maps the drawable's width to the target size. If dip2px returns 30 for 15dp
        // and the drawable is 60 wide, scale is 0.5, so a 60x40 bitmap becomes 30x20 and keeps its
        // aspect ratio.
        int d = DensityUtil.dip2px(tv.getContext(), iconSizeInDp);
        float scale = d * 1.0f / bitmap.getWidth();
        Matrix matrix = new Matrix();
        //按目标宽度等比缩放
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);

        final String text = message + hint;
        SpannableString spannableString = new SpannableString(text);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // The bounds match the scaled bitmap, so the span draws the badge at its scaled size.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        VerticalImageSpan span = new VerticalImageSpan(drawable);
        spannableString.setSpan(span, message.length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

}
