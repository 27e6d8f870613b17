package com.ixtetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetor.jnwtv.utils.FileUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives screens under Robolectric as a user does: opens them, waits for the next one, taps. */
public final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, until the activity starts another one;
     * the requests run on other threads meanwhile.
     */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started after " + activity.getClass().getSimpleName());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens the screen that the intent names, as Android would. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view with the given id and opens the screen that the tap starts. */
    public static Activity tapThrough(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return open(nextStarted(activity));
    }

    /** Runs the main looper as {@link #nextStarted} does until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met");
    }

    /**
     * Taps the visible text under root as a finger does: the click goes to the nearest view that
     * holds the text and listens for clicks.
     */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no visible text \"" + text + "\"");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scrolls the list down as a finger does (from where it is) until a row shows the text, and
     * returns that row. Answers still on their way (a page that a scroll or another answer asked
     * for) arrive before each look.
     */
    public static View scrollTo(RecyclerView list, String text) {
        for (int i = 0; i < 100; i++) {
            try {
                TestApp.awaitCalls();
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
            for (int row = 0; row < list.getChildCount(); row++) {
                if (texts(list.getChildAt(row)).contains(text)) {
                    return list.getChildAt(row);
                }
            }
            list.scrollBy(0, 150);
            idle();
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    /** Picks the camera on the picture sheet; as the camera app, writes a photo to the file it names and answers OK. */
    public static void takePhoto(Activity screen) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = nextStarted(screen);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(FileUtils.getDir("jnw/image"), output.getLastPathSegment()));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Picks the album on the picture sheet; as the album app, answers with a picture of its own. */
    public static void pickPicture(Activity screen) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent album = nextStarted(screen);
        File picture = new File(screen.getFilesDir(), "album.jpg");
        writePicture(picture);
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static void writePicture(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff33aa66);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The view of the screen's fragment of the type, such as a tab of the main screen. */
    public static View fragmentView(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the main screen's tab of the title and returns the view of its fragment of the type. */
    public static View tab(FragmentActivity main, int title, Class<? extends Fragment> type) {
        View tabBar = ((ViewGroup) main.findViewById(R.id.view_pager).getParent()).getChildAt(1);
        tapText(tabBar, main.getString(title));
        idle();
        return fragmentView(main, type);
    }

    /** The list's first row, once the user scrolled to the top and it shows the text. */
    public static View topRow(RecyclerView list, String text) throws InterruptedException {
        until(() -> {
            list.scrollToPosition(0);
            idle();
            return list.getChildCount() > 0 && texts(list.getChildAt(0)).contains(text);
        });
        return list.getChildAt(0);
    }

    /** The texts of the visible views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts of the visible views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
