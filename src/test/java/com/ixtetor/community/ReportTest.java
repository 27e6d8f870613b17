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

/** Reporting a resource post from its links: a reason must be picked, and a post is reported once. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends CommunityTestBase {

    @Test
    public void reportAResourcePostForARumour() throws Exception {
        MainActivity main = signIn("13800000012");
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

        report.findViewById(R.id.release).performClick();
        assertEquals("请填写举报内容", awaitToast());
        RecyclerView reasons = (RecyclerView) report.findViewById(R.id.recyclerView);
        Screens.tapText(reasons, "造谣传谣");
        report.findViewById(R.id.release).performClick();
        assertEquals("举报成功", awaitToast());
        assertTrue(report.isFinishing());

        links.findViewById(R.id.link_report).performClick();
        Activity again = Screens.open(Screens.nextStarted(links));
        Screens.tapText((View) again.findViewById(R.id.recyclerView), "其他");
        again.findViewById(R.id.release).performClick();
        assertEquals("你已经举报过这个帖子了", awaitToast());
    }
}
