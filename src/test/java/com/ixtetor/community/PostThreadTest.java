/*
 * Exercises a post's detail page against the stub server, one behavior per test. The tests cover
 * replying to a comment and then commenting on the post, collecting it, withdrawing a fresh
 * comment, an author deleting her post, voting, and two offline cases. Each test signs in as a
 * seed account and opens the post from the watershed feed. It acts on the thread's views and
 * checks toasts with awaitToast and rows with Screens. The offline tests drop the network through
 * the shadow ConnectivityManager at a chosen step, after the earlier screens have loaded.
 */
package com.ixtetor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * A post and its thread, opened from the watershed feed: reply and comment, collect it, withdraw
 * one's comment, delete one's post, vote on its question.
 */
@RunWith(RobolectricTestRunner.class)
public class PostThreadTest extends CommunityTestBase {

    @Test
    public void commentOnAPostAndCollectIt() throws Exception {
        MainActivity main = signInToMain("13800000001");
        View community = openCommunity(main);
        RecyclerView feed = shownList(community, "猫咪侦探的新案子，大家猜猜谁是凶手？");
        Screens.scrollTo(feed, "星河旅人第12话更新了，这一话的星空画了整整一周！").performClick();
        Activity post = Screens.open(Screens.nextStarted(main));
        assertTrue(post instanceof LogDetailActivity);
        RecyclerView thread = (RecyclerView) post.findViewById(R.id.recycler_view);
        Screens.until(() -> Screens.texts(thread).contains("星河旅人第12话更新了，这一话的星空画了整整一周！"));
        // Tapping a comment's text makes it the reply target, so the next send goes out as a
        // reply. That reply shows as "回复 " followed by the comment writer's name and the text.
        Screens.tapText(Screens.scrollTo(thread, "星空太美了"), "星空太美了");
        ((TextView) post.findViewById(R.id.edit)).append("同感");
        post.findViewById(R.id.btn_send).performClick();
        assertEquals("回复成功", awaitToast());
        Screens.scrollTo(thread, "回复 夏小满同感");

        // The next comment, after the reply, is the post's own and no reply.
        post.findViewById(R.id.btn_send).performClick();
        // An empty send is refused with a toast that names both ways to fill it, text or a gift.
        assertEquals("请填写回复内容或选择礼物", awaitToast());
        ((TextView) post.findViewById(R.id.edit)).setText("期待第13话");
        post.findViewById(R.id.btn_send).performClick();
        assertEquals("回复成功", awaitToast());
        // A new comment may land below the visible rows, so the list goes back to the top and
        // scrolls down until it finds the comment.
        thread.scrollToPosition(0);
        Screens.scrollTo(thread, "期待第13话");

        // The header is row 0 only after scrolling back and letting layout run. The collect label
        // is then read from a fresh getChildAt(0), because rows can be rebound.
        thread.scrollToPosition(0);
        Screens.idle();
        View header = thread.getChildAt(0);
        assertEquals("收藏", text(header, R.id.collection_status));
        header.findViewById(R.id.btn_collection).performClick();
        Screens.until(() -> "已收藏".equals(text(thread.getChildAt(0), R.id.collection_status)));
    }

    @Test
    public void onlyAFreshCommentIsWithdrawn() throws Exception {
        Activity post = openPost(signInToMain("13800000012"), "星河旅人第12话更新了，这一话的星空画了整整一周！");
        RecyclerView thread = (RecyclerView) post.findViewById(R.id.recycler_view);
        // Her comment of a week ago is past the two minutes.
        assertEquals(View.GONE, Screens.scrollTo(thread, "星空太美了").findViewById(R.id.ll_recall).getVisibility());
        ((TextView) post.findViewById(R.id.edit)).setText("再看一遍");
        post.findViewById(R.id.btn_send).performClick();
        assertEquals("回复成功", awaitToast());
        thread.scrollToPosition(0);
        // A comment sent just now shows its withdraw control. Confirming the dialog's positive
        // button withdraws it, and the row then shows the withdrawn placeholder instead of the
        // text.
        Screens.scrollTo(thread, "再看一遍").findViewById(R.id.ll_recall).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("撤回成功", awaitToast());
        Screens.scrollTo(thread, "该评论已撤回");
    }

    @Test
    public void aVipAuthorDeletesHerPost() throws Exception {
        Activity post = openPost(signInToMain("13800000012"), "年度最佳剧星投票开始啦，为我投上一票吧！");
        View header = Screens.topRow((RecyclerView) post.findViewById(R.id.recycler_view), "年度最佳剧星投票开始啦，为我投上一票吧！");
        // The author's own post header offers 删除. Confirming deletes the post, and the detail page
        // then finishes itself.
        Screens.tapText(header, "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", awaitToast());
        assertTrue(post.isFinishing());
    }

    @Test
    public void aVoteShowsItsResults() throws Exception {
        Activity post = openPost(signInToMain("13800000001"), "山海食堂的菜单里你最想吃哪道？");
        RecyclerView thread = (RecyclerView) post.findViewById(R.id.recycler_view);
        // The header's 去投票 opens the vote card as a separate activity. Choosing option B and
        // pressing next casts the vote.
        Screens.tapText(Screens.topRow(thread, "去投票"), "去投票");
        Activity card = Screens.open(Screens.nextStarted(post));
        Screens.until(() -> Screens.texts(card).contains("最想吃哪道？"));
        Screens.tapText(card.getWindow().getDecorView(), "B. 蟹粉小笼");
        card.findViewById(R.id.next).performClick();
        assertEquals("投票成功", awaitToast());

        // The results count the answers given: this one vote.
        View header = Screens.topRow(thread, "已投票");
        // With a single vote cast, the chosen option shows 100.00% and the other 0.00%, each with
        // two decimals.
        assertTrue(Screens.texts(header).containsAll(Arrays.asList("桂花糖藕", "0.00%", "蟹粉小笼", "100.00%")));
    }

    /** Offline, a reply with a picture is not sent: the user is told, and loading ends. */
    @Test
    public void aReplyWithAPictureWaitsForTheNetwork() throws Exception {
        Activity post = openPost(signInToMain("13800000001"), "星河旅人第12话更新了，这一话的星空画了整整一周！");
        // Camera permission is granted before the picture button is tapped, and
        // Screens.pickPicture supplies the picture. The thumbnail row must show it before the
        // network is dropped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        post.findViewById(R.id.iv_pic).performClick();
        Screens.pickPicture(post);
        Screens.until(() -> ((RecyclerView) post.findViewById(R.id.hori_listview)).getAdapter().getItemCount() > 0);
        ((TextView) post.findViewById(R.id.edit)).setText("配图");
        // The network is removed only after the picture is attached, so the send itself is what
        // meets the missing connection.
        shadowOf((ConnectivityManager) post.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        post.findViewById(R.id.btn_send).performClick();
        assertEquals(post.getString(R.string.network_not_connected), awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A post opened offline stops loading: its thread shows its end. */
    @Test
    public void aPostOpenedOfflineStopsLoading() throws Exception {
        MainActivity main = signInToMain("13800000001");
        RecyclerView feed = shownList(openCommunity(main), "猫咪侦探的新案子，大家猜猜谁是凶手？");
        // The network goes away after the feed has loaded but before the tap, so only the detail
        // page's own requests meet it.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Screens.scrollTo(feed, "猫咪侦探的新案子，大家猜猜谁是凶手？").performClick();
        Activity post = Screens.open(Screens.nextStarted(main));
        // The failed load is first reported by the network-error toast.
        assertEquals(post.getString(R.string.network_error), awaitToast());
        RecyclerView thread = (RecyclerView) post.findViewById(R.id.recycler_view);
        Screens.until(() -> Screens.texts(thread).contains(post.getString(R.string.no_comments_yet)));
    }
}
