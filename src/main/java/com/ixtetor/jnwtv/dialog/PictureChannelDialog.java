package com.ixtetor.jnwtv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.ixtetor.R;
import com.ixtetor.jnwtv.common.multimg.MediaEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that lets the user take a photo or pick pictures from the album. The results reach
 * the calling activity's onActivityResult with RESULT_OK:
 * <ul>
 * <li>request code 1732: the camera wrote the photo to the cameraOutputPath given to startSelf
 * (the result carries no data);</li>
 * <li>request code 1731: the whole selection, that is the already selected paths followed by the
 * newly picked ones, at most maxCount of them: an ArrayList&lt;String&gt; of file paths under
 * "selected_images", or, when photos and videos may be picked (selectMedia), an
 * ArrayList&lt;MediaEntity&gt; under "selected_media".</li>
 * </ul>
 * The context passed in must be the calling activity (a FragmentActivity). On Android 7 and later
 * the camera gets the file through the app's FileProvider, authority "&lt;package&gt;.provider".
 */
public class PictureChannelDialog extends Dialog implements View.OnClickListener {
    public static final int REQUEST_ALBUM = 1731;
    public static final int REQUEST_CAMERA = 1732;
    private static final int DEFAULT_MAX_COUNT = 9;

    private final Activity activity;
    private final boolean showCamera;
    private final String cameraOutputPath;
    private final ArrayList<String> selected;
    private final int maxCount;
    private final boolean selectMedia;

    private PictureChannelDialog(Context context, boolean showCamera, String cameraOutputPath,
                                 List<String> selected, int maxCount, boolean selectMedia) {
        super(context, R.style.ActionSheetDialogStyle);
        this.activity = (Activity) context;
        this.showCamera = showCamera;
        this.cameraOutputPath = cameraOutputPath;
        this.selected = selected == null ? new ArrayList<String>() : new ArrayList<>(selected);
        this.maxCount = maxCount;
        this.selectMedia = selectMedia;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_channel);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        View camera = findViewById(R.id.tv_camera);
        camera.setVisibility(showCamera ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                dismiss();
                takePhoto();
                break;
            case R.id.tv_album:
                dismiss();
                AlbumFragment.pick((FragmentActivity) activity, selected, maxCount, selectMedia);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private void takePhoto() {
        File file = new File(cameraOutputPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // No camera app on the device: nothing to start.
            e.printStackTrace();
        }
    }

    /**
     * Pictures only, up to 9, nothing selected before.
     */
    public static void startSelf(Context context, boolean showCamera, String cameraOutputPath, List<String> selected) {
        startSelf(context, showCamera, cameraOutputPath, selected, DEFAULT_MAX_COUNT, false, false);
    }

    public static void startSelf(Context context, boolean showCamera, String cameraOutputPath, List<String> selected,
                                 int maxCount) {
        startSelf(context, showCamera, cameraOutputPath, selected, maxCount, false, false);
    }

    public static void startSelf(Context context, boolean showCamera, String cameraOutputPath, List<String> selected,
                                 boolean option) {
        startSelf(context, showCamera, cameraOutputPath, selected, DEFAULT_MAX_COUNT, option, false);
    }

    public static void startSelf(Context context, boolean showCamera, String cameraOutputPath, List<String> selected,
                                 int maxCount, boolean option) {
        startSelf(context, showCamera, cameraOutputPath, selected, maxCount, option, false);
    }

    /**
     * Shows the sheet.
     *
     * @param showCamera       whether the "take a photo" row is offered
     * @param cameraOutputPath file the camera writes to
     * @param selected         paths already selected (may be null); they stay first in the album
     *                         result
     * @param maxCount         largest size of the whole selection
     * @param option           a flag the callers pass (true for the cover pickers and the actor
     *                         application, false for media posts); what it selected is not known from
     *                         them, and it does not change what is picked
     * @param selectMedia      whether videos may be picked too; the album result is then
     *                         "selected_media"
     */
    public static void startSelf(Context context, boolean showCamera, String cameraOutputPath, List<String> selected,
                                 int maxCount, boolean option, boolean selectMedia) {
        new PictureChannelDialog(context, showCamera, cameraOutputPath, selected, maxCount, selectMedia).show();
    }

    /**
     * Invisible helper added to the calling activity while the system album is open: it receives
     * the album's answer, copies the picked items to files (album items are content URIs, while
     * the callers work with file paths) and hands the selection to the activity's
     * onActivityResult under request code 1731.
     */
    public static class AlbumFragment extends Fragment {
        private static final String TAG = "PictureChannelDialog.AlbumFragment";
        private static final String KEY_SELECTED = "selected";
        private static final String KEY_MAX_COUNT = "maxCount";
        private static final String KEY_SELECT_MEDIA = "selectMedia";
        private static final int REQUEST_PICK = 1;

        static void pick(FragmentActivity activity, ArrayList<String> selected, int maxCount, boolean selectMedia) {
            AlbumFragment fragment = new AlbumFragment();
            Bundle args = new Bundle();
            args.putStringArrayList(KEY_SELECTED, selected);
            args.putInt(KEY_MAX_COUNT, maxCount);
            args.putBoolean(KEY_SELECT_MEDIA, selectMedia);
            fragment.setArguments(args);
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept across a recreation, so that a copy still running hands its selection to the
            // new activity.
            setRetainInstance(true);
            // After a recreation the album is already open and its answer still comes here.
            if (savedInstanceState == null) {
                Bundle args = getArguments();
                int remaining = args.getInt(KEY_MAX_COUNT) - args.getStringArrayList(KEY_SELECTED).size();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if (args.getBoolean(KEY_SELECT_MEDIA)) {
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                } else {
                    intent.setType("image/*");
                }
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, remaining > 1);
                try {
                    startActivityForResult(intent, REQUEST_PICK);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    remove(getActivity());
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            final FragmentActivity activity = getActivity();
            if (resultCode != Activity.RESULT_OK || data == null) {
                remove(activity);
                return;
            }
            final List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            final Bundle args = getArguments();
            final Context appContext = activity.getApplicationContext();
            // Copying may take a while for videos, so it runs off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Intent result = buildResult(appContext, args, uris);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity that holds this fragment now, a new one if the old one
                            // was recreated meanwhile.
                            FragmentActivity current = getActivity();
                            if (current != null) {
                                deliver(current, result);
                                remove(current);
                            }
                        }
                    });
                }
            }).start();
        }

        private void remove(FragmentActivity activity) {
            if (activity != null && !activity.isFinishing()) {
                activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        private static void deliver(Activity activity, Intent result) {
            if (activity.isFinishing()) {
                return;
            }
            // Straight to the activity's onActivityResult, as the answer to its own request 1731
            // (a pending result needs the system's activity manager, which not every host has).
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, REQUEST_ALBUM, Activity.RESULT_OK, result);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * The earlier selection followed by the copied picks, cut to the largest allowed size.
         */
        private static Intent buildResult(Context context, Bundle args, List<Uri> uris) {
            int maxCount = args.getInt(KEY_MAX_COUNT);
            ArrayList<String> paths = new ArrayList<>(args.getStringArrayList(KEY_SELECTED));
            ArrayList<String> types = new ArrayList<>();
            for (String path : paths) {
                types.add(URLConnection.guessContentTypeFromName(path));
            }
            ContentResolver resolver = context.getContentResolver();
            for (int i = 0; i < uris.size() && paths.size() < maxCount; i++) {
                String type = resolver.getType(uris.get(i));
                String path = copyToFile(context, uris.get(i), type, i);
                if (path != null) {
                    paths.add(path);
                    types.add(type);
                }
            }
            Intent result = new Intent();
            if (args.getBoolean(KEY_SELECT_MEDIA)) {
                ArrayList<MediaEntity> media = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    media.add(toMediaEntity(paths.get(i), types.get(i)));
                }
                result.putExtra("selected_media", media);
            } else {
                result.putStringArrayListExtra("selected_images", paths);
            }
            return result;
        }

        private static MediaEntity toMediaEntity(String path, String type) {
            MediaEntity entity = new MediaEntity();
            entity.setPath(path);
            if (type != null && type.startsWith("video/")) {
                entity.setMediaType(MediaEntity.VIDEO);
                entity.setSize((int) new File(path).length());
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (duration != null) {
                        entity.setDuration(Long.parseLong(duration));
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                entity.setMediaType(MediaEntity.PHOTO);
            }
            return entity;
        }

        /**
         * Copies the album item into the app's cache directory; null if it cannot be read.
         */
        private static String copyToFile(Context context, Uri uri, String type, int index) {
            String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            File dir = new File(context.getCacheDir(), "picked");
            dir.mkdirs();
            File file = new File(dir, "PICK_" + System.currentTimeMillis() + "_" + index
                    + (extension == null ? "" : "." + extension));
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }

        private static void closeQuietly(java.io.Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // nothing left to do with a stream that will not close
                }
            }
        }
    }
}
