package com.ixtetor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evnelix.kr.thirdpay.wxpay.WxPayment;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's pay entry of the build: WeChat starts it with the result of a pay that KR "more pay"
 * sent through WxPayment, and it hands the result's errCode on to WxPayment.WXCallback, then
 * closes. Register it exported and singleTop.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    /** Lets the api that sent the pay read WeChat's answer; anything else just closes. */
    private void handle(Intent intent) {
        IWXAPI api = WxPayment.getWxApi();
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    /** WeChat sends no requests to the pay entry. */
    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxPayment.WXCallback(resp.errCode);
        }
        finish();
    }
}
