/*
 * Reports a project comment from its reply thread. The user opens a reply message from the
 * messages tab, which starts MoreCommentsActivity. From there the report screen is opened twice,
 * the abuse reason is picked and released each time, and the first report is thanked while the
 * second gets "你已经举报过了".
 */
package com.ixtetor.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.activity.detail.MoreCommentsActivity;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reporting a project comment from its reply thread: a reason must be picked, and it is reported once. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends AccountTestBase {

    /**
     * Idles first so the report screen's reason list is laid out before its text is tapped. The
     * release click then submits the picked reason.
     */
    private static void choose(Activity report, int reason) {
        Screens.idle();
        Screens.tapText(report.findViewById(R.id.recyclerView), report.getString(reason));
        report.findViewById(R.id.release).performClick();
    }

    /** A reply message opens the comment's thread, which offers to report the comment, once. */
    @Test
    public void aCommentIsReportedFromTheThreadItsMessageOpens() throws Exception {
        signIn("13800000012");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tapText(main.getWindow().getDecorView(), main.getString(R.string.tab_message));
        RecyclerView messages = (RecyclerView) main.findViewById(R.id.massage_recyclerView);
        // Waits for the reply message to load before scrolling to it.
        Screens.until(() -> Screens.texts(messages).contains("在你关注的评论下回复了：说得对"));
        Screens.scrollTo(messages, "在你关注的评论下回复了：说得对").performClick();
        Activity thread = Screens.open(Screens.nextStarted(main));
        assertTrue(thread instanceof MoreCommentsActivity);
        Screens.until(() -> Screens.texts(thread).contains("第一话就很燃"));
        // Answers expected in order: thanks for the first report, then already reported for the
        // second.
        String[] answers = {thread.getString(R.string.thank_you_for_your_valuable_advice), "你已经举报过了"};
        for (String answer : answers) {
            // Each pass opens a new report screen from the thread, so the second report is sent
            // the same way as the first.
            thread.findViewById(R.id.tv_report).performClick();
            choose(Screens.open(Screens.nextStarted(thread)), R.string.abuse);
            assertEquals(answer, awaitToast());
        }
    }
}
