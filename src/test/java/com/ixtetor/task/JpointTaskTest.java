/*
 * Walks the coupon task centre: the "my" tab's J-point entry, then the J-point screen, then its
 * tv_task_center button to JpointTaskActivity. The test first adds a followed user and a collected
 * fan to the server's stored user, so two tasks are done when the five rows load. row scrolls the
 * recycler view to the row showing a title, and button takes that row's btn_get. Each claim is
 * checked on the button and on the stored user's coupon count.
 */
package com.ixtetor.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.JpointTaskActivity;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.User;

/** The older coupon task centre, from the "my" tab's J-points and the J-point screen. */
@RunWith(RobolectricTestRunner.class)
public class JpointTaskTest extends TaskTestBase {

    /**
     * Screens.scrollTo finds the row by its text, so the title must match exactly, count suffix
     * included.
     */
    private static View row(Activity tasks, String title) {
        return Screens.scrollTo((RecyclerView) tasks.findViewById(R.id.recyclerView), title);
    }

    private static TextView button(Activity tasks, String title) {
        return (TextView) row(tasks, title).findViewById(R.id.btn_get);
    }

    @Test
    public void aUserClaimsTheCouponsOfDoneTasksAndAClaimedArchiveTaskLeaves() throws Exception {
        signIn("13800000011");
        User me = server.store().user("13800000011");
        me.following.add("13800000013");
        me.collectedFans.add("1");
        MainActivity main = myTab();
        View myTab = myTabView(main);
        Screens.until(() -> Screens.texts(myTab).contains(main.getString(R.string.jpoint)));
        Screens.tapText(myTab, main.getString(R.string.jpoint));
        Activity points = Screens.open(Screens.nextStarted(main));
        Activity tasks = Screens.tapThrough(points, R.id.tv_task_center);
        assertTrue(tasks instanceof JpointTaskActivity);
        // Waits for the server's answer before any row is looked up.
        Screens.until(() -> ((RecyclerView) tasks.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 5);

        assertEquals("可得2代金券", ((TextView) row(tasks, "关注用户(1/1)").findViewById(R.id.tv_subtitle)).getText().toString());
        // A task that is not done has its button disabled.
        assertFalse(button(tasks, "追一部漫画(0/1)").isEnabled());
        int coupon = me.coupon;
        button(tasks, "关注用户(1/1)").performClick();
        assertEquals("领取成功", awaitToast());
        assertEquals("已领取", button(tasks, "关注用户(1/1)").getText().toString());
        assertFalse(button(tasks, "关注用户(1/1)").isEnabled());
        // The follow task adds the 2 coupons its subtitle promises.
        assertEquals(coupon + 2, me.coupon);

        button(tasks, "收藏同人作品(1/1)").performClick();
        assertEquals("领取成功", awaitToast());
        // The collect task adds 5 more: 2 + 5 = 7 over the count taken before the first claim.
        assertEquals(coupon + 7, me.coupon);
        // The claimed collect row leaves the list at once, while the claimed follow row stays with
        // 已领取.
        assertFalse(Screens.texts(tasks).contains("收藏同人作品(1/1)"));
        ((JpointTaskActivity) tasks).onRefresh();
        Screens.until(() -> ((RecyclerView) tasks.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        assertEquals("已领取", button(tasks, "关注用户(1/1)").getText().toString());
    }
}
