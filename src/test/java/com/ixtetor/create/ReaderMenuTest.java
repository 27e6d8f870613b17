package com.ixtetor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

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
        while (shadowOf(main).getNextStartedActivity() != null) {
            // The screens that the arrival opened (the guide) are left behind.
        }
        Screens.tapText(CreateTabTest.createList(CreateTabTest.openCreateTab(main)), "山海食堂的夜宵");
        return Screens.open(Screens.nextStarted(main));
    }

    /** Opens the reader's menu; returns its view. */
    static View menu(Activity reader) {
        reader.findViewById(R.id.bt_release).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    @Test
    public void aReaderReportsTheChapter() throws Exception {
        Activity reader = openChapter(logIn("13800000011", "111111"));
        View menu = menu(reader);
        assertEquals(View.GONE, menu.findViewById(R.id.ll_shelf).getVisibility());
        menu.findViewById(R.id.ll_report).performClick();
        Activity report = Screens.open(Screens.nextStarted(reader));
        assertEquals(ReportCreateActivity.class, report.getClass());
        Screens.until(() -> Screens.texts(report).contains("其他问题"));

        // The reason that asks for words opens their screen, which wants them before it sends.
        Screens.tapText(report.getWindow().getDecorView(), "其他问题");
        Activity words = Screens.open(shadowOf(report).getNextStartedActivityForResult().intent);
        assertEquals(ReportContentActivity.class, words.getClass());
        Screens.tapText(words.getWindow().getDecorView(), "提交");
        assertEquals("请填写要发布的内容", awaitToast());

        Screens.tapText(report.getWindow().getDecorView(), "色情低俗");
        Screens.tapText(report.getWindow().getDecorView(), "提交");
        assertEquals("举报成功", awaitToast());
        assertTrue(report.isFinishing());
    }

    @Test
    public void anAdminTakesTheChapterOffTheShelf() throws Exception {
        Activity reader = openChapter(logIn("13800000002", "654321"));
        View menu = menu(reader);
        menu.findViewById(R.id.ll_shelf_single).performClick();
        Activity shelf = Screens.open(Screens.nextStarted(reader));
        assertEquals(UnShelfActivity.class, shelf.getClass());
        Screens.until(() -> Screens.texts(shelf).contains("内容违规"));
        assertTrue(Screens.texts(shelf).contains("其他原因"));
        Screens.tapText(shelf.getWindow().getDecorView(), "内容违规");
        Screens.tapText(shelf.getWindow().getDecorView(), "提交");
        assertEquals("下架成功", awaitToast());
        // Its only chapter gone, the work is no longer shown.
        assertEquals("1111", call("fan/chapterlist", "fId", "203").get("Result").getAsString());
    }
}
