/*
 * One long Robolectric test covers the messages tab and the "my" tab's messages screen. It waits
 * until AppContext counts two unread notifications. It opens the system message, which hides its
 * indicator and lowers the count to 1. It then replies to the assistant's answer, taking the count
 * to 0. In MyMessageActivity only the gift shows until the history row is tapped. A new
 * MainActivity then shows the gift counter at 1 with the other red tip hidden. Each step depends
 * on the server state the steps before it left.
 */
package com.ixtetor.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.activity.AskRabbitActivity;
import com.ixtetor.activity.detail.MyMessageActivity;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwtv.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The messages tab and the "my" tab's messages screen: unread messages first, opening one marks
 * it read and lowers the counter, the assistant's answer takes a reply, and the read ones move to
 * the history below "查看历史消息".
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AccountTestBase {

    /**
     * Row texts the test finds by exact match; they must equal what the test server's messages
     * render.
     */
    private static final String SYSTEM = "[系统消息] 你的头像已通过审核";
    private static final String RABBIT = "兔女郎：你问的漫画下周更新哦";
    private static final String GIFT = "送了你一朵小红花";

    /**
     * The messages tab and MyMessageActivity use the same list id, so one lookup serves both.
     */
    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.massage_recyclerView);
    }

    @Test
    public void openingMessagesMarksThemReadAndTheAssistantTakesAReply() throws Exception {
        signIn("13800000001");
        FragmentActivity main = (FragmentActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The unread count comes from the server before the tab is opened, which makes the later
        // counts of 1 and 0 meaningful.
        Screens.until(() -> AppContext.getNormalNotificationNum(App.context) == 2);
        Screens.tapText(main.getWindow().getDecorView(), main.getString(R.string.tab_message));
        RecyclerView messages = list(main);
        Screens.until(() -> Screens.texts(messages).containsAll(java.util.Arrays.asList(SYSTEM, RABBIT, GIFT)));
        // The welcome message is already read, so it appears only in the history later on.
        assertFalse(Screens.texts(messages).contains("[系统消息] 欢迎来到社区，记得常来看看"));

        View system = Screens.scrollTo(messages, SYSTEM);
        system.performClick();
        // Opening the message hides its unread dot and lowers the counter from 2 to 1.
        assertEquals(View.GONE, system.findViewById(R.id.indicator).getVisibility());
        assertEquals(1, AppContext.getNormalNotificationNum(App.context));

        // The assistant's answer asks for a reply; an empty one is refused on the screen.
        Screens.scrollTo(messages, RABBIT).performClick();
        // Tapping the assistant's message starts the reply screen, which Screens.open then brings
        // up.
        Activity ask = Screens.open(Screens.nextStarted(main));
        assertTrue(ask instanceof AskRabbitActivity);
        // An empty reply is refused on the screen with a toast.
        ask.findViewById(R.id.btn_ask_send).performClick();
        assertEquals(ask.getString(R.string.please_fill_in_the_reply_content), awaitToast());
        type(ask, R.id.et_ask_content, "好的，等你哦");
        ask.findViewById(R.id.btn_ask_send).performClick();
        assertEquals(ask.getString(R.string.reply_to_success), awaitToast());
        // The reply appears in the messages tab's list, and the count drops from 1 to 0.
        Screens.until(() -> Screens.texts(messages).contains("好的，等你哦"));
        assertEquals(0, AppContext.getNormalNotificationNum(App.context));

        // Later only the gift is unread; the read ones are history, the reply kept with its answer.
        Screens.tapText(main.getWindow().getDecorView(), main.getString(R.string.tab_my));
        Activity mine = Screens.tapThrough(main, R.id.layout_my_chase);
        assertTrue(mine instanceof MyMessageActivity);
        RecyclerView later = list(mine);
        // At first the screen shows only unread items, so the gift is there and the system message
        // is not.
        Screens.until(() -> Screens.texts(later).contains(GIFT));
        assertFalse(Screens.texts(later).contains(SYSTEM));
        // The history row loads the read messages into the same list.
        Screens.scrollTo(later, mine.getString(R.string.look_history_message)).performClick();
        Screens.until(() -> Screens.texts(later).contains(SYSTEM));
        Screens.scrollTo(later, "好的，等你哦");
        Screens.scrollTo(later, "[系统消息] 欢迎来到社区，记得常来看看");
        // The list ends with the can-not-find row after the history.
        Screens.scrollTo(later, later.getContext().getString(R.string.can_not_find));

        // The "my" tab, opened again, counts what is still unread: the gift alone.
        FragmentActivity again = (FragmentActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tapText(again.getWindow().getDecorView(), again.getString(R.string.tab_my));
        // The gift counter is waited for because it fills in after the tab loads. It shows 1 while
        // iv_redtips stays hidden.
        Screens.until(() -> again.findViewById(R.id.gift_red).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) again.findViewById(R.id.gift_red)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.iv_redtips).getVisibility());
    }
}
