/*
 * Loads a picture downscaled and turned upright, shows it in a zoomable PhotoView under a
 * CropFrameView overlay, and on confirm cuts the region under the frame out of the loaded bitmap
 * and writes it as a JPEG. Once the views are laid out, coverFrame sets the smallest zoom to the
 * scale at which the picture covers the frame. crop maps the frame from screen coordinates into
 * bitmap pixels through the PhotoView's display rectangle, which reflects the current zoom and
 * pan. mBitmap is the decoded picture that both the view and crop use.
 */
package com.ixtetor.activity.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtetor.R;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.ToastUtil;

import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

/**
 * Crops a picture: the user moves and zooms it under a fixed frame, and confirming saves the part
 * inside the frame as a new JPEG. The result (request code 1736) carries its path as
 * "target_image". The frame is square unless an aspect ratio is given.
 */
public class PhotoCropActivity extends BaseActivity {
    public static final int REQUEST_CODE = 1736;
    private static final String EXTRA_PATH = "image_path";
    private static final String EXTRA_ASPECT_X = "aspect_x";
    private static final String EXTRA_ASPECT_Y = "aspect_y";
    /** Longest side of the picture that is loaded; larger pictures are subsampled. */
    private static final int MAX_DECODE_SIZE = 2048;
    /** Longest side of the saved crop. */
    private static final int MAX_OUTPUT_SIZE = 1080;

    private PhotoView mPhotoView;
    private CropFrameView mFrameView;
    private Bitmap mBitmap;

    public static void startSelf(Activity activity, String path) {
        // Defaults to a square 1:1 frame.
        startSelf(activity, path, 1, 1);
    }

    /**
     * @param aspectX width part of the frame's ratio, e.g. 360 for 360:228
     * @param aspectY height part of the frame's ratio
     */
    public static void startSelf(Activity activity, String path, int aspectX, int aspectY) {
        Intent intent = new Intent(activity, PhotoCropActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_ASPECT_X, aspectX);
        intent.putExtra(EXTRA_ASPECT_Y, aspectY);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_crop);
        // A missing or unreadable path closes the screen with a toast and no result.
        mBitmap = decode(getIntent().getStringExtra(EXTRA_PATH));
        if (mBitmap == null) {
            ToastUtil.show(getString(R.string.failed_to_load_image));
            finish();
            return;
        }
        mPhotoView = (PhotoView) findViewById(R.id.crop_image);
        // A ratio part of 0 or less falls back to 1 inside CropFrameView.
        mFrameView = new CropFrameView(this, getIntent().getIntExtra(EXTRA_ASPECT_X, 1),
                getIntent().getIntExtra(EXTRA_ASPECT_Y, 1));
        ((FrameLayout) findViewById(R.id.crop_content)).addView(mFrameView,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mPhotoView.setImageBitmap(mBitmap);
        // Deferred with post because the display and frame rectangles are empty until layout has
        // sized both views; coverFrame returns early if either is still empty.
        mPhotoView.post(new Runnable() {
            @Override
            public void run() {
                coverFrame();
            }
        });

        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.crop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    /**
     * Keeps the picture at least as large as the frame, so the frame is always filled.
     */
    private void coverFrame() {
        RectF display = mPhotoView.getDisplayRect();
        RectF frame = mFrameView.getFrame();
        if (display == null || frame.isEmpty() || display.isEmpty()) {
            return;
        }
        // cover is the smallest scale at which the displayed picture fills the frame on both axes,
        // and it is never below 1. Example: a 1000x1000 frame over a picture displayed at 1080x720
        // gives max(0.93, 1.39) = 1.39.
        float cover = Math.max(1f, Math.max(frame.width() / display.width(), frame.height() / display.height()));
        // Minimum, medium and maximum zoom become cover, twice cover and four times cover, so
        // zooming out stops where the picture still covers the frame.
        mPhotoView.setScaleLevels(cover, cover * 2, cover * 4);
        mPhotoView.setScale(cover);
    }

    private void crop() {
        RectF display = mPhotoView.getDisplayRect();
        RectF area = new RectF(mFrameView.getFrame());
        // intersect narrows area to the part of the frame the picture covers; when they do not
        // overlap, nothing is saved and the screen stays open.
        if (display == null || !area.intersect(display)) {
            return;
        }
        // One factor serves both axes because the displayed picture keeps the bitmap's aspect.
        // Example: a 2048-pixel-wide bitmap shown 1024 wide gives scale 2, so a frame edge 100
        // screen pixels right of the picture's left edge lands at bitmap column 200.
        float scale = mBitmap.getWidth() / display.width();
        // Rounded and clamped so the origin lies inside the bitmap and the width and height cannot
        // run past its right or bottom edge, which createBitmap would reject.
        int left = clamp((area.left - display.left) * scale, mBitmap.getWidth() - 1);
        int top = clamp((area.top - display.top) * scale, mBitmap.getHeight() - 1);
        // At least 1 pixel, because createBitmap rejects a zero size.
        int width = Math.max(1, clamp(area.width() * scale, mBitmap.getWidth() - left));
        int height = Math.max(1, clamp(area.height() * scale, mBitmap.getHeight() - top));

        Matrix matrix = new Matrix();
        // Only ever shrinks: a 1500x1000 crop gives 1080/1500 = 0.72, about 1080x720, while a crop
        // within 1080 keeps scale 1.
        float shrink = Math.min(1f, (float) MAX_OUTPUT_SIZE / Math.max(width, height));
        matrix.setScale(shrink, shrink);
        Bitmap cropped = Bitmap.createBitmap(mBitmap, left, top, width, height, matrix, true);

        // Written at JPEG quality 90; on an IOException the screen stays open with a toast and no
        // result.
        String path = FileUtils.generateCameraImageFilename();
        try (FileOutputStream out = new FileOutputStream(path)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtil.show(getString(R.string.save_failed_please_make_sure_has_the_authority_to_read_the_file_system));
            return;
        }
        Intent data = new Intent();
        data.putExtra("target_image", path);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Rounds to the nearest int and limits it to 0..max, so a negative offset becomes 0.
     */
    private static int clamp(float value, int max) {
        return Math.max(0, Math.min(Math.round(value), max));
    }

    /**
     * Loads the picture subsampled to at most MAX_DECODE_SIZE and turned upright by its EXIF
     * orientation; null when it cannot be read.
     */
    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Power-of-two sample: a 5000-pixel side takes sample 4 (5000/4 = 1250), because 5000/2 =
        // 2500 is still above 2048.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only these three rotations are handled; any other orientation value leaves the
            // picture as decoded.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            // no EXIF data: keep the picture as decoded
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotating by 90 or 270 swaps width and height in the returned bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The crop frame drawn over the picture: centred, with the given ratio, the outside dimmed.
     * It takes no touches, so moving and zooming reach the picture below.
     */
    private static class CropFrameView extends View {
        private final int mAspectX;
        private final int mAspectY;
        /**
         * Gap of 24dp kept between the frame and the view's edges on whichever axis limits the
         * frame.
         */
        private final int mMargin;
        private final RectF mFrame = new RectF();
        private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CropFrameView(Context context, int aspectX, int aspectY) {
            super(context);
            mAspectX = aspectX > 0 ? aspectX : 1;
            mAspectY = aspectY > 0 ? aspectY : 1;
            mMargin = DensityUtil.dip2px(context, 24);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(Color.WHITE);
            mBorderPaint.setStrokeWidth(DensityUtil.dip2px(context, 1));
        }

        RectF getFrame() {
            return mFrame;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The frame first takes the full width less the margins, with the height set by the
            // ratio; if that is too tall, the height is fitted instead. Example: a 1080-wide view
            // with 60-pixel margins gives width 960 and, for 360:228, height 608.
            float width = w - 2 * mMargin;
            float height = width * mAspectY / mAspectX;
            if (height > h - 2 * mMargin) {
                height = h - 2 * mMargin;
                width = height * mAspectX / mAspectY;
            }
            mFrame.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            // The clip leaves out the frame, so the dim colour covers only the area outside it;
            // restore removes the clip before the border is drawn.
            canvas.clipRect(mFrame, Region.Op.DIFFERENCE);
            canvas.drawColor(0x99000000);
            canvas.restore();
            canvas.drawRect(mFrame, mBorderPaint);
        }
    }
}
