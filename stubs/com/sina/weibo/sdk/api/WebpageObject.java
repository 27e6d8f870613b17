// Stand-in for the Sina Weibo SDK's WebpageObject (not served by Maven Central): the web page of a share; nothing is sent, so the thumbnail is not kept.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;

    public void setThumbImage(Bitmap bitmap) {
    }
}
