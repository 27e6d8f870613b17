// Stand-in for the Sina Weibo SDK's RequestListener (not served by Maven Central): receives an open-API request outcome.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
