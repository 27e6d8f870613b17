/*
 * Reaches the chapter reader of a one-chapter work from the create tab and drives its popup menu.
 * openChapter drains the activities started on arrival, taps the work and opens the reader it
 * starts. menu taps the menu button and returns the latest popup's content. In the reader test, a
 * report goes through the reason screen and then the words-and-picture screen. That second
 * screen's result is handed back by hand, and a repeat report is refused. In the admin test, the
 * chapter is taken off the shelf, and the server then stops answering for the work.
 */
package com.ixtetor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.boson.ui.create.activity.ReportContentActivity;
import com.ixtetor.boson.ui.create.activity.ReportCreateActivity;
import com.ixtetor.boson.ui.create.activity.UnShelfActivity;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chapter reader's menu: a reader reports a chapter, an admin takes one off the shelf. */
@RunWith(RobolectricTestRunner.class)
public class ReaderMenuTest extends CreateTestBase {

    /** From the create tab to the reader of "山海食堂的夜宵", a work of one chapter. */
    static Activity openChapter(MainActivity main) throws Exception {
        // Each call consumes one started intent, so the loop ends once none are left and the next
        // intent is the one this method triggers.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // The screens that the arrival opened (the guide) are left behind.
        }
        // Tapping the title in the create list starts the reader, whose intent is opened next.
        Screens.tapText(CreateTabTest.createList(CreateTabTest.openCreateTab(main)), "山海食堂的夜宵");
        return Screens.open(Screens.nextStarted(main));
    }

    /** Opens the reader's menu; returns its view. */
    static View menu(Activity reader) {
        // The menu is a PopupWindow, not an activity, so it is found through the application
        // shadow's latest popup.
        reader.findViewById(R.id.bt_release).performClick();
        // Opening the menu more than once gives a fresh popup each time, and this returns the
        // newest.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    @Test
    public void aReaderReportsTheChapter() throws Exception {
        Activity reader = openChapter(logIn("13800000011", "111111"));
        View menu = menu(reader);
        // For an ordinary reader the shelf option is hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.ll_shelf).getVisibility());
        menu.findViewById(R.id.ll_report).performClick();
        Activity report = Screens.open(Screens.nextStarted(reader));
        assertEquals(ReportCreateActivity.class, report.getClass());
        // The reasons arrive from the server, so the test waits for them before tapping.
        Screens.until(() -> Screens.texts(report).contains("其他问题"));

        // The reason that asks for words opens their screen, which wants them and a picture before it sends.
        Screens.tapText(report.getWindow().getDecorView(), "其他问题");
        // This reason starts its screen for a result; the recorded intent is needed later to route
        // the result back.
        Intent asked = shadowOf(report).getNextStartedActivityForResult().intent;
        Activity words = Screens.open(asked);
        assertEquals(ReportContentActivity.class, words.getClass());
        // The screen checks the words before the picture, so the first submit is refused for empty
        // text and the second for the missing picture.
        Screens.tapText(words.getWindow().getDecorView(), "提交");
        assertEquals("请填写要发布的内容", awaitToast());
        ((TextView) words.findViewById(R.id.et_content)).setText("这一章抄袭了别人的作品");
        Screens.tapText(words.getWindow().getDecorView(), "提交");
        assertEquals("请选择要上传的图片", awaitToast());
        // The camera permission is granted before the picture cell is tapped, so the tap can go on
        // to taking a photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView pictures = (RecyclerView) words.findViewById(R.id.mRecyclerView);
        // The picture grid fills after layout, so the test waits for its first cell to exist.
        Screens.until(() -> pictures.findViewHolderForAdapterPosition(0) != null);
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.takePhoto(words);
        Screens.tapText(words.getWindow().getDecorView(), "提交");
        assertEquals("举报成功", awaitToast());
        assertTrue(words.isFinishing());
        // Robolectric does not deliver results by itself; passing the words screen's result back
        // is what makes the report screen finish.
        shadowOf(report).receiveResult(asked, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
        assertTrue(report.isFinishing());

        // The chapter once reported, the reader's next report is refused.
        menu(reader).findViewById(R.id.ll_report).performClick();
        Activity again = Screens.open(Screens.nextStarted(reader));
        Screens.until(() -> Screens.texts(again).contains("色情低俗"));
        Screens.tapText(again.getWindow().getDecorView(), "色情低俗");
        Screens.tapText(again.getWindow().getDecorView(), "提交");
        assertEquals("已举报过该作品", awaitToast());
    }

    @Test
    public void anAdminTakesTheChapterOffTheShelf() throws Exception {
        // An admin's menu offers taking a single chapter off the shelf.
        Activity reader = openChapter(logIn("13800000002", "654321"));
        View menu = menu(reader);
        menu.findViewById(R.id.ll_shelf_single).performClick();
        Activity shelf = Screens.open(Screens.nextStarted(reader));
        assertEquals(UnShelfActivity.class, shelf.getClass());
        // Both reasons come from the server, so the test waits until they are shown.
        Screens.until(() -> Screens.texts(shelf).contains("内容违规"));
        assertTrue(Screens.texts(shelf).contains("其他原因"));
        Screens.tapText(shelf.getWindow().getDecorView(), "内容违规");
        Screens.tapText(shelf.getWindow().getDecorView(), "提交");
        assertEquals("下架成功", awaitToast());
        // Its only chapter gone, the work is no longer shown.
        assertEquals("1111", call("fan/chapterlist", "fId", "203").get("Result").getAsString());
    }
}
