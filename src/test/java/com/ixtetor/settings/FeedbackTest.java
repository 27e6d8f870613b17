/*
 * Signs in, opens the feedback screen from the "my" tab's row and submits three times. A blank
 * opinion must raise the empty-content toast, while two real ones raise the thanks toast and are
 * added to the stub server's record for the account. A successful submission finishes the screen,
 * so the second one reopens it first.
 */
package com.ixtetor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The "my" tab's 意见反馈: an empty opinion is refused, the others reach the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AccountTestBase {

    @Test
    public void aUserSendsTwoOpinions() throws Exception {
        Activity feedback = SettingsTest.openFromMyTab("13800000002", R.id.layout_about_jnwtv);
        assertTrue(feedback instanceof FeedbackActivity);
        // Three spaces count as empty, so the content is trimmed before the check; the final list
        // shows nothing reached the server from this try.
        type(feedback, R.id.et_content, "   ");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(feedback.getString(R.string.content_cannot_be_empty), awaitToast());

        type(feedback, R.id.et_content, "希望多更新悬疑漫画");
        type(feedback, R.id.et_contact, "qq 10001");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(feedback.getString(R.string.thank_you_for_your_valuable_advice), awaitToast());
        assertTrue(feedback.isFinishing());

        feedback = Screens.open(new Intent(feedback, FeedbackActivity.class));
        type(feedback, R.id.et_content, "夜间模式很好用");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(feedback.getString(R.string.thank_you_for_your_valuable_advice), awaitToast());
        // The stored text puts the contact in parentheses after the opinion, and leaves it off
        // when the contact field was never filled, as in the second opinion.
        assertEquals(Arrays.asList("希望多更新悬疑漫画 (qq 10001)", "夜间模式很好用"),
                server.store().user("13800000002").feedback);
    }
}
