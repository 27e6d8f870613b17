// Stand-in for the Sina Weibo SDK's SendMultiMessageToWeiboRequest (not served by Maven Central): a share request.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    public String transaction;
    public WeiboMultiMessage multiMessage;
}
