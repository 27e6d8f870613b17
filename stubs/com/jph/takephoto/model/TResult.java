// Stand-in for TakePhoto 4.x's TResult (not served by Maven Central).
package com.jph.takephoto.model;

public class TResult {

    private final TImage mImage;

    private TResult(TImage image) {
        mImage = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return mImage;
    }
}
