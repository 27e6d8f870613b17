/*
 * Lets the user pick one product from the queryproductinfo reply, shown two per row, and exchange
 * it through uw/exchange. The product list is requested from a runnable posted to the product
 * container, and the screen closes when there is no network, the request fails or the server
 * refuses. Each bound product is recorded in holders with its layout; onClick marks one layout
 * selected, and exchange sends that product's pId. mExchanging blocks more exchange taps while a
 * request is out and after a success, when the points, coupon and wallet are updated, a
 * CashChangedEvent is posted and the screen is left.
 */
package com.ixtetor.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.TopUpRecordActivity;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.Response.ProductInfoResponse;
import com.ixtetor.databinding.ActivityPayWithVirtualBinding;
import com.ixtetor.databinding.ItemProductCostVirtualBinding;
import com.ixtetor.events.CashChangedEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayWithVirtualActivity extends BaseActivity implements Runnable, View.OnClickListener {
    private static final String TAG = PayWithVirtualActivity.class.getSimpleName();
    private ActivityPayWithVirtualBinding mBinding;
    /**
     * Last product reply; processResult reads the product list, the tips and cashAmt from it.
     */
    private ProductInfoResponse mResponse;
    /**
     * One entry per bound product layout, in left-then-right order row by row; onClick and
     * exchange search it.
     */
    private List<SimpleHolder> holders = new ArrayList<>();
    /**
     * Formats amounts in yuan with two decimals.
     */
    private DecimalFormat format = new DecimalFormat("0.00");
    /**
     * True while an exchange request is out, and left true after a successful one.
     */
    private boolean mExchanging;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_pay_with_virtual);
        initToolbar(getString(R.string.exchange_coupon));
        // Posting makes run, and so the product request, happen on a later turn of the main loop,
        // after the layout has been set.
        mBinding.productContainer.post(this);
        mBinding.setOnClick(this);
    }

    @Override
    public void run() {
        getProductList();
    }

    private INetworkListener mGetProductListListener = new INetworkListener() {
        @Override
        public void onSuccess(String result) {
            try {
                // A refused reply and a parse error both end with a toast and leaving the screen.
                mBinding.loading.setVisibility(View.GONE);
                mResponse = fromJson(result, ProductInfoResponse.class);
                if (mResponse.isSuccess()) {
                    processResult();
                } else {
                    toast(mResponse.msg());
                    onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast(getString(R.string.abnormal_service));
                onBackPressed();

            }


        }

        @Override
        public void onFailure(Exception e) {
            mBinding.loading.setVisibility(View.GONE);
            e.printStackTrace();
            toast(getString(R.string.abnormal_service));
            onBackPressed();

        }
    };

    public void getProductList() {
        // Without a network the screen closes at once and no request is sent.
        if (!Util.isNetworkConnected(this)) {
            toast(getString(R.string.network_error));
            mBinding.loading.setVisibility(View.GONE);
            finish();

        } else {
            NetworkTask networkTask = new NetworkTask.Builder().direct(App.SERVER_URL + "uw/queryproductinfo")
                    .addParam("token", App.getUserInfo().getToken())
                    .listen(mGetProductListListener)
                    .build();
            networkTask.execute();
        }
    }

    private void processResult() {
        // Products fill rows of two, giving (size + 1) / 2 rows; for example, 5 products make 3
        // rows holding indexes 0-1, 2-3 and 4.
        int size = mResponse.data.productList.size();
        for (int i = 0; i < (size + 1) / 2; i++) {
            View view = getLayoutInflater().inflate(R.layout.item_product_cost_virtual, mBinding.productContainer, false);
            ProductViewHolder holder = new ProductViewHolder(view);
            // Every row has a left product, because i * 2 stays below size for each row index.
            if (i * 2 < size) {
                holder.bindLeft(mResponse.data.productList.get(i * 2));
            }
            // With an odd count, the last row's right half is neither bound nor made visible.
            if (i * 2 + 1 < size) {
                holder.bindRight(mResponse.data.productList.get(i * 2 + 1));
            }
            mBinding.productContainer.addView(view);
        }
        if (mResponse.data.productTips != null && mResponse.data.productTips.size() > 0) {
            for (int i = 0; i < mResponse.data.productTips.size(); i++) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv_product_tip, mBinding.tipsContainer, false);
                // Tips are numbered from 1 in list order.
                tv.setText((i + 1) + ". " + mResponse.data.productTips.get(i).content);
                mBinding.tipsContainer.addView(tv);
            }
        }
        // cashAmt is in hundredths, so for example 1234 shows as 12.34.
        mBinding.tvWallet.setText(String.format(getString(R.string.my_wallet_is_yuan),format.format(mResponse.data.cashAmt / 100.0f)));
        mBinding.scrollView.setVisibility(View.VISIBLE);
        // The scroll view fades in over 500 ms.
        ObjectAnimator.ofFloat(mBinding.scrollView, "alpha", 0, 1).setDuration(500).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.record) {
            Intent intent = new Intent(this, TopUpRecordActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_exchange) {
            if (!mExchanging) {
                exchange();
            }
        } else {
            // Any other click counts as a product tap: only the tapped layout stays selected, and
            // the exchange button is enabled once something is picked.
            for (SimpleHolder holder : holders) {
                if (holder.layout == v) {
                    holder.layout.setSelected(true);
                    mBinding.btnExchange.setBackgroundResource(R.drawable.bg_btn_yellow_dark_round_4dp);
                    mBinding.btnExchange.setEnabled(true);
                } else {
                    holder.layout.setSelected(false);
                }
            }
        }
    }

    private void exchange() {
        SimpleHolder checked = null;
        // The first selected layout wins; onClick keeps at most one selected.
        for (SimpleHolder holder : holders) {
            if (holder.layout.isSelected()) {
                checked = holder;
                break;
            }
        }
        if (checked == null) {
            toast(getString(R.string.need_to_choose_a_product));
        } else {
            // Set before sending so that more taps on exchange are ignored until the reply comes.
            mExchanging = true;
            NetworkTask networkTask = new NetworkTask.Builder().direct(App.SERVER_URL + "uw/exchange")
                    .addParam("pId", checked.data.pId)
                    .addParam("token", App.getUserInfo().token)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                BaseResponse br = fromJson(result, BaseResponse.class);
                                toast(br.msg());
                                // A refused exchange clears the flag so the user can retry, while
                                // a successful one keeps it set as the screen is left.
                                mExchanging = br.isSuccess();
                                if (br.isSuccess()) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // The new balances come from the Data object of the raw JSON,
                                    // read apart from BaseResponse; if Data is missing, the
                                    // exception is caught below and the flag is cleared.
                                    JSONObject data = jsonObject.optJSONObject("Data");
                                    int jPoint = data.optInt("jPoint");
                                    int coupon = data.optInt("coupon");
                                    int cashAmt = data.optInt("cashAmt");

                                    // Points, coupon count and the shown wallet are updated before
                                    // CashChangedEvent is posted with the new cash amount.
                                    syncJpoint(jPoint);
                                    AppContext.setCoupon(App.context,coupon);
                                    mBinding.tvWallet.setText(String.format(getString(R.string.my_wallet_is_yuan),format.format(cashAmt / 100.0f)));

                                    postEvent(new CashChangedEvent(cashAmt));

                                    onBackPressed();
                                }
                            } catch (Exception e) {
                                mExchanging = false;
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // A network failure keeps the screen open and allows another attempt.
                            mExchanging = false;
                            e.printStackTrace();
                            toast(getString(R.string.abnormal_service));
                        }
                    }).build();
            networkTask.execute();
        }
    }

    /**
     * Binds one inflated row that holds a left and a right product.
     */
    private class ProductViewHolder {
        private ItemProductCostVirtualBinding mBinding;

        public ProductViewHolder(View itemView) {
            mBinding = DataBindingUtil.bind(itemView);
        }

        public void bindLeft(ProductInfoResponse.Product data) {
            // The product is also kept as the layout's tag.
            mBinding.layoutLeft.setTag(data);
            mBinding.tvLeftMoneyOrigin.setText(String.format(getString(R.string.yuan_), data.productMoney / 100));
            // The original price is struck through, next to the discounted price.
            mBinding.tvLeftMoneyOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mBinding.tvLeftMoneyNow.setText(String.format(getString(R.string.yuan_), data.discountMoney / 100));
            mBinding.tvLeftProductName.setText(String.format(getString(R.string.the_vouchers), data.jPoint));
            mBinding.slvLeft.setText(getString(R.string.fold_8));
            // The click handler is set on the row binding only here, once per row, since every row
            // has a left product.
            mBinding.setOnClick(PayWithVirtualActivity.this);
            holders.add(new SimpleHolder(mBinding.layoutLeft, data));
        }

        public void bindRight(ProductInfoResponse.Product data) {
            mBinding.layoutRight.setTag(data);
            // The right half is shown only when the row has a second product.
            mBinding.layoutRight.setVisibility(View.VISIBLE);
            mBinding.tvRightMoneyOrigin.setText(String.format(getString(R.string.yuan_), data.productMoney / 100));
            mBinding.tvRightMoneyOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mBinding.tvRightMoneyNow.setText(String.format(getString(R.string.yuan_), data.discountMoney / 100));
            mBinding.tvRightProductName.setText(String.format(getString(R.string.the_vouchers), data.jPoint));
            mBinding.slvRight.setText(getString(R.string.fold_8));
            // Registers this layout so that tapping it selects this product.
            holders.add(new SimpleHolder(mBinding.layoutRight, data));
        }
    }

    /**
     * Pairs a selectable product layout with the product whose pId is sent on exchange.
     */
    private static class SimpleHolder {
        public final RelativeLayout layout;
        public final ProductInfoResponse.Product data;

        public SimpleHolder(RelativeLayout layout, ProductInfoResponse.Product data) {
            this.layout = layout;
            this.data = data;
        }
    }
}
