package com.ixtetor.boson.common.util;

import com.google.gson.JsonObject;
import com.ixtetor.App;
import com.ixtetor.bean.VipSwitch;
import com.ixtetor.jnwtv.utils.GsonUtils;

/**
 * Reads back the VIP purchase switches that the login stored ("CARTOONSWITCH", "USERSWITCH",
 * "PAYSWITCH" in the common preferences).
 */
public class VipSwitchUtil {

    public static VipSwitch getVipSwitch() {
        PreferencesUtil preferences = PreferencesUtil.getInstance(App.context);
        JsonObject json = new JsonObject();
        json.addProperty("cartoonSwitch", preferences.getString("CARTOONSWITCH"));
        json.addProperty("userSwitch", preferences.getString("USERSWITCH"));
        json.addProperty("paySwitch", preferences.getString("PAYSWITCH"));
        return GsonUtils.instance().fromJson(json, VipSwitch.class);
    }
}
