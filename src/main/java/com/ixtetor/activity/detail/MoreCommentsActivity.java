/*
 * Shows one top-level comment with its paged list of replies, and lets the user reply, like,
 * report, delete and mention other users. onCreate reads the comment and program ids from the
 * intent and registers with EventBus. It then starts two requests: QueryId loads the top comment
 * into mComment for the header row, and the first refresh fills datas one page at a time. The
 * counters pageNow, mIsLoadMoreEnabled and mIsLoadingMore are shared by the scroll listener, the
 * page loader and the adapter, which works out its row count and footer from them. The text
 * watcher and toggleHint share hint, input and currentTarget, which decide whom a posted reply
 * answers. Replies posted here and like changes are handed back to the caller as the activity
 * result when the user goes back.
 */
package com.ixtetor.activity.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.ReportActivity;
import com.ixtetor.bean.CommentReply;
import com.ixtetor.bean.DeleteLogEvent;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.bean.TopComment;
import com.ixtetor.boson.ui.Remind.model.RemindData;
import com.ixtetor.boson.ui.Remind.ui.RemindActivity;
import com.ixtetor.dialog.GenderDialog;
import com.ixtetor.dialog.ReportDialog;
import com.ixtetor.enums.EventType;
import com.ixtetor.events.DeleteCommentEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.util.atutil.TextAtUtil;
import com.ixtetor.util.atutil.TextAtUtils;
import com.ixtetor.util.atutil.method.BoAtUser;
import com.ixtetor.util.atutil.method.MethodContext;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.videoModel.Utils;
import com.ixtetor.view.CircleImageView;
import com.ixtetor.view.VerticalImageSpan;
import com.ixtetor.view.swipelayout.OnRefreshListener;
import com.ixtetor.view.swipelayout.SwipeRefreshExpandLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the send and report buttons, the refresh listener of the swipe
 * layout and the text watcher of the reply box, so all three callbacks below run on this one
 * instance.
 */
public class MoreCommentsActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, TextWatcher {


    /**
     * Request code passed by go2at when it opens the mention picker, and matched in
     * onActivityResult to pick up the chosen users.
     */
    private static final int MORE_COMMENT_REMIND_REQUEST = 518;
    /**
     * Log tag, also passed to mobResume.
     */
    protected static final String TAG = MoreCommentsActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private CommentdetailsAdapter adapter;
    private EditText commentEdit;
    private Button commentSend;
    public SwipeRefreshExpandLayout mSwipeRefreshExpandLayout;
    /**
     * One-based number of the next page to request. onRefresh resets it to 1, and it is advanced
     * only when a page comes back full.
     */
    private int pageNow = 1;
    private String pcId;//评论id
    private String mnId;//子节目集id
    private String mPiId;//节目id
    /**
     * Also decides whether the adapter adds a loading footer row and whether a newly posted reply
     * is appended to the visible list.
     */
    private boolean mIsLoadMoreEnabled = false;//是否加载更多数据
    /**
     * Stops the scroll listener from starting a second page load while one is in flight. Every
     * failure path and each successful page clears it.
     */
    private boolean mIsLoadingMore = false;//是否在下载更多数据
    /**
     * Replies currently listed. Adapter position p shows datas.get(p - 1), because row 0 is always
     * the header.
     */
    private ArrayList<CommentReply> datas = new ArrayList<>();
    /**
     * Replies posted in this session, returned under "localReplys" by onBackPressed.
     */
    private ArrayList<CommentReply> localCommentReplys = new ArrayList<>();
    /**
     * Flipped on each successful like toggle, so liking and then unliking leaves it false and
     * nothing is reported back.
     */
    private boolean praiseChanged = false;//点赞是否修改过
    private Toolbar mToolbar;
    private TextView mTextViewTitle;
    private ImageButton btRelease;
    private TextView deleteTv;
    private TextView reply;
    /**
     * Set to the reply id when an administrator long-presses a reply.
     */
    private String pcrId;
    private TextView mSave;
    private TopComment topData;
    /**
     * Taken from the "startIntent" extra. It chooses between the return-to-work text and the
     * report button in the toolbar, and it shows the report link in the header.
     */
    private boolean startIntent;
    /**
     * Stays null until QueryId succeeds. Header binding and the return-to-work tap skip while it
     * is null, but the like, reply and delete-event handlers read it directly.
     */
    private TopComment.CommentData mComment;
    private ReportDialog mReportDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before QueryId and initView look up views, and the extras must be
        // read first because both requests send them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morecomments);
        mPiId = getIntent().getStringExtra("pid");
        pcId = getIntent().getStringExtra("pcId");
        mnId = getIntent().getStringExtra("mnId");
        startIntent = getIntent().getBooleanExtra("startIntent", false);
        // Registration is undone in onDestroy. It lets onEventMainThread receive
        // DeleteCommentEvent while the screen exists.
        EventBus.getDefault().register(this);
        // QueryId's success handler refreshes the adapter's header row, and that adapter is
        // created in initView on the next line.
        QueryId();
        initView();
        initSaveTextView();
    }

    /**
     * Exactly one of the two toolbar controls is made visible, chosen by startIntent. The return
     * control opens the program page for the loaded comment's piId. The report button is handled
     * by onClick under bt_release.
     */
    private void initSaveTextView() {
        if (startIntent) {
            mSave = (TextView) findViewById(R.id.tv_save);
            mSave.setVisibility(View.VISIBLE);
            mSave.setText(getString(R.string.return_to_work));
            mSave.setOnClickListener(v -> {
                // Before QueryId has answered there is no piId to open, so the tap does nothing.
                if (mComment != null) {
                    ProjectDetailsActivity.startSelf(MoreCommentsActivity.this, mComment.getPiId(), "cartoon");
                }
            });
        } else {
            btRelease = (ImageButton) findViewById(R.id.bt_release);
            btRelease.setVisibility(View.VISIBLE);
            btRelease.setImageResource(R.drawable.ic_report);
            btRelease.setOnClickListener(this);
        }
    }

    /**
     * Wires the list, the reply box and pull-to-refresh, then starts the first page load.
     */
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshExpandLayout = (SwipeRefreshExpandLayout) findViewById(R.id.comments_swipeRefreshLayout);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        commentSend = (Button) findViewById(R.id.btn_send);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTextViewTitle = (TextView) findViewById(R.id.title);
        commentSend.setOnClickListener(this);
        mTextViewTitle.setText(getString(R.string.comment_details));
        // The MethodContext with the TextAtUtils strategy, bound to commentEdit, later builds the
        // mention spans in onActivityResult.
        methodContext = new MethodContext();
        boAtMap = new HashMap<>();
        if (commentEdit != null) {
            methodContext.setMethod(TextAtUtils.INSTANCE);
            methodContext.init(commentEdit);
        }
        mToolbar.setNavigationOnClickListener(view -> {
            Util.hideKeyboard(MoreCommentsActivity.this);
            onBackPressed();
        });
        adapter = new CommentdetailsAdapter(this);
        recyclerView.setAdapter(adapter);
        // Drives paging by hand. When the user scrolls down and the last row is completely
        // visible, the next page is requested. For example, with 20 replies and more pages the
        // adapter has 22 rows, and the load starts once row 21, the footer, is fully shown.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = adapter.getItemCount();
                // The mIsLoadingMore check plus setting it right away keeps repeated scroll events
                // from starting duplicate requests.
                if (dy > 0 && mIsLoadMoreEnabled && lastVisibleItem == totalItemCount - 1 && !mIsLoadingMore) {
                    mIsLoadingMore = true;
                    onLoadMore();
                }
            }
        });
        // The layout's own pull-up loading is turned off, because the scroll listener above
        // handles paging and the layout only refreshes.
        mSwipeRefreshExpandLayout.setLoadMoreEnabled(false);
        mSwipeRefreshExpandLayout.setRefreshEnabled(true);
        mSwipeRefreshExpandLayout.setOnRefreshListener(this);
        // Posted to the layout so that the spinner is set once the view is attached rather than
        // during onCreate.
        mSwipeRefreshExpandLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshExpandLayout.setRefreshing(true);
                // The spinner shown by code starts no refresh of its own: the first page is asked here.
                onRefresh();
            }
        });
        // From here on every setText on commentEdit, including those in toggleHint, replyComment
        // and the report dialog listener, passes through afterTextChanged.
        commentEdit.addTextChangedListener(this);
    }

    /**
     * True while a reply target's hint is shown at the start of the reply box.
     */
    private boolean isSetHint = false;

    /**
     * Prefix placed in the box for a reply to a reply: the reply label, the target's nickname and
     * a colon. It is empty when replying to the top comment.
     */
    private String hint = "";
    /**
     * Text the user typed after the hint. The send check tests it, so a hint alone counts as
     * empty.
     */
    private String input = "";
    /**
     * Reply being answered. Null means the post goes to the top comment, with isReplyFloor set to
     * "Y".
     */
    private CommentReply currentTarget;

    /**
     * Tapping the reply that is already the target clears the target and keeps the typed text.
     * Tapping any other reply makes it the target. Its hint is drawn into a bitmap and laid as an
     * image span over the hint characters, so the prefix stays in the text for afterTextChanged to
     * strip off but is shown as a chip.
     */
    @SuppressLint("ResourceAsColor")
    private void toggleHint(CommentReply data) {
        //再次点击同一条回复时去除原来的hint值，并且隐藏输入法
        //否则设置回复对象的hint并弹出输入法
        if (isSetHint && isSetHint && data == currentTarget) {
            currentTarget = null;
            isSetHint = false;
            // This setText runs afterTextChanged while hint still holds the old prefix. The plain
            // text no longer starts with it, so the watcher clears the target state and takes the
            // text as input.
            commentEdit.setText(input);
            hint = "";
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        } else {
            hint = getString(R.string.reply) + data.getOprNick() + ":";
            Paint paint = new Paint();
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.reply_text_size));
            paint.setAntiAlias(true);
            paint.setColor(ContextCompat.getColor(this, R.color.shadow_bg));
            // The bitmap is the measured hint plus padding on both sides. For example, a 120px
            // hint with 8px horizontal padding gives a width of 136.
            int width = (int) paint.measureText(hint) + 2 * getResources().getDimensionPixelSize(R.dimen.reply_hint_padding_horizontal);
            int height = (int) paint.getTextSize() + 2 * getResources().getDimensionPixelSize(R.dimen.reply_hint_padding_vertical);
            Bitmap bitmap = Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The background rectangle ends after the hint without its last character, the colon.
            // For example, with 8px padding and 112px for the text before the colon it covers 0 to
            // 120, so the colon and right padding stay transparent.
            float right = getResources().getDimensionPixelSize(R.dimen.reply_hint_padding_horizontal) + paint.measureText(hint.substring(0, hint.length() - 1));
            Paint bgPaint = new Paint();
            bgPaint.setAntiAlias(true);
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setColor(ContextCompat.getColor(this, R.color.activity_layout2_bg));
            canvas.drawRect(0, 0, right, height, bgPaint);
            int baseX = (int) (canvas.getWidth() / 2 - paint.measureText(hint) / 2);
            // Ascent is negative, so subtracting half of descent plus ascent from the centre line
            // places the baseline so that the glyphs sit vertically centred in the bitmap.
            int baseY = (int) (canvas.getHeight() / 2 - ((paint.descent() + paint.ascent()) / 2));
            canvas.drawText(hint, baseX, baseY, paint);
            // The current input is kept after the new hint, so switching targets does not lose
            // what was typed.
            SpannableString spannableString = new SpannableString(hint + input);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0, 0, width, height);
            spannableString.setSpan(new VerticalImageSpan(drawable), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentEdit, 2);
            // setText runs afterTextChanged. The new text starts with the new hint, so input is
            // recomputed and the hint is kept.
            commentEdit.setText(spannableString);
            // The cursor goes right after the hint, before any input that was kept.
            commentEdit.setSelection(hint.length());
            isSetHint = true;
            currentTarget = data;
        }
    }

    /**
     * Send first checks that there is input after the hint. The 300 limit counts the whole box,
     * hint characters included. The report button opens ReportDialog and wires its reply and
     * delete rows to the listener field.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                if (!Util.isNotBlank(input)) {
                    Toast toast = Toast.makeText(this, getString(R.string.please_fill_in_the_reply_content), Toast.LENGTH_LONG);
                    toast.show();
                } else if (commentEdit.getText().length() > 300) {
                    Toast toast = Toast.makeText(this, getString(R.string.less_than_300_words_please), Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    replyComment();
                }
                break;
            case R.id.bt_release:
                Util.hideKeyboard(this);
                // The dialog receives listener, so its reply and delete rows come back to this
                // activity.
                mReportDialog = ReportDialog.start(this, pcId, listener, "comment");
                deleteTv = (TextView) mReportDialog.findViewById(R.id.delete);
                reply = (TextView) mReportDialog.findViewById(R.id.reply);
                break;
        }
    }

    @Override
    public void onRefresh() {
        mIsLoadingMore = false;
        mIsLoadMoreEnabled = false;
        pageNow = 1;
        getQuerymoreCommentreply();
    }

    /**
     * 加载更多数据
     */
    private void onLoadMore() {
        getQuerymoreCommentreply();
    }

    /**
     * Loads page pageNow of replies for pcId. Without a network it shows a toast and ends the
     * refresh or load.
     */
    public void getQuerymoreCommentreply() {
        // Ends the spinner and the in-flight flag so that a later scroll or pull can try again.
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
            mSwipeRefreshExpandLayout.setRefreshing(false);
            mIsLoadingMore = false;
            return;
        }
        String url = App.SERVER_URL + "project/querymorecommentreply";
        new NetworkTask.Builder().direct(url)
                .addParam("token", App.getUserInfo().getToken())
                .addParam("piId", mPiId)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("pageNow", pageNow + "")
                .addParam("pcId", pcId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            Log.d(TAG, "response=" + response);
                            // The spinner is stopped before parsing, so a response that fails to
                            // parse still leaves it hidden.
                            mSwipeRefreshExpandLayout.setRefreshing(false);
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("Result");
                            String desc = jsonObject.optString("Desc");
                            if ("0".equals(result)) {
                                JSONObject data = jsonObject.optJSONObject("Data");
                                // A full page means more may follow. For example, pageSize 20 and
                                // currentSize 20 turn on loading more and move pageNow from 1 to
                                // 2, while currentSize 7 turns it off and leaves pageNow
                                // unchanged.
                                int pageSize = Integer.parseInt(data.optString("pageSize"));//每页数据量
                                int currentSize = Integer.parseInt(data.optString("currentSize"));//当前页面数据量
                                // Happens for page 1 only, so refresh replaces the list while
                                // later pages are appended.
                                if (pageNow == 1) {
                                    datas.clear();
                                }
                                if (pageSize == currentSize) {//当前页已满，可能还有下一页
                                    mIsLoadMoreEnabled = true;
                                    pageNow++;
                                } else {
                                    mIsLoadMoreEnabled = false;
                                }
                                mIsLoadingMore = false;
                                ArrayList<CommentReply> replys = new Gson().fromJson(data.optJSONArray("replyCommentLists").toString(),
                                        new TypeToken<ArrayList<CommentReply>>() {
                                        }.getType());
                                datas.addAll(replys);
                                // A full data change is signalled because the flag change can add
                                // or remove the footer row as well as rows for replies.
                                adapter.notifyDataSetChanged();
                                // Scrolls once to a reply named by the "key4" extra, if one was
                                // given and it is among the loaded rows.
                                position();
                            } else {
                                toast(Util.unicode2String(desc));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mSwipeRefreshExpandLayout.setRefreshing(false);
                        mIsLoadingMore = false;
                    }
                }).build().execute();
    }

    /**
     * Sends "C" when the comment is currently liked and "A" otherwise. On success it flips the
     * local like state and count on mComment and the header. A blank count counts as 0, and
     * unliking never goes below 0. For example, "5" while liked becomes "4" with the
     * zambia_pressed icon.
     */
    public void addOrCanclePraise(CommentdetailsAdapter.HeaderViewHolder holder) {
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
            return;
        }
        String url = App.SERVER_URL + "project/addorcanclepraise";
        new NetworkTask.Builder().direct(url)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("pcId", pcId)
                .addParam("action", "Y".equals(mComment.getIsLike()) ? "C" : "A")
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            SimpleResponse result = JsonUtil.Json2T(response, SimpleResponse.class);
                            if ("0".equals(result.getResult())) {
                                praiseChanged = !praiseChanged;
                                if ("Y".equals(mComment.getIsLike())) {
                                    mComment.setIsLike("N");
                                    mComment.setLikeNums(Math.max(0, (Util.isBlank(mComment.getLikeNums()) ? 0 : Integer.parseInt(mComment.getLikeNums())) - 1) + "");
                                    // The same pairing as the header's bindData is used: the liked
                                    // state shows zambia_normal and the unliked state shows
                                    // zambia_pressed.
                                    holder.amountIcon.setImageResource(R.drawable.zambia_pressed);
                                    // Unlike bindData, the number is shown as is, even "0",
                                    // instead of the praise label.
                                    holder.amount_num.setText(mComment.getLikeNums());
                                } else {
                                    mComment.setIsLike("Y");
                                    mComment.setLikeNums(((Util.isBlank(mComment.getLikeNums()) ? 0 : Integer.parseInt(mComment.getLikeNums())) + 1) + "");
                                    holder.amountIcon.setImageResource(R.drawable.zambia_normal);
                                    holder.amount_num.setText(mComment.getLikeNums());
                                }
                            } else {
                                Log.e(TAG, "Desc=" + Util.unicode2String(result.getDesc()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                }).build().execute();
    }

    private MethodContext methodContext;
    /**
     * Maps the service form of each picked mention to its displayed text. It is cleared on every
     * picker result, so it holds only the last batch.
     */
    private Map<String, String> boAtMap;

    /**
     * 用户回复评论
     */
    private void replyComment() {
        if (!Util.isNetworkConnected(MoreCommentsActivity.this)) {
            Toast toast = Toast.makeText(MoreCommentsActivity.this, getString(R.string.network_not_connected), Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        // Send stays disabled until the request answers, whether it succeeds or fails, so a second
        // tap cannot post twice.
        commentSend.setClickable(false);
        String url = App.SERVER_URL + "project/replycomment";
        new NetworkTask.Builder().retry(0).direct(url)
                .addParam("pcId", pcId)
                .addParam("oprAccount", App.getUserInfo().getAccount())
                .addParam("applyAccount", currentTarget == null ? null : currentTarget.getOprAccount())
                .addParam("replyCommentId", currentTarget == null ? null : currentTarget.getPcrId())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("content", currentTarget == null ? TextAtUtil.setServiceContent(commentEdit) : TextAtUtil.setServiceContent(commentEdit))
                .addParam("isReplyFloor", currentTarget == null ? "Y" : "N")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        commentSend.setClickable(true);
                        try {
                            Log.d(TAG, "response=" + response);
                            SimpleResponse sr = JsonUtil.Json2T(response, SimpleResponse.class);
                            if ("0".equals(sr.getResult())) {
                                // The created reply is read from the response's Data object.
                                CommentReply data = JsonUtil.Json2T(new JSONObject(response).optJSONObject("Data").toString(), CommentReply.class);
                                localCommentReplys.add(data);
                                // The reply is appended to the visible list only when no further
                                // pages are pending, so it lands after the last loaded page
                                // instead of among pages not yet loaded.
                                if (!mIsLoadMoreEnabled) {
                                    datas.add(data);
                                    adapter.notifyDataSetChanged();
                                }
                                EventBus.getDefault().post(EventType.CARTOON_DETAILS_COMMENT.setObject(1));
                                // The count is parsed from mComment's reply count, so a blank or
                                // non-numeric value throws here and is caught below, skipping the
                                // count update, text clearing and the success toast.
                                int commentNmu = Integer.parseInt(mComment.getReplyNums());
                                headerViewHolder.comment_num.setText((commentNmu + 1) + "");
                                mComment.setReplyNums((commentNmu + 1) + "");
                                // An empty box no longer starts with the hint, so afterTextChanged
                                // also clears the reply target.
                                commentEdit.setText("");
                                Toast toast = Toast.makeText(MoreCommentsActivity.this, getString(R.string.reply_to_success), Toast.LENGTH_LONG);
                                toast.show();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                            } else {
                                Toast toast = Toast.makeText(MoreCommentsActivity.this, Util.unicode2String(sr.getDesc()) + "", Toast.LENGTH_LONG);
                                toast.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        commentSend.setClickable(true);
                    }
                }).build().execute();
    }

    /**
     * Span that opens the profile of the given account when tapped.
     */
    private class ClickSpan extends ClickableSpan {
        private Context context;
        public String target;

        public ClickSpan(Context context, String account) {
            this.context = context;
            this.target = account;
        }

        @Override
        public void onClick(View v) {
            UserInfoActivity.startSelf(context, target);
        }

        /**
         * Only the link colour is set. The base implementation is not called, so its default
         * styling such as the underline is not applied.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.linkColor));
        }
    }

    /**
     * Trimmed text from before each edit. afterTextChanged compares it with the new text to spot a
     * typed "@".
     */
    private String beforInput;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforInput = s.toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Works on trimmed text. Spaces around the hint or the input therefore do not count.
        String origin = s.toString().trim();
        // The target is kept only while the text still starts with the whole hint. Deleting any
        // hint character drops the target, and the reply goes to the top comment.
        if (hint.length() == 0 || !origin.startsWith(hint)) {
            hint = "";
            isSetHint = false;
            currentTarget = null;
            input = origin;
        } else {
            input = origin.substring(hint.length());
        }
        // The send button's selected state follows any non-blank text, hint included.
        if (s.toString().trim().length() > 0) {
            commentSend.setSelected(true);
        } else {
            commentSend.setSelected(false);
        }
        // When the text grew, the part after the old length is checked. For example, "hi" becoming
        // "hi @" gives the suffix "@" and opens the picker. When it did not grow, input being
        // exactly "@", for example after deleting "a" from "@a", also opens it.
        if (origin.length() > beforInput.length()) {
            String inputText = origin.substring(beforInput.length()).trim();
            String atText = "@";
            if (inputText.equals(atText)) {
                go2at();
            }
        } else {
            if (input.equals("@")) {
                go2at();
            }
        }
    }

    private void go2at() {
        Intent intent = new Intent(this, RemindActivity.class);
        startActivityForResult(intent, MORE_COMMENT_REMIND_REQUEST);
    }

    /**
     * Mentions chosen in the picker are appended at the end of the box, each followed by a space.
     * An "@" just before the cursor is removed first. super is still called for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MORE_COMMENT_REMIND_REQUEST:
                    if (data != null) {
                        ArrayList<RemindData> listExtra = data.getParcelableArrayListExtra("Tag_Remind_Data");
                        if (listExtra != null && !listExtra.isEmpty()) {
                            int selectionIndex = commentEdit.getSelectionStart();
                            int startIndex = selectionIndex - 1;
                            if (startIndex >= 0) {
                                // The selection index is at least 1 here, so the one-character
                                // range before the cursor is valid.
                                CharSequence lastText = commentEdit.getEditableText().subSequence(selectionIndex - 1, selectionIndex);
                                if (lastText.toString().equals("@")) {
                                    commentEdit.getEditableText().delete(selectionIndex - 1, selectionIndex);
                                }
                            }
                            boAtMap.clear();
                            for (RemindData remindData : listExtra) {
                                BoAtUser boAtUser = new BoAtUser(remindData.getAccount(), remindData.getUsernick());
                                Spannable spannable = methodContext.newSpannable(boAtUser, methodContext);
                                CharSequence serviceSpannable = methodContext.newServiceSpannable(boAtUser);
                                // Relies on the EditText's editable text being a
                                // SpannableStringBuilder, so the spans of each mention are kept
                                // when appended.
                                SpannableStringBuilder text = (SpannableStringBuilder) commentEdit.getText();
                                text.append(spannable);
                                text.append(" ");
                                boAtMap.put(serviceSpannable.toString(), spannable.toString());
                            }
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据评论id查询评论详情
     */
    public void QueryId() {
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
            return;
        }
        String url = App.SERVER_URL + "project/querycommentreplybypcid";
        new NetworkTask.Builder().direct(url)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("piId", mPiId)
                .addParam("pcId", pcId)
                .addParam("mnId", mnId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("Result");
                            String desc = jsonObject.optString("Desc");
                            if ("0".equals(result)) {
                                topData = new Gson().fromJson(response, TopComment.class);
                                mComment = topData.getData();
                                // Only the header row depends on mComment, so only row 0 is
                                // refreshed.
                                adapter.notifyItemChanged(0);
                            } else {
                                Toast toast = Toast.makeText(MoreCommentsActivity.this, Util.unicode2String(desc), Toast.LENGTH_LONG);
                                toast.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "onErrorResponse()");
                        e.printStackTrace();
                    }
                }).build().execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mobResume(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobPause();
    }

    /**
     * When replies were posted or the like state changed, they are returned with RESULT_OK and the
     * activity finishes. Otherwise the default back handling runs and no result is set.
     */
    @Override
    public void onBackPressed() {
        if (localCommentReplys.size() > 0 || praiseChanged) {
            Intent intent = new Intent();
            intent.putExtra("localReplys", localCommentReplys);
            intent.putExtra("praiseChanged", praiseChanged);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the message followed by an icon scaled to 15dp wide with its aspect ratio kept. The
     * four placeholder characters "icon" are covered by an image span. For example, a 60px icon at
     * a density where 15dp is 45px is scaled by 0.75.
     */
    private void assembleIcon(TextView tv, String message, int icon) {
        // This local variable hides the hint field and is used only as the placeholder text under
        // the image.
        String hint = "icon";
        Bitmap src = BitmapFactory.decodeResource(tv.getContext().getResources(), icon);
        int target = DensityUtil.dip2px(tv.getContext(), 15);
        float scale = (target * 1.0f) / src.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        String txt = message + hint;
        SpannableString spannableString = new SpannableString(txt);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        spannableString.setSpan(new VerticalImageSpan(drawable), message.length(), txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * Handles the report dialog's rows. Reply focuses the empty box and shows the keyboard, and
     * clearing the text also drops any reply target. Delete removes the whole comment.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reply:
                    commentEdit.setFocusable(true);
                    commentEdit.setFocusableInTouchMode(true);
                    commentEdit.requestFocus();
                    commentEdit.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(commentEdit, 2);
                    break;
                case R.id.delete:
                    managerdeletecomment();
                    break;
            }
        }
    };

    /**
     * Deletes the top comment. On success it posts DeleteLogEvent with pcId and finishes without
     * the result that onBackPressed would set.
     */
    public void managerdeletecomment() {
        new NetworkTask.Builder().direct(App.SERVER_URL + "project/managerdeletecomment")
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pcId", pcId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            if ("0".equals(result)) {
                                ToastUtil.show(getString(R.string.delete_success));
                                EventBus.getDefault().post(new DeleteLogEvent(pcId));
                                finish();
                            } else {
                                ToastUtil.show(Util.unicode2String(desc));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                }).build().execute();
    }

    /**
     * Removes the first listed reply whose pcrId the event matches. The adapter position is i + 1
     * because of the header. The header's reply count is reduced by one. The loop stops right
     * after the removal, so removing inside it does not skip rows.
     */
    public void onEventMainThread(DeleteCommentEvent event) {
        for (int i = 0; i < datas.size(); i++) {
            CommentReply data = datas.get(i);
            if (event.isMePlcId(data.getPcrId())) {
                datas.remove(data);
                adapter.notifyItemRemoved(i + 1);
                mComment.setReplyNums((Integer.parseInt(mComment.getReplyNums()) - 1) + "");
                headerViewHolder.comment_num.setText(mComment.getReplyNums());
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The "key4" extra names a reply id to scroll to. It is removed on first use, so later page
     * loads do not scroll again, and a reply that is not on the first loaded page is not searched
     * for again. The search is deferred through Utils.idleHandlerEvent.
     */
    private void position() {
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("key4"))) {
            final String key4 = getIntent().getStringExtra("key4");
            getIntent().removeExtra("key4");
            try {
                Utils.idleHandlerEvent(new Runnable() {
                    @Override
                    public void run() {
                        // The list or its adapter may have changed by the time the deferred task
                        // runs, so the task gives up unless the list still uses this adapter.
                        if (recyclerView == null || adapter == null || !(recyclerView.getAdapter() instanceof CommentdetailsAdapter))
                            return;
                        for (int i = 0; i < datas.size(); i++) {
                            if (key4.equals(datas.get(i).getPcrId())) {
                                recyclerView.smoothScrollToPosition(i + 1);
                                return;
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rows are the header at 0, then one row per reply in datas, then a loading footer while more
     * pages remain.
     */
    public class CommentdetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        public static final int VIEW_TYPE_FOOTER = 1;
        public static final int VIEW_TYPE_NORMAL = 2;
        public static final int VIEW_TYPE_NOMORE = 3;
        public static final int VIEW_TYPE_HEADER = 0;
        private LayoutInflater inflater;

        public CommentdetailsAdapter(Context context) {
            // Inflates with the activity's layout inflater. The context parameter is kept for
            // resources and profile links.
            this.inflater = getLayoutInflater();
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_HEADER:
                    View header = inflater.inflate(R.layout.item_comment_header, parent, false);
                    // The header holder is also kept in the activity so that reply and delete
                    // handlers can update its reply count directly.
                    MoreCommentsActivity.this.headerViewHolder = new HeaderViewHolder(header);
                    holder = headerViewHolder;
                    break;
                case VIEW_TYPE_FOOTER:
                    View footer = inflater.inflate(R.layout.layout_loading_more, parent, false);
                    holder = new FooterViewHolder(footer);
                    break;
                case VIEW_TYPE_NORMAL:
                    View normal = inflater.inflate(R.layout.item_comment_list, parent, false);
                    holder = new NormalViewHoder(normal);
                    break;
                case VIEW_TYPE_NOMORE:
                    holder = new FooterViewHolder(inflater.inflate(R.layout.layout_no_more, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == VIEW_TYPE_HEADER) {
                HeaderViewHolder header = (HeaderViewHolder) holder;
                header.bindData();
            } else if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
                NormalViewHoder normal = (NormalViewHoder) holder;
                // Row positions are shifted by one for the header.
                normal.bindData(datas.get(position - 1), position);
            }
        }

        @Override
        public int getItemCount() {
            // For example, 7 replies give 8 rows, or 9 while more pages remain.
            return mIsLoadMoreEnabled ? datas.size() + 2 : datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int type = VIEW_TYPE_NORMAL;
            if (position == 0)
                type = VIEW_TYPE_HEADER;
            else if (mIsLoadMoreEnabled && position == getItemCount() - 1)
                type = VIEW_TYPE_FOOTER;
            else if (datas.size() == 0) type = VIEW_TYPE_NOMORE;
            return type;
        }

        class NormalViewHoder extends RecyclerView.ViewHolder {
            TextView textReply;
            CircleImageView circleImageView;
            TextView commentsReplyName;
            TextView replycontent;
            TextView grade;
            TextView commentTime;
            RelativeLayout commentsRl;
            public TextView ownerLabel;
            public TextView projectcrewlabel;
            public TextView firstBloodLabel;
            public TextView guardianLabel;
            public CommentReply data;

            public NormalViewHoder(View itemView) {
                super(itemView);
                circleImageView = (CircleImageView) itemView.findViewById(R.id.comments_reply_icon);
                commentsReplyName = (TextView) itemView.findViewById(R.id.comments_reply_name);
                replycontent = (TextView) itemView.findViewById(R.id.comment_reply_content);
                grade = (TextView) itemView.findViewById(R.id.grade);
                commentTime = (TextView) itemView.findViewById(R.id.comment_time);
                commentsRl = (RelativeLayout) itemView.findViewById(R.id.more_item_rl);
                ownerLabel = (TextView) itemView.findViewById(R.id.owner_label);
                projectcrewlabel = (TextView) itemView.findViewById(R.id.projectcrew_label);
                firstBloodLabel = (TextView) itemView.findViewById(R.id.first_blood_label);
                guardianLabel = (TextView) itemView.findViewById(R.id.guardian_label);
                itemView.setTag(this);
            }

            /**
             * Every label is hidden first and then shown only for a "Y" flag, so a recycled row
             * never keeps labels from an earlier reply.
             */
            public void bindData(final CommentReply data, final int position) {
                ownerLabel.setVisibility(View.GONE);
                guardianLabel.setVisibility(View.GONE);
                firstBloodLabel.setVisibility(View.GONE);
                projectcrewlabel.setVisibility(View.GONE);
                ownerLabel.setVisibility("Y".equals(data.getIsOwner()) ? View.VISIBLE : View.GONE);
                guardianLabel.setVisibility("Y".equals(data.getIsBigPapa()) ? View.VISIBLE : View.GONE);
                firstBloodLabel.setVisibility("Y".equals(data.getIsFirstBlood()) ? View.VISIBLE : View.GONE);
                projectcrewlabel.setVisibility("Y".equals(data.getIsProjectCrew()) ? View.VISIBLE : View.GONE);
                GlideUtil.setAvatar(data.getOprHeadImgUrl(), circleImageView);
                commentsReplyName.setText(Util.isBlank(data.getOprNick()) ? context.getResources().getString(R.string.nameless) : data.getOprNick());
                // A reply to the top comment shows its content with mentions rendered. A reply to
                // another reply is prefixed with "@" and the replied-to nickname, and that prefix
                // opens the replied-to user's profile.
                if ("Y".equals(data.getIsReplyFloor())) {
                    SpannableStringBuilder stringBuilder = TextAtUtils.INSTANCE.showServiceContent(data.getContent(), context);
                    replycontent.setText(stringBuilder);
                } else {
                    String target = "@" + data.getApplyNick() + " ： ";
                    String txt = target + data.getContent();
                    SpannableString span = new SpannableString(txt);
                    SpannableStringBuilder stringBuilder = TextAtUtils.INSTANCE.showServiceContent(span.toString(), context);
                    // The span covers just the "@nick ： " prefix of the built text.
                    stringBuilder.setSpan(new ClickSpan(context, data.getApplyAccount()), 0, target.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    replycontent.setText(stringBuilder);
                    replycontent.setMovementMethod(LinkMovementMethod.getInstance());
                }
                boolean isAtStr = TextAtUtils.INSTANCE.checkAtString(data.getContent());
                // Floor replies get link movement only for content that holds mentions.
                if (isAtStr) {
                    replycontent.setMovementMethod(LinkMovementMethod.getInstance());
                }
                commentTime.setText(TimeUtil.formatDisplayTime(data.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
                // Level 0 leaves the level text empty.
                if (data.getLvNo() != 0) {
                    grade.setText("LV." + data.getLvNo());
                } else {
                    grade.setText("");
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a reply makes it the reply target, or clears it if it already
                        // is.
                        toggleHint(data);
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only administrators get the dialog and the long-press is consumed. For
                        // others it returns false, so the long-press is not handled here.
                        if ("Y".equals(AppContext.getAdministrator(MoreCommentsActivity.this))) {
                            pcrId = data.getPcrId();
                            GenderDialog sexDialog = new GenderDialog(MoreCommentsActivity.this, data.getPcrId(), position, null);
                            sexDialog.showGenderDialog(MoreCommentsActivity.this);
                            return true;
                        }
                        return false;
                    }
                });
                circleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoActivity.startSelf(context, data.getOprAccount());
                    }
                });
                commentsReplyName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoActivity.startSelf(context, data.getOprAccount());
                    }
                });
            }
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {
            public CircleImageView icon;
            public TextView name;
            public TextView grade;
            public TextView time;
            public TextView content;
            public TextView comment_num;
            public TextView amount_num;
            public ImageView amountIcon;
            public TextView ownerLabel;
            public TextView projectcrewlabel;
            public TextView firstBloodLabel;
            public TextView guardianLabel;
            public TextView tvReport;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                icon = (CircleImageView) itemView.findViewById(R.id.icon_top);
                name = (TextView) itemView.findViewById(R.id.name);
                grade = (TextView) itemView.findViewById(R.id.grade);
                time = (TextView) itemView.findViewById(R.id.time);
                content = (TextView) itemView.findViewById(R.id.content);
                comment_num = (TextView) itemView.findViewById(R.id.comment_num);
                amount_num = (TextView) itemView.findViewById(R.id.amount_num);
                amountIcon = (ImageView) itemView.findViewById(R.id.amount_icon);
                ownerLabel = (TextView) itemView.findViewById(R.id.owner_label);
                projectcrewlabel = (TextView) itemView.findViewById(R.id.projectcrew_label);
                firstBloodLabel = (TextView) itemView.findViewById(R.id.first_blood_label);
                guardianLabel = (TextView) itemView.findViewById(R.id.guardian_label);
                tvReport = (TextView) itemView.findViewById(R.id.tv_report);
                itemView.setTag(this);
            }

            /**
             * Binds nothing until QueryId has filled mComment. The row is bound again when QueryId
             * calls notifyItemChanged(0).
             */
            public void bindData() {
                if (mComment != null) {
                    ownerLabel.setVisibility(View.GONE);
                    guardianLabel.setVisibility(View.GONE);
                    firstBloodLabel.setVisibility(View.GONE);
                    ownerLabel.setVisibility("Y".equals(mComment.getIsOwner()) ? View.VISIBLE : View.GONE);
                    guardianLabel.setVisibility("Y".equals(mComment.getIsBigPapa()) ? View.VISIBLE : View.GONE);
                    firstBloodLabel.setVisibility("Y".equals(mComment.getIsFirstBlood()) ? View.VISIBLE : View.GONE);
                    GlideUtil.setAvatar(MoreCommentsActivity.this, mComment.getHeadImgUrl(), icon);
                    if ("2".equals(mComment.getUserRole())) {
                        // Because of operator precedence, the two trailing spaces are added only
                        // to a real nickname and not to the nameless fallback.
                        assembleIcon(name, Util.isBlank(mComment.getUserNick()) ? context.getString(R.string.nameless) : mComment.getUserNick() + "  ", R.drawable.jnwtv_icon_v_actor);
                    } else if ("3".equals(mComment.getUserRole())) {
                        assembleIcon(name, Util.isBlank(mComment.getUserNick()) ? context.getString(R.string.nameless) : mComment.getUserNick() + "  ", R.drawable.jnwtv_vip_enable);
                    } else {
                        name.setText(Util.isBlank(mComment.getUserNick()) ? context.getString(R.string.nameless) : mComment.getUserNick() + "  ");
                    }
                    // A blank level shows as "LV.1".
                    grade.setText(Util.isBlank(mComment.getLvNo()) ? "LV.1" : "LV." + mComment.getLvNo());
                    // When a floor number exists the line reads as the floor label, the number and
                    // the formatted time. Otherwise it shows the time alone.
                    if (!Util.isBlank(mComment.getFloor())) {
                        time.setText(Util.isBlank(mComment.getFloor())? "" : getString(R.string.di) + mComment.getFloor() + getString(R.string.lou) + (Util.isBlank(mComment.getCreateDate()) ? "" : TimeUtil.formatDisplayTime(mComment.getCreateDate(), "yyyy-MM-dd HH:mm:ss")));
                    } else {
                        time.setText(Util.isBlank(mComment.getCreateDate()) ? "" : TimeUtil.formatDisplayTime(mComment.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
                    }
                    SpannableStringBuilder stringBuilder = TextAtUtils.INSTANCE.showServiceContent(mComment.getContent(), context);
                    content.setText(stringBuilder);
                    boolean isAtStr = TextAtUtils.INSTANCE.checkAtString(mComment.getContent());
                    if (isAtStr) {
                        content.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    // A liked comment shows zambia_normal and an unliked one shows zambia_pressed,
                    // matching addOrCanclePraise.
                    amountIcon.setImageResource("Y".equals(mComment.getIsLike()) ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
                    // A missing or "0" count shows the praise label instead of a number. The reply
                    // count below follows the same rule.
                    if (mComment.getLikeNums() == null || "0".equals(mComment.getLikeNums())) {
                        amount_num.setText(getString(R.string.praise));
                    } else {
                        amount_num.setText(mComment.getLikeNums());
                    }
                    if (mComment.getReplyNums() == null || "0".equals(mComment.getReplyNums())) {
                        comment_num.setText(getString(R.string.comments));
                    } else {
                        comment_num.setText(mComment.getReplyNums());
                    }
                    // Passes this holder so the like handler can update its icon and count in
                    // place.
                    amountIcon.setOnClickListener(v -> addOrCanclePraise(this));
                    name.setOnClickListener(v -> UserInfoActivity.startSelf(context, mComment.getUserAccount()));
                    icon.setOnClickListener(v -> UserInfoActivity.startSelf(context, mComment.getUserAccount()));
                    // The report link in the header is shown only when startIntent is set.
                    if (startIntent) {
                        tvReport.setVisibility(View.VISIBLE);
                        tvReport.setOnClickListener(v -> ReportActivity.start(MoreCommentsActivity.this, pcId, null, "report"));
                    }
                }
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Set when the adapter creates the header row. replyComment and onEventMainThread write the
     * reply count through it.
     */
    private CommentdetailsAdapter.HeaderViewHolder headerViewHolder;

}
