/*
 * Walks a novel's detail screen for the first account: its listing, chapter order and order
 * toggle, chasing the novel, and voting. Votes are checked on both sides. The StubServer's stored
 * user must lose the points spent, and the app's user info must match it. A vote that costs more
 * than the reader holds opens the charge screen with its price. The server comes from the server
 * field inherited from NovelTestBase.
 */
package com.ixtetor.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.dialog.NovelVoteDialog;
import com.ixtetor.dialog.NovelVoteHintDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.User;

/** A novel's detail screen: its chapters, chasing it and voting for it. */
@RunWith(RobolectricTestRunner.class)
public class NovelDetailTest extends NovelTestBase {

    @Test
    public void aReaderChasesTheNovelAndVotesWithBallotsAndPoints() throws Exception {
        Activity types = categories("13800000001", "123456");
        Screens.until(() -> Screens.texts(types.findViewById(R.id.ry)).contains("钟楼谜案"));
        // The category list is read once here and checked only after the detail checks.
        List<String> listed = Screens.texts(types.findViewById(R.id.ry));
        Activity detail = detail(types, "雾港旧事", "第四章 回航");
        List<String> texts = Screens.texts(detail);
        // containsAll ignores order; 4-1 is the chapter range as shown in the default order.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("雾港旧事", "林深", "4-1", "40", "2")));
        // By default the newest chapter is listed before the older one.
        assertTrue(texts.indexOf("第四章 回航") < texts.indexOf("第三章 灯塔"));
        // Tapping 倒序 reverses the list: 第一章 appears, the toggle reads 正序 and the range reads 1-4.
        Screens.tapText(detail.getWindow().getDecorView(), "倒序");
        Screens.until(() -> Screens.texts(detail).contains("第一章 雾起"));
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("正序", "1-4")));
        assertTrue(listed.contains("钟楼谜案"));
        assertFalse(listed.contains("星海来信"));

        TextView chase = (TextView) detail.findViewById(R.id.btn_chase);
        chase.performClick();
        // The button's text turns to 已收藏 once the chase goes through, and a newly opened detail
        // screen shows the same.
        Screens.until(() -> "已收藏".equals(chase.getText().toString()));
        Activity again = detail(types, "雾港旧事", "第四章 回航");
        assertEquals("已收藏", ((TextView) again.findViewById(R.id.btn_chase)).getText().toString());

        // Three votes: the two ballots the reader holds and 10 points (coupons first), after a confirmation.
        User user = server.store().user("13800000001");
        // jpoint and coupon come from the server's user object, which is read again after the
        // vote, so the drop can be compared.
        int points = user.jpoint + user.coupon;
        // Earlier toasts are cleared so that the toast awaited belongs to this vote.
        ShadowToast.reset();
        detail.findViewById(R.id.ll_vote).performClick();
        Screens.until(() -> ShadowDialog.getLatestDialog() instanceof NovelVoteDialog);
        Dialog vote = ShadowDialog.getLatestDialog();
        // The vote dialog shows the two ballots the reader holds.
        assertEquals("2", ((TextView) vote.findViewById(R.id.tv_ballot)).getText().toString());
        vote.findViewById(R.id.ll_three).performClick();
        Screens.until(() -> ShadowDialog.getLatestDialog() instanceof NovelVoteHintDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals("投票成功", awaitToast());
        // The whole drop is 10. With coupons spent before jpoint, none remain, and the app's
        // jpoint must then equal the server's.
        assertEquals(points - 10, user.jpoint + user.coupon);
        assertEquals(0, user.coupon);
        assertEquals(user.jpoint, App.getUserInfo().getJpoint());

        // Fifty more cost more points than the reader has: the charge screen opens instead.
        detail.findViewById(R.id.ll_vote).performClick();
        // The identity check skips the first vote's dialog, so the wait ends only on a newly shown
        // one.
        Screens.until(() -> ShadowDialog.getLatestDialog() instanceof NovelVoteDialog && ShadowDialog.getLatestDialog() != vote);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_fifty).performClick();
        Intent charge = started(detail, ChargeActivity.class);
        // The charge screen receives the price 500 as an int extra; a missing extra would read as
        // 0.
        assertEquals(500, charge.getIntExtra("price", 0));
    }
}
