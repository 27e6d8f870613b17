package com.ixtetor.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.activity.annual.BestActorActivity;
import com.ixtetor.activity.annual.BestBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.User;

/**
 * The annual best-book and best-actor votes. The find feed opens them from modules of their
 * kind, which the seed's find page has none of, so the screens open by their manifest entries.
 */
@RunWith(RobolectricTestRunner.class)
public class AwardsTest extends ProfileTestBase {

    /** Taps the vote button of the grid's book and the picker's vote button on the kind of vote. */
    private static void vote(Activity screen, GridView books, int book, int kind) throws InterruptedException {
        // The picker opens once the vote's kinds (a later request) arrived.
        Screens.until(() -> {
            books.getChildAt(book).findViewById(R.id.bt_book_vote_item).performClick();
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.findViewById(R.id.view_pager) != null;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ViewPager) picker.findViewById(R.id.view_pager)).setCurrentItem(kind, false);
        picker.findViewById(R.id.im).performClick();
    }

    @Test
    public void aUserVotesFreeOnceADayThenWithJPointsAndReadsABook() throws Exception {
        myTab("13800000002", "654321");
        // The login also started the guide of a new user, which this test leaves aside.
        while (shadowOf(main).getNextStartedActivity() != null) {
            Screens.idle();
        }
        User me = server.store().user("13800000002");
        Intent intent = new Intent(main, BestBookActivity.class);
        intent.putExtra("oscarActiveId", "1");
        Activity awards = Screens.open(intent);
        GridView books = (GridView) awards.findViewById(R.id.gridview);
        awaitTexts(awards.getWindow().getDecorView(), "星河旅人·番外", "猫咪侦探外传", "年度最佳同人作品");
        Screens.until(() -> books.getChildCount() == 2);

        vote(awards, books, 0, 0);
        awaitToast(awards.getString(R.string.vote_success));
        // The day's free vote is used up.
        vote(awards, books, 0, 0);
        awaitToast("今天的免费票已经用完了");
        int balance = me.jpoint;
        vote(awards, books, 0, 1);
        awaitToast(awards.getString(R.string.vote_success));
        assertEquals(balance - 10, me.jpoint);
        // A super vote costs more than is left: the charge screen opens.
        vote(awards, books, 1, 2);
        Intent charge = Screens.nextStarted(awards);
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(100, charge.getIntExtra("price", 0));

        books.getChildAt(0).performClick();
        Activity book = Screens.open(Screens.nextStarted(awards));
        awaitTexts(book.getWindow().getDecorView(), book.getString(R.string.the_author) + "糖果屋", "旅途之外的小故事");
        assertTrue(Screens.texts(book).contains("星河旅人·番外"));
        assertEquals(View.VISIBLE, book.findViewById(R.id.tv_book_rec_detail).getVisibility());
    }

    /** The best-actor vote: the day's free vote counts on the candidate; the next is refused. */
    @Test
    public void aUserVotesForAnActorOnceADay() throws Exception {
        myTab("13800000001", "123456");
        Intent intent = new Intent(main, BestActorActivity.class);
        intent.putExtra("oscarActiveId", "2");
        Activity awards = Screens.open(intent);
        RecyclerView actors = (RecyclerView) awards.findViewById(R.id.rv_best_actors);
        awaitTexts(actors, "林深：古风角色专业户", "夏小满：元气少女担当");
        assertTrue(Screens.texts(Screens.scrollTo(actors, "夏小满：元气少女担当")).contains("260" + awards.getString(R.string.piao)));

        Screens.scrollTo(actors, "夏小满：元气少女担当").findViewById(R.id.btn_actor_vote).performClick();
        awaitToast(awards.getString(R.string.vote_success));
        Screens.until(() -> Screens.texts(Screens.scrollTo(actors, "夏小满：元气少女担当")).contains("261" + awards.getString(R.string.piao)));
        Screens.scrollTo(actors, "林深：古风角色专业户").findViewById(R.id.btn_actor_vote).performClick();
        awaitToast("今天的免费票已经用完了");
        assertTrue(Screens.texts(Screens.scrollTo(actors, "林深：古风角色专业户")).contains("300" + awards.getString(R.string.piao)));
    }
}
