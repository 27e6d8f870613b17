/*
 * Compresses videos in two ways. The Activity variant runs VideoCompress with a progress popup and
 * reports the output path or a failure through ICompressListener. The Context variant calls
 * SiliCompressor and returns the resulting path, or null.
 */
package com.ixtetor.jnwxv.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.iceteck.silicompressorr.SiliCompressor;
import com.ixtetor.R;
import com.ixtetor.util.Util;
import com.ixtetor.util.videocompressor.VideoCompress;
import com.ixtetor.view.ProgressPopup;

import java.io.File;
import java.net.URISyntaxException;

/**
 * @说明: 压缩工具
 */

public class CompressManager {
    
    /* ******************************************************* 暴露方法 ******************************************************* */
    
    /**
     * Note: 压缩视频
     * @param aContext 用于弹出Dialog性质的对象
     */
    public static void compressVideo(final Activity aContext, final String videoFilePath,
                                     final ICompressListener aICompressListener) {
        // Null inputs return silently, and the listener receives neither callback.
        if (aContext == null || videoFilePath == null) {
            return;
        }
        // The popup is built here but is shown only when the compressor calls onStart.
        final ProgressPopup mProgress = new ProgressPopup(aContext, aContext.getString(R.string.video_zero_compression));
        // Note: 定义视频压缩后的地址
        final File cacheFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath(),
                System.currentTimeMillis() + Util.randomNmu() + ".mp4");
        // Output goes to the public Pictures directory, in a file named from the current
        // milliseconds plus Util.randomNmu() plus .mp4. Both outcomes dismiss the popup before
        // they notify the listener.
        VideoCompress.compressVideoMedium(videoFilePath, cacheFile.getPath(), new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                mProgress.show();
            }

            @Override
            public void onSuccess() {
                mProgress.dismiss();
                if (aICompressListener != null) {
                    // The listener receives the path of the file that was just written.
                    aICompressListener.onSuccess(cacheFile.getPath());
                }
            }

            @Override
            public void onFail() {
                mProgress.dismiss();
                if (aICompressListener != null) {
                    // No failure detail is passed on; the listener only learns that compression
                    // did not succeed.
                    aICompressListener.onError();
                }
            }

            // Progress is ignored, so the popup keeps its initial text throughout.
            @Override
            public void onProgress(float percent) {

            }
        });

    }
    
    /**
     * Note: 压缩视频
     * @param aContext 上下文
     */
    public static String compressVideo(final Context aContext, final String videoFilePath,
                                       String pathDir) {
        // Null inputs return null, the same result as a failed compression, so callers cannot tell
        // the two apart.
        if (aContext == null || videoFilePath == null) {
            return null;
        }
        String path = null;
        try {
            // A URISyntaxException is only printed, leaving path null for the caller.
            path = SiliCompressor.with(aContext).compressVideo(videoFilePath, pathDir);
        } catch (URISyntaxException aE) {
            aE.printStackTrace();
        }
        
        return path;
    }
    
    /* ******************************************************* 内置类 ******************************************************* */
    
    public interface ICompressListener {
        void onSuccess(String path);
        
        void onError();
    }
}
