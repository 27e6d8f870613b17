/*
 * Lets the user exchange their reward balance for vouchers. After onCreate, the posted run()
 * requests the reward product list. On success, processResult lays out the products two per row,
 * lists numbered tips, shows the balance and fades the scroll view in; any failure closes the
 * screen. Each bound product cell is recorded in holders with its Product, and tapping a cell
 * makes it the single selection and enables the exchange button. exchange() sends the selected
 * product's pId; on success it stores the new jPoint and coupon values, updates the balance text,
 * posts a DaijinChangedEvent and clears the selection.
 */
package com.ixtetor.activity.user;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.TopUpRecordActivity;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.Response.ProductInfoResponse;
import com.ixtetor.databinding.ActivityJuExchangeJinBinding;
import com.ixtetor.databinding.ItemJuExchangeJinBinding;
import com.ixtetor.events.DaijinChangedEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JuExchangeJinActivity extends BaseActivity implements View.OnClickListener, Runnable {


    private ActivityJuExchangeJinBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_ju_exchange_jin);
        initToolbar(getString(R.string.exchange_coupon));
        // The request goes through the container's message queue, so it starts after onCreate has
        // finished binding the layout and setting the click handler.
        mBinding.productContainer.post(this);
        mBinding.setOnClick(this);
    }

    @Override
    public void run() {
        getProductList();
    }

    public void getProductList() {
        // When offline, the screen hides the loading view and closes itself straight away.
        if (!Util.isNetworkConnected(this)) {
            toast(getString(R.string.network_error));
            mBinding.loading.setVisibility(View.GONE);
            finish();
        } else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "user/rewardproductlist")
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("account", App.getUserInfo().getAccount())
                    .listen(mGetProductListListener)
                    .build().execute();
        }
    }

    /**
     * Holds the last parsed product response; processResult reads data.productList,
     * data.productTips and data.rewardAmt from it.
     */
    private ProductInfoResponse mResponse;
    private INetworkListener mGetProductListListener = new INetworkListener() {
        @Override
        public void onSuccess(String result) {
            try {
                mBinding.loading.setVisibility(View.GONE);
                mResponse = fromJson(result, ProductInfoResponse.class);
                // A parse error lands in the catch block. Both that case and a non-success
                // response leave the screen through onBackPressed.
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

    private void processResult() {
        int count = mResponse.data.productList.size();
        // The number of rows is count/2 rounded up. For count 5 that gives 3 rows: the last row
        // binds index 4 on the left and skips the right, because 5 is not below 5. The left check
        // holds for every row created, so each row has a left cell.
        for (int i = 0; i < (count + 1) / 2; i++) {
            View view = getLayoutInflater().inflate(R.layout.item_ju_exchange_jin, mBinding.productContainer, false);
            ProductViewHolder h = new ProductViewHolder(view);
            if (i * 2 < count) {
                h.bindLeft(mResponse.data.productList.get(i * 2));
            }
            if (i * 2 + 1 < count) {
                h.bindRight(mResponse.data.productList.get(i * 2 + 1));
            }
            mBinding.productContainer.addView(view);
        }
        // Tips are numbered from 1; the first one becomes "1. " followed by its content.
        if (mResponse.data.productTips != null && mResponse.data.productTips.size() > 0) {
            for (int i = 0; i < mResponse.data.productTips.size(); i++) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv_product_tip, mBinding.tipsContainer, false);
                tv.setText((i + 1) + ". " + mResponse.data.productTips.get(i).content);
                mBinding.tipsContainer.addView(tv);
            }
        }

        mBinding.tvWallet.setText(String.format(getString(R.string.the_charm_of_my_value_), mResponse.data.rewardAmt));
        // The scroll view becomes visible only here, then fades from transparent to opaque over
        // 500 ms.
        mBinding.scrollView.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(mBinding.scrollView, "alpha", 0f, 1f).setDuration(500).start();
    }


    /**
     * Holds one entry for each bound cell across all rows, in binding order; onClick and exchange
     * search it by view identity to find a cell.
     */
    private List<SimpleHolder> holders = new ArrayList<>();
    private DecimalFormat format = new DecimalFormat("0.00");

    /**
     * Pairs a product cell's layout with its Product, so a click on the layout can be traced back
     * to the product's pId.
     */
    private static class SimpleHolder {
        public final RelativeLayout layout;
        public final ProductInfoResponse.Product data;

        public SimpleHolder(RelativeLayout layout, ProductInfoResponse.Product data) {
            this.layout = layout;
            this.data = data;
        }
    }

    /**
     * Wraps one inflated row that holds a left and a right product cell.
     */
    private class ProductViewHolder {

        private ItemJuExchangeJinBinding mBinding;

        public ProductViewHolder(View v) {
            mBinding = DataBindingUtil.bind(v);
        }

        public void bindLeft(ProductInfoResponse.Product data) {
            mBinding.layoutLeft.setTag(data);
            mBinding.tvLeftMoneyOrigin.setText(String.format(getString(R.string.charm_value_), data.productMoney));
            mBinding.tvLeftProductName.setText(String.format(getString(R.string.the_vouchers), data.jPoint));
            mBinding.slvLeft.setText(getString(R.string.fold_8));
            // The row's click handler is set only here, not in bindRight; since every created row
            // has a left cell, each row binding receives it.
            mBinding.setOnClick(JuExchangeJinActivity.this);
            JuExchangeJinActivity.this.holders.add(new SimpleHolder(mBinding.layoutLeft, data));
        }

        public void bindRight(ProductInfoResponse.Product data) {
            mBinding.layoutRight.setTag(data);
            // The right cell is made visible only when a right product exists; otherwise it keeps
            // the state the row layout declares.
            mBinding.layoutRight.setVisibility(View.VISIBLE);
            mBinding.tvRightMoneyOrigin.setText(String.format(getString(R.string.charm_value_), data.productMoney));
            mBinding.tvRightProductName.setText(String.format(getString(R.string.the_vouchers), data.jPoint));
            mBinding.slvRight.setText(getString(R.string.fold_8));
            JuExchangeJinActivity.this.holders.add(new SimpleHolder(mBinding.layoutRight, data));
        }


    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.record) {
            Intent intent = new Intent(this, TopUpRecordActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_exchange) {
            exchange();
        } else {
            // Any other view is treated as a product cell. The clicked layout is selected and all
            // the others are deselected, so at most one is selected; the exchange button is
            // enabled only when the click matches a recorded cell.
            for (SimpleHolder h : holders) {
                if (h.layout == v) {
                    h.layout.setSelected(true);
                    mBinding.btnExchange.setBackgroundResource(R.drawable.bg_btn_yellow_dark_round_4dp);
                    mBinding.btnExchange.setEnabled(true);
                } else {
                    h.layout.setSelected(false);
                }
            }
        }
    }

    private void exchange() {
        // Takes the first selected cell; the click handling keeps at most one cell selected.
        SimpleHolder checked = null;
        for (SimpleHolder h : holders) {
            if (h.layout.isSelected()) {
                checked = h;
                break;
            }
        }

        if (checked == null) {
            toast(getString(R.string.need_to_choose_a_product));
            return;
        }

        final SimpleHolder finalChecked = checked;
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/rewardexchange")
                .addParam("pId", checked.data.pId)
                .addParam("token", App.getUserInfo().token)
                .addParam("account", App.getUserInfo().getAccount())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // The server message is shown whatever the outcome. On success, the
                            // Data object supplies rewardAmt, jPoint and coupon, and optInt gives
                            // 0 for any that are missing.
                            BaseResponse br = fromJson(result, BaseResponse.class);
                            toast(br.msg());
                            if (br.isSuccess()) {
                                JSONObject data = new JSONObject(result).optJSONObject("Data");
                                int rewardAmt1 = data.optInt("rewardAmt");
                                int jPoint = data.optInt("jPoint");
                                int coupon = data.optInt("coupon");
                                // The new jPoint and coupon values are stored before the balance
                                // text is updated and other listeners get the new rewardAmt
                                // through a DaijinChangedEvent.
                                syncJpoint(jPoint);
                                AppContext.setCoupon(App.context, coupon);

                                mBinding.tvWallet.setText(String.format(getString(R.string.the_charm_of_my_value_), rewardAmt1));
                                toast(getString(R.string.exchange_successful));
                                postEvent(new DaijinChangedEvent(rewardAmt1));
                                // Clears the selection and resets the button background, so the
                                // next exchange needs a fresh choice.
                                finalChecked.layout.setSelected(false);
                                mBinding.btnExchange.setBackgroundResource(R.drawable.bg_answer_next_normal);
                            }
                        } catch (Exception e) {
                            // Parse errors on an exchange response are only logged, and no failure
                            // toast is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        toast(getString(R.string.abnormal_service));
                    }
                })
                .build().execute();
    }

}
