package com.pcpjnw.wxapi;

import com.ixtetor.boson.common.util.constance.Constance;

/**
 * WeChat entry of the Google build (package com.pcpjnw): the same screen as
 * com.ixtetor.wxapi.WXEntryActivity with the WeChat app id and secret of that build.
 */
public class WXEntryActivity extends com.ixtetor.wxapi.WXEntryActivity {

    @Override
    protected String getWxAppId() {
        return Constance.GOOGLE_WX_APPID;
    }

    @Override
    protected String getWxSecret() {
        return Constance.GOOGLE_WX_SECRET;
    }
}
