package com.comic.zrmh.collection01.wxapi;

import com.ixtetor.boson.common.util.constance.Constance;

/**
 * WeChat entry of the build with package com.comic.zrmh.collection01: the same screen as
 * com.ixtetor.wxapi.WXEntryActivity with the WeChat app id and secret of that build.
 */
public class WXEntryActivity extends com.ixtetor.wxapi.WXEntryActivity {

    @Override
    protected String getWxAppId() {
        return Constance.COLLECTION01_WX_APPID;
    }

    @Override
    protected String getWxSecret() {
        return Constance.COLLECTION01_WX_SECRET;
    }
}
