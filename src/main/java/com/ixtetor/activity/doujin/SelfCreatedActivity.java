/*
 * Shows the signed-in user's own fan work as a header card, and below it a paged, searchable list
 * of models the user can open in an editor. Loading runs through initData, which posts the
 * account, token, search text and page number and merges the returned models into the datas list
 * shared with LvAdapter. It fills the header card only on a first page when no work is held yet,
 * and always ends in loadComplete. Scrolling the ScrollView to its bottom asks for the next page
 * while more pages may exist and no request is in flight. Deleting the work asks the server for
 * the next work to show, and EventBus events reset mFanInfo and pageNow so initData rebuilds both
 * header and list.
 */
package com.ixtetor.activity.doujin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.task.PhoneBindActivity;
import com.ixtetor.bean.DoujinResponse.DeleteFanInfoResponse;
import com.ixtetor.bean.DoujinResponse.FanInfoDesc;
import com.ixtetor.bean.DoujinResponse.FanInfos;
import com.ixtetor.bean.DoujinResponse.FanModelInfos;
import com.ixtetor.bean.DoujinResponse.FanModelitemResponse;
import com.ixtetor.bean.Response.CreatDoujinResponse;
import com.ixtetor.boson.ui.create.activity.CallForPagesActivity;
import com.ixtetor.dialog.DeleteafanDialog;
import com.ixtetor.events.DeleteFanChapterEvent;
import com.ixtetor.events.DoujinStateEvent;
import com.ixtetor.events.FanInfoRefreshEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.bean.PageSwitchMap;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.MyListview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements TextWatcher itself so the search field's edits come back to afterTextChanged, where
 * clearing the text reloads the unfiltered list.
 */
public class SelfCreatedActivity extends BaseActivity implements TextWatcher {
    @Bind(R.id.tv_delete)
    TextView mTvDelete;
    @Bind(R.id.iv_cover)
    ImageView ivCover;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_click)
    TextView tvClick;
    @Bind(R.id.tv_text_num)
    TextView tvTextNum;
    @Bind(R.id.tv_tag1)
    TextView tvTag1;
    @Bind(R.id.tv_tag2)
    TextView tvTag2;
    @Bind(R.id.tv_tag3)
    TextView tvTag3;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_state)
    TextView tvState;
    @Bind(R.id.ll_production)
    LinearLayout llProduction;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.tv_other_fan)
    TextView mTvOtherFan;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.btn_search)
    Button btnSearch;
    @Bind(R.id.lv)
    MyListview lv;
    @Bind(R.id.ll_add)
    LinearLayout llAdd;
    @Bind(R.id.scroll_layout)
    ScrollView mScrollLayout;
    @Bind(R.id.sdv_call_for_papers)
    SimpleDraweeView mSdvCallForPapers;
    /**
     * Model rows shown by the list. The adapter holds this same list, so initData edits it in
     * place and loadComplete notifies the adapter.
     */
    private List<FanModelInfos> datas = new ArrayList<>();
    private LvAdapter mLvAdapter;
    private View loadmoreView;
    /**
     * True from the moment scrolling starts a next-page request until loadComplete runs, so
     * repeated touches at the bottom do not stack requests.
     */
    public boolean isLoading = false;
    /**
     * Set by loadComplete to true when the last page came back full, meaning another page may
     * exist. A failed or unsuccessful request keeps the previous value.
     */
    private boolean isLoadEable;
    private View mInflate;
    private LayoutInflater inflater;
    /**
     * The page number the next request sends. It starts at 1, is reset to 1 for each new search or
     * refresh, and grows by one after each full page.
     */
    private int pageNow = 1;
    /**
     * The work shown in the header card. While it is non-null, later first-page loads leave the
     * card alone, so events set it to null to force a refresh.
     */
    private FanInfoDesc mFanInfo;
    /**
     * Count of the user's works as reported by the server, used for the "other works" line and
     * decremented after a delete.
     */
    private int mFanCnt;
    /**
     * Search text sent as modelName; the empty string requests the list without a filter.
     */
    private String modelName = "";
    private View mEmptyView;
    private PageSwitchMap mPageSwitchMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_created);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, since it hides a bound banner view.
        initOverseasUi();
        setStatusBar();
        // Registration is undone in onDestroy; the onEventMainThread methods below receive the
        // posted events.
        EventBus.getDefault().register(this);
        initToolbar(getString(R.string.own_works));
        initView();
        initData(true);
    }

    private void initOverseasUi(){
        // Reads the switch map once; haveFanEssay depends on this field being set first.
        mPageSwitchMap = AppSetting.getSwitchMap();
        if(!haveFanEssay()){
            mSdvCallForPapers.setVisibility(View.GONE);
        }
    }

    private void initView() {
        inflater=LayoutInflater.from(this);
        loadmoreView = inflater.inflate(R.layout.layout_loading_more_novel, null);
        mEmptyView = inflater.inflate(R.layout.layout_empty_view, null);
        loadmoreView.setVisibility(View.VISIBLE);
        mScrollLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger release, the scrolled offset plus the visible height is compared with
                // the content height. They are equal only when the view sits exactly at the
                // bottom, for example scrollY 1200 plus height 800 against 2000, and only then is
                // the next page loaded.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        View view = mScrollLayout;
                        if (view.getScrollY() + view.getHeight() == mScrollLayout.getChildAt(0).getMeasuredHeight()) {
                            if (!isLoading && isLoadEable) {
                                if(isLoadEable){
                                    isLoading = true;
                                    // loadComplete removes the footer after every load, so it is
                                    // added back here before the spinner is shown.
                                    if (lv.getFooterViewsCount() == 0) {
                                        lv.addFooterView(loadmoreView, null, false);
                                    }
                                    loadmoreView.setVisibility(View.VISIBLE);
                                    initData(false);
                                }else {
                                    mInflate = inflater.inflate(R.layout.layout_no_more, null);
                                    lv.addFooterView(mInflate);
                                }
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the ScrollView, so scrolling itself still
                // works.
                return false;
            }
        });
        // The footer is added before setAdapter so the spinner shows during the first load;
        // loadComplete removes it.
        lv.addFooterView(loadmoreView, null, false);
        mLvAdapter = new LvAdapter(this, datas);
        lv.setAdapter(mLvAdapter);
        ((ViewGroup)lv.getParent()).addView(mEmptyView);
        lv.setEmptyView(mEmptyView);
        etSearch.addTextChangedListener(this);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    toast(getString(R.string.please_input_search_content));
                } else {
                    // A new search starts from page 1, and initData(true) replaces the old rows.
                    pageNow = 1;
                    modelName = s;
                    initData(true);
                    hideSoftInput(etSearch);
                }
            }
        });
        llProduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFanInfo!=null){
                    // Works whose essay length is "2" open in the short editor by id. Others open
                    // the detail screen with a FanInfos built from the header fields, where
                    // coverUrl fills both cover fields.
                    if ("2".equals(mFanInfo.getEssayLength())) {
                        Intent intent = new Intent(SelfCreatedActivity.this, ShortEditDoujinActivity.class);
                        intent.putExtra("fId", mFanInfo.fId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SelfCreatedActivity.this, DoujinDetailActivity.class);
                        FanInfos fanInfos = new FanInfos();
                        fanInfos.fanName = mFanInfo.fanName;
                        fanInfos.coverImgUrl = mFanInfo.coverUrl;
                        fanInfos.fanDesc = mFanInfo.fanDesc;
                        fanInfos.coverUrl = mFanInfo.coverUrl;
                        fanInfos.fId = mFanInfo.fId;
                        fanInfos.readingAmt = mFanInfo.readingAmt;
                        fanInfos.wordCnt = mFanInfo.wordCnt;
                        fanInfos.itemCnt = mFanInfo.itemCnt;
                        fanInfos.totalEpisode = mFanInfo.totalEpisode;
                        fanInfos.updateState = mFanInfo.updateState;
                        fanInfos.fanTags = mFanInfo.fanTags;
                        intent.putExtra("fanInfos", fanInfos);
                        intent.putExtra("isSec", true);
                        startActivity(intent);
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound views back to null, which the btnSearch null checks in the
        // network callbacks detect after the screen is gone.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_delete, R.id.ll_add, R.id.tv_look,R.id.sdv_call_for_papers})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                // The delete dialog opens unless a work is held and its delete flag is "N". A flag
                // of "N" shows a toast instead.
                if(!(mFanInfo!=null&&"N".equals(mFanInfo.getIsAbleDelete()))){
                    final DeleteafanDialog deleteafanDialog = new DeleteafanDialog(this, false);
                    deleteafanDialog.show();
                    deleteafanDialog.setDelListener(new DeleteafanDialog.DelListener() {
                        @Override
                        public void delItem() {
                            deleteItem(mFanInfo);
                        }
                    });
                }else {
                    Toast toast = Toast.makeText(this, getString(R.string.the_campaign_is_over_can_not_delete_the_content), Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            case R.id.ll_add:
                // The phone-binding screen is forced only when the user has no mobile number and
                // the server switch urgeMsg is "Y"; otherwise the editor opens for a new model.
                if(TextUtils.isEmpty(App.getUserInfo().getMobile())&& "Y".equals(AppSetting.getSwitchMap().getUrgeMsg())){
                    ToastUtil.show(getString(R.string.you_do_not_have_a_binding_mobile_phone));
                    startActivity(new Intent(this,PhoneBindActivity.class));
                }else {
                    Intent intent = new Intent(this, EditDoujinDetailActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.sdv_call_for_papers:
                startActivity(new Intent(this, CallForPagesActivity.class));
                break;
        }
    }

    /**
     * Sends a delete request for the given work with needFanInfo "Y", so the server returns the
     * work to show next.
     */
    private void deleteItem(FanInfoDesc fanInfos) {

        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        }
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "fan/del")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("fId", fanInfos.fId)
                .addParam("needFanInfo", "Y")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        DeleteFanInfoResponse r = fromJson(response, DeleteFanInfoResponse.class);
                        if (r.isSuccess()) {
                            // The pre-decrement lowers mFanCnt before assemble reads it, so with 3
                            // works the card shows the returned work and an other-works count of
                            // 2. If no work is returned, the card is hidden and mFanCnt is left
                            // unchanged.
                            if (r.mData.fanInfoVO != null) {
                                mFanInfo = r.mData.fanInfoVO;
                                llProduction.setVisibility(View.VISIBLE);
                                assemble(--mFanCnt);
                            } else {
                                llProduction.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        toast(getString(R.string.network_not_connected));
                    }
                })
                .build()
                .execute();
    }

    /**
     * Adapter over the activity's datas list. It inflates a fresh row on every getView call rather
     * than reusing convertView.
     */
    class LvAdapter extends BaseAdapter {
        private Context context;
        private List<FanModelInfos> list;
        /**
         * These fields hold the views of the row being built. initItemData reads them right after
         * getView sets them, so they are only meaningful within one getView call.
         */
        private ImageView mIvHead;
        private TextView mTvCp;
        private TextView mTvDetail;

        public LvAdapter(Context context, List<FanModelInfos> datas) {
            this.context = context;
            this.list = datas;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position; intoEdit looks the row up again by position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_self_creat, null);
            mIvHead = (ImageView) inflate.findViewById(R.id.iv_head);
            mTvCp = (TextView) inflate.findViewById(R.id.tv_cp);
            mTvDetail = (TextView) inflate.findViewById(R.id.tv_cp_detail);
            initItemData(position);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows need a bound mobile number whatever the urgeMsg switch says; without
                    // one the user is sent to phone binding instead of intoEdit.
                    if(TextUtils.isEmpty(App.getUserInfo().getMobile())){
                        ToastUtil.show(getString(R.string.you_do_not_have_a_binding_mobile_phone));
                        startActivity(new Intent(SelfCreatedActivity.this, PhoneBindActivity.class));
                    }else {
                        intoEdit(position);
                    }
                }
            });

            return inflate;
        }

        private void initItemData(int position) {
            Glide.with(context).load(list.get(position).coverUrl).into(mIvHead);
            mTvCp.setText(list.get(position).modelName);
            mTvDetail.setText(list.get(position).modelDesc);
        }
    }

    /**
     * Fetches page pageNow of the user's models filtered by modelName. With isFirst true the
     * returned rows replace the list, and with false they are appended. When offline it only shows
     * a toast.
     */
    private void initData(final boolean isFirst) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        }
        // The search button stays disabled while a request is in flight and is re-enabled in both
        // callbacks.
        btnSearch.setEnabled(false);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "fan/searchmodel")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("modelName", modelName)
                .addParam("pageNow", String.valueOf(pageNow))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        CreatDoujinResponse r = fromJson(response, CreatDoujinResponse.class);
                        // btnSearch is null once the activity has been unbound, so the response is
                        // dropped without touching views.
                        if (btnSearch == null) {
                            return;
                        }
                        btnSearch.setEnabled(true);
                        if (r.isSuccess()) {
                            // The call-for-papers banner takes its image from the response only
                            // when one is sent; otherwise it keeps its current image.
                            if (r.mData.getFanEssayInImgUrl() != null) {
                                setImg(r.mData.getFanEssayInImgUrl());
                            }
                            // The header card is filled only on the first page and only when no
                            // work is held yet, so paging and searching do not overwrite it.
                            if (pageNow == 1 && mFanInfo == null) {
                                if (r.mData.fanInfo != null) {
                                    llProduction.setVisibility(View.VISIBLE);
                                    mFanInfo = r.mData.fanInfo;
                                    mFanCnt = r.mData.fanCnt;
                                    assemble(mFanCnt);
                                } else {
                                    llProduction.setVisibility(View.GONE);
                                }
                            }
                            if (isFirst) {
                                datas.clear();
                            }
                            datas.addAll(r.mData.fanModelInfos);
                            boolean b;
                            // A full page means more may follow. With pageSize 10, a currentSize
                            // of 10 moves pageNow to 2 and enables loading more, while a
                            // currentSize of 4 leaves pageNow and stops further loads.
                            if (r.mData.currentSize >= r.mData.pageSize) {
                                pageNow++;
                                b = true;
                            } else {
                                b = false;
                            }
                            loadComplete(b);
                        } else {
                            // An unsuccessful response keeps the previous flag, so a later scroll
                            // to the bottom can retry the same page.
                            loadComplete(isLoadEable);
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        // After unbinding, the failure is ignored because the views are gone.
                        if (btnSearch != null) {
                            btnSearch.setEnabled(true);
                            loadComplete(isLoadEable);
                        }
                    }
                })
                .build()
                .execute();
    }

    private void setImg(String fanEssayInImgUrl) {
        mSdvCallForPapers.setImageURI(Uri.parse(fanEssayInImgUrl));
    }

    /**
     * Ends any load. It stores whether more pages may exist, hides and removes the footer, clears
     * isLoading and redraws the list from datas.
     */
    public void loadComplete(boolean isLoadEable) {
        this.isLoadEable = isLoadEable;
        loadmoreView.setVisibility(View.GONE);
        isLoading = false;
        lv.removeFooterView(loadmoreView);
        mLvAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the header card from mFanInfo with cover, title, reading count, word and item counts,
     * up to three tags, episode count, status and an "other works" line driven by fanCnt. The card
     * is hidden when no work is held.
     */
    private void assemble(int fanCnt) {
        if (mFanInfo != null) {
            llProduction.setVisibility(View.VISIBLE);
            // An empty cover URL gets the placeholder image; otherwise Glide loads the cover.
            if (TextUtils.isEmpty(mFanInfo.coverUrl)) {
                ImageUtil.setDoujinImg(ivCover);
            } else {
                Glide.with(this).load(mFanInfo.coverUrl).into(ivCover);
            }
            tvTitle.setText(mFanInfo.fanName);
            tvClick.setText(getString(R.string.click) + mFanInfo.readingAmt);
            tvTextNum.setText(mFanInfo.wordCnt + getString(R.string.zi_) + mFanInfo.itemCnt + getString(R.string.tiao));
            // Tags are joined by "&SPLIT;", and split drops trailing empty parts. So "a&SPLIT;b"
            // shows two tags, an empty string gives one empty tag, and zero parts or more than
            // three hide all three views.
            String[] split = mFanInfo.fanTags.split("&SPLIT;");
            if (split.length == 3) {

                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);
                tvTag3.setVisibility(View.VISIBLE);
                tvTag1.setText(split[0]);
                tvTag2.setText(split[1]);
                tvTag3.setText(split[2]);
            } else if (split.length == 2) {

                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);
                tvTag3.setVisibility(View.GONE);
                tvTag1.setText(split[0]);
                tvTag2.setText(split[1]);
            } else if (split.length == 1) {

                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.GONE);
                tvTag3.setVisibility(View.GONE);
                tvTag1.setText(split[0]);
            } else {
                tvTag1.setVisibility(View.GONE);
                tvTag2.setVisibility(View.GONE);
                tvTag3.setVisibility(View.GONE);
            }

            tvNum.setText(getString(R.string.gong) + mFanInfo.totalEpisode + getString(R.string.hua));

            // Short works (essay length "2") show published or not by the chapter-read flag.
            // Others show finished when updateState is "1" and serializing otherwise.
            if(mFanInfo != null){
                if("2".equals(mFanInfo.getEssayLength())){
                    tvState.setText("Y".equals(mFanInfo.getHaveReadChapter())?getString(R.string.the_published):getString(R.string.not_release));
                }else{
                    tvState.setText(mFanInfo.updateState.equals("1") ? getString(R.string.has_been_finished) : getString(R.string.serialing));
                }
            }
            // The other-works line appears only when the user has more than one work.
            if (fanCnt > 1) {
                String str = getString(R.string.my_other) + fanCnt + getString(R.string.my_other_end);
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(this,R.color.colorPrimaryDark));
                // span end follows the number of digits in fanCnt
                int i = 5;
                if (fanCnt / 100 != 0) i = 7;
                else if (fanCnt / 10 != 0) i = 6;
                builder.setSpan(redSpan, 4, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvOtherFan.setText(builder);
                mTvOtherFan.setVisibility(View.VISIBLE);
            } else {
                mTvOtherFan.setVisibility(View.GONE);
            }
            // The listener is set again on every assemble call, replacing the previous one, and
            // opens the list of all the user's works.
            mTvOtherFan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SelfCreatedActivity.this, MyDoujinActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            llProduction.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The trimmed text decides the outcome. Clearing it to empty drops the filter and reloads
        // page 1, while any other text only marks the button as selected, and the search waits for
        // a click.
        String str = s.toString().trim();
        if (TextUtils.isEmpty(str)) {
            modelName = "";
            pageNow = 1;
            initData(true);
            btnSearch.setSelected(false);
        } else {
            btnSearch.setSelected(true);
        }
    }

    @OnClick(R.id.tv_look)
    public void onViewClicked() {
    }

    /**
     * Loads the full model detail for the row's fmiId and, only on success, opens the editor with
     * it and the same fmiId as a string. Failures are only logged.
     */
    private void intoEdit(final int position) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        }
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "fan/modeldetailinfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("fmiId", String.valueOf(datas.get(position).fmiId))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        FanModelitemResponse r = fromJson(response, FanModelitemResponse.class);
                        if (r.isSuccess()) {
                            Intent intent = new Intent(SelfCreatedActivity.this, EditDoujinDetailActivity.class);
                            intent.putExtra("modelInfo", (Serializable) r.mData.fanModelInfos);
                            intent.putExtra("fmiId", String.valueOf(datas.get(position).fmiId));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                })
                .build()
                .execute();
    }

    /**
     * Updates the header status when the event's id matches the held work. This path always uses
     * the updateState wording, not the short-work wording used in assemble.
     */
    public void onEventMainThread(DoujinStateEvent event) {
        if (mFanInfo != null && mFanInfo.fId.equals(event.id)) {
            mFanInfo.updateState = event.state;
            tvState.setText(mFanInfo.updateState.equals("1") ? getString(R.string.has_been_finished) : getString(R.string.serialing));
        }
    }

    /**
     * Clearing mFanInfo lets the first-page branch in initData refill the header card along with
     * the list.
     */
    public void onEventMainThread(DeleteFanChapterEvent event) {
        mFanInfo = null;
        pageNow = 1;
        initData(true);
    }

    /**
     * The same reset as a chapter delete: the header and page 1 of the current search are reloaded
     * from the server.
     */
    public void onEventMainThread(FanInfoRefreshEvent event) {
        mFanInfo = null;
        pageNow = 1;
        initData(true);
    }

    /**
     * Any value other than "N", including null, keeps the call-for-papers banner visible.
     */
    private boolean haveFanEssay(){
        return !"N".equals(mPageSwitchMap.getFanEssay());
    }
}
