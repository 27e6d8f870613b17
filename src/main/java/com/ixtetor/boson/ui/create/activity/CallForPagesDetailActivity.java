/*
 * Shows one call-for-submissions entry: banner, title, status label, collapsible rule sections,
 * and a list of submitted works that can be voted on, ranked, searched and shared. getBundle
 * stores the entry id, processLogic sets up the toolbar and listeners and then asks the presenter
 * to load; the presenter reports back through refreshView, refreshDataList, getShareInfo,
 * joinListener and voteResultSuccess. pageNow, orderType and essayNo describe the current list
 * query and are reset together whenever the list restarts. When the order is "N" and the status is
 * "1", refreshDataList keeps the whole result in mFanList and the scroll listener reveals it ten
 * items at a time from index. In every other case, reaching the bottom requests the next server
 * page, with enableLoadMore preventing a second request until the first one is answered.
 */
package com.ixtetor.boson.ui.create.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.doujin.EditDoujinDetailActivity;
import com.ixtetor.activity.doujin.ShortEditDoujinDetailActivity;
import com.ixtetor.activity.task.PhoneBindActivity;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.AmountUtils;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.util.share.ShareStartUtil;
import com.ixtetor.boson.common.view.dialog.NormalTipsDialog;
import com.ixtetor.boson.common.view.imageview.RatioImageView;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.ui.create.adapter.CallForPagesDetailHeadAdapter;
import com.ixtetor.boson.ui.create.adapter.CallForPagesWorksAdapter;
import com.ixtetor.boson.ui.create.contract.CallForPagesDetailContract;
import com.ixtetor.boson.ui.create.model.CallForPagesDetailHead;
import com.ixtetor.boson.ui.create.model.EssayInfo;
import com.ixtetor.boson.ui.create.model.EssayInfoList;
import com.ixtetor.boson.ui.create.model.EssayVoteEntity;
import com.ixtetor.boson.ui.create.model.ShareUrlInfo;
import com.ixtetor.boson.ui.create.presenter.CallForPagesDetailPresenterImpl;
import com.ixtetor.events.CreateCanReFreshEvent;
import com.ixtetor.events.TaskRefreshEvent;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.AwardDialogFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The type parameter ties this view to CallForPagesDetailPresenterImpl, which createPresenter
 * builds with this activity as its view.
 */
public class CallForPagesDetailActivity extends MvpActivity<CallForPagesDetailPresenterImpl> implements CallForPagesDetailContract.View {
    @Bind(R.id.riv_banner)
    RatioImageView rivBanner;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_label)
    TextView tvLabel;
    @Bind(R.id.tv_intro)
    TextView tvIntro;
    @Bind(R.id.mRecyclerView_head)
    RecyclerView mRecyclerViewHead;
    @Bind(R.id.cb_show_more)
    CheckBox cbShowMore;
    @Bind(R.id.ll_show_more)
    LinearLayout llShowMore;
    @Bind(R.id.tv_join_num)
    TextView tvJoinNum;
    @Bind(R.id.iv_hot)
    ImageView ivHot;
    @Bind(R.id.tv_hot_num)
    TextView tvHotNum;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_i_am_join)
    LinearLayout llIAmJoin;
    @Bind(R.id.tv_list_title)
    TextView tvListTitle;
    @Bind(R.id.tv_list_intro)
    TextView tvListIntro;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_join_button)
    TextView tvJoinButton;
    @Bind(R.id.cb_agree)
    CheckBox cbAgree;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;
    @Bind(R.id.rb_rank1)
    RadioButton rbRank1;
    @Bind(R.id.rb_rank2)
    RadioButton rbRank2;
    @Bind(R.id.rg_rank)
    RadioGroup rgRank;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.ll_root)
    LinearLayout llRoot;
    @Bind(R.id.mNestedScrollView)
    NestedScrollView mNestedScrollView;
    /**
     * Sent as the "type" extra with every share intent; its value is this class's fully qualified
     * name.
     */
    public static final String CALL_FOR_PAGES_SHARE = CallForPagesDetailActivity.class.getName();
    /**
     * Stays "" when the intent has no extras and becomes "-1" when extras exist without "ID". It
     * is handed to the presenter through getId and to the editor screens as "feiId".
     */
    private String feiId = "";
    private LinearLayoutManager mLinearLayoutManager;
    private CallForPagesDetailHeadAdapter mCallForPagesDetailHeadAdapter;
    private CallForPagesWorksAdapter mCallForPagesWorksAdapter;
    /**
     * One-based page number sent to loadDataList. It is reset to 1 on pull-to-refresh, order
     * change, search and clear, and increased only by server-side paging in the scroll listener.
     */
    private int pageNow = 1;
    /**
     * "N" belongs to the first rank button and "H" to the second; besides being sent to the
     * presenter, "N" also selects local paging.
     */
    private String orderType = "N";
    /**
     * Search text sent as the list filter; "" means no filter.
     */
    private String essayNo = "";
    private String essayTag = "";
    /**
     * Copied from the entry in refreshView; a value above zero in either one makes the join button
     * pass limit extras to the editor.
     */
    private int limitWords, limitItems;
    /**
     * True when the entry's essayLength is "2". It chooses the short-form editor and is forwarded
     * to the works adapter on every list result.
     */
    private boolean isShort;

    /**
     * Remains null until getShareInfo runs, and until then the toolbar share icon does nothing.
     */
    private ShareUrlInfo mShareUrlInfo;
    private ImageView ivShare;

    @Bind(R.id.ptr_frame_layout)
    MaterialStylePtrFrameLayout ptrFrameLayout;

    @Override
    protected int layoutRes() {
        return R.layout.activity_call_for_pages_detail;
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // The default "-1" applies only when the bundle exists but has no "ID" key.
            feiId = mBundle.getString("ID", "-1");

        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        tvJoinButton.setEnabled(false);
        ivSearch.setEnabled(false);
        initToolBar();
        initView();
        // initToolBar and initView run first, so every view and listener exists before any result
        // from this request arrives.
        mPresenter.loadData();
    }

    private void initToolBar() {
        // Reuses the right-hand image slot of the base class's toolbar as the share button.
        ivShare = (ImageView) toolbar.findViewById(R.id.iv_toolbarright_img);
        ivShare.setImageResource(R.drawable.ic_normal_title_share_black);
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setOnClickListener(v -> {
            if (mShareUrlInfo != null)
                share(mShareUrlInfo.getEssayTitle(), mShareUrlInfo.getEssayDesc(), mShareUrlInfo.getCoverUrl(), mShareUrlInfo.getShareUrl());
        });
    }

    /**
     * Packs the four values into extras named title, description, thumbImageUrl and webpageUrl,
     * tags the intent with the share type and a "share" action, and starts the activity that
     * ShareStartUtil's intent points to. It is used both for the whole entry and for a user's own
     * work in the list.
     */
    private void share(String essayTitle, String essayDesc, String coverUrl, String shareUrl) {
        Intent intent = ShareStartUtil.getIntent(mContext);
        Bundle bundle = new Bundle();
        bundle.putString("title", essayTitle);
        bundle.putString("description", essayDesc);
        bundle.putString("thumbImageUrl", coverUrl);
        bundle.putString("webpageUrl", shareUrl);
        intent.putExtra("type", CALL_FOR_PAGES_SHARE);
        intent.putExtras(bundle);
        intent.putExtra("user_action", "share");
        startActivity(intent);
    }

    /**
     * Set by refreshView to "1", "2" or "3" and null before that. Only "1" combined with order "N"
     * makes the list page locally.
     */
    private String essayStatus;

    private void initView() {
        mCallForPagesDetailHeadAdapter = new CallForPagesDetailHeadAdapter();
        mRecyclerViewHead.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewHead.setAdapter(mCallForPagesDetailHeadAdapter);

        // The adapter starts with no data; setNewData and addData in refreshDataList fill it
        // later.
        mCallForPagesWorksAdapter = new CallForPagesWorksAdapter(null);
        mCallForPagesWorksAdapter.init();
        mRecyclerView.setLayoutManager(mLinearLayoutManager = new LinearLayoutManager(this));
        // With nested scrolling off, the list scrolls as part of the NestedScrollView, and the
        // scroll listener below can detect reaching the end.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mCallForPagesWorksAdapter);

        // Pull-to-refresh clears the search and reloads the whole entry rather than only the list;
        // refreshView then requests page 1 again, and refreshDataList stops the spinner.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                essayNo = "";
                // Clearing the text also fires the text watcher, which hides the delete icon and
                // disables search.
                etSearch.setText("");
                pageNow = 1;
                mPresenter.loadData();
            }
        });

        // Paging is driven by the scroll view below, so the adapter's own load-more does nothing.
        mCallForPagesWorksAdapter.setOnLoadMoreListener(() -> {
        }, mRecyclerView);

        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height; for example, 3000 of content in an 1800 viewport matches only at scrollY
                // 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if ("N".equals(orderType) && "1".equals(essayStatus)) {
                        // Does nothing once index has reached the end of mFanList, so further
                        // scrolling at the bottom after the last slice adds nothing.
                        if (mCallForPagesWorksAdapter != null && mFanList != null && mFanList.size() > index) {
                            // With 25 stored works and index 10, 15 remain, so items 10 to 19 are
                            // added and index becomes 20. On the next bottom hit 5 remain, so
                            // items 20 to 24 are added, index becomes 25 and the adapter is told
                            // loading has ended. Exactly 10 remaining also takes the final branch.
                            if (mFanList.size() - index > 10) {
                                mCallForPagesWorksAdapter.addData(selectList(mFanList, index, index + 10));
                                index += 10;
                                mCallForPagesWorksAdapter.loadMoreComplete();
                            } else {
                                mCallForPagesWorksAdapter.addData(selectList(mFanList, index, mFanList.size()));
                                index = mFanList.size();
                                mCallForPagesWorksAdapter.loadMoreEnd();
                            }
                        }
                    } else {
                        // The flag is cleared before the request so repeated scroll events at the
                        // bottom send only one. refreshDataList sets it back to true, and sets it
                        // false again once the last page has arrived.
                        if (enableLoadMore) {
                            enableLoadMore = false;
                            pageNow++;
                            // isRefresh false makes refreshDataList append the page, and isSearch
                            // false applies even while essayNo holds a search term.
                            mPresenter.loadDataList(String.valueOf(pageNow), false, orderType, essayNo, false);
                        }
                    }
                }
            }
        });


        // Only child-view clicks are handled. On the user's own work they share that work; on
        // other works a vote status of "1" sends a vote and "2" is ignored, and voteResultSuccess
        // sets the status to "2" after a vote.
        mCallForPagesWorksAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            EssayInfoList.Fan mFan = mCallForPagesWorksAdapter.getData().get(position);
            if ("Y".equals(mFan.getIsOwn())) {
                share(mFan.getShareTitle(),mFan.getShareDesc(),mFan.getShareCoverUrl(),mFan.getShareUrl());
            } else {
                switch (mCallForPagesWorksAdapter.getData().get(position).getVoteStatus()) {
                    case "1":
                        // The position is passed along so that voteResultSuccess can update the
                        // same row.
                        mPresenter.voteResult(mCallForPagesWorksAdapter.getData().get(position).getfId(), position);
                        break;
                    case "2":
                        break;
                }
            }

        });
        // Switching rank resets the page and the search and reloads as a fresh list; choosing the
        // first button while the status is "1" puts the list back on local paging.
        rgRank.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == rbRank1.getId()) {
                pageNow = 1;
                orderType = "N";
                essayNo = "";
                etSearch.setText("");
                mPresenter.loadDataList(String.valueOf(pageNow), true, orderType, essayNo, false);
            } else if (checkedId == rbRank2.getId()) {
                pageNow = 1;
                orderType = "H";
                essayNo = "";
                etSearch.setText("");
                mPresenter.loadDataList(String.valueOf(pageNow), true, orderType, essayNo, false);
            }

        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is only whitespace counts as empty, so the search icon stays disabled
                // for it.
                String str = s.toString().trim();
                if (TextUtils.isEmpty(str)) {
                    ivDelete.setVisibility(View.GONE);
                    ivSearch.setImageResource(R.drawable.iv_search_grey_bg);
                    ivSearch.setEnabled(false);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                    ivSearch.setImageResource(R.drawable.iv_search_pink_bg);
                    ivSearch.setEnabled(true);
                }
            }
        });

    }

    @Override
    public void refreshView(EssayInfo mData) {
        tvJoinButton.setEnabled(true);

        setToolBarTitle(mData.getShortEssayTitle());

        limitWords = mData.getLimitWords();
        limitItems = mData.getLimitItems();

        Glide.with(this)
                .load(mData.getCoverUrl())
                .into(rivBanner);

        tvTitle.setText(StringUtils.getInstance().setText(mData.getEssayTitle()));

        // The intro view is hidden when the description is empty.
        if (TextUtils.isEmpty(mData.getEssayDesc())) {
            tvIntro.setVisibility(View.GONE);
        } else {
            tvIntro.setText(StringUtils.getInstance().setText(mData.getEssayDesc()));
        }

        essayTag = mData.getEssayTag();
        if ("2".equals(mData.getEssayLength())) {
            isShort = true;
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(StringUtils.getInstance().setText(getString(R.string.short_story)));
        } else {
            isShort = false;
            tvType.setVisibility(View.GONE);
        }

        // The list request uses the current pageNow, orderType and essayNo with refresh on, and is
        // sent before essayStatus is assigned below.
        loadAdapterData();

        // A null status makes this String switch throw NullPointerException. Any value other than
        // "1", "2" or "3" leaves the label and essayStatus as they were.
        switch (mData.getEssayStatus()) {
            case "1":
                essayStatus = "1";
                tvLabel.setText(getString(R.string.underway));
                tvLabel.setTextColor(Color.rgb(255, 133, 157));
                tvLabel.setBackgroundResource(R.drawable.ll_create_call_for_pages_detail_vote_pink_bg);
                llIAmJoin.setVisibility(View.VISIBLE);
                // For an ongoing entry that ends today, the pink underway label is replaced by the
                // "until today" text, colour and background.
                if (!TextUtils.isEmpty(mData.getTodayIsEnd()) && "Y".equals(mData.getTodayIsEnd())) {
                    tvLabel.setText(getString(R.string.until_today));
                    tvLabel.setTextColor(ContextCompat.getColor(this, R.color.dialog_pay_method_text_color));
                    tvLabel.setBackgroundResource(R.drawable.ll_create_call_for_pages_detail_vote_pink_bg_today);
                }
                break;
            case "2":
                essayStatus = "2";
                tvLabel.setText(getString(R.string.has_as));
                tvLabel.setTextColor(Color.rgb(153, 153, 153));
                tvLabel.setBackgroundResource(R.drawable.ll_create_call_for_pages_detail_vote_grey_bg);
                llIAmJoin.setVisibility(View.GONE);
                break;
            case "3":
                essayStatus = "3";
                tvLabel.setText(getString(R.string.not_start));
                tvLabel.setTextColor(Color.rgb(153, 153, 153));
                tvLabel.setBackgroundResource(R.drawable.ll_create_call_for_pages_detail_vote_grey_bg);
                llIAmJoin.setVisibility(View.GONE);
                break;
        }
        addHeadList(mData);
        // The count line joins the have_been text, the entry count and the works_in text.
        tvJoinNum.setText(StringUtils.getInstance().setText(getString(R.string.have_been) + mData.getEssayNum() + getString(R.string.works_in)));
        tvHotNum.setText(StringUtils.getInstance().setText(CompanyUtil.Companynum(mData.getVisitNum())));
    }

    private void loadAdapterData() {
        // Refresh is always on here, so the result replaces the list instead of being appended to
        // it.
        mPresenter.loadDataList(String.valueOf(pageNow), true, orderType, essayNo, false);
    }

    private void hideRank() {
        findViewById(R.id.rg_rank).setVisibility(View.GONE);
    }

    private void setToolBarTitle(String shortEssayTitle) {
        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText(StringUtils.getInstance().setText(shortEssayTitle));
    }

    /**
     * Sets the awards heading and text, then gives the head adapter four sections in a fixed
     * order: time, requirements, selection rules and how to join.
     */
    private void addHeadList(EssayInfo mData) {
        tvListTitle.setText(getString(R.string.award_setting));
        tvListIntro.setText(StringUtils.getInstance().setText(mData.getAwardsDesc()));
        List<CallForPagesDetailHead> mList = new ArrayList<>();

        CallForPagesDetailHead mCallForPagesDetailHead2 = new CallForPagesDetailHead();
        mCallForPagesDetailHead2.setTitle(getString(R.string.call_for_pages_time));
        mCallForPagesDetailHead2.setIntro(mData.getTimeDesc());

        CallForPagesDetailHead mCallForPagesDetailHead3 = new CallForPagesDetailHead();
        mCallForPagesDetailHead3.setTitle(getString(R.string.call_for_pages_require));
        mCallForPagesDetailHead3.setIntro(mData.getClaimDesc());

        CallForPagesDetailHead mCallForPagesDetailHead4 = new CallForPagesDetailHead();
        mCallForPagesDetailHead4.setTitle(getString(R.string.the_selection_rules));
        mCallForPagesDetailHead4.setIntro(mData.getRuleDesc());

        CallForPagesDetailHead mCallForPagesDetailHead5 = new CallForPagesDetailHead();
        mCallForPagesDetailHead5.setTitle(getString(R.string.the_way_join));
        mCallForPagesDetailHead5.setIntro(mData.getJoinDesc());

        mList.add(mCallForPagesDetailHead2);
        mList.add(mCallForPagesDetailHead3);
        mList.add(mCallForPagesDetailHead4);
        mList.add(mCallForPagesDetailHead5);
        mCallForPagesDetailHeadAdapter.setNewData(mList);
        // Each call replaces the previous listener; the checked state shows the section list and
        // the unchecked state hides it.
        cbShowMore.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mRecyclerViewHead.setVisibility(View.VISIBLE);
            } else {
                mRecyclerViewHead.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Allows server-side paging from the scroll listener; it is true until a request is sent and
     * set false when no further page exists.
     */
    private boolean enableLoadMore = true;

    @Override
    public void refreshDataList(EssayInfoList mEssayInfoList, boolean isRefresh, boolean isSearch) {
        // Stops the pull-to-refresh indicator whether or not a pull started this load.
        if (ptrFrameLayout != null)
            ptrFrameLayout.refreshComplete();
        // A response has arrived, so the scroll listener may request again unless the page check
        // below decides this was the last page.
        enableLoadMore = true;
        mCallForPagesWorksAdapter.setShort(isShort);
        if (isRefresh) {
            if (mEssayInfoList.getFanList().size() > 0) {
                // Newest order of an ongoing call: the whole list is kept locally and shown ten at a time.
                if ("N".equals(orderType) && "1".equals(essayStatus)) {
                    mFanList.clear();
                    // Each fresh result restarts local paging from the first item.
                    index = 0;
                    mFanList.addAll(mEssayInfoList.getFanList());
                    // For example, 8 works are all shown and loading ends, while 23 works show
                    // items 0 to 9 and index becomes 10. Both branches return early, so the
                    // page-size check below never applies to local paging.
                    if (mFanList.size() <= 10) {
                        mCallForPagesWorksAdapter.setNewData(mFanList);
                        index = mFanList.size();
                        mCallForPagesWorksAdapter.loadMoreEnd();
                        return;
                    } else {
                        mCallForPagesWorksAdapter.setNewData(selectList(mFanList, index, index + 10));
                        index = index + 10;
                        mCallForPagesWorksAdapter.loadMoreComplete();
                        return;
                    }
                } else {
                    mCallForPagesWorksAdapter.setNewData(mEssayInfoList.getFanList());
                }
            } else {
                // An empty fresh result clears the list and shows an empty view whose text depends
                // on whether this load came from a search.
                mCallForPagesWorksAdapter.setNewData(mEssayInfoList.getFanList());
                View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_list, mRecyclerView, false);
                TextView emptyTextView = (TextView) emptyView.findViewById(R.id.tv_text);
                if (isSearch)
                    emptyTextView.setText(getString(R.string.nothing_for_search));
                else
                    emptyTextView.setText(getString(R.string.no_work_for_filling));
                mCallForPagesWorksAdapter.setEmptyView(emptyView);
            }
        } else
            mCallForPagesWorksAdapter.addData(mEssayInfoList.getFanList());
        // A full page means more may follow: with pageSize 20, a currentSize of 20 keeps paging
        // open, while 13 ends it and blocks further scroll requests. A pageSize of 0 is treated as
        // the last page.
        if (mEssayInfoList.getCurrentSize() >= mEssayInfoList.getPageSize() && mEssayInfoList.getPageSize() != 0) {
            mCallForPagesWorksAdapter.loadMoreComplete();
        } else {
            enableLoadMore = false;
            mCallForPagesWorksAdapter.loadMoreEnd();
        }
    }

    /**
     * Holds the full result while local paging is active; the scroll listener and refreshDataList
     * share it.
     */
    private CopyOnWriteArrayList<EssayInfoList.Fan> mFanList = new CopyOnWriteArrayList<>();
    /**
     * Number of items from mFanList already given to the adapter, which is also where the next
     * slice starts.
     */
    private int index = 0;

    /**
     * Copies the items from fromIndex up to but not including toIndex into a new list; for
     * example, 10 and 20 give ten items. Callers keep toIndex no larger than the list size.
     */
    private List<EssayInfoList.Fan> selectList(CopyOnWriteArrayList<EssayInfoList.Fan> aFans, int fromIndex, int toIndex) {
        List<EssayInfoList.Fan> aFanList = new ArrayList<>();
        for (int i = fromIndex; i < toIndex; i++) {
            aFanList.add(aFans.get(i));
        }
        return aFanList;
    }

    @Override
    protected CallForPagesDetailPresenterImpl createPresenter() {
        return new CallForPagesDetailPresenterImpl(this);
    }

    @OnClick({R.id.tv_agreement, R.id.ll_root, R.id.tv_join_button, R.id.iv_search, R.id.iv_delete})
    public void onViewClicked(View view) {
        Intent intent;
        Dialog dialog;
        switch (view.getId()) {
            case R.id.tv_agreement:
                startActivity(new Intent(this, AgreeActivity.class));
                break;
            case R.id.ll_root:
                // Tapping the root area dismisses the soft keyboard.
                hideSoftInput(llRoot);
                break;
            case R.id.tv_join_button:
                // A bound mobile number is checked before the agreement; without one the user is
                // sent to the phone-binding screen instead.
                if (TextUtils.isEmpty(App.getUserInfo().getMobile())) {
                    ToastUtil.show(getString(R.string.you_do_not_have_a_binding_mobile_phone));
                    startActivity(new Intent(this, PhoneBindActivity.class));
                } else {
                    // The agreement box must be ticked to join; otherwise a tip dialog is shown
                    // whose callback does nothing.
                    if (cbAgree.isChecked()) {
                        if (isShort) {
                            intent = new Intent(this, ShortEditDoujinDetailActivity.class);
                            intent.putExtra("feiId", feiId);
                            // The limit extras are sent when either limit is positive; for
                            // example, 0 items and 500 words still pass both values and limit
                            // true.
                            if (limitItems > 0 || limitWords > 0) {
                                intent.putExtra("limitItems", limitItems);
                                intent.putExtra("limitWords", limitWords);
                                intent.putExtra("limit", true);
                            }
                            startActivity(intent);
                        } else {
                            intent = new Intent(this, EditDoujinDetailActivity.class);
                            intent.putExtra("feiId", feiId);
                            // Only the long-form editor receives the entry's tag.
                            intent.putExtra("essayTag", essayTag);
                            if (limitItems > 0 || limitWords > 0) {
                                intent.putExtra("limitItems", limitItems);
                                intent.putExtra("limitWords", limitWords);
                                intent.putExtra("limit", true);
                            }
                            startActivity(intent);
                        }
                    } else {
                        dialog = new NormalTipsDialog(mContext, getString(R.string.can_take_part_in_after_the_agreement), (aDialog -> {

                        }));
                        dialog.show();
                    }
                }
                break;
            case R.id.iv_search:
                search();
                break;
            case R.id.iv_delete:
                // Clearing the search restarts the list at page 1 without a filter and as a
                // non-search load.
                etSearch.setText("");
                essayNo = "";
                pageNow = 1;
                mPresenter.loadDataList(String.valueOf(pageNow), true, orderType, essayNo, false);
                break;
        }
    }

    private void search() {
        // The search icon is only enabled for non-blank text, so essayNo gets a trimmed, non-empty
        // term here. isSearch true selects the search-specific empty message.
        pageNow = 1;
        String str = etSearch.getText().toString().trim();
        essayNo = str;
        mPresenter.loadDataList(String.valueOf(pageNow), true, orderType, essayNo, true);
    }

    @Override
    public String getId() {
        return feiId;
    }

    @Override
    public void getShareInfo(ShareUrlInfo mShareUrlInfo) {
        this.mShareUrlInfo = mShareUrlInfo;
    }

    @Override
    public void voteResultSuccess(int position, EssayVoteEntity aEntity) {
        int intFen = AmountUtils.getUserAdIncome(aEntity.getRewardPool() * 100, aEntity.getTotalVote(), 1);
        String yuan = "";
        try {
            yuan = AmountUtils.changeF2Y(String.valueOf(intFen));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(this, getString(R.string.your_vote_in_the_current_to_the_authors_added) + yuan + getString(R.string.yuan_of_bonus_income), Toast.LENGTH_LONG).show();
        // Marking the work "2" makes later clicks on it do nothing.
        mCallForPagesWorksAdapter.getData().get(position).setVoteStatus("2");
        // The vote count is kept as text; "41" becomes "42", and text that is not a number makes
        // Integer.valueOf throw.
        int voteNUm = Integer.valueOf(mCallForPagesWorksAdapter.getData().get(position).getVoteNum());
        voteNUm++;
        mCallForPagesWorksAdapter.getData().get(position).setVoteNum(String.valueOf(voteNUm));
        // Rebinds only the voted row so it shows the new count and status.
        mCallForPagesWorksAdapter.notifyItemChanged(position);
        // The award dialog and the refresh events are triggered only for a non-empty red-packet
        // value other than "0".
        if (!TextUtils.isEmpty(aEntity.getRedPacket()) && !aEntity.getRedPacket().equals("0")) {
            bouncedDialog(aEntity);
            sendEventBus(position);
        }
    }

    @Override
    public void joinListener(String aHaveJoin) {
        if ("Y".equals(aHaveJoin))
            mCallForPagesWorksAdapter.setJoin(true);
        else
            mCallForPagesWorksAdapter.setJoin(false);
    }

    /**
     * Posts two sticky events: an item-change event carrying the voted work's feiId, which differs
     * from the fId used to cast the vote, and a task refresh event.
     */
    private void sendEventBus(int position) {
        CreateCanReFreshEvent event = new CreateCanReFreshEvent(false);
        event.setType(CreateCanReFreshEvent.ITEM_CHANGE);
        CreateCanReFreshEvent.ItemInfo info = new CreateCanReFreshEvent.ItemInfo();
        info.setFid(mCallForPagesWorksAdapter.getData().get(position).getFeiId());
        event.setItemInfo(info);
        EventBus.getDefault().postSticky(event);
        EventBus.getDefault().postSticky(new TaskRefreshEvent());
    }

    /**
     * Shows the award dialog with the red-packet value under the fragment tag "award".
     */
    private void bouncedDialog(EssayVoteEntity aEntity) {
        AwardDialogFragment awardDialogFragment = new AwardDialogFragment();
        awardDialogFragment.setAward(aEntity.getRedPacket());
        awardDialogFragment.show(getSupportFragmentManager(), "award");
    }
}
