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
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.activity.annual.BestActorActivity;
import com.ixtetor.activity.annual.BestBookActivity;
import com.ixtetor.fragment.MixLogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.User;

/**
 * The annual best-book and best-actor votes, and canvassing for a candidate. The find feed opens
 * the votes from modules of their kind, which the seed's find page has none of, so the screens
 * open by their manifest entries.
 */
@RunWith(RobolectricTestRunner.class)
public class AwardsTest extends ProfileTestBase {

    /** Taps the vote button of the grid's book and the picker's vote button on the kind of vote, canvassing or not. */
    private static void vote(GridView books, int book, int kind, boolean canvass) throws InterruptedException {
        // The picker opens once the kinds of vote arrived, which may be after the books.
        Screens.until(() -> {
            books.getChildAt(book).findViewById(R.id.bt_book_vote_item).performClick();
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && shown.findViewById(R.id.view_pager) != null;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ViewPager) picker.findViewById(R.id.view_pager)).setCurrentItem(kind, false);
        ((CheckBox) picker.findViewById(R.id.checkmark)).setChecked(canvass);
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

        vote(books, 0, 0, false);
        awaitToast(awards.getString(R.string.vote_success));
        // The day's free vote is used up.
        vote(books, 0, 0, false);
        awaitToast("今天的免费票已经用完了");
        int balance = me.jpoint;
        vote(books, 0, 1, false);
        awaitToast(awards.getString(R.string.vote_success));
        assertEquals(balance - 10, me.jpoint);
        // A super vote costs more than is left: the charge screen opens.
        vote(books, 1, 2, false);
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

    /** From the watershed feed's add button and its "拉票" choice to the candidates, and a candidate's composer. */
    private static Activity canvassFor(View community, String candidate, String votes) throws Exception {
        community.findViewById(R.id.container).findViewById(R.id.add).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tapText(choice.getContentView(), main.getString(R.string.canvassing));
        Activity candidates = Screens.open(Screens.nextStarted(main));
        RecyclerView list = (RecyclerView) candidates.findViewById(R.id.rv_canvassing_actors);
        awaitTexts(list, candidate, "猫咪侦探外传");
        List<String> row = Screens.texts(Screens.scrollTo(list, candidate));
        assertTrue(row.toString(), row.contains(votes + candidates.getString(R.string.piao)));
        Screens.scrollTo(list, candidate).performClick();
        return Screens.open(Screens.nextStarted(candidates));
    }

    /**
     * A super vote bought with "canvass" ticked pays for one canvassing post, which the user
     * writes from the community's add button; the next one must be bought, and too few J-points
     * open the charge screen.
     */
    @Test
    public void aSuperVoteWithCanvassingPaysForACanvassingPost() throws Exception {
        View community = tab("13800000001", "123456", R.string.tab_community, MixLogFragment.class);
        User me = server.store().user("13800000001");
        Intent intent = new Intent(main, BestBookActivity.class);
        intent.putExtra("oscarActiveId", "1");
        Activity awards = Screens.open(intent);
        GridView books = (GridView) awards.findViewById(R.id.gridview);
        Screens.until(() -> books.getChildCount() == 2);
        int balance = me.jpoint - 100;
        vote(books, 0, 2, true);
        awaitToast(awards.getString(R.string.vote_success));
        assertEquals(balance, me.jpoint);

        awaitTexts(community.findViewById(R.id.container), "猫咪侦探的新案子，大家猜猜谁是凶手？");
        Activity post = canvassFor(community, "星河旅人·番外", "220");
        post.findViewById(R.id.release).performClick();
        awaitToast(post.getString(R.string.please_fill_in_your_content_to_be_published));
        ((TextView) post.findViewById(R.id.edittext)).setText("星河旅人最棒，投它一票！");
        post.findViewById(R.id.release).performClick();
        Dialog spend = ShadowDialog.getLatestDialog();
        assertEquals("作为“星河旅人·番外”需要消耗1张超级票", ((TextView) spend.findViewById(R.id.content)).getText().toString());
        spend.findViewById(R.id.consume).performClick();
        awaitToast("发布成功");
        assertEquals(balance, me.jpoint);
        // The post tops the feed, marked as canvassing (the emoji's code before its text); the
        // user scrolls up to it.
        Screens.topRow((RecyclerView) community.findViewById(R.id.container).findViewById(R.id.recycler_view), "[0097] 星河旅人最棒，投它一票！");

        // The super vote is spent: another canvass has to buy one, for more J-points than are left.
        post = canvassFor(community, "猫咪侦探外传", "80");
        ((TextView) post.findViewById(R.id.edittext)).setText("猫咪侦探也要加油");
        post.findViewById(R.id.release).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals(post.getString(R.string.the_current_jpoint) + " : " + balance, ((TextView) buy.findViewById(R.id.tv_jpoint)).getText().toString());
        buy.findViewById(R.id.consume).performClick();
        Intent charge = Screens.nextStarted(post);
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(100, charge.getIntExtra("price", 0));
        awaitToast("J点不足");
        assertEquals(balance, me.jpoint);
    }
}
