// Stand-in for TakePhoto 4.x's TakePhoto (not served by Maven Central): the crop flow only.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /**
     * Crops the image at imageUri into outPutUri; the result reaches the TakeResultListener.
     */
    void onCrop(Uri imageUri, Uri outPutUri, CropOptions options);

    /**
     * To be called from the Activity's onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
