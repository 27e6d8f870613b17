package com.ixtetor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/** A post and its thread, opened from the watershed feed: comment on it and collect it. */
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
        Screens.scrollTo(thread, "星空太美了");

        post.findViewById(R.id.btn_send).performClick();
        assertEquals("请填写回复内容或选择礼物", awaitToast());
        ((TextView) post.findViewById(R.id.edit)).setText("期待第13话");
        post.findViewById(R.id.btn_send).performClick();
        assertEquals("回复成功", awaitToast());
        Screens.scrollTo(thread, "期待第13话");

        thread.scrollToPosition(0);
        Screens.idle();
        View header = thread.getChildAt(0);
        assertEquals("收藏", text(header, R.id.collection_status));
        header.findViewById(R.id.btn_collection).performClick();
        Screens.until(() -> "已收藏".equals(text(thread.getChildAt(0), R.id.collection_status)));
    }
}
