/*
 * Tests the question card opened with questionId "71". In one case a user answers two questions,
 * reviews the summary and submits, and a reopened card then shows results with nothing to submit.
 * In the other, a second account double-taps next after the first answer, and the card must land
 * on the second question. That account has sent nothing, so its card starts from the questions
 * rather than the results.
 */
package com.ixtetor.comic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.AnswercardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A question card as the find feed's banner of SkipType 7 opens it: answered, then shown as results. */
@RunWith(RobolectricTestRunner.class)
public class AnswerCardTest extends ComicTestBase {

    private static Activity openCard() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswercardActivity.class);
        intent.putExtra("questionId", "71");
        return Screens.open(intent);
    }

    @Test
    public void aSurveyAnsweredQuestionByQuestionIsSentAndThenShowsItsResults() throws Exception {
        signIn("13800000001");
        Activity card = openCard();
        View screen = card.getWindow().getDecorView();
        Screens.until(() -> Screens.texts(card).contains("你最喜欢哪部漫画？"));
        // Tapping next with no option chosen only toasts "请回答这道题" and stays on the question.
        tapForToast(card.findViewById(R.id.next), "请回答这道题");

        Screens.tapText(screen, "B. 猫咪侦探");
        card.findViewById(R.id.next).performClick();
        Screens.until(() -> Screens.texts(card).contains("你喜欢哪些题材？"));
        Screens.tapText(screen, "A. 冒险");
        // The second question accepts several options, so both taps count.
        Screens.tapText(screen, "B. 推理");
        card.findViewById(R.id.next).performClick();
        Screens.until(() -> Screens.texts(card).contains("确认提交"));
        // The summary writes each choice with two spaces after the letter, as in "B.  猫咪侦探". The
        // option rows tapped above use one space.
        assertTrue(Screens.texts(card).containsAll(Arrays.asList("B.  猫咪侦探", "A.  冒险", "B.  推理")));
        tapForToast(card.findViewById(R.id.next), "提交成功");
        // A successful submit closes the card.
        assertTrue(card.isFinishing());

        Activity results = openCard();
        // Sent once, the card opens on the results of every option, with nothing left to submit.
        Screens.until(() -> Screens.texts(results).contains("C.  治愈"));
        assertTrue(Screens.texts(results).containsAll(Arrays.asList("结果", "A.  星河旅人", "B.  猫咪侦探")));
        // The results view has no "确认提交" button, so nothing can be submitted again.
        assertFalse(Screens.texts(results).contains("确认提交"));
    }

    @Test
    public void aSecondQuickTapOnNextSkipsNoQuestion() throws Exception {
        signIn("13800000012");
        Activity card = openCard();
        Screens.until(() -> Screens.texts(card).contains("你最喜欢哪部漫画？"));
        Screens.tapText(card.getWindow().getDecorView(), "B. 猫咪侦探");
        card.findViewById(R.id.next).performClick();
        // The second click comes straight after the first, before the next question has shown. The
        // wait below passes only if the card shows the second question after both clicks.
        card.findViewById(R.id.next).performClick();
        Screens.until(() -> Screens.texts(card).contains("你喜欢哪些题材？"));
    }
}
