/*
 * Fetches the questionnaire once per fresh launch, checks the reply and mounts AnswercardFragment
 * with a bundle that may carry answers saved earlier. No connection, a non-zero Result, an empty
 * subject list or a parse error each shows a toast and closes the screen. This means the fragment
 * is only created with at least one question. Saved answers are read from ACache under a key built
 * from the prefix, the account and the question id.
 */
package com.ixtetor.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.QuestionnaireInfo;
import com.ixtetor.bean.QuestionsInfo;
import com.ixtetor.cache.ACache;
import com.ixtetor.fragment.AnswercardFragment;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.Util;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Answer card (survey or vote) of the question "questionId": loads the questionnaire
 * ("question/queryquestion") and hands it to {@link AnswercardFragment}, together with the answers
 * the user saved on an earlier, unfinished visit. The fragment uses this screen's toolbar, its
 * title and its "release" button.
 */
public class AnswercardActivity extends BaseActivity {
    /** Key prefix under which AnswercardFragment keeps unsent answers, followed by the questionId. */
    private static final String RECORD_KEY = "video_record_code";

    /**
     * Read from the intent on every onCreate, so it is available again after recreation.
     */
    private String mQuestionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answercard);
        initToolbar(getString(R.string.answer_card));
        mQuestionId = getIntent().getStringExtra("questionId");
        // The load runs only on a fresh start; after recreation the framework fragment manager
        // restores the fragment committed before.
        if (savedInstanceState == null) {
            loadQuestionnaire();
        }
    }

    private void loadQuestionnaire() {
        // Without a connection nothing can be shown, so the screen closes at once instead of
        // waiting.
        if (!Util.isNetworkConnected(this)) {
            toast(getString(R.string.network_not_connected));
            finish();
            return;
        }
        showOrHideLoading(true);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "question/queryquestion")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("questionId", mQuestionId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        showOrHideLoading(false);
                        // The reply can arrive after the user has left. Loading is hidden first,
                        // and then nothing is committed to a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            // The server reports success with Result "0". Any other value has its
                            // Desc passed through Util.unicode2String and shown.
                            if (!"0".equals(json.optString("Result"))) {
                                toast(Util.unicode2String(json.optString("Desc")));
                                finish();
                                return;
                            }
                            QuestionnaireInfo info = GsonUtils.instance().fromJson(
                                    json.optString("Data"), QuestionnaireInfo.class);
                            // Rejecting an empty subject list also ensures that subjectList is
                            // non-null for the size check in showQuestionnaire.
                            if (info == null || info.subjectList == null || info.subjectList.isEmpty()) {
                                toast(getString(R.string.data_error));
                                finish();
                                return;
                            }
                            showQuestionnaire(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast(getString(R.string.abnormal_service));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showOrHideLoading(false);
                        toast(getString(R.string.abnormal_service));
                        finish();
                    }
                })
                .build()
                .execute();
    }

    /**
     * An unfinished questionnaire resumes after the answers saved last time; dataCount is the
     * number of questions already answered.
     */
    private void showQuestionnaire(QuestionnaireInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionnaireinfo", info);
        bundle.putString("questionId", mQuestionId);
        // Only a questionnaire whose haveFinished is not "Y" restores saved answers; a finished
        // one always starts without them.
        if (!"Y".equals(info.haveFinished)) {
            // The key joins prefix, account and question id, e.g. prefix + "u1" + "q7", so answers
            // are kept apart per user and per question.
            String saved = ACache.get(this).getAsString(RECORD_KEY + App.getUserInfo().getAccount() + mQuestionId);
            if (!TextUtils.isEmpty(saved)) {
                ArrayList<QuestionsInfo> answered = new ArrayList<>(JsonUtil.Json2List(saved, QuestionsInfo.class));
                // A record with more answers than the questionnaire now has questions, e.g. 5
                // saved against 4 subjects, is ignored and the card starts empty.
                if (answered.size() <= info.subjectList.size()) {
                    bundle.putSerializable("recordquestions", answered);
                    bundle.putInt("dataCount", answered.size());
                }
            }
        }
        // commitAllowingStateLoss lets the commit go through when the network reply arrives after
        // the activity saved its state, where commit would throw.
        getFragmentManager().beginTransaction()
                .replace(R.id.answercard_container, AnswercardFragment.newInstance(bundle))
                .commitAllowingStateLoss();
    }
}
