// Stand-in for TakePhoto 4.x's TImage (not served by Maven Central).
package com.jph.takephoto.model;

/**
 * An image produced by TakePhoto; for a crop, the original path is the cropped file.
 */
public class TImage {

    private final String mOriginalPath;

    private TImage(String originalPath) {
        mOriginalPath = originalPath;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }
}
