package com.ixtetor.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.activity.ReportActivity;
import com.ixtetor.activity.detail.MoreCommentsActivity;
import com.ixtetor.dialog.ReportDialog;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reporting a post from its action sheet (ReportDialog, as a post's menu shows it) and a project
 * comment from its reply thread: a reason must be picked, and each is reported once.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends AccountTestBase {

    private static Activity reportPost(Activity main, String pliId) throws Exception {
        Dialog sheet = ReportDialog.start(main, v -> { }, pliId, "dramaCircle");
        assertEquals(View.GONE, sheet.findViewById(R.id.delete).getVisibility());
        sheet.findViewById(R.id.report).performClick();
        Activity report = Screens.open(Screens.nextStarted(main));
        assertTrue(report instanceof ReportActivity);
        return report;
    }

    private static void choose(Activity report, int reason) {
        Screens.idle();
        Screens.tapText(report.findViewById(R.id.recyclerView), report.getString(reason));
        report.findViewById(R.id.release).performClick();
    }

    @Test
    public void aPostIsReportedOnceWithAReason() throws Exception {
        signIn("13800000001");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity report = reportPost(main, "301");
        report.findViewById(R.id.release).performClick();
        assertEquals(report.getString(R.string.please_fill_in_the_content_you_want_to_report), awaitToast());
        choose(report, R.string.the_rumor);
        assertEquals(report.getString(R.string.report_success), awaitToast());
        assertTrue(report.isFinishing());

        Activity again = reportPost(main, "301");
        choose(again, R.string.abuse);
        assertEquals("你已经举报过了", awaitToast());
        choose(reportPost(main, "302"), R.string.abuse);
        assertEquals(report.getString(R.string.report_success), awaitToast());

    }

    /** A reply message opens the comment's thread, which offers to report the comment, once. */
    @Test
    public void aCommentIsReportedFromTheThreadItsMessageOpens() throws Exception {
        signIn("13800000012");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tapText(main.getWindow().getDecorView(), main.getString(R.string.tab_message));
        RecyclerView messages = (RecyclerView) main.findViewById(R.id.massage_recyclerView);
        Screens.until(() -> Screens.texts(messages).contains("在你关注的评论下回复了：说得对"));
        Screens.scrollTo(messages, "在你关注的评论下回复了：说得对").performClick();
        Activity thread = Screens.open(Screens.nextStarted(main));
        assertTrue(thread instanceof MoreCommentsActivity);
        Screens.until(() -> Screens.texts(thread).contains("第一话就很燃"));
        String[] answers = {thread.getString(R.string.thank_you_for_your_valuable_advice), "你已经举报过了"};
        for (String answer : answers) {
            thread.findViewById(R.id.tv_report).performClick();
            choose(Screens.open(Screens.nextStarted(thread)), R.string.abuse);
            assertEquals(answer, awaitToast());
        }
    }
}
