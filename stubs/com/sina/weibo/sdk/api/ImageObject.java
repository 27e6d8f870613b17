// Stand-in for the Sina Weibo SDK's ImageObject (not served by Maven Central): the image of a share; nothing is sent, so the bitmap is not kept.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    public void setImageObject(Bitmap bitmap) {
    }
}
