/*
 * Chooses which share activity to open for the current build channel and returns an Intent for it
 * without starting it. The ChannelUtil checks run in a fixed order, so a build that matches
 * several flags takes the first matching branch.
 */
package com.ixtetor.boson.common.util.share;

import android.content.Context;
import android.content.Intent;

import com.ixtetor.activity.NoShareActivity;
import com.ixtetor.boson.common.util.ChannelUtil;
import com.pcpjnw.wxapi.WXEntryActivity;

public class ShareStartUtil {
    /**
     * 微信分享弹出页
     */
    public static Intent getIntent(Context context) {
        Intent intent;
        if (ChannelUtil.isGoogle()) {
            intent = new Intent(context, WXEntryActivity.class);
        } else if (ChannelUtil.isZhenRenManHua()) {
            if (ChannelUtil.isZRNH01()) {
                intent = new Intent(context, com.comic.zrmh.dingzhi01.wxapi.WXEntryActivity.class);
            } else {
                // Inside the isZhenRenManHua branch, isZRNH01 is checked first. Only a build that
                // fails it and passes isZrmhOverseas gets NoShareActivity instead of a
                // WXEntryActivity.
                if (ChannelUtil.isZrmhOverseas()) {
                    intent = new Intent(context, NoShareActivity.class);
                } else {
                    intent = new Intent(context, com.comic.zrmh.kr.wxapi.WXEntryActivity.class);
                }
            }
        } else if (ChannelUtil.isCollection()) {
            intent = new Intent(context, com.comic.zrmh.collection01.wxapi.WXEntryActivity.class);
        } else {
            intent = new Intent(context, com.ixtetor.wxapi.WXEntryActivity.class);
        }
        return intent;
    }
}
