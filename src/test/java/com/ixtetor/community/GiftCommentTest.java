package com.ixtetor.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.User;

/**
 * A gift comment and a vote comment on a post's page: the gift's J-points go to the post's
 * author, who finds it among the messages; a vote post takes the day's free vote once.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCommentTest extends CommunityTestBase {

    /** Picks the chooser's cell that names the gift or vote (the chooser opens with its list). */
    private static void choose(Activity post, String name) throws InterruptedException {
        View chooser = post.findViewById(R.id.gift_chooser);
        Screens.until(() -> chooser.getVisibility() == View.VISIBLE && Screens.texts(chooser).contains(name));
        Screens.tapText(post.findViewById(R.id.viewPager), name);
    }

    /**
     * Scrolls the thread, from the top again at its end, to the row whose gift line begins with
     * the message: the gift's picture, once loaded, follows the message on that line.
     */
    private static View giftRow(RecyclerView thread, String message) throws InterruptedException {
        View[] found = new View[1];
        Screens.until(() -> {
            for (int row = 0; row < thread.getChildCount() && found[0] == null; row++) {
                TextView line = (TextView) thread.getChildAt(row).findViewById(R.id.gift_out);
                if (line != null && line.isShown() && line.getText().toString().startsWith(message)) {
                    found[0] = thread.getChildAt(row);
                }
            }
            if (thread.canScrollVertically(1)) {
                thread.scrollBy(0, 150);
            } else {
                thread.scrollToPosition(0);
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aGiftCostsItsJpointsAndReachesTheAuthor() throws Exception {
        User me = server.store().user("13800000001");
        Activity post = openPost(signInToMain("13800000001"), "猫咪侦探的新案子，大家猜猜谁是凶手？");
        post.findViewById(R.id.btn_gift).performClick();
        choose(post, "皇冠");
        post.findViewById(R.id.btn_send).performClick();
        Intent charge = Screens.nextStarted(post);
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(120, me.jpoint);

        // The day's discount is bought through the pay dialog, whose Ping++ leaves it unpaid.
        Screens.until(() -> text(post.getWindow().getDecorView(), R.id.btn_discount).contains(post.getString(R.string.discount_buy)));
        post.findViewById(R.id.btn_discount).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_general_sure).performClick();
        Screens.idle();
        Dialog methods = ShadowDialog.getLatestDialog();
        Screens.tapText(methods.getWindow().getDecorView(), post.getString(R.string.pay_of_alipay));
        methods.findViewById(R.id.tv_pay).performClick();
        Intent pay = Screens.nextStarted(post);
        Activity payment = Screens.open(pay);
        shadowOf(post).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals(post.getString(R.string.pay_controls_has_not_yet_been_installed), awaitToast());

        post.findViewById(R.id.btn_gift).performClick();
        choose(post, "棒棒糖");
        ((TextView) post.findViewById(R.id.edit)).setText("请你吃糖");
        post.findViewById(R.id.btn_send).performClick();
        assertEquals(post.getString(R.string.gifts_to_send_success_increase_intimacy) + 1, awaitToast());
        assertEquals(110, me.jpoint);
        RecyclerView thread = (RecyclerView) post.findViewById(R.id.recycler_view);
        assertEquals("请你吃糖", text(giftRow(thread, "送出棒棒糖"), R.id.content));

        // The author finds it among the messages, and opening it opens the post.
        MainActivity author = signInToMain("13800000012");
        Screens.tapText(author.getWindow().getDecorView(), author.getString(R.string.tab_message));
        RecyclerView messages = (RecyclerView) author.findViewById(R.id.massage_recyclerView);
        Screens.until(() -> Screens.texts(messages).contains("送出棒棒糖 请你吃糖"));
        Screens.scrollTo(messages, "送出棒棒糖 请你吃糖").performClick();
        Intent opened = Screens.nextStarted(author);
        assertEquals(LogDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("pliId"));
    }

    @Test
    public void aVotePostTakesTheDaysFreeVoteOnce() throws Exception {
        Activity post = openPost(signInToMain("13800000013"), "年度最佳剧星投票开始啦，为我投上一票吧！");
        RecyclerView thread = (RecyclerView) post.findViewById(R.id.recycler_view);
        thread.scrollToPosition(0);
        Screens.idle();
        View header = thread.getChildAt(0);
        assertEquals("为夏小满投票", text(header, R.id.select_tv));
        for (String answer : new String[] {post.getString(R.string.ballots_were_sent), "今天的免费票已经用完了"}) {
            header.findViewById(R.id.layout_select).performClick();
            choose(post, "免费票");
            post.findViewById(R.id.btn_send).performClick();
            assertEquals(answer, awaitToast());
        }
        giftRow(thread, "投出免费票");
    }
}
