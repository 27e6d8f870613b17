/*
 * Shows the comments for one fan chapter, whose id arrives as the "fcId" extra, and lets the user
 * post comments, like them, mention other users and mark comments as selected. The adapter pages
 * data by itself: its row count is the comment list plus one footer, and asking for the footer's
 * view type calls onLoadMore. onLoadMore appends the response to the shared datas list and calls
 * updateState, which either re-arms paging or stops it. On page 1, datas is laid out as an
 * optional hot header, the hot comments, an optional latest header, and then the latest comments
 * page by page. Pull-to-refresh, and an OK return from the detail screen, clear that list and
 * start again from page 1. Posting, liking and selecting change entries of datas in place and
 * notify the adapter instead of reloading.
 */
package com.ixtetor.activity.doujin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.Comment;
import com.ixtetor.bean.CommentReply;
import com.ixtetor.bean.FanCommentSelect;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.bean.TopComment;
import com.ixtetor.boson.common.view.dialog.SetSelectDialog;
import com.ixtetor.boson.ui.Remind.model.RemindData;
import com.ixtetor.boson.ui.Remind.ui.RemindActivity;
import com.ixtetor.dialog.InputDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.ProjectDynamicEvent;
import com.ixtetor.events.RefreshNovelCommentEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.JsonUtil;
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

import org.json.JSONObject;

/**
 * Acts as the text watcher for the comment field, the click listener for the send button and the
 * input bar, and the refresh listener for the swipe layout.
 */
public class FanCommentActivity extends BaseActivity implements TextWatcher, View.OnClickListener, OnRefreshListener {
    private SwipeRefreshExpandLayout mSwipelayout;
    private RecyclerView mRecyler;
    private Adapter adapter;
    /**
     * Next page number to request. onRefresh resets it to 1, and it advances only when a page
     * comes back full.
     */
    private int pageNow = 1;
    /**
     * Handed to the adapter by reference, so every add or clear here changes what the adapter
     * shows once it is notified. Entries whose itemType is 2 or 3 are section headers, not real
     * comments.
     */
    private ArrayList<Comment> datas = new ArrayList<>();
    private InputDialog mInputDialog;
    private Button btnSend;
    private EditText mEditTextComment;
    /**
     * Text as it was before the latest edit. beforeTextChanged captures it and afterTextChanged
     * compares against it to spot a newly typed @.
     */
    private String beforInput;
    private String input;
    private MethodContext methodContext;
    /**
     * Cleared and refilled on each mention pick. Each key is the server form of a mention and each
     * value is its display form.
     */
    private Map<String, String> boAtMap;
    private static final int FAN_REMIND_REQUEST = 0x201;
    /**
     * Data block of the latest successful page. It stays null until a page loads, yet the
     * return-to-work button reads it.
     */
    private TopComment.CommentData mCommentData;
    private LinearLayout inputComment;
    public static final int REQUEST_CODE_COMMENT_DETAIL = 0x01;
    /**
     * Chapter id from the "fcId" extra. It is sent with every list and post request and passed on
     * to the detail screen.
     */
    private String param1;
    /**
     * After page 1 this holds a copy of the whole header-and-hot prefix of datas, not only the hot
     * comments. Its size is the index where a freshly posted comment is inserted.
     */
    private ArrayList<Comment> hotComments;
    private boolean startIntent;
    private TextView mSave;
    /**
     * Selection quota from the server; the remaining count is total minus used. Every page load
     * and every successful setSelect replace both values.
     */
    private int totalSelectionCnt;
    private int usedSelectionCnt;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fancomment);
        initToolbar(getString(R.string.comments));
        mSwipelayout = (SwipeRefreshExpandLayout) findViewById(R.id.swipelayout);
        mRecyler = findViewById(R.id.recycler);
        inputComment = (LinearLayout) findViewById(R.id.input_comment);
        //设置输入dialog
        mInputDialog = new InputDialog(this, this);
        // The comment field and the send button live in the dialog's layout, so they are looked up
        // on the dialog rather than on the activity.
        mEditTextComment = (EditText) mInputDialog.findViewById(R.id.comment_edit);
        mEditTextComment.addTextChangedListener(this);
        boAtMap = new HashMap<>();
        methodContext = new MethodContext();
        // Binds the mention helper to the field so that onActivityResult can later build mention
        // spans for it.
        if (mEditTextComment != null) {
            methodContext.setMethod(TextAtUtils.INSTANCE);
            methodContext.init(mEditTextComment);
        }
        btnSend = (Button) mInputDialog.findViewById(R.id.btn_send);
        inputComment.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        // startIntent decides below whether the extra toolbar button is shown.
        param1 = getIntent().getStringExtra("fcId");
        startIntent = getIntent().getBooleanExtra("startIntent", false);
        initSaveTextView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyler.setLayoutManager(manager);
        adapter = new Adapter(this, datas);
        mRecyler.setAdapter(adapter);
        // The layout's own load-more is off because paging runs through the adapter's footer row;
        // the layout is left with pull-to-refresh only.
        mSwipelayout.setLoadMoreEnabled(false);
        mSwipelayout.setRefreshEnabled(true);
        mSwipelayout.setOnRefreshListener(this);
        // Posted so the spinner turns on after the layout is attached. The first page is requested
        // when the empty adapter lays out its single footer row, whose view type query calls
        // onLoadMore.
        mSwipelayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipelayout.setRefreshing(true);
            }
        });
    }

    /**
     * 新开界面
     */
    private void initSaveTextView() {
        // Only a screen opened with startIntent true shows this button. Its click opens the work
        // screen with the fId taken from mCommentData, which only a successful onLoadMore sets.
        if (startIntent) {
            mSave = findViewById(R.id.tv_save);
            mSave.setVisibility(View.VISIBLE);
            mSave.setText(getString(R.string.return_to_work));
            mSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FanCommentActivity.this, DoujinNumActivity.class);
                    intent.putExtra("fId", mCommentData.getfId());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // Emptiness is checked on the trimmed text, but the 300 limit below uses the raw
                // field length, so leading and trailing spaces count toward it.
                String content = mEditTextComment.getText().toString().trim();
                if (!Util.isNotBlank(content)) {
                    Toast t = Toast.makeText(this, getString(R.string.please_write_comment_content), Toast.LENGTH_LONG);
                    t.show();
                    return;
                }
                if (mEditTextComment.getText().length() > 300) {
                    Toast t = Toast.makeText(this, getString(R.string.less_than_300_words_please), Toast.LENGTH_LONG);
                    t.show();
                    return;
                }
                // The trimmed text only decides whether to send. postProjectComment builds the
                // request content from the field itself.
                postProjectComment(content);
                break;
            case R.id.input_comment:
                // Way "2" marks a visitor account, which gets the visitor dialog instead of the
                // input box.
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(this);
                    return;
                }
                showInputDialog();
                break;
        }
    }

    /**
     * 发布一级评论
     *
     */
    public void postProjectComment(String content) {
        // With no network, only a toast is shown and nothing is sent.
        if (!Util.isNetworkConnected(App.context)) {
            ToastUtil.show("" + getString(R.string.network_error));
        } else {
            showOrHideLoading(true);
            String url = App.SERVER_URL + "fan/commentchapter";
            // The content parameter comes from TextAtUtil.setServiceContent applied to the edit
            // field, so mentions go out in their server form and not as the displayed text.
            new NetworkTask.Builder().direct(url)
                    .addParam("fcId", param1)
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("content", TextAtUtil.setServiceContent(mEditTextComment))
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            showOrHideLoading(false);
                            try {
                                SimpleResponse sr = JsonUtil.Json2T(response, SimpleResponse.class);
                                if ("0".equals(sr.getResult())) {
                                    // The new comment is read from Data.fanChapterNewCommentInfo
                                    // in the same response that SimpleResponse just checked.
                                    JSONObject data = new JSONObject(response).optJSONObject("Data");
                                    Comment comment = new Gson().fromJson(data.optJSONObject("fanChapterNewCommentInfo").toString(), Comment.class);
                                    inputComment.setVisibility(View.VISIBLE);
                                    // itemType 1 makes getItemViewType render the entry as a
                                    // normal comment row.
                                    comment.itemType = 1;
                                    // Inserted at the size of the saved prefix, so it lands at the
                                    // top of the latest section. Example: a hot header, two hot
                                    // comments and a latest header make a prefix of 4, so the new
                                    // comment becomes index 4, right under the latest header.
                                    datas.add(hotComments.size(), comment);
                                    mInputDialog.dismiss();
                                    adapter.notifyDataSetChanged();
                                    if (null != this) {
                                        ToastUtil.show(getString(R.string.comment_on_success));
                                    }
                                    // Lets anything subscribed to this EventBus know that the
                                    // chapter's comments changed.
                                    EventBus.getDefault().post(new RefreshNovelCommentEvent());
                                    // Clearing the field also runs afterTextChanged, which
                                    // unselects the send button; the shorter text cannot trigger
                                    // the mention picker.
                                    mEditTextComment.setText("");
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(mEditTextComment.getWindowToken(), 0);
                                    mInputDialog.dismiss();
                                } else {
                                    if (null != this) {
                                        ToastUtil.show(Util.unicode2String(sr.getDesc()));
                                        inputComment.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                // A response that fails to parse ends up here. The input bar is
                                // shown again, but no message appears.
                                e.printStackTrace();
                                inputComment.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            showOrHideLoading(false);
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.comment_on_failure));
                            inputComment.setVisibility(View.VISIBLE);
                        }
                    }).build().execute();
        }
    }

    /**
     * Does nothing if the dialog was never created.
     */
    public void showInputDialog() { //弹出输入框
        if (mInputDialog != null) {
            mInputDialog.show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Saved for afterTextChanged, which runs after this same edit.
        beforInput = charSequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The send button's selected state follows whether the trimmed field holds any text.
        if (btnSend != null) {
            if (editable.toString().trim().length() > 0) {
                btnSend.setSelected(true);
            } else {
                btnSend.setSelected(false);
            }
        }
        input = editable.toString().trim();
        // Only growth is checked, and only the tail past the old length is read, so the new @ must
        // be at the end of the text. Example: "hi" becoming "hi @" leaves the tail " @", which
        // trims to "@", so the picker opens. "abc" becoming "@abc" leaves the tail "c", so nothing
        // happens.
        if (input.length() > beforInput.length()) {
            String inputContent = input.substring(beforInput.length()).trim();
            String atText = "@";
            if (inputContent.equals(atText)) {
                go2at();
            }
        }
    }

    private void go2at() {
        // The picked users come back in onActivityResult under FAN_REMIND_REQUEST.
        Intent intent = new Intent(this, RemindActivity.class);
        startActivityForResult(intent, FAN_REMIND_REQUEST);
    }

    @Override
    public void onRefresh() {
        // Clearing the list and re-enabling load-more leaves only the footer. notifyDataSetChanged
        // makes the adapter ask for its view type again, which starts page 1 through onLoadMore
        // unless a request is still marked as in flight.
        datas.clear();
        pageNow = 1;
        adapter.mIsLoadMoreEnabled = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置精选
     *
     */
    final void setSelect(final Comment mComment, final int position) {
        // Without network the call is skipped with no message. A null fccId is sent as an empty
        // string.
        if (Util.isNetworkConnected(FanCommentActivity.this)) {
            showOrHideLoading(true);
            String url = App.SERVER_URL + "fan/selectioncomment";
            new NetworkTask.Builder().direct(url)
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("fccId", mComment.fccId != null ? mComment.fccId : "")
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            showOrHideLoading(false);
                            try {
                                FanCommentSelect mFanCommentSelect = new Gson().fromJson(response, FanCommentSelect.class);
                                if (mFanCommentSelect.isSuccess()) {
                                    ToastUtil.show(getString(R.string.set_up_the_success));
                                    // The response's counts replace the local quota, so later
                                    // binds compute the remaining count from server values.
                                    totalSelectionCnt = mFanCommentSelect.data.totalSelectionCnt;
                                    usedSelectionCnt = mFanCommentSelect.data.usedSelectionCnt;
                                    // Setting "Y" makes bind hide the select link on this row when
                                    // notifyItemChanged rebinds it.
                                    mComment.setIsSelection("Y");
                                    adapter.notifyItemChanged(position);
                                } else {
                                    ToastUtil.show(Util.unicode2String(mFanCommentSelect.msg()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            showOrHideLoading(false);
                        }
                    }).build().execute();
        }
    }

    /**
     * Pages as a side effect: the last row is always a footer, and asking for its view type starts
     * the next request. mIsLoadingMore blocks repeat requests while one is pending, and
     * updateState clears it when the response is handled.
     */
    class Adapter extends RecyclerView.Adapter {
        private boolean mIsLoadingMore = false;
        /**
         * Set by onRefresh and by updateState. When false, the footer shows the empty view or the
         * no-more row instead of loading.
         */
        public boolean mIsLoadMoreEnabled = true;
        private final static int VIEW_TYPE_NORMAL = 1;
        private final static int VIEW_TYPE_LOADING = 2;
        private final static int VIEW_TYPE_NO_MORE = 3;
        private final static int VIEW_TYPE_EMPTY_VIEW = 4;
        private final static int VIEW_TYPE_HOT = 5;
        private final static int VIEW_TYPE_NEW = 6;

        private Context context;
        private LayoutInflater inflater;
        /**
         * Created without an explicit looper while onCreate builds the adapter, so updateState's
         * runnables run on that thread's looper.
         */
        private Handler mHandler = new Handler();
        /**
         * The same ArrayList object as the activity's datas.
         */
        private ArrayList<Comment> list;

        public Adapter(Context context, ArrayList<Comment> datas) {
            this.context = context;
            this.list = datas;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_NORMAL:
                    holder = new ViewHolder(inflater.inflate(R.layout.item_fan_comment_, parent, false));
                    break;
                case VIEW_TYPE_LOADING:
                    View loading = inflater.inflate(R.layout.layout_loading_more, parent, false);
                    loading.setBackgroundResource(R.drawable.item_click);
                    holder = new FooterViewHolder(loading);
                    break;
                case VIEW_TYPE_NO_MORE:
                    View noMore = inflater.inflate(R.layout.layout_no_more, parent, false);
                    noMore.setBackgroundResource(R.drawable.item_click);
                    holder = new FooterViewHolder(noMore);
                    break;
                case VIEW_TYPE_EMPTY_VIEW:
                    View empty = inflater.inflate(R.layout.layout_empty_view, parent, false);
                    ImageView iv = (ImageView) empty.findViewById(R.id.img);
                    TextView tv = (TextView) empty.findViewById(R.id.description);
                    iv.setImageResource(R.drawable.jnw_img_empty_comment);
                    tv.setText(context.getString(R.string.description_no_comment));
                    holder = new FooterViewHolder(empty);
                    break;
                // The hot and latest headers share one layout and differ only in their label text.
                case VIEW_TYPE_HOT:
                    View hot = inflater.inflate(R.layout.fan_comment_hot_tag, parent, false);
                    TextView view = (TextView) hot.findViewById(R.id.tv_tag);
                    view.setText(getString(R.string.hot_comments));
                    holder = new FooterViewHolder(hot);
                    break;
                case VIEW_TYPE_NEW:
                    View newT = inflater.inflate(R.layout.fan_comment_hot_tag, parent, false);
                    TextView viewT = (TextView) newT.findViewById(R.id.tv_tag);
                    viewT.setText(getString(R.string.latest_comments));
                    holder = new FooterViewHolder(newT);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footers and headers need no data for their position, so only comment rows are bound.
            if (holder instanceof ViewHolder) {
                ViewHolder vh = (ViewHolder) holder;
                vh.bind(list.get(position), position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is the footer, because getItemCount adds one to the list size.
            // With only the footer present, it shows loading and starts a request while load-more
            // is on, and becomes the empty view once it is off. With real rows present, it shows
            // loading or no-more in the same way.
            if (position == getItemCount() - 1) {
                if (getItemCount() == 1) {
                    if (mIsLoadMoreEnabled) {
                        if (!mIsLoadingMore) {
                            mIsLoadingMore = true;
                            // A network request started from a view-type query. The flag set just
                            // above keeps repeated layout passes from sending it twice.
                            onLoadMore();
                        }
                        return VIEW_TYPE_LOADING;
                    }
                    return VIEW_TYPE_EMPTY_VIEW;
                }
                if (mIsLoadMoreEnabled) {
                    if (!mIsLoadingMore) {
                        mIsLoadingMore = true;
                        onLoadMore();
                    }
                    return VIEW_TYPE_LOADING;
                } else {
                    return VIEW_TYPE_NO_MORE;
                }
            } else if (datas.get(position).itemType == 1) {
                // Positions before the footer take their type from itemType: 1 is a comment, 2 the
                // hot header and 3 the latest header. Any other value falls back to a comment row.
                return VIEW_TYPE_NORMAL;
            } else if (datas.get(position).itemType == 2) {
                return VIEW_TYPE_HOT;
            } else if (datas.get(position).itemType == 3) {
                return VIEW_TYPE_NEW;
            } else {
                return VIEW_TYPE_NORMAL;
            }
        }

        public void updateState(final boolean enable) {
            // Posted rather than run at once, so the state change and the full refresh happen on
            // the handler's looper after the current callback. Clearing mIsLoadingMore lets the
            // next footer query load again when enable is true.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mIsLoadingMore = false;
                    mIsLoadMoreEnabled = enable;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer, so the count is never zero even with an empty list.
            return list.size() + 1;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public CircleImageView icon;
            public TextView name, grade, content, time, ownerLabel, guardianLabel, projectcrewlabel;
            public TextView firstBloodLabel, commentNum, amountNum;
            public LinearLayout ViewList;
            public LinearLayout separateView, newestll, itemll, viewAll;
            private ArrayList<CommentReply> replys;
            private View newestView;
            private CommentReply replysdata;
            private TextView tvSetSelect;
            public ImageView commentIcon, amountIcon;

            public ViewHolder(View itemView) {
                super(itemView);
                icon = (CircleImageView) itemView.findViewById(R.id.icon_top);
                name = (TextView) itemView.findViewById(R.id.name);
                grade = (TextView) itemView.findViewById(R.id.grade);
                content = (TextView) itemView.findViewById(R.id.content);
                time = (TextView) itemView.findViewById(R.id.time);
                ownerLabel = (TextView) itemView.findViewById(R.id.owner_label);
                projectcrewlabel = (TextView) itemView.findViewById(R.id.projectcrew_label);
                firstBloodLabel = (TextView) itemView.findViewById(R.id.first_blood_label);
                guardianLabel = (TextView) itemView.findViewById(R.id.guardian_label);
                ViewList = (LinearLayout) itemView.findViewById(R.id.view_list);
                itemll = (LinearLayout) itemView.findViewById(R.id.item_ll);
                viewAll = (LinearLayout) itemView.findViewById(R.id.view_all);
                newestView = itemView.findViewById(R.id.newest_view);
                amountIcon = (ImageView) itemView.findViewById(R.id.amount_icon);
                amountNum = (TextView) itemView.findViewById(R.id.amount_num);
                commentIcon = (ImageView) itemView.findViewById(R.id.conmmenr_icon);
                commentNum = (TextView) itemView.findViewById(R.id.comment_num);
                tvSetSelect = (TextView) itemView.findViewById(R.id.tv_set_select);
            }

            /**
             * Every view in the row is set again because holders are reused between comments.
             */
            public void bind(final Comment comment, final int position) {
                newestView.setVisibility(View.VISIBLE);
                ownerLabel.setVisibility(View.GONE);
                guardianLabel.setVisibility(View.GONE);
                firstBloodLabel.setVisibility(View.GONE);
                // Each badge shows only when its flag is exactly "Y".
                ownerLabel.setVisibility("Y".equals(comment.getIsOwner()) ? View.VISIBLE : View.GONE);
                guardianLabel.setVisibility("Y".equals(comment.getIsBigPapa()) ? View.VISIBLE : View.GONE);
                firstBloodLabel.setVisibility("Y".equals(comment.getIsFirstBlood()) ? View.VISIBLE : View.GONE);
                projectcrewlabel.setVisibility("Y".equals(comment.getIsProjectCrew()) ? View.VISIBLE : View.GONE);
                GlideUtil.setAvatar(comment.getHeadImgUrl(), icon);
                // The two trailing spaces are added only to a real nickname, because the ternary
                // binds looser than the concatenation; the nameless text gets none. For VIP users,
                // assembleIcon places the badge right after the name.
                if ("Y".equals(comment.isVip)) {
                    assembleIcon(name, Util.isBlank(comment.getUserNick()) ? context.getString(R.string.nameless) : comment.getUserNick() + "  ", R.drawable.jnwtv_vip_enable);
                } else {
                    name.setText(Util.isBlank(comment.getUserNick()) ? context.getString(R.string.nameless) : comment.getUserNick() + "  ");
                }
                icon.setOnClickListener(v -> UserInfoActivity.startSelf(context, comment.getAccount()));
                name.setOnClickListener(v -> UserInfoActivity.startSelf(context, comment.getAccount()));
                // A blank level shows as LV.1.
                grade.setText(Util.isBlank(comment.getLvNo()) ? ("LV.1") : "LV." + comment.getLvNo());
                SpannableStringBuilder  stringBuilder = TextAtUtils.INSTANCE.showServiceContent(comment.getContent(),context);
                content.setText(stringBuilder);
                // Link movement is turned on only for content that TextAtUtils reports as holding
                // mentions.
                boolean isAtStr = TextAtUtils.INSTANCE.checkAtString(comment.getContent());
                if (isAtStr) {
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                }
                Util.clickInvalid(content);
                // The floor number sits between the two floor label strings, followed by the
                // formatted creation time.
                time.setText(getString(R.string.di) + comment.getFloor() + getString(R.string.lou) + TimeUtil.formatDisplayTime(comment.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
                // A null or "0" like count shows the fixed praise label instead of a number. The
                // reply count below works the same way with the comments label.
                if (comment.getLikeNums() != null && !comment.getLikeNums().equals("0")) {
                    amountNum.setText(comment.getLikeNums());
                } else {
                    amountNum.setText(getString(R.string.praise));
                }
                if (comment.getReplyNum() != null && !comment.getReplyNum().equals("0")) {
                    commentNum.setText(comment.getReplyNum());
                } else {
                    commentNum.setText(getString(R.string.comments));
                }
                // The icon is picked only from whether the like flag is "Y".
                amountIcon.setImageResource("Y".equals(comment.getIsLike()) ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
                amountIcon.setOnClickListener(v -> {
                    // Visitor accounts get the visitor dialog instead of a like request.
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(FanCommentActivity.this);
                        return;
                    }
                    addOrCancelPraise(comment, position);
                });
                // The view-all link and the whole row both open the detail screen for a result, so
                // onActivityResult can reload the list when it returns OK.
                viewAll.setOnClickListener(v -> {
                    Intent intent = new Intent(FanCommentActivity.this, FanMoreCommentActivity.class);
                    intent.putExtra("fccId", comment.fccId);
                    intent.putExtra("fcId", param1);
                    startActivityForResult(intent, REQUEST_CODE_COMMENT_DETAIL);
                });
                itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(FanCommentActivity.this, FanMoreCommentActivity.class);
                    intent.putExtra("fccId", comment.fccId);
                    intent.putExtra("fcId", param1);
                    startActivityForResult(intent, REQUEST_CODE_COMMENT_DETAIL);
                });
                ViewList.setVisibility(View.GONE);
                replys = comment.getReplyList();
                // The view-all link shows only when exactly three replies came with the comment.
                if (replys != null && replys.size() == 3) {
                    viewAll.setVisibility(View.VISIBLE);
                } else {
                    viewAll.setVisibility(View.GONE);
                }
                // With no replies, the container keeps its old children but stays hidden, since it
                // was set to GONE above.
                if (replys == null || replys.size() == 0) {
                    //未找到
                } else {
                    ViewList.removeAllViews();
                    ViewList.setVisibility(View.VISIBLE);
                    for (int i = 0; i < replys.size(); i++) {
                        View replysView;
                        replysView = inflater.inflate(R.layout.son_comment, ViewList, false);
                        replysdata = replys.get(i);
                        TextView comment_name = (TextView) replysView.findViewById(R.id.comment_name);
                        TextView comment_content = (TextView) replysView.findViewById(R.id.comment_content);
                        comment_name.setText(replysdata.getOprUserNick() + " : ");
                        if (TextUtils.isEmpty(replysdata.getReplyAccount())) {
                            // Reply content is HTML-escaped before being wrapped in font tags, so
                            // markup typed by users shows as plain text. String.valueOf turns a
                            // null value into the text null.
                            Spanned span = Html.fromHtml(TextUtils.htmlEncode(String.valueOf(replysdata.getContent())) + "<font color=\"#999999\">    "
                                    + TimeUtil.formatDisplayTime(replysdata.getCreateDate(), "yyyy-MM-dd HH:mm:ss") + " </font>");
                            comment_content.setText(span);
                        } else {
                            // A reply aimed at another user gets a coloured @nick prefix, also
                            // escaped, before its content.
                            Spanned span = Html.fromHtml(" <font color=\"#2e76ac\">@" + TextUtils.htmlEncode(String.valueOf(replysdata.getReplyUserNick())) + "   </font>   "
                                    + TextUtils.htmlEncode(String.valueOf(replysdata.getContent())) + "   <font color=\"#999999\">     "
                                    + TimeUtil.formatDisplayTime(replysdata.getCreateDate(), "yyyy-MM-dd HH:mm:ss") + " </font>");
                            comment_content.setText(span);
                        }
                        // At most three reply rows are added. Once three children are present, the
                        // loop stops before adding more.
                        if (ViewList.getChildCount() >= 3) {
                            break;
                        } else {
                            ViewList.addView(replysView);
                        }
                    }
                }
                // The select link shows only when the server granted some quota and this comment's
                // flag is exactly "N". A comment marked "Y", or with any other value, never shows
                // it.
                if (totalSelectionCnt > 0 && "N".equals(comment.getIsSelection())){
                    tvSetSelect.setVisibility(View.VISIBLE);
                    tvSetSelect.setOnClickListener(v -> {
                        // Example: a total of 5 with 3 used leaves 2, so the confirm dialog opens.
                        // A total of 5 with 5 used leaves 0, so only the limit toast appears.
                        if ((totalSelectionCnt - usedSelectionCnt) > 0) {
                            SetSelectDialog dialog = new SetSelectDialog(FanCommentActivity.this, null, getString(R.string.cancel), getString(R.string.ok), new SetSelectDialog.OnDialogListener() {
                                @Override
                                public void onDialogSure(Dialog mDialog) {
                                    mDialog.cancel();
                                    setSelect(comment, position);
                                }

                                @Override
                                public void onDialogCancel(Dialog mDialog) {
                                    mDialog.cancel();
                                }
                            });
                            dialog.show();
                        }else {
                            ToastUtil.show(getString(R.string.can_set_the_selected_comment_has_reached_its_limit));
                        }
                    });
                }else {
                    tvSetSelect.setVisibility(View.GONE);
                }
            }
        }

        private class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Scales the drawable so its width equals the pixel size DensityUtil gives for 15dp, using the
     * same factor on both axes to keep its shape. Example: if that size is 45px and the bitmap is
     * 90x60, the scale is 0.5 and the badge becomes 45x30.
     */
    private void assembleIcon(TextView tv, String message, int icon) {
        Bitmap b = BitmapFactory.decodeResource(tv.getContext().getResources(), icon);
        int dipSize = 15;
        int dipSize2 = DensityUtil.dip2px(tv.getContext(), dipSize);
        float scale = dipSize2 * 1.0F / b.getWidth();
        Matrix mx = new Matrix();
        mx.postScale(scale, scale);
        Bitmap bm = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), mx, true);
        // Four placeholder characters are appended, and the image span covers exactly them, from
        // the end of message to the end of the new text.
        String iconString = "icon";
        String newText = message + iconString;
        SpannableString spannable = new SpannableString(newText);
        BitmapDrawable bd = new BitmapDrawable(bm);
        bd.setBounds(0, 0, bm.getWidth(), bm.getHeight());
        spannable.setSpan(new VerticalImageSpan(bd), message.length(), newText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannable);
    }

    /**
     * Requests the page in pageNow and, on success, appends it to datas. Every path through the
     * callbacks ends with updateState, so the footer never stays stuck in the loading state.
     */
    private void onLoadMore() {
        String url = App.SERVER_URL + "fan/chaptercommentlist";
        new NetworkTask.Builder().direct(url)
                .addParam("token", App.getUserInfo().getToken())
                .addParam("fcId", param1)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("pageNow", "" + pageNow)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // The spinner stops first, whatever the response holds.
                        mSwipelayout.setRefreshing(false);
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            if ("0".equals(result)) {
                                JSONObject data = json.optJSONObject("Data");
                                TopComment mTopComment = new Gson().fromJson(response, TopComment.class);
                                // Both sizes are read with getString and parseInt, so a missing or
                                // non-numeric value throws, and the catch below ends paging.
                                int pageSize = Integer.parseInt(data.getString("pageSize"));
                                int currentSize = Integer.parseInt(data.getString("currentSize"));
                                int logNum = data.optInt("logNum");
                                // A positive logNum is passed on as a ProjectDynamicEvent for this
                                // chapter.
                                if (logNum > 0) {
                                    EventBus.getDefault().post(new ProjectDynamicEvent(param1, 0, logNum));
                                }
                                mCommentData = mTopComment.getData();
                                // Every page refreshes the selection quota, not only the first
                                // one.
                                totalSelectionCnt = mCommentData.getTotalSelectionCnt();
                                usedSelectionCnt = mCommentData.getUsedSelectionCnt();
                                ArrayList<Comment> comments = new Gson().fromJson(data.optJSONArray("fanChapterNewCommentList").toString(), new TypeToken<ArrayList<Comment>>() {
                                }.getType());
                                // Only page 1 reads the hot list and builds the section headers.
                                if (pageNow == 1) {
                                    hotComments = new Gson().fromJson(data.optJSONArray("fanChapterHotCommentList").toString(), new TypeToken<ArrayList<Comment>>() {
                                    }.getType());
                                    Comment doujinItemComments = new Comment();
                                    doujinItemComments.itemType = 2;
                                    // The hot header is inserted only when there are hot comments,
                                    // and the latest header only when this page has new comments.
                                    if (hotComments != null && hotComments.size() > 0) {
                                        datas.add(0, doujinItemComments);
                                    }
                                    Comment item = new Comment();
                                    item.itemType = 3;
                                    datas.addAll(hotComments);
                                    if (comments != null && comments.size() > 0) {
                                        datas.add(datas.size(), item);
                                    }
                                    // Saves the whole prefix built so far, headers included, as
                                    // the insertion point for posted comments. Example: no hot
                                    // comments and three new ones give a prefix of just the latest
                                    // header, so its size is 1.
                                    hotComments = new ArrayList<>(datas);
                                }
                                datas.addAll(comments);
                                // A full page means more may follow, so pageNow advances and
                                // loading stays on. A short page turns the footer into no-more.
                                // Example: pageSize 20 with currentSize 20 asks for page 2 the
                                // next time the footer is laid out, while currentSize 7 ends
                                // paging.
                                if (pageSize == currentSize) {
                                    pageNow++;
                                    adapter.updateState(true);
                                } else {
                                    adapter.updateState(false);
                                }
                                // Scrolls to a comment requested by the launching intent, if there
                                // is one.
                                position();
                            } else {
                                // A nonzero result shows the decoded description and stops paging.
                                if (null != FanCommentActivity.this) {
                                    ToastUtil.show(Util.unicode2String(desc));
                                    mSwipelayout.setRefreshing(false);
                                    adapter.updateState(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mSwipelayout.setRefreshing(false);
                            adapter.updateState(false);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mSwipelayout.setRefreshing(false);
                        adapter.updateState(false);
                    }
                }).build().execute();
    }

    /*点赞*/
    public void addOrCancelPraise(final Comment data, final int positio) {
        // "C" is sent when the comment is already liked and "A" otherwise. Without network nothing
        // happens.
        if (Util.isNetworkConnected(this)) {
            String url = App.SERVER_URL + "fan/addorcanclechaptercommentpraise";
            new NetworkTask.Builder().direct(url)
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("fccId", data.fccId)
                    .addParam("action", "Y".equals(data.getIsLike()) ? "C" : "A")
                    .addParam("token", App.getUserInfo().getToken())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Comment comment = data;
                                if ("0".equals(new Gson().fromJson(response, SimpleResponse.class).getResult())) {
                                    // The flag is flipped on the entry at positio before the count
                                    // is computed from data. When data is that same entry, the
                                    // count step reads the new flag. Example: "N" with likeNums
                                    // "4" sends A, flips to "Y" and stores 5.
                                    datas.get(positio).setIsLike("Y".equals(comment.getIsLike()) ? "N" : "Y");
                                    try {
                                        Integer num = Integer.parseInt(comment.getLikeNums());
                                        int now = num + ("Y".equals(comment.getIsLike()) ? 1 : -1);
                                        datas.get(positio).setLikeNums("" + now);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    adapter.notifyItemChanged(positio);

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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FAN_REMIND_REQUEST:
                if (data != null) {
                    ArrayList<RemindData> listExtra = data.getParcelableArrayListExtra("Tag_Remind_Data");
                    if (null != listExtra && listExtra.isEmpty() == false) {
                        // The @ that opened the picker is removed only if it sits right before the
                        // cursor.
                        int selectionIndex = mEditTextComment.getSelectionStart();
                        if (selectionIndex - 1 >= 0) {
                            CharSequence subSequence = mEditTextComment.getEditableText().subSequence(selectionIndex - 1, selectionIndex);
                            if (subSequence.toString().equals("@")) {
                                mEditTextComment.getEditableText().delete(selectionIndex - 1, selectionIndex);
                            }
                        }
                        // Picked mentions are appended at the end of the text, not at the cursor,
                        // each followed by a space.
                        boAtMap.clear();
                        for (RemindData remindData : listExtra) {
                            BoAtUser atUser = new BoAtUser(remindData.getAccount(), remindData.getUsernick());
                            Spannable spannable = methodContext.newSpannable(atUser, methodContext);
                            CharSequence serviceSpannable = methodContext.newServiceSpannable(atUser);
                            // Appending to the field's own editable updates it in place, so the
                            // mention spans stay attached to the field.
                            SpannableStringBuilder stringBuilder = (SpannableStringBuilder) mEditTextComment.getText();
                            stringBuilder.append(spannable);
                            stringBuilder.append(" ");
                            boAtMap.put(serviceSpannable.toString(), spannable.toString());
                        }
                    }
                }
                break;
            case REQUEST_CODE_COMMENT_DETAIL:
                // Only an OK result that carries an intent reloads the list from page 1.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    onRefresh();
                }
                break;

        }
    }

    //定位到指定评论
    private void position() {
        // Runs once per launch. The key4 extra is removed right after it is read, so later page
        // loads skip the scroll.
        if (this.getIntent() != null && !TextUtils.isEmpty(this.getIntent().getStringExtra("key4"))) {
            final String key4 = this.getIntent().getStringExtra("key4");
            this.getIntent().removeExtra("key4");
            try {
                // The search and scroll are handed to Utils.idleHandlerEvent. The runnable first
                // checks that the list and this adapter are still in place.
                Utils.idleHandlerEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (null == mRecyler || null == adapter) {
                            return;
                        }
                        if (!(mRecyler.getAdapter() instanceof Adapter)) {
                            return;
                        }
                        // Scrolls to one past the first entry whose fccId equals key4, searching
                        // whatever datas holds when the runnable runs. If nothing matches, the
                        // list does not move.
                        for (int i = 0; i < datas.size(); i++) {
                            if (key4.equals(datas.get(i).fccId)) {
                                mRecyler.smoothScrollToPosition(i + 1);
                                break;
                            }
                        }
                    }
                });
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
