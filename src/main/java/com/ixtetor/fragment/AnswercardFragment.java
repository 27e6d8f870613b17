/*
 * Runs a questionnaire or vote one question at a time and then submits or edits the answers. The
 * argument bundle supplies the question list, the starting index and any earlier answers, and
 * `intData` picks one of three modes. A finished vote that can be changed is edited directly. A
 * finished questionnaire shows its submitted answers. An unfinished one walks through the
 * questions. For each question, `initDataType` sets the shared `questions` field and shows the
 * view that matches its `subjectType`. The next button builds an answer object from the current
 * selection, adds it to `answerDatas`, and writes that list as JSON to `ACache`. After the last
 * question a preview is shown; confirming it posts everything through `postanswer`. The flags
 * `isSelect`, `isRepair`, `isModify` and `isBackPressed` decide what the next button and the back
 * key do, so each path must set them in step with the view it shows.
 */
package com.ixtetor.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.adapter.AnswercardMoreAdapter;
import com.ixtetor.adapter.AnswercardSingleAdapter;
import com.ixtetor.adapter.PreviewaAnswerAdapter;
import com.ixtetor.adapter.RecordPreviewaAnswerAdapter;
import com.ixtetor.bean.AnswerInfo;
import com.ixtetor.bean.AnswerPO;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.ChangeanswerResponse;
import com.ixtetor.bean.QuestionnaireInfo;
import com.ixtetor.bean.QuestionsInfo;
import com.ixtetor.cache.ACache;
import com.ixtetor.dialog.ResetDialog;
import com.ixtetor.events.AnswerCardEvent;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.ProgressPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 问题调查(问答卡片)
 */

@Instrumented
public class AnswercardFragment extends Fragment implements TextWatcher, View.OnClickListener {
    private static final String TAG = AnswercardFragment.class.getSimpleName();
    private Toolbar mToolbar;
    //缓存key
    private String RECORD_KEY = "video_record_code" + App.getUserInfo().getAccount();
    /**
     * Built from the "questionnaireinfo" argument. Its subject list, `enableChange`,
     * `haveFinished` and `questionType` are copied into fields in `onCreate`, and later code reads
     * those copies.
     */
    private QuestionnaireInfo questionnaireInfo;
    private RecyclerView recyclerView;
    private NestedScrollView mNestedScrollView;
    /**
     * One adapter per kind of view: single choice, multiple choice, submitted-answer preview and
     * local-answer preview. Each is recreated whenever its view is shown, so earlier selection
     * state inside an adapter never carries over to the next question.
     */
    private AnswercardSingleAdapter singleAdapter;
    private AnswercardMoreAdapter moreAdapter;
    private PreviewaAnswerAdapter previewAdapter;
    private RecordPreviewaAnswerAdapter recordPreviewaAnswerAdapter;
    /**
     * `title` belongs to the host activity's layout, not this fragment's. Every `setText` on it
     * changes the activity's toolbar title.
     */
    private TextView next, title;
    //当前题目序号
    private int dataCount = 0;
    //选完答案
    private boolean isSelect = false;
    //是否回退修改缓存答案
    private boolean isRepair = false;
    //是否可以修改
    private boolean isModify = false;
    //是否点击预览回答
    private boolean isBackPressed = false;
    //是否投票
    private boolean isVote = false;

    /**
     * The question currently on screen, assigned only in `initDataType`. `onClick`,
     * `afterTextChanged`, `singleChoice`, `multiSelect` and `fillBlanks` all read it, so a
     * question must have been rendered before any of them runs.
     */
    private QuestionsInfo questions;
    //选择答案集合
    List<QuestionsInfo> recordquestions = null;
    //单选的答案
    QuestionsInfo singanswerInfo;
    /**
     * Option last tapped in the single-choice list. It is also preset from a cached answer when
     * that answer is reopened for editing, so an unchanged resubmit keeps the earlier choice.
     */
    QuestionsInfo.Options singOptions;

    /**
     * `questionsInfos` is the same list object as `questionnaireInfo.subjectList`, so replacing
     * entries after a successful change also updates the questionnaire. `answerDatas` holds local
     * answers in question order and is seeded from the "recordquestions" argument.
     */
    List<QuestionsInfo> questionsInfos = null, answerDatas = new ArrayList<>();
    //多选的答案
    QuestionsInfo moreanswerInfo;
    //填空的答案
    QuestionsInfo CompletionInfo;
    /**
     * Holds the single answer sent by the vote and modify paths. It is cleared before each add, so
     * it never has more than one entry.
     */
    List<QuestionsInfo> answerComplete = new ArrayList<>();
    //列表
    private LinearLayoutManager manager;
    //问题
    private LinearLayout questionLL;
    private TextView questionTv;
    private EditText mEditText;
    /**
     * Button from the host activity, relabelled as refill. It opens a `ResetDialog`, and it is
     * hidden whenever a single question is on screen.
     */
    private Button release;
    //进度
    private ProgressPopup progressPopup;
    //存放ItemViewHolder
    private PreviewaAnswerAdapter.ItemViewHolder viewHolder;
    //输入的内容
    private String input;
    /**
     * Root background: a question background colour while a fill-in question is shown, white in
     * both preview modes.
     */
    private CoordinatorLayout relativeLayout;

    /**
     * `enableChange` and `haveFinished` are compared with "Y" and "N"; a `questionType` of "3"
     * marks a vote. `questionId` identifies the questionnaire for posting and also forms the
     * second half of the cache key.
     */
    private String enableChange, haveFinished, questionType, questionId;
    //预览页面跳转位置
    private int modifyPosition, repairPosition;
    /**
     * The stored answer that an edit will replace. It is taken straight from `answerDatas` (or
     * from `questionsInfos` in modify mode), so `remove(repairQuestionsInfo)` finds that same
     * entry.
     */
    private QuestionsInfo repairQuestionsInfo;//回退时前一个答案对象
    //延时
    private Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Needs the arguments bundle set by `newInstance`; without it `getArguments()` yields
        // nothing and the casts fail. If `dataCount` equals the question count, `intData` goes
        // straight to the local preview instead of to a question.
        super.onCreate(savedInstanceState);
        questionnaireInfo = (QuestionnaireInfo) getArguments().getSerializable("questionnaireinfo");
        recordquestions = (ArrayList<QuestionsInfo>) getArguments().getSerializable("recordquestions");
        dataCount = getArguments().getInt("dataCount", 0);
        questionId = getArguments().getString("questionId");
        //问题列表
        questionsInfos = questionnaireInfo.subjectList;
        enableChange = questionnaireInfo.enableChange;
        haveFinished = questionnaireInfo.haveFinished;
        questionType = questionnaireInfo.questionType;
        //用来保存答案
        if (recordquestions != null) {
            // Earlier answers are copied, not shared, so appending new answers never changes the
            // list held in the arguments bundle.
            answerDatas.addAll(recordquestions);
        }
    }

    public static AnswercardFragment newInstance(Bundle bundle) {
        // The caller's bundle must hold "questionnaireinfo" and, optionally, "recordquestions",
        // "dataCount" and "questionId", as read in `onCreate`.
        AnswercardFragment fragment = new AnswercardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // `initView` runs here because the views must exist before `onActivityCreated` calls
        // `intData`.
        View view = inflater.inflate(R.layout.fragment_answercard, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Looks up the toolbar `title`, `release` and `toolbar` through the activity, so the host
        // layout must contain those ids; the other views come from this fragment's layout.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.NestedScrollView);
        mEditText = (EditText) view.findViewById(R.id.mEditText);
        next = (TextView) view.findViewById(R.id.next);
        title = (TextView) getActivity().findViewById(R.id.title);
        questionTv = (TextView) view.findViewById(R.id.questions);
        questionLL = (LinearLayout) view.findViewById(R.id.content_ll);
        relativeLayout = (CoordinatorLayout) view.findViewById(R.id.content_rl);
        release = (Button) getActivity().findViewById(R.id.release);
        mToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        release.setText(getString(R.string.refill));
        release.setOnClickListener(this);
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);//每次数据的更新，不会更改recyclerview的大小
        // With nested scrolling off, the enclosing `NestedScrollView` scrolls the question text
        // and the list together.
        recyclerView.setNestedScrollingEnabled(false);
        next.setOnClickListener(this);
        progressPopup = new ProgressPopup(getActivity(), getString(R.string.loading_more));
        //当只有一道问答题时
        if (questionsInfos.size() == 1) {
            // With one question there is no "next", so the button shows the submit label from the
            // start.
            next.setText(getString(R.string.confirm_to_submit));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Renders the starting state for the index read from the arguments.
        intData(dataCount);
    }

    /**
     * The order matters: the back handler and vote title are set first, then the finished and vote
     * checks pick the mode. The in-progress branch either resumes at `dataCount` or shows the
     * local preview when every question already has an answer.
     */
    public void intData(int dataCount) {
        //下一题初始颜色
        next.setBackgroundResource(R.drawable.bg_answer_next_pressed);
        //点击返回键
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user opened a question from a preview, back returns to that preview
                // rather than leaving the activity. This reads the field `dataCount`, not the
                // method parameter.
                if (isBackPressed) {//点击预览回答
                    isBackPressed = false;
                    if ("Y".equals(haveFinished)) {
                        next.setVisibility(View.GONE);
                        release.setVisibility(View.GONE);
                        isPreviewaAnswer();
                    } else if (AnswercardFragment.this.dataCount == questionsInfos.size() && "N".equals(haveFinished)) {
                        // Leaving without saving cancels repair mode. `isSelect` stays true so the
                        // preview's submit button still works.
                        isRepair = false;
                        isSelect = true;
                        next.setBackgroundResource(R.drawable.bg_answer_next_pressed);
                        isRecordPreviewaAnswer();
                    }
                } else {
                    // With no preview to return to, the press is handed to the activity's normal
                    // back handling.
                    getActivity().onBackPressed();
                }
            }
        });
        // A `questionType` of "3" is a vote; the flag sends every next press to the vote branch of
        // `onClick`.
        if ("3".equals(questionType)) {
            //投票
            isVote = true;
            title.setText(getString(R.string.vote));
        }
        //判断是不是已回答
        if ("Y".equals(haveFinished) && "3".equals(questionType)) {//已回答且投票问题
            // A finished vote keeps the button visible, because it can still be resubmitted as a
            // change.
            next.setVisibility(View.VISIBLE);
            next.setBackgroundResource(R.drawable.bg_answer_next_pressed);
        } else if ("Y".equals(haveFinished) && !"3".equals(questionType)) {//已回答且调查问题
            next.setVisibility(View.GONE);
            release.setVisibility(View.GONE);
            title.setText(getString(R.string.results));
        }
        // A finished, changeable vote reopens its only question with the earlier answer
        // preselected through `isselect`. Passing "3" as the completion mode means a fill-in
        // question starts blank.
        if ("3".equals(questionType) && "Y".equals(enableChange) && "Y".equals(haveFinished)) {//修改自己的答案
            title.setText(getString(R.string.modify_the_vote));
            release.setVisibility(View.GONE);
            QuestionsInfo questionsInfo = questionnaireInfo.subjectList.get(0);
            initDataType(0, questionsInfos, isselect(questionsInfo), "3", null);
        } else if ("Y".equals(haveFinished)) {
            // A finished survey shows the read-only answer preview, where tapping an item starts
            // modify mode.
            isPreviewaAnswer();
            release.setVisibility(View.GONE);
        } else {
            //判断是初次答题还是继续答题
            if (dataCount == questionsInfos.size() && "N".equals(haveFinished)) {
                // All questions are answered, for example 5 of 5 with `dataCount` 5. The title
                // number is `dataCount` itself, and the saved answers are shown for confirmation.
                title.setText(getString(R.string.di) + dataCount + getString(R.string.ti));
                isRecordPreviewaAnswer();
            } else {
                // Votes keep their vote title instead of a question number.
                if (!"3".equals(questionType)) {
                    title.setText(getString(R.string.di) + (dataCount + 1) + getString(R.string.ti));
                }
                // Null options mean nothing is preselected for a fresh question.
                initDataType(dataCount, questionsInfos, null, "3", null);
            }
        }
    }

    /**
     * 答案预览
     */
    public void isPreviewaAnswer() {
        //预览回答项
        confirmSubmit();
        // Lists `questionsInfos`, whose `answerInfo` holds what was submitted earlier.
        // `confirmSubmit` runs first, so the question area is already hidden when the list
        // appears.
        previewAdapter = new PreviewaAnswerAdapter(getActivity(), questionsInfos, enableChange);
        recyclerView.setAdapter(previewAdapter);
        previewAdapter.notifyDataSetChanged();
        //预览页面提交修改事件
        previewAdapter.setItemClickListener(confirmListener);
    }

    /**
     * 缓存答案预览
     */
    public void isRecordPreviewaAnswer() {
        // Set before rendering so that the next button, now labelled submit, is active on this
        // screen.
        isSelect = true;
        confirmSubmit();
        // Shows the local `answerDatas` rather than the question list, so only answered questions
        // appear.
        recordPreviewaAnswerAdapter = new RecordPreviewaAnswerAdapter(getActivity(), answerDatas, enableChange);
        recyclerView.setAdapter(recordPreviewaAnswerAdapter);
        recordPreviewaAnswerAdapter.notifyDataSetChanged();
        recordPreviewaAnswerAdapter.setItemClickListener(recordConfirmListener);
    }

    /**
     * 事件控制
     *
     * @param dataCount
     * @param data
     * @param optionsesData
     */
    public void initDataType(int dataCount, List<QuestionsInfo> data, List<QuestionsInfo.Options> optionsesData, String iscomplete, List<AnswerInfo> answerInfos) {
        // Every new question starts with next disabled; the option click or text listener enables
        // it again. Callers that need it enabled must set `isSelect` again after this call, as
        // `recordConfirmListener` does.
        isSelect = false;
        release.setVisibility(View.GONE);
        // Resets both the list position and the view's own scroll offset, so a new question is not
        // shown scrolled down.
        recyclerView.scrollToPosition(0);
        recyclerView.scrollTo(0, 0);
        next.setBackgroundResource(R.drawable.bg_answer_next_normal);
        // An index equal to the list size is past the last question and renders nothing; callers
        // show the preview in that case instead.
        if (dataCount != data.size()) {
            for (int i = 0; i < data.size(); i++) {
                // Stores the question being displayed into the shared field that every later
                // answer builder reads.
                questions = data.get(dataCount);
                // "1" is single choice, "2" multiple choice, "3" fill-in; any other value leaves
                // the screen unchanged.
                switch (questions.subjectType) {
                    case "1":/*1:单选题*/
                        singleVisibility(optionsesData);
                        break;
                    case "2":/*2:多选题*/
                        smultiVisibility(optionsesData);
                        break;
                    case "3":/*3:填空题*/
                        fillBlanksIsVisibility(dataCount, optionsesData, iscomplete, answerInfos);
                        break;
                }
            }
        }
    }

    ;

    @Override
    public void onClick(View view) {
        // Maps `subjectType` to 0, 1 or 2 for the second switch; an unknown type stays -1 and
        // builds no answer.
        int dataType = -1;
        switch (view.getId()) {
            /**
             * 重新填写
             */
            case R.id.release:
                // Resets the index and label before the dialog opens. The saved answers and cache
                // are cleared only when the dialog confirms, through `listenereee`.
                dataCount = 0;
                next.setText(getString(R.string.next_question));
                isRepair = false;
                new ResetDialog(getActivity(), listenereee).show();
                break;
            /**
             * 提交/下一题
             */
            case R.id.next:
                // Blocks moving on until the current question has a valid answer, as tracked by
                // the selection and text listeners.
                if (!isSelect) {
                    ToastUtil.show(getString(R.string.please_answer_this_question));
                } else {
                    // A vote has one question; its answer goes into `answerComplete` and is sent
                    // on its own instead of joining `answerDatas`.
                    if (isVote) {//投票
                        switch (questions.subjectType) {
                            case "1":/*1:单选题*/
                                dataType = 0;
                                break;
                            case "2":/*2:多选题*/
                                dataType = 1;
                                break;
                            case "3":/*3:填空题*/
                                dataType = 2;
                                break;
                        }
                        switch (dataType) {
                            case 0:
                                singleChoice();
                                answerComplete.clear();
                                answerComplete.add(singanswerInfo);
                                break;
                            case 1:
                                multiSelect();
                                answerComplete.clear();
                                answerComplete.add(moreanswerInfo);
                                break;
                            case 2:
                                fillBlanks();
                                answerComplete.clear();
                                answerComplete.add(CompletionInfo);
                                break;
                        }
                        // An already-submitted vote goes to the change endpoint, addressed by the
                        // first subject's id with the flattened answer strings. A new vote is
                        // posted as a fresh submission.
                        if ("Y".equals(haveFinished)) {//投票是否已填写
                            Changeanswer(questionsInfos.get(0).subjectId, JsonUtil.list2json(ModifyCompleteAnswer(answerComplete)));
                        } else {
                            postanswer(answerComplete);
                        }
                    } else {
                        // Advances the index before choosing a branch. For example, from the local
                        // preview of 3 questions `dataCount` goes from 3 to 4, which fails the
                        // later `dataCount <= size` test and leads to `postanswer`.
                        if (dataCount <= questionsInfos.size()) {
                            dataCount++;
                        }
                        // Editing an answer reopened from the local preview: rebuild it, swap it
                        // into place, rewrite the cache, then go back to the preview.
                        if (isRepair) {//回退修改
                            isSelect = true;
                            next.setBackgroundResource(R.drawable.bg_answer_next_pressed);
                            switch (questions.subjectType) {
                                case "1":/*1:单选题*/
                                    dataType = 0;
                                    break;
                                case "2":/*2:多选题*/
                                    dataType = 1;
                                    break;
                                case "3":/*3:填空题*/
                                    dataType = 2;
                                    break;
                            }
                            switch (dataType) {
                                case 0:
                                    singleChoice();
                                    // Removing the old object first and then inserting at
                                    // `repairPosition` keeps `answerDatas` in question order.
                                    answerDatas.remove(repairQuestionsInfo);
                                    answerDatas.add(repairPosition, singanswerInfo);
                                    ACache.get(getActivity()).put(RECORD_KEY + questionId, JsonUtil.list2json(answerDatas));
                                    isRepair = false;
                                    break;
                                case 1:
                                    multiSelect();
                                    answerDatas.remove(repairQuestionsInfo);
                                    answerDatas.add(repairPosition, moreanswerInfo);
                                    ACache.get(getActivity()).put(RECORD_KEY + questionId, JsonUtil.list2json(answerDatas));
                                    isRepair = false;
                                    break;
                                case 2:
                                    isRepair = false;
                                    if (answerDatas.get(repairPosition).subjectOption != null) {
                                        fillBlanks();
                                    } else {
                                        fillBlanks();
                                    }
                                    answerDatas.remove(repairQuestionsInfo);
                                    answerDatas.add(repairPosition, CompletionInfo);
                                    ACache.get(getActivity()).put(RECORD_KEY + questionId, JsonUtil.list2json(answerDatas));
                                    break;
                            }
                            // Returns to the local preview, where the next press submits
                            // everything.
                            isRecordPreviewaAnswer();
                        } else {
                            // Editing an answer that was already submitted: only this question is
                            // sent to the change endpoint, using the subject at `modifyPosition`.
                            if (isModify) {//判断是否可以修改
                                switch (questions.subjectType) {
                                    case "1":/*1:单选题*/
                                        dataType = 0;
                                        break;
                                    case "2":/*2:多选题*/
                                        dataType = 1;
                                        break;
                                    case "3":/*3:填空题*/
                                        dataType = 2;
                                        break;
                                }
                                switch (dataType) {
                                    case 0:
                                        singleChoice();
                                        answerComplete.clear();
                                        answerComplete.add(singanswerInfo);
                                        break;
                                    case 1:
                                        multiSelect();
                                        answerComplete.clear();
                                        answerComplete.add(moreanswerInfo);
                                        break;
                                    case 2:
                                        fillBlanks();
                                        answerComplete.clear();
                                        answerComplete.add(CompletionInfo);
                                        break;
                                }
                                Changeanswer(questionsInfos.get(modifyPosition).subjectId, JsonUtil.list2json(ModifyCompleteAnswer(answerComplete)));
                            } else {
                                if (dataCount <= questionsInfos.size()) {
                                    // Disables the button at once, so a second tap during the 500
                                    // ms delay is rejected by the `isSelect` check.
                                    isSelect = false;
                                    // The delayed task reads `dataCount` and `questions` when it
                                    // runs. `questions` still points at the question just
                                    // answered, because `initDataType` for the next one is called
                                    // only at the end of the task.
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            // `dataCount` has already been incremented. After the
                                            // first question, for example, it is 1, so the title
                                            // shows question 2.
                                            title.setText(getString(R.string.di) + (dataCount + 1) + getString(R.string.ti));
                                            switch (questions.subjectType) {
                                                case "1":/*1:单选题*/
                                                    singleChoice();
                                                    // Each answer is appended and the whole list
                                                    // rewritten to the cache, so a restart can resume
                                                    // from `answerDatas`.
                                                    answerDatas.add(singanswerInfo);
                                                    ACache.get(getActivity()).put(RECORD_KEY + questionId, JsonUtil.list2json(answerDatas));
                                                    break;
                                                case "2":/*2:多选题*/
                                                    multiSelect();
                                                    answerDatas.add(moreanswerInfo);
                                                    ACache.get(getActivity()).put(RECORD_KEY + questionId, JsonUtil.list2json(answerDatas));
                                                    break;
                                                case "3":/*3:填空题*/
                                                    fillBlanks();
                                                    answerDatas.add(CompletionInfo);
                                                    ACache.get(getActivity()).put(RECORD_KEY + questionId, JsonUtil.list2json(answerDatas));
                                                    break;
                                            }
                                            // Once the last answer has been added, for example
                                            // `dataCount` 3 of 3, the local preview is shown
                                            // instead of another question.
                                            if (dataCount == questionsInfos.size()) {
                                                //预览结果
                                                isRecordPreviewaAnswer();
                                            } else {
                                                initDataType(dataCount, questionsInfos, null, "3", null);
                                            }
                                        }
                                    }, 500);
                                } else {
                                    // Reached when next is pressed on the local preview and
                                    // `dataCount` passes the list size; the full answer list is
                                    // then submitted.
                                    progressPopup.show();
                                    //提交答案
                                    postanswer(answerDatas);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    ;

    /**
     * 重新填写确认监听
     */
    public View.OnClickListener listenereee = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Confirms the reset from `ResetDialog`. It restarts at the first question, empties
            // the local answers and deletes the cached copy for this questionnaire.
            dataCount = 0;
            //从第一题重新开始
            initDataType(dataCount, questionsInfos, null, "3", null);
            answerDatas.clear();
            title.setText(getString(R.string.question_1));
            ACache.get(getActivity()).remove(RECORD_KEY + questionId);
        }
    };

    /**
     * 缓存答案回退修改
     */
    RecordPreviewaAnswerAdapter.ItemClickListener recordConfirmListener = new RecordPreviewaAnswerAdapter.ItemClickListener() {
        @Override
        public void ItemclickListener(final int position, View view, final QuestionsInfo data) {
            // Tapping an entry in the local preview enters repair mode. The back key and toolbar
            // back then return to the preview, and the next press replaces this entry.
            isRepair = true;
            //预览页面返回
            isBackPressed = true;
            //可以点击下一题
            isSelect = true;
            //下一题改为修改提交
            next.setText(getString(R.string.modify_to_submit));
            release.setVisibility(View.GONE);
            // The type is read from the saved answer. `subjectNo` is 1-based, so "2" opens index 1
            // of `questionsInfos`. Completion mode "1" preselects the saved options.
            switch (answerDatas.get(position).subjectType) {
                case "1":/*1:单选题*/
                    initDataType(Integer.parseInt(data.subjectNo) - 1, questionsInfos, answerDatas.get(position).subjectOption, "1", null);
                    // Set again because `initDataType` has just cleared it; this lets an unchanged
                    // answer be resubmitted.
                    isSelect = true;
                    // Preloads the saved option so that `singleChoice` rebuilds the same answer if
                    // no other option is tapped.
                    singOptions = answerDatas.get(position).subjectOption.get(0);
                    repairQuestionsInfo = answerDatas.get(position);
                    title.setText(getString(R.string.di) + data.subjectNo + getString(R.string.ti));
                    repairPosition = position;
                    break;
                case "2":/*2:多选题*/
                    initDataType(Integer.parseInt(data.subjectNo) - 1, questionsInfos, answerDatas.get(position).subjectOption, "1", null);
                    isSelect = true;
                    repairQuestionsInfo = answerDatas.get(position);
                    repairPosition = position;
                    title.setText(getString(R.string.di) + data.subjectNo + getString(R.string.ti));
                    break;
                case "3":/*3:填空题*/
                    // Fill-in questions are opened after a 500 ms delay. The same index conversion
                    // and completion mode "1" restore the saved text.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            initDataType(Integer.parseInt(data.subjectNo) - 1, questionsInfos, answerDatas.get(position).subjectOption, "1", null);
                            repairQuestionsInfo = answerDatas.get(position);
                            repairPosition = position;
                            title.setText(getString(R.string.di) + data.subjectNo + getString(R.string.ti));
                        }
                    }, 500);
                    break;
            }
        }
    };

    /**
     * 预览页面点击事件
     */
    PreviewaAnswerAdapter.ItemClickListener confirmListener = new PreviewaAnswerAdapter.ItemClickListener() {
        @Override
        public void ItemclickListener(final int position, View view, final QuestionsInfo data) {
            //预览页面返回
            isBackPressed = true;
            //可以修改提交
            isModify = true;
            next.setVisibility(View.VISIBLE);
            release.setVisibility(View.GONE);
            next.setText(getString(R.string.modify_to_submit));
            // Returns null when that row is not laid out on screen.
            viewHolder = (PreviewaAnswerAdapter.ItemViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            // All three types take the same path. `isselect` rebuilds the earlier choice as
            // options, completion mode "2" fills fill-in text from `answerInfo`, and
            // `modifyPosition` tells `onClick` which subject id to change.
            switch (questionsInfos.get(position).subjectType) {
                case "1":/*1:单选题*/
                    //跳转
                    initDataType(Integer.parseInt(data.subjectNo) - 1, questionsInfos, isselect(data), "2", questionsInfos.get(position).answerInfo);
                    //跳转填写的位置
                    modifyPosition = position;
                    title.setText(getString(R.string.di) + data.subjectNo + getString(R.string.ti));
                    repairQuestionsInfo = questionsInfos.get(position);
                    break;
                case "2":/*2:多选题*/
                    initDataType(Integer.parseInt(data.subjectNo) - 1, questionsInfos, isselect(data), "2", questionsInfos.get(position).answerInfo);
                    //跳转填写的位置
                    modifyPosition = position;
                    title.setText(getString(R.string.di) + data.subjectNo + getString(R.string.ti));
                    repairQuestionsInfo = questionsInfos.get(position);
                    break;
                case "3":/*3:填空题*/
                    initDataType(Integer.parseInt(data.subjectNo) - 1, questionsInfos, isselect(data), "2", questionsInfos.get(position).answerInfo);
                    //跳转填写的位置
                    modifyPosition = position;
                    title.setText(getString(R.string.di) + data.subjectNo + getString(R.string.ti));
                    repairQuestionsInfo = questionsInfos.get(position);
                    break;
            }
        }
    };

    /**
     * 编辑器控制
     *
     * @param editable
     */
    @Override
    public void afterTextChanged(Editable editable) {
        //可以点击下一题
        isSelect = true;
        //下一题恢复原来颜色
        next.setBackgroundResource(R.drawable.bg_answer_next_pressed);
        //输入的问题
        String origin = editable.toString().trim();

        // A `limitDown` of 0 checks only the upper limit. For example, with `limitUp` 50, typing a
        // 51st character disables next and shows a toast. Any other `limitDown` only requires
        // non-empty text; it does not check `limitUp` and does not update `input`.
        switch (questions.limitDown) {//字数下限
            case 0:
                // Length is measured on the raw text, while `input` keeps the trimmed text, so
                // leading and trailing spaces count toward the limit.
                if (mEditText.getText().length() > questions.limitUp) {
                    //不能点击下一题
                    isSelect = false;
                    //下一题不可点击颜色
                    next.setBackgroundResource(R.drawable.bg_answer_next_normal);
                    //提示语
                    ToastUtil.show(getString(R.string.the_input_cannot_exceed) + questions.limitUp + getString(R.string.zi));
                } else {
                    isSelect = true;
                    input = origin;
                    //下一题恢复原来颜色
                    next.setBackgroundResource(R.drawable.bg_answer_next_pressed);
                }
                break;
            default:
                if (mEditText.getText().length() == 0) {
                    //不能点击下一题
                    isSelect = false;
                    next.setBackgroundResource(R.drawable.bg_answer_next_normal);
                }
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 单选题
     */
    public void singleChoice() {
        // Builds a new answer object from the current question, holding the single option in
        // `singOptions`. A new object each time keeps answers already in `answerDatas` from being
        // changed by later taps.
        singanswerInfo = new QuestionsInfo();
        singanswerInfo.subjectTitle = questions.subjectTitle;
        singanswerInfo.subjectId = questions.subjectId;
        singanswerInfo.subjectType = "1";
        singanswerInfo.subjectNo = questions.subjectNo;
        ArrayList<QuestionsInfo.Options> select1 = new ArrayList<>();
        select1.add(singOptions);
        singanswerInfo.subjectOption = select1;
        progressPopup.dismiss();
    }

    /**
     * 是否可视
     *
     * @param optionsesData
     */
    public void singleVisibility(List<QuestionsInfo.Options> optionsesData) {
        /**
         * 返回顶部;
         */
        mNestedScrollView.smoothScrollTo(0, 0);
        /**
         * 返回顶部;
         */
        recyclerView.smoothScrollToPosition(0);
        // Shows the option list and the question text, hides the fill-in field, and scrolls both
        // the outer scroll view and the list back to the top.
        recyclerView.setVisibility(View.VISIBLE);
        manager.scrollToPositionWithOffset(0, 0);
        questionLL.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.GONE);
        questionTv.setText(questions.subjectTitle);
        // The adapter gets the question's options plus any earlier answer, which it uses to
        // preselect rows.
        singleAdapter = new AnswercardSingleAdapter(getActivity(), questions.subjectOption, optionsesData);
        recyclerView.setAdapter(singleAdapter);
        singleAdapter.notifyDataSetChanged();
        singleAdapter.setItemClickListener(new AnswercardSingleAdapter.ItemClickListener() {
            @Override
            public void ItemclickListener(View view, int position, QuestionsInfo.Options data) {
                // Marks the tapped row, redraws the list and records the option for
                // `singleChoice`, so only one row shows as chosen.
                singleAdapter.setSelect(position);
                singleAdapter.notifyDataSetChanged();
                singOptions = data;
                //可以点击下一题
                isSelect = true;
                next.setBackgroundResource(R.drawable.bg_answer_next_pressed);
            }
        });
    }

    /**
     * 是否可视
     *
     * @param optionsesData
     */
    public void smultiVisibility(List<QuestionsInfo.Options> optionsesData) {
        recyclerView.setVisibility(View.VISIBLE);
        /**
         * 返回顶部
         */
        mNestedScrollView.smoothScrollTo(0, 0);
        /**
         * 返回顶部;
         */
        recyclerView.smoothScrollToPosition(0);
        mEditText.setVisibility(View.GONE);
        questionLL.setVisibility(View.VISIBLE);
        questionTv.setText(questions.subjectTitle);
        moreAdapter = new AnswercardMoreAdapter(getActivity(), questions.subjectOption, optionsesData);
        recyclerView.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
        moreAdapter.setItemClickListener(new AnswercardMoreAdapter.ItemClickListener() {
            @Override
            public void ItemclickListener(int position, View view, QuestionsInfo.Options data) {
                // The chosen options are tracked in the adapter's `selectList`, so next is enabled
                // only while at least one is ticked. `multiSelect` later copies the same list.
                if (moreAdapter.selectList.size() > 0) {
                    isSelect = true;
                    next.setBackgroundResource(R.drawable.bg_answer_next_pressed);
                } else {
                    isSelect = false;
                    next.setBackgroundResource(R.drawable.bg_answer_next_normal);
                }
            }
        });
    }

    /**
     * 填空题
     *
     * @param optionsesData
     */
    public void fillBlanksIsVisibility(int num, List<QuestionsInfo.Options> optionsesData, String iscomplete, List<AnswerInfo> answerInfo) {
        // Hides the option list and shows the text field for a fill-in question.
        recyclerView.setVisibility(View.GONE);
        questionLL.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.VISIBLE);
        questionTv.setText(questions.subjectTitle);
        QuestionsInfo info = questionnaireInfo.subjectList.get(num);
        // Mode "1" restores a locally saved answer and "2" a submitted one; any other mode starts
        // empty. Stored text is base64-encoded by `fillBlanks`, so it is decoded here before
        // display.
        if (optionsesData != null && "1".equals(iscomplete)) {
            mEditText.setText(Util.base64decode(optionsesData.get(0).subjective));
        } else if (answerInfo != null && "2".equals(iscomplete)) {
            mEditText.setText(Util.base64decode(answerInfo.get(0).subjective));
        } else {
            mEditText.setText("");
        }
        // Removing before adding keeps this fragment registered only once, so repeated fill-in
        // questions do not trigger `afterTextChanged` several times per edit.
        mEditText.removeTextChangedListener(this);
        mEditText.addTextChangedListener(this);
        relativeLayout.setBackgroundResource(R.color.queryquestion_bg);
    }

    /**
     * 多选题
     */
    public void multiSelect() {
        // Like `singleChoice`, but it copies the adapter's current `selectList` into a new list.
        // Later taps in that adapter therefore do not change the stored answer's list.
        moreanswerInfo = new QuestionsInfo();
        moreanswerInfo.subjectTitle = questions.subjectTitle;
        moreanswerInfo.subjectId = questions.subjectId;
        moreanswerInfo.subjectNo = questions.subjectNo;
        moreanswerInfo.subjectType = "2";
        ArrayList<QuestionsInfo.Options> select2 = new ArrayList<>();
        select2.addAll(moreAdapter.selectList);
        moreanswerInfo.subjectOption = select2;
        progressPopup.dismiss();
    }

    /**
     * 填空题
     */
    public void fillBlanks() {
        // Stores the trimmed field text base64-encoded as the answer's only option, together with
        // the question's length limits.
        CompletionInfo = new QuestionsInfo();
        CompletionInfo.subjectTitle = questions.subjectTitle;
        CompletionInfo.subjectId = questions.subjectId;
        CompletionInfo.subjectNo = questions.subjectNo;
        CompletionInfo.limitDown = questions.limitDown;
        CompletionInfo.limitUp = questions.limitUp;
        CompletionInfo.subjectType = "3";
        QuestionsInfo.Options completionOptions = new QuestionsInfo.Options();
        if (mEditText.getText().toString() != null) {
            completionOptions.subjective = Util.base64encode(mEditText.getText().toString().trim());
        }
        ArrayList<QuestionsInfo.Options> select3 = new ArrayList<>();
        select3.add(completionOptions);
        CompletionInfo.subjectOption = select3;
        progressPopup.dismiss();
    }

    /**
     * 提交答案
     *
     * @param datas
     */
    public void postanswer(final List<QuestionsInfo> datas) {
        // Without a connection it shows a network toast and sends nothing; `answerDatas` and the
        // cache stay as they are.
        if (!Util.isNetworkConnected(getActivity())) {
            ToastUtil.show(getResources().getString(R.string.network_error));
            progressPopup.dismiss();
        } else {
            progressPopup.dismiss();
            // Posts account, token, questionnaire id and the answers, converted by `passServer`,
            // as a JSON list.
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "question/postanswer")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("questionId", questionId)
                    .addParam("subjectList", JsonUtil.list2json(passServer(datas)))
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                progressPopup.dismiss();
                                final BaseResponse r = GsonUtils.fromJson(response.toString(), BaseResponse.class);
                                // On success it broadcasts an `AnswerCardEvent` for this
                                // questionnaire, clears the local answers and cache, and closes
                                // the activity. A server error message leaves everything in place
                                // so the user can retry.
                                if (r.isSuccess()) {
                                    //通知问卷中心刷新答题状态
                                    EventBus.getDefault().post(new AnswerCardEvent(questionId));
                                    if ("3".equals(questionType)) {
                                        ToastUtil.show(getString(R.string.vote_success));
                                    } else {
                                        ToastUtil.show(getString(R.string.commit_success));
                                    }
                                    answerDatas.clear();
                                    ACache.get(getActivity()).remove(RECORD_KEY + questionId);
                                    dataCount = 0;
                                    getActivity().finish();
                                } else {
                                    ToastUtil.show(r.msg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // 解析错误
                                progressPopup.dismiss();
                                ToastUtil.show(getString(R.string.abnormal_service));
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // A transport failure only shows a toast; the cached answers stay for
                            // a later attempt.
                            e.printStackTrace();
                            //提示网络异常
                            ToastUtil.show(getString(R.string.abnormal_service));
                        }
                    })
                    .build()
                    .execute();
        }
    }

    /**
     * 预览答案
     */
    public void confirmSubmit() {
        // Switches the layout from question mode to preview mode: question area and text field
        // hidden, list shown on a white background.
        questionLL.setVisibility(View.GONE);
        mEditText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.text_color_withe));
        // The submit label is skipped when `dataCount` is 0, as when a finished questionnaire is
        // opened fresh.
        if (dataCount != 0) {
            next.setText(getString(R.string.confirm_to_submit));
        }
        title.setText(getString(R.string.results));
        // Refilling is offered only for answers that have not been submitted yet.
        if ("Y".equals(haveFinished)) {
            release.setVisibility(View.GONE);
        } else {
            release.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 修改回答
     *
     * @param subjectId
     * @param answerInfo
     */
    public void Changeanswer(String subjectId, String answerInfo) {
        // Does nothing when `enableChange` is "N". Any other value, including none, lets the
        // request go ahead.
        if (!"N".equals(enableChange)) {
            if (!Util.isNetworkConnected(getActivity())) {
                ToastUtil.show(getResources().getString(R.string.network_error));
            } else {
                new NetworkTask.Builder()
                        .direct(App.SERVER_URL + "question/changeanswer")
                        .addParam("account", App.getUserInfo().getAccount())
                        .addParam("token", App.getUserInfo().getToken())
                        .addParam("subjectId", subjectId)
                        .addParam("answerInfo", answerInfo)
                        .listen(new INetworkListener() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    // On success a vote simply closes the activity. A survey puts
                                    // the returned subject back into the question list and redraws
                                    // the submitted-answer preview.
                                    ChangeanswerResponse r = GsonUtils.fromJson(response.toString(), ChangeanswerResponse.class);
                                    if (r.isSuccess()) {
                                        ToastUtil.show(getString(R.string.modify_success));
                                        next.setVisibility(View.GONE);
                                        if ("3".equals(questionType)) {
                                            getActivity().finish();
                                        } else {
                                            QuestionsInfo changeanswer = r.data;
                                            // The returned `subjectNo` is 1-based, so "3" replaces
                                            // index 2 with a copy built from the server's fields.
                                            int p = Integer.parseInt(changeanswer.subjectNo) - 1;
                                            for (int i = 0; i < questionsInfos.size(); i++) {
                                                QuestionsInfo questionsInfo = new QuestionsInfo();
                                                questionsInfo.subjectNo = changeanswer.subjectNo;
                                                questionsInfo.questionId = changeanswer.questionId;
                                                questionsInfo.subjectType = changeanswer.subjectType;
                                                questionsInfo.subjectTitle = changeanswer.subjectTitle;
                                                questionsInfo.limitUp = changeanswer.limitUp;
                                                questionsInfo.limitDown = changeanswer.limitDown;
                                                questionsInfo.subjectId = changeanswer.subjectId;
                                                questionsInfo.subjectOption = changeanswer.subjectOption;
                                                questionsInfo.answerInfo = changeanswer.answerInfo;
                                                questionsInfos.remove(p);
                                                questionsInfos.add(p, questionsInfo);
                                            }
                                            isPreviewaAnswer();
                                        }
                                    } else {
                                        ToastUtil.show(r.msg());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // 解析错误
                                    ToastUtil.show(getString(R.string.abnormal_service));
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                e.printStackTrace();
                                //提示网络异常
                                ToastUtil.show(getString(R.string.abnormal_service));
                            }
                        })
                        .build()
                        .execute();
            }
        }
    }

    public List<AnswerPO> passServer(List<QuestionsInfo> datas) {
        // This local list hides the field of the same name, so `answerDatas` on the fragment is
        // left untouched.
        ArrayList<AnswerPO> answerDatas = new ArrayList<>();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                AnswerPO answerpo = new AnswerPO();
                answerpo.setSubjectId(datas.get(i).subjectId);
                // For fill-in answers the encoded text becomes the answer strings; `fillBlanks`
                // stores exactly one option, so the list has one element. Multiple and single
                // choice both send the chosen options' `optionNo` values.
                if (datas.get(i).subjectType.equals("3")) {
                    List<QuestionsInfo.Options> _answerdata = datas.get(i).subjectOption;
                    for (int j = 0; j < _answerdata.size(); j++) {
                        List<String> _datafilling = new ArrayList<String>();
                        _datafilling.add(_answerdata.get(j).subjective);
                        answerpo.setAnswerInfo(_datafilling);
                    }
                    answerDatas.add(answerpo);
                } else if (datas.get(i).subjectType.equals("2")) {
                    List<QuestionsInfo.Options> _answerdata = datas.get(i).subjectOption;
                    List<String> _data = new ArrayList<String>();
                    for (int j = 0; j < _answerdata.size(); j++) {
                        _data.add(_answerdata.get(j).optionNo);
                    }
                    answerpo.setAnswerInfo(_data);
                    answerDatas.add(answerpo);
                } else {
                    List<QuestionsInfo.Options> _answerdata = datas.get(i).subjectOption;
                    List<String> _data = new ArrayList<String>();
                    for (int j = 0; j < _answerdata.size(); j++) {
                        _data.add(_answerdata.get(j).optionNo);
                    }
                    answerpo.setAnswerInfo(_data);
                    answerDatas.add(answerpo);
                }
            }
        }
        return answerDatas;
    }

    /**
     * 修改做题
     *
     * @param datas
     * @return
     */
    public List<String> ModifyCompleteAnswer(List<QuestionsInfo> datas) {
        // Flattens the answers into one list of strings: the encoded text for fill-in, otherwise
        // each chosen option's `optionNo`. The change endpoint takes this list as its `answerInfo`
        // JSON.
        List<String> modifyData = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).subjectType.equals("3")) {
                List<QuestionsInfo.Options> _answerdata = datas.get(i).subjectOption;
                for (int j = 0; j < _answerdata.size(); j++) {
                    modifyData.add(_answerdata.get(j).subjective);
                }
            } else if (datas.get(i).subjectType.equals("2")) {
                List<QuestionsInfo.Options> _answerdata = datas.get(i).subjectOption;
                for (int j = 0; j < _answerdata.size(); j++) {
                    modifyData.add(_answerdata.get(j).optionNo);
                }
            } else {
                List<QuestionsInfo.Options> _answerdata = datas.get(i).subjectOption;
                for (int j = 0; j < _answerdata.size(); j++) {
                    modifyData.add(_answerdata.get(j).optionNo);
                }
            }
        }
        return modifyData;
    }

    /**
     * 找到原有答案
     *
     * @param data
     * @return
     */
    public List<QuestionsInfo.Options> isselect(QuestionsInfo data) {
        // Turns the submitted `answerInfo` entries back into `Options` so the adapters and the
        // fill-in field can preselect them. Fill-in answers carry `subjective` and the other types
        // carry `optionNo`. An empty `answerInfo` gives an empty list.
        List<QuestionsInfo.Options> optionsesData = new ArrayList<>();
        for (int i = 0; i < data.answerInfo.size(); i++) {
            if (data.subjectType.equals("3")) {
                QuestionsInfo.Options options = new QuestionsInfo.Options();
                options.subjective = data.answerInfo.get(i).subjective;
                optionsesData.add(options);
            } else {
                if (data.subjectType.equals("2")) {
                    QuestionsInfo.Options _options = new QuestionsInfo.Options();
                    _options.optionNo = data.answerInfo.get(i).optionNo;
                    optionsesData.add(_options);
                } else {
                    QuestionsInfo.Options _optionsData = new QuestionsInfo.Options();
                    _optionsData.optionNo = data.answerInfo.get(i).optionNo;
                    optionsesData.add(_optionsData);
                }
            }
        }
        return optionsesData;
    }

    @Override
    public void onResume() {
        // Passes the resume event to `VdsAgent` before the normal lifecycle call.
        VdsAgent.onFragmentResume(this);
        super.onResume();
        /**
         * 监听返回键
         */
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only acts on key release while a question opened from a preview is showing. It
                // returns to that preview and consumes the event; otherwise it returns false so
                // the activity handles back normally.
                if (isBackPressed && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    isBackPressed = false;
                    isRepair = false;
                    if ("Y".equals(haveFinished)) {
                        next.setVisibility(View.GONE);
                        isPreviewaAnswer();
                    } else if (dataCount == questionsInfos.size() && "N".equals(haveFinished)) {
                        //可以点击下一题
                        isSelect = true;
                        next.setBackgroundResource(R.drawable.bg_answer_next_pressed);
                        isRecordPreviewaAnswer();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // This and the next two overrides only forward visibility and pause changes to `VdsAgent`
        // after the base call.
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
