// Stand-in for the Sina Weibo SDK's WeiboMultiMessage (not served by Maven Central): the parts of a share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
