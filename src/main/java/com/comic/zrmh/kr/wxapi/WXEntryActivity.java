package com.comic.zrmh.kr.wxapi;

import com.ixtetor.boson.common.util.constance.Constance;

/**
 * WeChat entry of the build with package com.comic.zrmh.kr: the same screen as
 * com.ixtetor.wxapi.WXEntryActivity with the WeChat app id and secret of that build.
 */
public class WXEntryActivity extends com.ixtetor.wxapi.WXEntryActivity {

    @Override
    protected String getWxAppId() {
        return Constance.ZRMH_WX_APPID;
    }

    @Override
    protected String getWxSecret() {
        return Constance.ZRMH_WX_SECRET;
    }
}
