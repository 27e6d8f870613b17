package com.ixtetor.create;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.activity.doujin.ReadDoujinActivity;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.User;

/** A fan work's page, from the create tab: its chapters, urging the writer, reading a chapter. */
@RunWith(RobolectricTestRunner.class)
public class FanWorkPageTest extends CreateTestBase {

    /** Taps the urge button and confirms the price in its dialog. */
    private static void urge(Activity page) {
        page.findViewById(R.id.btn_hurry).performClick();
        Screens.idle();
        Screens.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    @Test
    public void aReaderUrgesTheWriterAndOpensAChapterFromTheList() throws Exception {
        MainActivity main = logIn("13800000011", "111111");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // The screens that the arrival opened (the guide) are left behind.
        }
        Screens.tapText(CreateTabTest.createList(CreateTabTest.openCreateTab(main)), "星河旅人·番外");
        Activity page = Screens.open(Screens.nextStarted(main));
        View chapters = page.findViewById(R.id.view_pager);
        Screens.until(() -> Screens.texts(chapters).contains("第一站") && Screens.texts(chapters).contains("第二站"));
        assertEquals(1, ((ViewPager) chapters).getAdapter().getCount());

        // Too few J-points for the urge: the charge screen opens instead.
        User reader = server.store().user("13800000011");
        reader.jpoint = 5;
        urge(page);
        assertEquals(ChargeActivity.class.getName(), Screens.nextStarted(page).getComponent().getClassName());
        reader.jpoint = 560;
        urge(page);
        assertEquals("催更成功，已催更1次", awaitToast());
        assertEquals(550, reader.jpoint);

        Screens.tapText(chapters, "第二站");
        Intent read = Screens.nextStarted(page);
        assertEquals(ReadDoujinActivity.class.getName(), read.getComponent().getClassName());
        Activity reader2 = Screens.open(read);
        // The chapter's first line shows (the narrator's lines open indented).
        RecyclerView lines = (RecyclerView) reader2.findViewById(R.id.ry);
        Screens.until(() -> lines.getAdapter().getItemCount() > 2);
        lines.scrollToPosition(0);
        Screens.idle();
        assertEquals("\u3000\u3000第二天，星野在沙丘上发现了一串脚印。", Screens.texts(lines.getChildAt(0)).get(0));
    }
}
