package com.ixtetor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.Microphone;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.cartoon.CartoonDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.IntStream;

/** Reading a cartoon's chapters from its page: the pages, grading, the actor's question, the dubbers, dubbing. */
@RunWith(RobolectricTestRunner.class)
public class ReadEpisodeTest extends ComicTestBase {

    /** The recordings of the dubbers play as a few seconds of sound. */
    @Before
    public void playRecordings() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 10));
    }

    static Activity openChapter(Activity page, String title) throws Exception {
        return reader(page, title).get();
    }

    /** The reader of the chapter tapped on the work page, kept to leave it and come back. */
    static ActivityController<CartoonDetailActivity> reader(Activity page, String title) throws Exception {
        Screens.tapText(Screens.scrollTo(WorkPageTest.chapters(page), title), title);
        return Robolectric.buildActivity(CartoonDetailActivity.class, Screens.nextStarted(page)).setup();
    }

    private static int stars(Activity reader, int id) {
        return shadowOf(((ImageView) reader.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aReaderTurnsThroughTwoChaptersGradesOneAndAnswersTheActor() throws Exception {
        signIn("13800000001");
        Activity page = openWork("星河旅人");
        Activity reader = openChapter(page, "启程");
        View screen = reader.getWindow().getDecorView();
        // The title shows before the pages are laid in.
        Screens.until(() -> Screens.texts(reader).contains("第1话 启程") && pages(reader) == 3);
        assertTrue(Screens.texts(reader).containsAll(Arrays.asList("少年最后会回到故乡吗？", "会回去", "留在星海", "第一话就很燃")));

        tapForToast(reader.findViewById(R.id.previous_page), "已经是第一话了");

        Screens.tapText(screen, "会回去");
        Screens.until(() -> !Screens.texts(reader).contains("留在星海"));
        reader.findViewById(R.id.rating4).performClick();
        reader.findViewById(R.id.next_page).performClick();
        Screens.until(() -> Screens.texts(reader).contains("第2话 星港") && pages(reader) == 2);
        assertEquals(R.drawable.cartoon_rating_back, stars(reader, R.id.rating1));
        assertFalse(Screens.texts(reader).contains("少年最后会回到故乡吗？"));

        // Back on the first chapter the server has its grade and the answer.
        reader.findViewById(R.id.previous_page).performClick();
        Screens.until(() -> Screens.texts(reader).contains("第1话 启程"));
        assertEquals(R.drawable.cartoon_rating_pro, stars(reader, R.id.rating4));
        assertEquals(R.drawable.cartoon_rating_back, stars(reader, R.id.rating5));
        assertTrue(Screens.texts(reader).containsAll(Arrays.asList("少年最后会回到故乡吗？", "会回去")));
        assertFalse(Screens.texts(reader).contains("留在星海"));

        // Auto play lists the chapter's dubbers.
        // Its one-page episode may end at once, hiding the list: its rows are read.
        reader.findViewById(R.id.layout_danma_auto_play).performClick();
        ViewGroup dubbers = (ViewGroup) reader.findViewById(R.id.recycler_view_dubbers);
        Screens.until(() -> IntStream.range(0, dubbers.getChildCount()).anyMatch(i -> Screens.texts(dubbers.getChildAt(i)).contains("林深")));
    }

    /** Holds the mic button down for the time and lets go; waits for the toast that tells the text. */
    private static void hold(View mic, long ms, String text) throws InterruptedException {
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(ms);
        toastAfter(() -> mic.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 10, 10, 0)), text);
    }

    /** A reader allowed to record opens the first chapter of 星河旅人 and starts dubbing it. */
    private static Activity startDubbing() throws Exception {
        signIn("13800000012");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity reader = openChapter(openWork("星河旅人"), "启程");
        // Dubbing starts once the chapter's pages have loaded; a chapter bound later would take
        // the finish button's tap for the screen.
        Screens.until(() -> Screens.texts(reader).contains("第1话 启程") && pages(reader) == 3);
        Screens.until(() -> {
            reader.findViewById(R.id.tv_start_dubbing).performClick();
            return reader.findViewById(R.id.layout_mic_view).isShown();
        });
        return reader;
    }

    @Test
    @Config(shadows = Microphone.class)
    public void aReaderDubsAPageAndIsListedFirstAmongTheDubbers() throws Exception {
        Activity reader = startDubbing();
        View decor = reader.getWindow().getDecorView();
        toastAfter(() -> Screens.tapText(decor, "完成"), "还没有录制任何配音");
        View mic = reader.findViewById(R.id.dubbing_mic_view);
        hold(mic, 100, "录音时间太短");
        hold(mic, 700, "第1页配音已录好");
        toastAfter(() -> Screens.tapText(decor, "完成"), "配音已提交");
        assertFalse(reader.findViewById(R.id.layout_mic_view).isShown());

        // Auto play lists the chapter's dubbers, the newest first.
        reader.findViewById(R.id.layout_danma_auto_play).performClick();
        RecyclerView dubbers = (RecyclerView) reader.findViewById(R.id.recycler_view_dubbers);
        Screens.until(() -> dubbers.getChildCount() == 2);
        assertTrue(Screens.texts(dubbers.getChildAt(0)).contains("夏小满"));
        assertTrue(Screens.texts(dubbers.getChildAt(1)).contains("林深"));
    }

    /** A microphone that another app holds: recording cannot start. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            throw new IllegalStateException("the microphone is in use");
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aMicrophoneThatCannotRecordStopsTheRecordingClock() throws Exception {
        Activity reader = startDubbing();
        View mic = reader.findViewById(R.id.dubbing_mic_view);
        toastAfter(() -> mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)), "录音权限已被禁止");
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
        TextView length = (TextView) reader.findViewById(R.id.tv_length);
        length.setText("");
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", length.getText().toString());
    }
}
