/*
 * Tests the sign-in header, the retroactive sign-in dialog and the treasure box. The header is the
 * first item of the task list. Each test relies on the sign-in history the test server holds for
 * that phone number, as the test comments state. signToday and retroactive tap a view, then
 * awaitDialog waits until a dialog of the wanted type is the latest and is showing. This keeps a
 * dialog of another type shown meanwhile from being taken for it. daysAgo builds the expected
 * dates in the dialog texts from today's date, so the assertions hold on any day.
 */
package com.ixtetor.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.boson.ui.my.activity.TreasureBoxActivity;
import com.ixtetor.dialog.JNWGeneralDialog;
import com.ixtetor.jnwxv.core.view.AnimationShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/**
 * The seven-day sign-in on the task list's header, the retroactive sign-in with a card, and the
 * treasure box from the "my" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends TaskTestBase {

    /** The texts of the task list's sign-in header. */
    private static List<String> header(Activity tasks) {
        // findViewHolderForAdapterPosition gives null if position 0 is not laid out, so the list
        // must be at its top.
        return Screens.texts(rows(tasks).findViewHolderForAdapterPosition(0).itemView);
    }

    private static <T extends Dialog> T awaitDialog(Class<T> type) throws InterruptedException {
        // Both checks are needed: the type alone could match a dialog that was already dismissed.
        Screens.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** "MM月dd日" of the day that many days ago, as the screens show a retroactive date. */
    private static String daysAgo(int days) {
        // Month and day are each padded to two digits.
        LocalDate day = LocalDate.now().minusDays(days);
        return String.format("%02d月%02d日", day.getMonthValue(), day.getDayOfMonth());
    }

    /** Taps the retroactive button and returns the dialog it shows. */
    private static JNWGeneralDialog retroactive(Activity tasks) throws InterruptedException {
        tasks.findViewById(R.id.tv_retroactive).performClick();
        return awaitDialog(JNWGeneralDialog.class);
    }

    /** Taps the header's sign-in button and returns the reward dialog it shows. */
    private static AnimationShareDialog signToday(Activity tasks) throws InterruptedException {
        tasks.findViewById(R.id.iv_sign).performClick();
        return awaitDialog(AnimationShareDialog.class);
    }

    @Test
    public void aUserSignsInTodayAndMakesUpYesterdayWithACard() throws Exception {
        // Signed in three and two days ago; yesterday was missed.
        signIn("13800000002");
        Activity tasks = taskList();
        // Yesterday was missed, so signing today gives a streak of 1 day, with +1 and +5 shown in
        // the reward dialog.
        AnimationShareDialog reward = signToday(tasks);
        assertEquals("+1", text(reward, R.id.contentText));
        assertEquals("+5", text(reward, R.id.contentText2));
        reward.findViewById(R.id.iknowTextView).performClick();
        assertTrue(header(tasks).containsAll(Arrays.asList("已连签", "1天")));
        // The +1 ends up as the stored user's first coupon.
        assertEquals(1, server.store().user("13800000002").coupon);

        JNWGeneralDialog makeUp = retroactive(tasks);
        assertEquals("当前剩余补签机会1次，最近可补签日期：" + daysAgo(1), text(makeUp, R.id.dialog_tv_general_content));
        // Confirming fills yesterday, joining today to the two earlier days: 1 + 1 + 2 = 4 days,
        // plus a second coupon. readAgain waits for the list to refill before the header is read.
        readAgain(tasks, () -> makeUp.findViewById(R.id.dialog_tv_general_sure).performClick());
        assertEquals("补签成功，获得1代金券", awaitToast());
        assertTrue(header(tasks).contains("4天"));
        assertEquals(2, server.store().user("13800000002").coupon);

        // Once yesterday is filled, no missed day is left to offer.
        JNWGeneralDialog nothing = retroactive(tasks);
        assertEquals("暂无可补签的记录", text(nothing, R.id.dialog_tv_general_content));
    }

    @Test
    public void theSeventhDayGivesAVipCardThatTheTreasureBoxHolds() throws Exception {
        // Signed in on each of the last six days.
        signIn("13800000014");
        Activity tasks = taskList();
        AnimationShareDialog reward = signToday(tasks);
        // The seventh day in a row shows the VIP ticket message in tv_num. tv_share then opens the
        // treasure box.
        assertEquals(tasks.getString(R.string.congratulations_to_get_vip_ticket_one_day_go_to_the_treasure_box), text(reward, R.id.tv_num));
        reward.findViewById(R.id.tv_share).performClick();
        Activity box = Screens.open(Screens.nextStarted(tasks));
        assertTrue(box instanceof TreasureBoxActivity);
        RecyclerView items = (RecyclerView) box.findViewById(R.id.mRecyclerView);
        // The box lists three items; tapping the third shows the VIP card's name.
        Screens.until(() -> items.getAdapter().getItemCount() == 3);
        items.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("VIP体验卡", ((TextView) box.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theBoxsCardsAreUsedAndAMakeUpWithoutACardIsRefused() throws Exception {
        // Signed in three days ago only: yesterday and the day before were missed.
        signIn("13800000012");
        Activity box = fromMyTab(myTab(), R.id.layout_my_treasure);
        RecyclerView items = (RecyclerView) box.findViewById(R.id.mRecyclerView);
        Screens.until(() -> items.getAdapter().getItemCount() == 2);
        assertEquals("补签卡", ((TextView) box.findViewById(R.id.tv_name)).getText().toString());
        box.findViewById(R.id.tv_use).performClick();
        // Using the 补签卡 fills the newest missed day, yesterday, and removes the card from the list
        // (2 → 1).
        assertEquals("已补签" + daysAgo(1) + "，获得1奖励", awaitToast());
        assertEquals(1, items.getAdapter().getItemCount());

        // Lets the list lay out again before the remaining item's view holder is read.
        Screens.idle();
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("代金券礼卡", ((TextView) box.findViewById(R.id.tv_name)).getText().toString());
        int coupon = server.store().user("13800000012").coupon;
        box.findViewById(R.id.tv_use).performClick();
        // The 代金券礼卡 adds 3 coupons to the stored user.
        assertEquals("已获得3张代金券", awaitToast());
        assertEquals(coupon + 3, server.store().user("13800000012").coupon);

        Activity tasks = taskList();
        JNWGeneralDialog makeUp = retroactive(tasks);
        // With yesterday filled, the nearest missed day is two days ago, but no card is left.
        assertEquals("当前剩余补签机会1次，最近可补签日期：" + daysAgo(2), text(makeUp, R.id.dialog_tv_general_content));
        makeUp.findViewById(R.id.dialog_tv_general_sure).performClick();
        // The refusal replaces the content inside the same dialog, which stays showing, and its
        // confirm button turns to R.string.to_get.
        Screens.until(() -> makeUp.isShowing() && "暂无补签卡，完成任务可获得补签卡".equals(text(makeUp, R.id.dialog_tv_general_content)));
        assertEquals(tasks.getString(R.string.to_get), text(makeUp, R.id.dialog_tv_general_sure));
    }
}
