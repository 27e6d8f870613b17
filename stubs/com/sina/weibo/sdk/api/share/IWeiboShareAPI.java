// Stand-in for the Sina Weibo SDK's IWeiboShareAPI (not served by Maven Central): the share calls the app makes.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppSupportAPI();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
