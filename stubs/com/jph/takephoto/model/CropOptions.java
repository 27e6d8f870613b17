// Stand-in for TakePhoto 4.x's CropOptions (not served by Maven Central).
package com.jph.takephoto.model;

/**
 * Crop settings. Here there is only the system cropper, so the "own crop" choice changes nothing.
 */
public class CropOptions {

    private CropOptions() {
    }

    public static class Builder {

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return new CropOptions();
        }
    }
}
