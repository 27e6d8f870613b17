/*
 * Runs the stored guide questionnaire one question at a time. getBundle reads the sex, and
 * processLogic parses the guide JSON from GuideSpUtil and starts at index 0. Each answer button
 * records its answer id on the Question, saves the whole Guide again and calls showQuestion(mIndex
 * + 1). An index past the end calls commit instead. commit sends sex and the answer string built
 * by GuideSpUtil. An error code returns to the last question, so one more tap sends again.
 */
package com.ixtetor.jnwxv.controller.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixtetor.R;
import com.ixtetor.boson.base.MyBaseActivity;
import com.ixtetor.boson.common.util.GuideSpUtil;
import com.ixtetor.boson.network.NetworkUtil;
import com.ixtetor.boson.network.response.NullResponseSubscriber;
import com.ixtetor.events.SelectSexEvent;
import com.ixtetor.jnwxv.controller.guide.model.Guide;
import com.ixtetor.jnwxv.controller.guide.model.Question;
import com.ixtetor.jnwxv.controller.selectsex.SelectSexActivity;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.videoModel.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The guide questionnaire after the sex choice: the questions stored by the sex screen
 * (GuideSpUtil) one at a time, one button per answer. Each answer is stored at once; after the
 * last one the answers and the sex are sent (user/guidequestionres), SelectSexEvent closes the sex
 * screen and this screen finishes with RESULT_OK.
 */
public class GuideActivity extends MyBaseActivity {

    /**
     * "0" stays when the intent carries no extras or no sex key.
     */
    private String sex = "0";
    private Guide mGuide;
    private List<Question> mQuestions;
    /**
     * Index of the question on screen; showQuestion sets it and the button handlers read it to
     * find the next one.
     */
    private int mIndex;

    private TextView mTvProgress;
    private TextView mTvQuestion;
    private LinearLayout mLlAnswers;

    @Override
    protected void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sex = bundle.getString(SelectSexActivity.SEX_KEY, "0");
        }
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_guide;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mTvProgress = (TextView) findViewById(R.id.tv_progress);
        mTvQuestion = (TextView) findViewById(R.id.tv_question);
        mLlAnswers = (LinearLayout) findViewById(R.id.ll_answers);

        String json = GuideSpUtil.getInstance().getGuide(this);
        // Empty stored JSON is not parsed and counts as missing data, like a guide without
        // questions.
        mGuide = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, Guide.class);
        if (mGuide == null || mGuide.getGuideQuestions() == null) {
            ToastUtil.show(getString(R.string.data_error));
            // return stops showQuestion from reading a null question list after finish().
            finish();
            return;
        }
        mQuestions = mGuide.getGuideQuestions();
        showQuestion(0);
    }

    /**
     * Shows question index, or sends the answers once every question is answered.
     */
    private void showQuestion(int index) {
        mIndex = index;
        // Past the last question the upload starts; with an empty list this happens at once, since
        // index 0 is not below size 0.
        if (index >= mQuestions.size()) {
            commit();
            return;
        }
        final Question question = mQuestions.get(index);
        // For example, index 2 of five questions shows "3/5".
        mTvProgress.setText(String.format("%d/%d", index + 1, mQuestions.size()));
        mTvQuestion.setText(question.getGqTitle());
        // Drops the previous question's buttons before adding this one's.
        mLlAnswers.removeAllViews();
        // A question without answers shows only its title, with no button to move on.
        if (question.getGuideAnswers() == null) {
            return;
        }
        for (final Question.Answer answer : question.getGuideAnswers()) {
            Button button = new Button(this);
            button.setText(answer.getGaTitle());
            button.setOnClickListener(v -> {
                // The pick is kept on the Question object inside mGuide, which getCommit reads at
                // the end, and saving after each tap keeps the stored copy up to date.
                question.setSelGaId(answer.getGaId());
                GuideSpUtil.getInstance().saveGuide(GuideActivity.this, mGuide);
                // Uses mIndex, the field set when this question was shown, not a captured loop
                // index.
                showQuestion(mIndex + 1);
            });
            mLlAnswers.addView(button, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @SuppressWarnings("unchecked")
    private void commit() {
        // Removes the last question's buttons, so no answer can be tapped while the upload runs.
        mLlAnswers.removeAllViews();
        Map<String, String> map = new HashMap<>();
        map.put("sex", sex);
        map.put("questionRes", GuideSpUtil.getInstance().getCommit(mGuide));
        onUnSubscribe();
        subscription = NetworkUtil.getInstance().getApiService().commitQuestions(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NullResponseSubscriber(this, data -> {
                    // The stored guide is cleared only after the server accepted the answers; on
                    // error it stays for another try.
                    GuideSpUtil.getInstance().clearUserGuide(GuideActivity.this);
                    EventBus.getDefault().post(new SelectSexEvent());
                    setResult(RESULT_OK);
                    finish();
                }, true) {
                    @Override
                    public void disposeEorCode(String message, String code) {
                        // After the base class reports the error, the last question is shown again
                        // with its answer still set; tapping any answer moves past the end and
                        // calls commit again.
                        super.disposeEorCode(message, code);
                        // Back to the last question, so the last answer sends again.
                        showQuestion(mQuestions.size() - 1);
                    }
                });
    }
}
