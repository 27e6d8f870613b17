/*
 * A fragment that shows the comment list for one project, identified by the id passed to
 * newInstance, and lets the user post, like and open comments. When a load is requested, page 1
 * first fetches hot comments and then chains into the regular paged list, and later pages fetch
 * only regular comments. Both requests append into the shared datas list that the adapter renders.
 * Posting goes through an InputDialog whose edit field watches for a typed "@" and opens
 * RemindActivity, and the picked users come back through onActivityResult as spans. Detail-screen
 * results, and delete events posted on the EventBus, patch single items in place instead of
 * reloading.
 */
package com.ixtetor.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.MoreCommentsActivity;
import com.ixtetor.adapter.ProjectCommentAdapter;
import com.ixtetor.bean.Comment;
import com.ixtetor.bean.CommentReply;
import com.ixtetor.bean.DeleteLogEvent;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.ui.Remind.model.RemindData;
import com.ixtetor.boson.ui.Remind.ui.RemindActivity;
import com.ixtetor.dialog.InputDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.DeleteCommentEvent;
import com.ixtetor.events.ProjectDynamicEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.listener.DynamicLoadListener;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.util.atutil.TextAtUtil;
import com.ixtetor.util.atutil.TextAtUtils;
import com.ixtetor.util.atutil.method.BoAtUser;
import com.ixtetor.util.atutil.method.MethodContext;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.swipelayout.OnRefreshListener;
import com.ixtetor.view.swipelayout.SwipeRefreshExpandLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements DynamicLoadListener so the adapter can ask it to load more, plus the refresh, click
 * and text-watching callbacks that drive the list and the comment input.
 */
@Instrumented
public class ProjectcommentFragment extends Fragment implements DynamicLoadListener, View.OnClickListener, TextWatcher, OnRefreshListener {
    /**
     * Bundle key under which newInstance stores the project id that onCreate reads back into
     * param1.
     */
    public static final String ARG_PARAM = "param1";
    private static final String TAG = ProjectcommentFragment.class.getSimpleName();
    /**
     * Message code for mHandler; it lives in a different namespace from the request codes, so
     * sharing the value 1 with REQUEST_CODE_COMMENT_DETAIL does not clash.
     */
    private static final int MSG_NOTIFY_ITEM_CHANGED = 1;
    /**
     * Request code for MoreCommentsActivity, kept apart from FAN_REMIND_REQUEST so
     * onActivityResult can tell the two results apart.
     */
    public static final int REQUEST_CODE_COMMENT_DETAIL = 1;
    private String param1;
    /**
     * Backing list shared with the adapter by reference: any hot comments come first, then regular
     * comments in page order. Every add or remove here must be followed by an adapter notify call.
     */
    private ArrayList<Comment> datas = new ArrayList<>();
    /**
     * Next page to request from getcommentlist. It starts at 1, is reset to 1 by onRefresh and
     * grows only after a full page arrives. A value of 1 also makes onLoadMore fetch hot comments
     * first.
     */
    private int pageNow = 1;
    /**
     * True once the hot-comment request succeeds. postProjectComment uses it to insert new
     * comments after the hot block, and the adapter receives it on every regular-list load.
     */
    private boolean hasHotComments = false;
    private RecyclerView recyclerView;
    private LinearLayout inputComment;
    private ProjectCommentAdapter adapter;
    private SwipeRefreshExpandLayout refreshLayout;
    /**
     * viewHolder, commentposition and commentdata remember the row that opened the detail screen,
     * so the result can be applied to that same row when it returns.
     */
    ProjectCommentAdapter.ViewHolder viewHolder = null;
    private int commentposition = 0;
    Comment commentdata;
    /**
     * Set from the detail screen's result when the like state was toggled there.
     */
    private boolean praiseChanged;
    /**
     * Replies written on the detail screen, appended to the remembered comment's reply list when
     * the screen returns.
     */
    private ArrayList<CommentReply> localReplys;
    private InputDialog mInputDialog;
    /**
     * Hot comments from the last successful hot request; its size is the index where a newly
     * posted comment is inserted.
     */
    ArrayList<Comment> hotComments;

    /**
     * Handles MSG_NOTIFY_ITEM_CHANGED by re-binding the remembered view holder with its own data
     * at commentposition.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NOTIFY_ITEM_CHANGED:
                    // Drops any queued duplicates, so several posts in a row cause one re-bind,
                    // not many.
                    removeMessages(MSG_NOTIFY_ITEM_CHANGED);
                    if (viewHolder != null) {
                        viewHolder.bind(viewHolder.data, commentposition);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates the fragment with the project id in its arguments. onCreate reads getArguments()
     * without a null check, so creating the fragment any other way leaves it with no arguments and
     * fails there.
     */
    public static ProjectcommentFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        ProjectcommentFragment fragment = new ProjectcommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the list and resets paging, then re-enables load-more in the adapter. No request is
     * started here, so refilling depends on the adapter calling onLoadMore again after
     * notifyDataSetChanged.
     */
    @Override
    public void onRefresh() {
        datas.clear();
        pageNow = 1;
        adapter.mIsLoadMoreEnabled = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Project id sent as piId on every request and as pid to the detail screen.
        param1 = getArguments().getString(ARG_PARAM);
    }

    private Toolbar mToolbar;
    private TextView mTextViewTitle;
    private EditText mEditTextComment;
    private Button btnSend;
    /**
     * Maps each mention's server form to its display form. It is rebuilt each time users are
     * picked on RemindActivity.
     */
    private Map<String, String> boAtMap;
    private MethodContext methodContext;
    /**
     * Text before and after each edit. afterTextChanged compares them to find a newly typed "@".
     */
    private String beforInput, input;
    private View topView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_projectcomment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        inputComment = (LinearLayout) view.findViewById(R.id.input_comment);
        refreshLayout = (SwipeRefreshExpandLayout) view.findViewById(R.id.refreshLayout);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTextViewTitle = (TextView) view.findViewById(R.id.title);
        // The dialog, not the fragment layout, owns the edit field, the send button and the
        // container. Their views are looked up on the dialog and all of them report clicks to this
        // fragment.
        mInputDialog = new InputDialog(getActivity(), this);
        LinearLayout linearLayout = (LinearLayout) mInputDialog.findViewById(R.id.container);
        mEditTextComment = (EditText) mInputDialog.findViewById(R.id.comment_edit);
        // Lets this fragment react to every edit: it highlights the send button and watches for
        // "@".
        mEditTextComment.addTextChangedListener(this);


        // The mention helper is bound to the edit field here. onActivityResult later uses it to
        // build the mention spans it inserts.
        boAtMap = new HashMap<>();
        methodContext = new MethodContext();
        if (mEditTextComment != null) {
            methodContext.setMethod(TextAtUtils.INSTANCE);
            methodContext.init(mEditTextComment);
        }
        topView = view.findViewById(R.id.top_view);
        btnSend = (Button) mInputDialog.findViewById(R.id.btn_send);
        linearLayout.setOnClickListener(this);
        inputComment.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // Only pull-to-refresh is enabled on the layout. Paging is driven by the adapter through
        // the DynamicLoadListener callbacks.
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        // Posted so the refreshing indicator is set after the layout has been attached and
        // measured.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // Sizes the top spacer to the system status bar height, looked up by name in the platform
        // resources. If the lookup fails, the height stays -1, which is the value of
        // LayoutParams.MATCH_PARENT.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = -1;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        topView.getLayoutParams().height = statusBarHeight;
        topView.setBackgroundResource(R.color.title);
    }

    /**
     * Sets the title and back navigation, then attaches the adapter to the shared datas list and
     * wires its row callbacks for liking and opening details.
     */
    private void initData() {
        mTextViewTitle.setText(getString(R.string.comments));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                getActivity().onBackPressed();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new ProjectCommentAdapter(datas, getActivity(), this);
        recyclerView.setAdapter(adapter);
        adapter.setOnMoreClickListener(new ProjectCommentAdapter.onAddClickListener() {
            @Override
            public void onAddClickListener(int position, Comment data) {
                // Accounts whose way is "2" get the tourist dialog instead of being able to like
                // or open details. The same check guards the comment input in onClick.
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(getActivity());
                } else {
                    // The holder may be null if the row is off screen. addOrCancelPraise updates
                    // its views directly on success.
                    ProjectCommentAdapter.ViewHolder viewHolder = (ProjectCommentAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    addOrCancelPraise(viewHolder, data);
                }
            }

            @Override
            public void onlookDetailslistenet(int position, Comment data) {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(getActivity());
                } else {
                    // Stores the row state before starting the detail screen, because the result
                    // comes back later in onActivityResult and is applied through these fields.
                    viewHolder = (ProjectCommentAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    commentposition = position;
                    commentdata = data;
                    gotoCommentDetail(data);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so the onEventMainThread handlers receive
        // events only while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the comment dialog, then reports the show to VdsAgent. The tracked flag makes sure at
     * most one of the four type checks sends a report.
     */
    public void showInputDialog() {
        if (mInputDialog != null) {
            mInputDialog.show();
            boolean tracked = false;
            if (VdsAgent.isRightClass("com/ixtetor/dialog/InputDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) mInputDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/InputDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) mInputDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/InputDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) mInputDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/InputDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) mInputDialog);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Three views route here: the send button in the dialog, the input bar in the layout, and
        // the dialog's container, which acts as an outside tap to close.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_send:
                String content = mEditTextComment.getText().toString().trim();
                // The check runs on the trimmed text, so a comment of only spaces is refused with
                // a prompt.
                if (!Util.isNotBlank(content)) {
                    Toast toast = Toast.makeText(getActivity(), getString(R.string.please_write_comment_content), Toast.LENGTH_LONG);
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                    return;
                }
                // The length limit is checked on the raw text including spaces, so 295 characters
                // plus 10 trailing spaces is refused, although the trimmed text passes.
                if (mEditTextComment.getText().length() > 300) {
                    Toast toast = Toast.makeText(getActivity(), getString(R.string.less_than_300_words_please), Toast.LENGTH_LONG);
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                    return;
                }
                // The text actually sent is rebuilt from the edit field by
                // TextAtUtil.setServiceContent, so mention spans go out in their server form.
                postProjectComment(content);
                break;
            case R.id.input_comment:
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(getActivity());
                } else {
                    // The input bar is hidden while the dialog is up. Closing the dialog through
                    // the container, and every outcome of a post, makes the bar visible again.
                    inputComment.setVisibility(View.GONE);
                    showInputDialog();
                }
                break;
            case R.id.container:
                mInputDialog.dismiss();
                inputComment.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of RemindActivity, opened by typing "@": inserts the chosen users as mention
            // spans.
            case FAN_REMIND_REQUEST:
                if (data == null) {
                    return;
                }
                final ArrayList<RemindData> results = data.getParcelableArrayListExtra("Tag_Remind_Data");
                if (null == results || results.isEmpty()) {
                    return;
                } else {
                    //判断当前文字是否有@符号
                    int selectionIndex = mEditTextComment.getSelectionStart();
                    // If the character just before the cursor is "@", it is removed, because each
                    // chosen user is appended with its own span.
                    if (selectionIndex - 1 >= 0) {
                        Editable inputText = mEditTextComment.getEditableText();
                        CharSequence preSelection = inputText.subSequence(selectionIndex - 1, selectionIndex);
                        if (preSelection.toString().equals("@")) {//如果有删除了，重新添加,没有就直接添加
                            inputText.delete(selectionIndex - 1, selectionIndex);
                        }
                    }
                    // Only the users chosen in this pick are kept in the map; the spans are
                    // appended at the end of the text, not at the cursor position.
                    boAtMap.clear();
                    for (RemindData remindData : results) {
                        BoAtUser user = new BoAtUser(remindData.getAccount(), remindData.getUsernick());
                        // Each user yields a display span for the edit field and a server form.
                        // The server form is the key, the display text the value, and a space
                        // follows each span to separate it from the next.
                        final Spannable spannable = methodContext.newSpannable(user, methodContext);
                        final CharSequence serviceSpannable = methodContext.newServiceSpannable(user);
                        Editable editable = mEditTextComment.getText();
                        editable.append(spannable);
                        editable.append(" ");
                        boAtMap.put(serviceSpannable.toString(), spannable.toString());
                    }
                }
                break;
            // Result of the detail screen: applies replies and like changes made there to the
            // remembered comment, without a reload.
            case REQUEST_CODE_COMMENT_DETAIL:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        localReplys = (ArrayList<CommentReply>) data.getSerializableExtra("localReplys");
                        praiseChanged = data.getBooleanExtra("praiseChanged", false);
                        // commentdata is the comment stored when the detail screen was opened; the
                        // result is applied to that object.
                        final Comment d = commentdata;

                        if (localReplys != null && localReplys.size() > 0) {
                            // Reply count grows by the number of new replies. For example, "4"
                            // with 2 local replies becomes "6", and the remembered holder's
                            // counter shows it at once.
                            d.getReplyList().addAll(localReplys);
                            int commentnum = Integer.parseInt(d.getReplyNums());
                            int num = commentnum + localReplys.size();
                            d.setReplyNums(num + "");
                            viewHolder.commentNum.setText(num + "");
                        }
                        // The flag means the like state was toggled on the detail screen, so it is
                        // flipped here too. For example, isLike "Y" with likeNums "5" becomes "N"
                        // and "4", and "N" with "5" becomes "Y" and "6".
                        if (praiseChanged) {
                            int likeNum = Integer.parseInt(d.getLikeNums());
                            d.setLikeNums((likeNum + ("Y".equals(d.getIsLike()) ? -1 : 1)) + "");
                            d.setIsLike("Y".equals(d.getIsLike()) ? "N" : "Y");
                        }
                        adapter.notifyItemChanged(commentposition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Page 1 starts with the hot-comment request, which then chains into getCommentList. Later
        // pages go straight to the regular list.
        if (pageNow == 1) {
            getHotCommentList();
        } else {
            getCommentList();
        }
    }

    /**
     * 获取热门评论
     */
    private void getHotCommentList() {
        // Without a connection no request is sent and the list is left unchanged.
        if (Util.isNetworkConnected(getActivity())) {
            String url = App.SERVER_URL + "project/gethotcommentlist";
            NetworkTask task = new NetworkTask.Builder().direct(url)
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("piId", param1)
                    .addParam("account", App.getUserInfo().getAccount())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                refreshLayout.setRefreshing(false);
                                JSONObject jo = new JSONObject(response);
                                String result = jo.optString("Result");
                                String desc = jo.optString("Desc");
                                // Result "0" appends the hot comments first, then loads regular
                                // page 1 after them, so hot comments always lead the list.
                                if ("0".equals(result)) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    hotComments = new Gson().fromJson(jsonObject.optJSONArray("Data").toString(), new TypeToken<ArrayList<Comment>>() {
                                    }.getType());
                                    datas.addAll(hotComments);
                                    hasHotComments = true;
                                    getCommentList();
                                } else if ("4041".equals(result)) {
                                    getCommentList();
                                    hasHotComments = false;
                                } else {
                                    refreshLayout.setRefreshing(false);
                                    ToastUtil.show(Util.unicode2String(desc));
                                }
                            } catch (Exception e) {
                                refreshLayout.setRefreshing(false);
                                e.printStackTrace();
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            refreshLayout.setRefreshing(false);
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                        }
                    }).build();
            task.execute();
        }
    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {
        // Sends pageNow as it is. It is advanced only in the success handler, so a failed page is
        // requested again with the same number.
        String url = App.SERVER_URL + "project/getcommentlist";
        NetworkTask task = new NetworkTask.Builder().direct(url)
                .addParam("token", App.getUserInfo().getToken())
                .addParam("piId", param1)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("pageNow", pageNow + "")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        refreshLayout.setRefreshing(false);
                        try {

                            JSONObject jo = new JSONObject(response);
                            String result = jo.optString("Result");
                            String desc = jo.optString("Desc");
                            // On "0" the Data object holds the page size, the count returned and a
                            // comment list. Parse errors fall into the catch, which turns off
                            // further loading.
                            if ("0".equals(result)) {
                                JSONObject data = jo.optJSONObject("Data");
                                int pageSize = Integer.parseInt(data.getString("pageSize"));
                                int currentSize = Integer.parseInt(data.getString("currentSize"));
                                int logNum = data.optInt("logNum");
                                // A positive logNum is posted as a ProjectDynamicEvent for this
                                // project, so other screens can show it.
                                if (logNum > 0) {
                                    EventBus.getDefault().post(new ProjectDynamicEvent(param1, 0, logNum));
                                }
                                ArrayList<Comment> projectCommentLists = new Gson().fromJson(data.optJSONArray("projectCommentLists").toString(),
                                        new TypeToken<ArrayList<Comment>>() {
                                        }.getType());
                                datas.addAll(projectCommentLists);
                                // A full page means more may follow. For example, pageSize 10 with
                                // currentSize 10 moves pageNow to the next page and keeps loading
                                // on, while currentSize 7 turns loading off.
                                if (pageSize == currentSize) {
                                    pageNow += 1;
                                    adapter.updateState(true);
                                } else {
                                    adapter.updateState(false);
                                }
                            } else {
                                ToastUtil.show(Util.unicode2String(desc));
                                refreshLayout.setRefreshing(false);
                                adapter.updateState(false);
                            }
                            // The adapter receives the hot flag on every load, so it can lay out
                            // the hot block ahead of the regular rows.
                            adapter.setHasHotComments(hasHotComments);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            refreshLayout.setRefreshing(false);
                            adapter.updateState(false);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        refreshLayout.setRefreshing(false);
                        adapter.updateState(false);
                    }
                }).build();
        task.execute();
    }

    // 评论点赞操作 action A：点赞  C：取消点赞
    public void addOrCancelPraise(final ProjectCommentAdapter.ViewHolder viewHolder, final Comment data) {
        if (Util.isNetworkConnected(getActivity())) {
            String url = App.SERVER_URL + "project/addorcanclepraise";
            // The action is "C" when the comment is already liked and "A" otherwise. The local
            // state changes only after the server replies "0", so a failed call leaves both count
            // and icon as they were.
            NetworkTask task = new NetworkTask.Builder().direct(url)
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("pcId", data.getPcId())
                    .addParam("action", "Y".equals(data.getIsLike()) ? "C" : "A")
                    .addParam("token", App.getUserInfo().getToken())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                SimpleResponse sr = new Gson().fromJson(response, SimpleResponse.class);
                                if ("0".equals(sr.getResult())) {
                                    // Flips first and then applies the delta from the new state.
                                    // Liked with "5" becomes "N" and "4", and unliked with "5"
                                    // becomes "Y" and "6".
                                    data.setIsLike("Y".equals(data.getIsLike()) ? "N" : "Y");
                                    Integer like = Integer.parseInt(data.getLikeNums());
                                    like = like + ("Y".equals(data.getIsLike()) ? 1 : -1);
                                    data.setLikeNums(like + "");
                                    viewHolder.amountIcon.setImageResource("Y".equals(data.getIsLike()) ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
                                    viewHolder.amountNum.setText(data.getLikeNums());
                                } else {
                                    Log.e(TAG, "desc=" + Util.unicode2String(sr.getDesc()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                        }
                    }).build();
            task.execute();
        }
    }

    /**
     * Shows the activity's loading indicator while posting; the host activity must be a
     * BaseActivity. Both the success and failure callbacks hide the indicator again.
     */
    public void postProjectComment(String content) {
        if (!Util.isNetworkConnected(App.context)) {
            ToastUtil.show("" + getString(R.string.network_error));
        } else {
            // The activity is captured once, so the callbacks can hide the loading indicator on
            // it.
            final BaseActivity activity = (BaseActivity) getActivity();
            activity.showOrHideLoading(true);
            String url = App.SERVER_URL + "project/postprojectcomment";
            NetworkTask task = new NetworkTask.Builder().direct(url)
                    .retry(0).addParam("piId", param1)
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("content", TextAtUtil.setServiceContent(mEditTextComment))
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            activity.showOrHideLoading(false);
                            try {
                                SimpleResponse sr = JsonUtil.Json2T(response, SimpleResponse.class);

                                if ("0".equals(sr.getResult())) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    Comment comment = new Gson().fromJson(jsonObject.optJSONObject("Data").toString(), Comment.class);
                                    // With hot comments, the new comment goes in right after them,
                                    // at the head of the regular list.
                                    if (hasHotComments) {
                                        datas.add(hotComments.size(), comment);
                                        adapter.notifyItemInserted(hotComments.size());
                                    } else {
                                        datas.add(0, comment);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // On success the field is emptied, the keyboard hidden and the
                                    // dialog closed, leaving the input bar ready for the next
                                    // comment.
                                    inputComment.setVisibility(View.VISIBLE);
                                    if (getActivity() != null) {
                                        ToastUtil.show(getString(R.string.comment_on_success));
                                    }
                                    mEditTextComment.setText("");
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);//隐藏键盘
                                    imm.hideSoftInputFromWindow(mEditTextComment.getWindowToken(), 0);
                                    mInputDialog.dismiss();
                                } else {
                                    if (getActivity() != null) {
                                        ToastUtil.show(Util.unicode2String(sr.getDesc()));
                                        inputComment.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                inputComment.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            if (getActivity() != null) {
                                ToastUtil.show(getString(R.string.comment_on_failure));
                            }
                            inputComment.setVisibility(View.VISIBLE);
                            activity.showOrHideLoading(false);
                        }
                    }).build();
            task.execute();
        }
    }

    /**
     * 跳转到评论详情页
     *
     * @param data
     */
    private void gotoCommentDetail(Comment data) {
        // Opens the detail screen for one comment with its pcId and the project id. The result
        // returns under REQUEST_CODE_COMMENT_DETAIL.
        Intent intent = new Intent(getActivity(), MoreCommentsActivity.class);
        intent.putExtra("pcId", data.getPcId());
        intent.putExtra("pid", param1);
        startActivityForResult(intent, REQUEST_CODE_COMMENT_DETAIL);
    }

    /**
     * Removes the first comment the delete event matches. The loop stops right after removing, so
     * the shifted indexes are never read.
     */
    public void onEventMainThread(DeleteLogEvent deleteEvent) {
        for (int i = 0; i < datas.size(); i++) {
            Comment data = datas.get(i);
            if (deleteEvent.isMe(data.getPcId())) {
                datas.remove(data);
                adapter.notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Decrements the reply count of the first matching comment. For example, "3" becomes "2", and
     * only that row is redrawn.
     */
    public void onEventMainThread(DeleteCommentEvent deleteCommentEvent) {
        for (int i = 0; i < datas.size(); i++) {
            Comment data = datas.get(i);
            if (deleteCommentEvent.isMe(data.getPcId())) {
                data.setReplyNums((Integer.parseInt(data.getReplyNums()) - 1) + "");
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**********************************/
    /**
     * EdiText事件的监听
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saves the text before each edit, so afterTextChanged can find what was just typed.
        beforInput = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The send button is selected whenever the trimmed text is non-empty, and the dialog uses
        // this to highlight it.
        if (btnSend != null)
            if (s.toString().trim().length() > 0) {
                btnSend.setSelected(true);

            } else {
                btnSend.setSelected(false);
            }
        input = s.toString().trim();
        // Only growth is checked. For example, "hi" followed by "hi @" gives " @", which trims to
        // "@" and opens the picker. Deleting text, or typing "@" inside longer input, does not
        // open it.
        if (input.length() > beforInput.length()) {
            String afterCheck = input.substring(beforInput.length()).trim();
            if (afterCheck.equals("@")) {
                go2at();
            }
        }
    }

    /**
     * Opens the user picker. Its result returns under FAN_REMIND_REQUEST and is turned into
     * mention spans in onActivityResult.
     */
    private void go2at() {
        Intent intent = new Intent(getActivity(), RemindActivity.class);
        startActivityForResult(intent, FAN_REMIND_REQUEST);
    }

    /**
     * Request code for the mention picker. Its value differs from REQUEST_CODE_COMMENT_DETAIL, so
     * the two results take separate branches.
     */
    private static final int FAN_REMIND_REQUEST = 0x203;

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        // Unregisters from the EventBus to match onAttach, and lets the adapter release what it
        // holds before the fragment detaches.
        adapter.onDetach();
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
