/*
 * Shows a list of VIP products fetched from the server and, when one is tapped, lets the user pick
 * a payment method, then pays by one of four routes: a coin deduction, a Ping++ charge, an order
 * paid through MorePayUtil, or Huawei HMS Pay. Each route first asks the server to create a charge
 * or order, then hands the result to a payment library, whose outcome returns through a listener,
 * onActivityResult or a result callback. The tapped view and its product are kept in fields that
 * every route shares. A confirmed payment ends in paySuccess, which extends the locally stored VIP
 * expiry, posts an OpenVipEvent and closes the screen.
 */
package com.ixtetor.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.ixtetor.adapter.OpenVipAdapter;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.Response.HuaweiResponse;
import com.ixtetor.boson.Bean.zrmh.Order;
import com.ixtetor.boson.common.util.ChannelUtil;
import com.ixtetor.boson.common.util.LogUtil;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.zhenrenmanhua.MorePayUtil;
import com.ixtetor.dialog.PayAgainDialog;
import com.ixtetor.events.OpenVipEvent;
import com.ixtetor.events.VipDialogEvent;
import com.ixtetor.jnwtv.AppContext;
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
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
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

public class OpenVipActivity extends BaseActivity implements View.OnClickListener, HuaweiApiClient.OnConnectionFailedListener, HuaweiApiClient.ConnectionCallbacks {

	/**
	 * Extra key read from the intent returned by HMS error resolution.
	 */
	public static final String EXTRA_RESULT = "intent.extra.RESULT";
	/**
	 * Request code given to resolveError; onActivityResult matches on it to reconnect the client.
	 */
	private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;
	private static final String TAG = OpenVipActivity.class.getSimpleName();
	private ImageView ivClose;
	private TextView tvTitle;
	/**
	 * Backing list shared with the adapter; listVipProduct only appends to it, so each call adds
	 * rows on top of earlier ones.
	 */
	private ArrayList<Product> datas = new ArrayList<>();
	private RecyclerView recyclerView;
	private OpenVipAdapter adapter;
	private String uuid;
	/**
	 * The tapped item view. Payment routes disable its clicks while a request runs, and the
	 * product is read back from its tag.
	 */
	private View mCurrentView;
	private Product productData;
	/**
	 * Built only on the HUAWEI channel, so it is null on every other channel.
	 */
	private HuaweiApiClient mClient;
	/**
	 * Public key from the createcharge response; pay() must set it before doCheck verifies the
	 * returned HMS result.
	 */
	private String mPubKey;
	/**
	 * Request code passed to startResolutionForResult; the HMS payment outcome comes back in
	 * onActivityResult under this code.
	 */
	private final int REQ_CODE_PAY = 4001;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_open_vip);
		// Both extras come from the static start methods; vipAdvance falls back to false when the
		// one-argument start was used.
		uuid = getIntent().getStringExtra("uuid");
		isVipAdvance = getIntent().getBooleanExtra("vipAdvance", false);
		initView();
		initData();
	}

	private void initView() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		ivClose = (ImageView) findViewById(R.id.iv_close);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivClose.setOnClickListener(this);

		// Current VIP holders see a renewal title; everyone else sees the title for opening a
		// subscription.
		if (AppContext.validateVipAuth(OpenVipActivity.this)) {
			tvTitle.setText(getString(R.string.immediately_a_renewal));
		} else {
			tvTitle.setText(getString(R.string.open_the_monthly));
		}
	}

	private void initData() {

		// The same channel check guards onDestroy, so disconnect is only called on a client that
		// was built here.
		if ("HUAWEI".equals(PackageUtils.getMetaData(this, "UMENG_CHANNEL"))) {
			mClient = new HuaweiApiClient.Builder(this)
					.addApi(HuaweiPay.PAY_API)
					.addOnConnectionFailedListener(this)
					.addConnectionCallbacks(this)
					.build();
			mClient.connect(this);
		}

		adapter = new OpenVipAdapter(this, datas);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The view and product are stored before the method dialog opens, because every payment
		// route reads these fields rather than taking arguments.
		adapter.setonItemOnClickListener((position, view, data) -> {
			mCurrentView = view;

			productData = data;

			final String amount = data.getProductMoney();
			PayMethodDialog.startSelf(this, amount, true, new PayMethodListener() {

				@Override
				public void onSelected(int method) {
					// Cases 1 to 3 set both channel, which is sent to common/createcharge, and
					// moreChannel, which is sent to kurui/createorder; ChannelUtil.isMorePay then
					// picks which server call runs. Case 6 always uses createCharge.
					switch (method) {
						case 1:
							channel = "wx";
							moreChannel = 802;
							if (ChannelUtil.isMorePay()) {
								createMoreCharge();
							} else {
								createCharge();
							}
							break;
						case 2:
							channel = "alipay";
							moreChannel = 801;
							if (ChannelUtil.isMorePay()) {
								createMoreCharge();
							} else {
								createCharge();
							}
							break;
						case 3:
							channel = "upacp";
							moreChannel = 803;
							if (ChannelUtil.isMorePay()) {
								createMoreCharge();
							} else {
								createCharge();
							}
							break;
						case 4:
							// pay() uses mClient directly, so this choice depends on the HUAWEI
							// channel having built the client.
							channel = "huawei";
							pay();
							break;
						case 5:
							channel = "coin";
							coinPay();
							break;
						case 6:
							channel = "qpay";
							createCharge();
							break;
						// This case sets neither channel nor moreChannel, so the order uses
						// whatever value was set last; on a first pick moreChannel is still its
						// int default of 0.
						case 1001:
							createMoreCharge();
							break;
					}
				}

				@Override
				public void isfinish() {
					// Closing the method dialog without choosing also closes this screen.
					proxyFinish();
				}
			});
		});
		// The list is requested after the adapter is attached, so the notifyDataSetChanged in the
		// response reaches it.
		listVipProduct();
	}

	/**
	 * When true, closing through proxyFinish also posts a VipDialogEvent.
	 */
	private boolean isVipAdvance = false;

	/**
	 * Pays with the in-app coin balance on the server. A Result of "0" caches the new balance and
	 * then completes the purchase; any other result shows the server's Desc text.
	 */
	final void coinPay() {

		if (!Util.isNetworkConnected(this)) {
			ToastUtil.show(getString(R.string.network_error));
			return;
		}

		showOrHideLoading(true);
		// Takes the product from the tapped view's tag, not from productData.
		final Product data = (Product) mCurrentView.getTag();

		new NetworkTask.Builder().direct(App.SERVER_URL + "uc/pay")
				.addParam("account", App.getUserInfo().getAccount())
				.addParam("token", App.getUserInfo().getToken())
				.addParam("pId", data.getpId())
				.listen(new INetworkListener() {
					@Override
					public void onSuccess(String response) {
						showOrHideLoading(false);
						try {
							Log.d(TAG, "response=" + response);
							JSONObject json = new JSONObject(response);
							String result = json.optString("Result");
							if ("0".equals(result)) {
								toast(getString(R.string.coin_payment_success));
								mCurrentView.setClickable(true);
								// The balance is cached before paySuccess, because paySuccess
								// finishes the activity.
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
				}).build().execute();
	}

	/**
	 * Stores the spendable balance as cash minus frozen, e.g. cashAmt "500" and frozenAmt "120"
	 * store "380". If either value fails to parse, the empty string from the start is stored
	 * instead.
	 */
	private void upDateCoin(String response) {
		CoinBanlance mCoinBanlance = GsonUtils.fromJson(response, CoinBanlance.class);
		String coin = "";
		try {
			int cashAmt = Integer.valueOf(mCoinBanlance.getData().getCashAmt());
			int frozenAmt = Integer.valueOf(mCoinBanlance.getData().getFrozenAmt());
			coin = String.valueOf(cashAmt - frozenAmt);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("金额格式有误");
		}
		PreferencesUtil.getInstance(App.context).putString("COINBANLANCE", coin);
	}

	/**
	 * finish() is called first; the event is posted only for screens opened with vipAdvance set.
	 */
	final void proxyFinish() {
		finish();
		if (isVipAdvance) {
			EventBus.getDefault().post(new VipDialogEvent());
		}
	}

	/**
	 * Pays a server-created Order through MorePayUtil. Result 200 completes the purchase and 401
	 * offers a retry through payMoreCancel; other codes just make the item clickable again.
	 */
	private void evneLixPay(Order mOrder) {
		MorePayUtil.pay(this, mOrder, new IKRPayListener() {
			@Override
			public void onPayResult(int i) {
				// The listener may fire after the view reference changed, so it is checked before
				// use.
				if (mCurrentView != null) {
					mCurrentView.setClickable(true);
				}
				if (i == 200) {
					paySuccess();
					getString(R.string.pay_for_success);
				} else if (i == 401) {
					getString(R.string.pay_for_cancel);
					payMoreCancel();
				} else {
					getString(R.string.pay_for_failure);
				}
			}
		});
	}

	/**
	 * Sends a pay_status event to GrowingIO holding one key for start, success, cancel or fail;
	 * "fail" is recorded under the key "failed", and any other text sends an empty object.
	 */
	private void sendToGrowing(String msg) {
		try {
			JSONObject growingJson = new JSONObject();
			if ("start".equals(msg)) {
				growingJson.put("start", "发起支付");
			} else if ("success".equals(msg)) {
				growingJson.put("success", "支付成功");
			} else if ("cancel".equals(msg)) {
				growingJson.put("cancel", "支付取消");
			} else if ("fail".equals(msg)) {
				growingJson.put("failed", "支付失败");
			}
			GrowingIO.getInstance().track("pay_status", growingJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Huawei route. If the client is not connected it starts a reconnect and returns, so the user
	 * must pick the method again after onConnected.
	 */
	final void pay() {
		if (!mClient.isConnected()) {
			Log.i(TAG, "支付失败，原因：HuaweiApiClient未连接");
			toast("支付失败,华为支付未连接");
			mClient.connect(this);
			return;
		}

		showOrHideLoading(true);
		mCurrentView.setClickable(false);
		// The amount is sent in cents, truncated toward zero by the int cast, e.g. "12.5" becomes
		// 1250.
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

						// A response that is not a success shows its message and launches nothing.
						HuaweiResponse r = fromJson(response, HuaweiResponse.class);
						if (r.isSuccess()) {
							// Saved before the pay request starts, so doCheck has the key by the
							// time onActivityResult receives the signed result.
							mPubKey = r.Data.getPubKey();
							PayReq payReq = createPayReq(r.Data);

							PendingResult<PayResult> payResult = HuaweiPay.HuaweiPayApi.pay(mClient, payReq);
							// PayResultCallback turns a status of 0 into the HMS payment screen.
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
				}).build().execute();

	}

	/**
	 * Copies the server's signed order fields into an HMS PayReq unchanged. Integer.valueOf throws
	 * NumberFormatException if sdkChannel is not numeric.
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

	/**
	 * Ping++ route. The server builds the charge; its Data JSON goes to Pingpp.createPayment,
	 * whose outcome comes back in onActivityResult under Pingpp.REQUEST_CODE_PAYMENT. The item
	 * stays unclickable until that result or an error.
	 */
	final void createCharge() {
		if (!Util.isNetworkConnected(this)) {
			ToastUtil.show(getString(R.string.network_error));
			return;
		}
		showOrHideLoading(true);
		mCurrentView.setClickable(false);
		Log.d(TAG, "createCharge");
		// Amount is sent in cents with a fixed "cny" currency, plus the channel code set in the
		// method dialog.
		INetworkTask task = new NetworkTask.Builder().direct(App.SERVER_URL + "common/createcharge")
				.addParam("account", App.getUserInfo().getAccount())
				.addParam("token", App.getUserInfo().getToken())
				.addParam("amount", String.valueOf((int) (Float.parseFloat(productData.getProductMoney()) * 100)))
				.addParam("channel", channel)
				.addParam("currency", "cny")
				.addParam("subject", productData.getProductName())
				.addParam("body", productData.getProductDesc())
				.addParam("pId", productData.getpId())
				.listen(new INetworkListener() {
					@Override
					public void onSuccess(String response) {
						try {
							showOrHideLoading(false);
							JSONObject json = new JSONObject(response);
							String result = json.optString("Result");
							if ("0".equals(result)) {
								String data = json.optString("Data");
								sendToGrowing("start");
								Pingpp.createPayment(OpenVipActivity.this, data);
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
				}).build();
		task.execute();
	}


	/**
	 * MorePayUtil route. The server returns Data as an Order, which evneLixPay pays with. The item
	 * is re-enabled at once only when ChannelUtil.isRecord holds; otherwise the pay listener
	 * re-enables it.
	 */
	final void createMoreCharge() {
		if (!Util.isNetworkConnected(this)) {
			ToastUtil.show(getString(R.string.network_error));
			return;
		}
		showOrHideLoading(true);
		mCurrentView.setClickable(false);
		Log.d(TAG, "createCharge");
		INetworkTask task = new NetworkTask.Builder().direct(App.SERVER_URL + "kurui/createorder")
				.addParam("account", App.getUserInfo().getAccount())
				.addParam("token", App.getUserInfo().getToken())
				.addParam("amount", String.valueOf((int) (Float.parseFloat(productData.getProductMoney()) * 100)))
				.addParam("channel", String.valueOf(moreChannel))
				.addParam("currency", "1")
				.addParam("pId", productData.getpId())
				.listen(new INetworkListener() {
					@Override
					public void onSuccess(String response) {
						try {
							showOrHideLoading(false);
							JSONObject json = new JSONObject(response);
							String result = json.optString("Result");
							if ("0".equals(result)) {
								String data = json.optString("Data");
								Order mOrder = fromJson(data, Order.class);
								sendToGrowing("start");
								evneLixPay(mOrder);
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
						showOrHideLoading(false);
						mCurrentView.setClickable(true);
						e.printStackTrace();
						ToastUtil.show(getString(R.string.service_unavailable));
					}
				}).build();
		task.execute();
	}


	/**
	 * Ping++ channel string, reused by createCharge on a retry after cancel.
	 */
	String channel = "upacp";
	/**
	 * Numeric channel for kurui/createorder.
	 */
	int moreChannel;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned result re-enables the tapped item, whatever its request code.
		if (mCurrentView != null) {
			mCurrentView.setClickable(true);
		}

		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
			// Reading extras needs a non-null data intent; Ping++ puts its outcome string under
			// pay_result.
			String result = data.getExtras().getString("pay_result");
			/** 处理返回值
			 * "success" - payment succeed
			 * "fail"    - payment failed
			 * "cancel"  - user canceld
			 * "invalid" - payment plugin not installed
			 */
			if ("success".equals(result)) {
				sendToGrowing(result);
				paySuccess();
			} else if ("cancel".equals(result)) {
				sendToGrowing(result);

				PayAgainDialog payAgainDialog = new PayAgainDialog(OpenVipActivity.this);
				payAgainDialog.setPayAgainListen(new PayAgainDialog.PayAgainListen() {
					@Override
					public void payAgain() {
						// Retrying creates a new charge with the current channel and product.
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

		//处理华为手机的错误
		if (requestCode == REQUEST_HMS_RESOLVE_ERROR) {
			if (resultCode == RESULT_OK) {
				int result = data.getIntExtra(EXTRA_RESULT, 0);
				if (result == 0) {
					Log.i(TAG, "错误成功解决");
					if (!mClient.isConnecting() && !mClient.isConnected()) {
						mClient.connect(this);
					}
				} else if (result == 13) {
					Log.i(TAG, "解决错误过程被用户取消");
				} else if (result == 8) {
					Log.i(TAG, "发生内部错误，重试可以解决");
				} else {
					Log.i(TAG, "未知返回码");
				}
			} else {
				Log.i(TAG, "调用解决方案发生错误");
			}
		}

		if (requestCode == REQ_CODE_PAY) {

			if (resultCode == RESULT_OK) {
				PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
				if (payResultInfo != null) {
					// Seven result fields are gathered; getNoSign joins them in sorted key order
					// to rebuild the signed text.
					Map<String, Object> params = new HashMap();
					if (payResultInfo.getReturnCode() == 0) {
						params.put("returnCode", payResultInfo.getReturnCode());
						params.put("userName", payResultInfo.getUserName());
						params.put("orderID", payResultInfo.getOrderID());
						params.put("amount", payResultInfo.getAmount());
						params.put("errMsg", payResultInfo.getErrMsg());
						params.put("time", payResultInfo.getTime());
						params.put("requestId", payResultInfo.getRequestId());
						// E.g.
						// amount=1.00&errMsg=...&orderID=...&requestId=...&returnCode=0&time=...&userName=...,
						// in the sort order of the keys.
						String signString = getNoSign(params);
						// 进行签名校验
						boolean rsaresult = doCheck(signString, payResultInfo.getSign());
						// 支付成功
						if (rsaresult) {
							Log.i(TAG, "支付成功");
							paySuccess();
						} else {
							Log.i(TAG, "支付成功，但是签名验证失败");
							checkHw(payResultInfo.getRequestId());
						}
						Log.i(TAG, "商户名称: " + payResultInfo.getUserName());
						Log.i(TAG, "华为支付平台订单号: " + payResultInfo.getOrderID());
						Log.i(TAG, "支付金额: " + payResultInfo.getAmount());
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
						String strTime = payResultInfo.getTime();
						if (strTime != null) {
							try {
								// The time is parsed as epoch milliseconds; a non-numeric value is
								// only logged.
								Date curDate = new Date(Long.valueOf(strTime));
								String strNewTime = formatter.format(curDate);
								Log.i(TAG, "交易时间: " + strNewTime);
							} catch (NumberFormatException e) {
								Log.i(TAG, "交易时间解析出错 time: " + strTime);
							}
						}
						Log.i(TAG, "商户订单号: " + payResultInfo.getRequestId());

					} else if (30000 == payResultInfo.getReturnCode()) {
						Log.i(TAG, "支付失败：用户取消" + payResultInfo.getErrMsg());

						PayAgainDialog payAgainDialog = new PayAgainDialog(OpenVipActivity.this);
						payAgainDialog.setPayAgainListen(new PayAgainDialog.PayAgainListen() {
							@Override
							public void payAgain() {
								pay();
							}
						});
						payAgainDialog.show();

					} else {
						Log.i(TAG, "支付失败：" + payResultInfo.getErrMsg());
						toast(getString(R.string.pay_for_failure));
					}
				} else {
					if (resultCode != 1) {
						toast(getString(R.string.pay_for_failure));
					}
				}

			} else {
				Log.i(TAG, "resultCode为0, 用户未登录 CP可以处理用户不登录事件");
			}
		}
	}

	private void paySuccess() {
		if (AppContext.validateVipAuth(OpenVipActivity.this)) {
			toast(getString(R.string.vip_renewal_success));
		} else {
			toast(getString(R.string.vip_renewal_success));
		}

		// vipTimeLimit is scaled by 1000 into the millisecond units of the stored date. With
		// 86400, a current member's stored expiry grows by 86,400,000 ms, while a non-member gets
		// now plus 86,400,000 ms. The 1000L literal makes the product a long.
		Product product = (Product) mCurrentView.getTag();
		if (AppContext.validateVipAuth(OpenVipActivity.this)) {
			long vipValidateDate = AppContext.getVipValidateDate(OpenVipActivity.this);
			long vipEveryDayProducts = product.vipTimeLimit * 1000L;
			vipValidateDate += vipEveryDayProducts;
			AppContext.setVipValidateDate(OpenVipActivity.this, vipValidateDate);
		} else {
			long vipEveryDayProducts = product.vipTimeLimit * 1000L;
			long vipValid = System.currentTimeMillis() + vipEveryDayProducts;
			AppContext.setVipValidateDate(OpenVipActivity.this, vipValid);
		}
		// The event carries the uuid from the launch intent and the pId of productData.
		EventBus.getDefault().post(new OpenVipEvent(uuid, productData.getpId()));
		finish();
	}

	/**
	 * Retry dialog for the MorePayUtil route; a retry makes a new server order with the current
	 * moreChannel.
	 */
	private void payMoreCancel() {
		PayAgainDialog payAgainDialog = new PayAgainDialog(OpenVipActivity.this);
		payAgainDialog.setPayAgainListen(new PayAgainDialog.PayAgainListen() {
			@Override
			public void payAgain() {
				createMoreCharge();
			}
		});
		payAgainDialog.show();
	}

	/**
	 * Asks the server to confirm a Huawei order by requestId after local signature checking fails.
	 * Result "0" completes the purchase; with no network nothing is sent, and a request failure is
	 * only logged.
	 */
	private void checkHw(String requestId) {
		if (Util.isNetworkConnected(this)) {
			new NetworkTask.Builder().direct(App.SERVER_URL + "user/getuserjpoint")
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
									paySuccess();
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
	 * The close icon is the only view wired to this listener.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_close:
				proxyFinish();
				break;
		}
	}

	/**
	 * Loads the product list with clientType "A". Data.productList is a JSON array string that
	 * Gson turns into Product objects appended to datas. A missing Data object throws inside the
	 * try and is only logged.
	 */
	public void listVipProduct() {
		showOrHideLoading(true);
		new NetworkTask.Builder().direct(App.SERVER_URL + "user/getvipproductlist")
				.addParam("account", App.getUserInfo().getAccount())
				.addParam("token", App.getUserInfo().getToken())
				.addParam("clientType", "A")
				.listen(new INetworkListener() {
					@Override
					public void onSuccess(String response) {
						try {
							showOrHideLoading(false);
							BaseResponse br = fromJson(response, BaseResponse.class);
							if (br.isSuccess()) {
								JSONObject json = new JSONObject(response);
								String data = json.optJSONObject("Data").optString("productList");
								List list = GsonUtils.instance().fromJson(data, new TypeToken<ArrayList<Product>>() {
								}.getType());
								datas.addAll(list);
								adapter.notifyDataSetChanged();
							} else {
								toast(br.msg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Exception e) {
						showOrHideLoading(false);
						e.printStackTrace();
						toast(getString(R.string.abnormal_service));
					}
				}).build().execute();
	}


	/**
	 * Opens the screen without vipAdvance, so closing posts no VipDialogEvent.
	 */
	public static void start(Activity activity, String uuid) {
		Intent intent = new Intent(activity, OpenVipActivity.class);
		intent.putExtra("uuid", uuid);
		activity.startActivity(intent);
	}

	public static void start(Activity activity, String uuid, boolean vipAdvance) {
		Intent intent = new Intent(activity, OpenVipActivity.class);
		intent.putExtra("uuid", uuid);
		intent.putExtra("vipAdvance", vipAdvance);
		activity.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		if ("HUAWEI".equals(PackageUtils.getMetaData(this, "UMENG_CHANNEL"))) {
			mClient.disconnect();
		}
		super.onDestroy();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.i(TAG, "HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
		// Resolvable errors open the HMS resolution UI on the main thread; its outcome comes back
		// under REQUEST_HMS_RESOLVE_ERROR. Other errors show the code in a toast.
		if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
			final int errorCode = connectionResult.getErrorCode();
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					HuaweiApiAvailability.getInstance().resolveError(
							OpenVipActivity.this, errorCode, REQUEST_HMS_RESOLVE_ERROR);
				}
			});
		} else {
			toast("出错了；" + connectionResult.getErrorCode());
		}
	}

	@Override
	public void onConnected() {
		Log.i(TAG, "HuaweiApiClient 连接成功");
	}

	/**
	 * Reconnects unless the activity is going away; isDestroyed is why API 17 is required.
	 */
	@Override
	@RequiresApi(api = 17)
	public void onConnectionSuspended(int i) {
		if (!isDestroyed() && !isFinishing()) {
			mClient.connect(this);
		}
		Log.i(TAG, "HuaweiApiClient 连接断开");
	}

	/**
	 * A status code of 0 opens the HMS payment UI, whose outcome comes back under REQ_CODE_PAY;
	 * other codes are only logged.
	 */
	private class PayResultCallback implements ResultCallback<PayResult> {
		@Override
		public void onResult(PayResult result) {

			Status status = result.getStatus();
			if (status.getStatusCode() == 0) {

				//决定是否开始支付
				try {
					status.startResolutionForResult(OpenVipActivity.this, REQ_CODE_PAY);
				} catch (IntentSender.SendIntentException e) {
					Log.e(TAG, "启动支付失败" + e.getMessage());
				}
			} else {
				Log.i(TAG, "支付失败，原因 :" + status.getStatusCode());
			}
		}
	}

	/**
	 * Returning true consumes every key press, including back, so the screen can only be left by
	 * the close icon, the method dialog or a payment outcome.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * Builds key=value pairs joined by "&" in ascending key order. Non-String values are converted
	 * with String.valueOf, e.g. a returnCode of 0 becomes "0".
	 */
	private String getNoSign(Map<String, Object> params) {
		StringBuffer content = new StringBuffer();
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			Object object = params.get(key);
			String value = null;
			if (object instanceof String) {
				value = (String) object;
			} else {
				value = String.valueOf(object);
			}
			if (value != null) {
				content.append((i == 0 ? "" : "&") + key + "=" + value);
			}
		}
		String signOri = content.toString();
		return signOri;
	}

	private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

	/**
	 * Decodes mPubKey as a Base64 X.509 RSA key and verifies the Base64 sign against the UTF-8
	 * bytes of content using SHA256WithRSA. Any of the caught exceptions leaves the result false.
	 */
	public boolean doCheck(String content, String sign) {
		boolean flag = false;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64.decode(mPubKey, Base64.DEFAULT);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initVerify(pubKey);
			signature.update(content.getBytes("utf-8"));
			flag = signature.verify(Base64.decode(sign, Base64.DEFAULT));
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
		return flag;
	}

}
