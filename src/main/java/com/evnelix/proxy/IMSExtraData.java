package com.evnelix.proxy;

import android.app.Activity;

import java.util.Map;

/**
 * Game data (role, level...) for the channel; the "_id" entry names the statistics event.
 */
public interface IMSExtraData {
    void setExtraData(Activity activity, Map<String, String> data);
}
