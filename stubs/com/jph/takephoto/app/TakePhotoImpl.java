// Stand-in for TakePhoto 4.x's TakePhotoImpl (not served by Maven Central): crops through the system cropper.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * onCrop asks the system crop activity to write the crop into outPutUri. When the device has no
 * cropper, or refuses to hand the file to one, the image is copied to outPutUri uncropped. The
 * listener then gets takeSuccess with the output path as the image's original path, takeCancel,
 * or takeFail.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int RC_CROP = 1008;

    private final Activity mActivity;
    private final TakeResultListener mListener;
    private Uri mOutPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onCrop(Uri imageUri, Uri outPutUri, CropOptions options) {
        mOutPutUri = outPutUri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            mActivity.startActivityForResult(intent, RC_CROP);
            return;
        } catch (RuntimeException e) {
            // No crop activity, or file:// URIs may not leave the app: fall back to a plain copy.
        }
        if (copy(imageUri, outPutUri)) {
            mListener.takeSuccess(TResult.of(TImage.of(outPutUri.getPath())));
        } else {
            mListener.takeFail(TResult.of(TImage.of(imageUri.getPath())), "crop failed");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CROP || mOutPutUri == null) {
            return;
        }
        TResult result = TResult.of(TImage.of(mOutPutUri.getPath()));
        if (resultCode == Activity.RESULT_OK && new File(mOutPutUri.getPath()).length() > 0) {
            mListener.takeSuccess(result);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mListener.takeCancel();
        } else {
            mListener.takeFail(result, "crop failed");
        }
    }

    private boolean copy(Uri from, Uri to) {
        try (InputStream in = mActivity.getContentResolver().openInputStream(from);
             OutputStream out = mActivity.getContentResolver().openOutputStream(to)) {
            if (in == null || out == null) {
                return false;
            }
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
