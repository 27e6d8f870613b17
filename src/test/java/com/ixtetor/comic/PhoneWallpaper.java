package com.ixtetor.comic;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's wallpaper in the tests: keeps the picture set. Robolectric's own shadow of
 * WallpaperManager names a class of Android 16 and cannot load on Android 15.
 */
@Implements(WallpaperManager.class)
public class PhoneWallpaper {
    Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = fullImage;
        return 1;
    }
}
