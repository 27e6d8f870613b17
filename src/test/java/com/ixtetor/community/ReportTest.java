/*
 * Drives the report and delete flows through Robolectric activities, using CommunityTestBase's
 * sign-in and feed helpers. The first test goes from the resources tab to a post's links screen
 * and then to the report screen. It checks that sending without a picked reason is refused, that a
 * picked reason succeeds and closes the screen, and that the same account reporting the same post
 * again is refused. The second test checks that one account's post dialog keeps the delete action
 * hidden while another's offers it, and that deleting with a reason finishes both screens.
 */
package com.ixtetor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.LinkActivity;
import com.ixtetor.activity.ReportActivity;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reporting a resource post from its links: a reason must be picked, and a post is reported once;
 * an administrator deletes a post from its page for a reason.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends CommunityTestBase {

    @Test
    public void reportAResourcePostForARumour() throws Exception {
        // Each screen is opened from the intent the previous one started, so the clicks and
        // Screens.open calls must follow the app's navigation in order.
        MainActivity main = signInToMain("13800000012");
        View community = openCommunity(main);
        Screens.tapText(community.findViewById(R.id.tab_layout), "资源");
        RecyclerView list = shownList(community, "雨夜来信原声");
        Screens.scrollTo(list, "古风配音素材合集").findViewById(R.id.layout_link).performClick();
        Activity links = Screens.open(Screens.nextStarted(main));
        assertTrue(links instanceof LinkActivity);
        assertTrue(Screens.texts(links).contains("网盘 pan-5-2 提取码 c3d4"));
        links.findViewById(R.id.link_report).performClick();
        Activity report = Screens.open(Screens.nextStarted(links));
        assertTrue(report instanceof ReportActivity);

        // Sending before any reason is picked is refused with a prompt toast, and the screen stays
        // open for the next try.
        report.findViewById(R.id.release).performClick();
        assertEquals("请填写举报内容", awaitToast());
        RecyclerView reasons = (RecyclerView) report.findViewById(R.id.recyclerView);
        Screens.tapText(reasons, "造谣传谣");
        report.findViewById(R.id.release).performClick();
        assertEquals("举报成功", awaitToast());
        // A successful report finishes the report screen, so the second attempt must open a fresh
        // one from the links screen.
        assertTrue(report.isFinishing());

        // The same account reports the same post again with a different reason; what is checked is
        // the refusal of a repeat report, not the reason chosen.
        links.findViewById(R.id.link_report).performClick();
        Activity again = Screens.open(Screens.nextStarted(links));
        Screens.tapText(again.findViewById(R.id.recyclerView), "其他");
        again.findViewById(R.id.release).performClick();
        assertEquals("你已经举报过这个帖子了", awaitToast());
    }

    /** Only an administrator is offered the delete; the reasons to pick from are the app's own. */
    @Test
    public void anAdministratorDeletesAPostForAReason() throws Exception {
        String text = "山海食堂的菜单里你最想吃哪道？";
        openPost(signInToMain("13800000012"), text).findViewById(R.id.bt_release).performClick();
        // For this account the dialog still holds the delete view but keeps it GONE.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.delete).getVisibility());

        Activity post = openPost(signInToMain("13800000002"), text);
        post.findViewById(R.id.bt_release).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        Activity delete = Screens.open(Screens.nextStarted(post));
        assertTrue(delete instanceof ReportActivity);
        delete.findViewById(R.id.release).performClick();
        assertEquals("请填写举报内容", awaitToast());
        Screens.tapText(delete.findViewById(R.id.recyclerView), "广告");
        delete.findViewById(R.id.release).performClick();
        assertEquals("删除成功", awaitToast());
        // Deleting finishes the post's page as well as the delete screen.
        assertTrue(delete.isFinishing() && post.isFinishing());
    }
}
