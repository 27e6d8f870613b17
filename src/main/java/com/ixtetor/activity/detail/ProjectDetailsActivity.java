/*
 * Shows one work at a time and rebuilds everything when another work arrives through onNewIntent.
 * openWork resets the state and removes old fragments, then sets up two tabs. For a cartoon it
 * runs readHistory and loadCartoon, and bindCartoon then drives showChase and showChapters. For a
 * drama it runs loadDrama, bindDrama and showEpisode. Both paths place their page in the work
 * container through showWorkFragment, while showPage toggles between the work view and the circle
 * view. Each network callback compares the piId it was started with against mPiId, so answers for
 * a work that has since been replaced are dropped. EventBus handlers keep the collect state, the
 * chapter to continue from and episode locks in step with other screens.
 */
package com.ixtetor.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.adapter.DiversityAdapter;
import com.ixtetor.bean.ContinueReadEvent;
import com.ixtetor.bean.LiveCartoonInfo;
import com.ixtetor.bean.LiveCartoonInfoResponse;
import com.ixtetor.bean.ProjectCommNums;
import com.ixtetor.bean.ProjectInfo;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.cache.ACache;
import com.ixtetor.cartoon.CartoonDetailActivity;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.enums.EventType;
import com.ixtetor.events.ChaseCartoonEvent;
import com.ixtetor.events.DramUnlockEvent;
import com.ixtetor.events.StateChangeEvent;
import com.ixtetor.fragment.CartoonListFragment;
import com.ixtetor.fragment.ProjectcommentFragment;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.bean.ProjectIntroduce;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page of a work, by "piId" and "type" ("cartoon", or "drama" when absent). It has two pages,
 * switched by the tabs at the bottom:
 * <ul>
 * <li>the work: for a cartoon its cover, author, introduction, collect and continue-reading
 * buttons and the chapter list ({@link CartoonListFragment}, "projectcartoon/getlivecartooninfo"
 * without a chapter); for a drama its episodes ({@link DiversityAdapter}) and the selected
 * episode ({@link CanplayFragment}, "project/getprojectdetail");</li>
 * <li>the drama circle: the comments on the work ({@link ProjectcommentFragment}), which has its
 * own toolbar; back returns to the first page.</li>
 * </ul>
 * Extras: "projectName" (title shown until loaded), "miId" (drama episode shown first), "selecPisi"
 * ({@link #ITEM_DRAMA_CIRCLE} opens on the drama circle).
 */
public class ProjectDetailsActivity extends BaseActivity implements Listener {
    public static final String TYPE_CARTOON = "cartoon";
    public static final String TYPE_DRAMA = "drama";
    /** The item callers pass for the drama circle (setCurrentItem, "selecPisi"). */
    public static final int ITEM_DRAMA_CIRCLE = 3;

    /**
     * Tab positions: openWork adds the work tab first and the comments tab second, so these must
     * match that order.
     */
    private static final int PAGE_WORK = 0;
    private static final int PAGE_CIRCLE = 1;
    private static final String TAG_WORK = "project_work";
    private static final String TAG_CIRCLE = "project_circle";
    /**
     * Suffix of the ACache key; the full key is the account followed by this text.
     */
    private static final String HISTORY_KEY = "MY_HISTORY_RECORD";

    private String mPiId;
    private String mType;

    private View mWorkPage;
    private View mCirclePage;
    private TabLayout mTabs;
    private View mCartoonHeader;
    private ImageView mCover;
    private TextView mName;
    private TextView mAuthor;
    private TextView mDesc;
    private TextView mChase;
    private TextView mContinue;
    private TextView mSort;
    private RecyclerView mEpisodes;

    private LiveCartoonInfo mCartoonInfo;
    /** "Y" lists the chapters newest first. */
    private String mSortDesc = "N";
    /**
     * lcId and chapter number of the chapter to continue from; null or empty hides the continue
     * button.
     */
    private String mHistoryLcId;
    private String mHistoryEpisodeNo;

    private ProjectInfo mProjectInfo;
    private ProjectIntroduce mIntroduce;
    private final ArrayList<ProjectCommNums> mEpisodeList = new ArrayList<>();
    private DiversityAdapter mEpisodeAdapter;

    /**
     * SINGLE_TOP makes an instance already on top receive onNewIntent instead of stacking a second
     * copy.
     */
    public static void startSelf(Context context, String piId, String type) {
        Intent intent = new Intent(context, ProjectDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("piId", piId);
        intent.putExtra("type", type);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details);
        initToolbar("");
        mWorkPage = findViewById(R.id.project_work_page);
        mCirclePage = findViewById(R.id.project_circle_container);
        mCartoonHeader = findViewById(R.id.project_cartoon_header);
        mCover = (ImageView) findViewById(R.id.project_cover);
        mName = (TextView) findViewById(R.id.project_name);
        mAuthor = (TextView) findViewById(R.id.project_author);
        mDesc = (TextView) findViewById(R.id.project_desc);
        mChase = (TextView) findViewById(R.id.project_chase);
        mContinue = (TextView) findViewById(R.id.project_continue);
        mSort = (TextView) findViewById(R.id.project_sort);
        mEpisodes = (RecyclerView) findViewById(R.id.project_episodes);
        mTabs = (TabLayout) findViewById(R.id.project_tabs);

        mEpisodes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Created before openWork runs, because openWork notifies this adapter after clearing the
        // episode list.
        mEpisodeAdapter = new DiversityAdapter(this, mEpisodeList);
        mEpisodeAdapter.setOnItemClickLiteners(new DiversityAdapter.OnItemClickLiteners() {
            @Override
            public void onItemClick(int position, ProjectCommNums data) {
                showEpisode(position);
            }
        });
        mEpisodes.setAdapter(mEpisodeAdapter);

        mChase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chaseOrCancel();
            }
        });
        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a history chapter is known; the cover is null when the work
                // has not loaded yet.
                if (!TextUtils.isEmpty(mHistoryLcId)) {
                    CartoonDetailActivity.start(ProjectDetailsActivity.this, true, mPiId, mHistoryLcId,
                            mCartoonInfo == null ? null : mCartoonInfo.cartoonCoverUrl);
                }
            }
        });
        mSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "N" becomes "Y", and showChapters rebuilds the list newest first;
                // before the cartoon loads, only the flag changes.
                mSortDesc = "Y".equals(mSortDesc) ? "N" : "Y";
                showChapters();
            }
        });
        // Registered before openWork, so selecting a tab, whether by the user or through
        // setCurrentItem, always goes through showPage.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        openWork(getIntent());
    }

    /**
     * A work opened again while this screen is on top: another work replaces this one; the same
     * work only moves to the page asked for.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // typeOf treats any type other than "cartoon" as drama, so a missing type and "drama"
        // count as the same work.
        if (TextUtils.equals(mPiId, intent.getStringExtra("piId")) && TextUtils.equals(mType, typeOf(intent))) {
            if (intent.getIntExtra("selecPisi", 0) == ITEM_DRAMA_CIRCLE) {
                // Asking for the same work without "selecPisi" leaves the current page as it is.
                setCurrentItem(ITEM_DRAMA_CIRCLE);
            }
            return;
        }
        // CartoonListFragment reads the piId from the activity's intent.
        setIntent(intent);
        openWork(intent);
    }

    private static String typeOf(Intent intent) {
        return TYPE_CARTOON.equals(intent.getStringExtra("type")) ? TYPE_CARTOON : TYPE_DRAMA;
    }

    /**
     * Shows the work of the intent from scratch: pages left from an earlier work (or restored by
     * the system) are removed, then the work is loaded.
     */
    private void openWork(Intent intent) {
        // Also read by the callbacks of requests still in flight, which drop their answers once it
        // no longer matches.
        mPiId = intent.getStringExtra("piId");
        mType = typeOf(intent);
        mCartoonInfo = null;
        mProjectInfo = null;
        mIntroduce = null;
        mEpisodeList.clear();
        // The old work's episodes are cleared at once, so they are not shown or clickable while
        // the new work loads.
        mEpisodeAdapter.notifyDataSetChanged();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Removes the work page and the comments page of the earlier work, including ones the
        // system restored after recreation.
        for (String tag : new String[]{TAG_WORK, TAG_CIRCLE}) {
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // Done at once, so that the lookups by tag below no longer find the old pages.
        transaction.commitNowAllowingStateLoss();

        boolean cartoon = TYPE_CARTOON.equals(mType);
        mTextViewTitle.setText(intent.getStringExtra("projectName"));
        mCartoonHeader.setVisibility(View.GONE);
        mSort.setVisibility(View.GONE);
        mEpisodes.setVisibility(View.GONE);
        mTabs.removeAllTabs();
        // Selected on add, so only the work tab is selected before showPage(PAGE_WORK) hides the
        // circle.
        mTabs.addTab(mTabs.newTab().setText(cartoon ? R.string.project_catalogue : R.string.project_episodes), true);
        mTabs.addTab(mTabs.newTab().setText(R.string.comments), false);
        showPage(PAGE_WORK);

        if (cartoon) {
            // The history is read before loading so that showChapters can pass the last chapter
            // number to the list.
            readHistory();
            loadCartoon();
        } else {
            loadDrama(intent.getStringExtra("miId"));
        }
        // Checked after the loads start, so the circle opens at once while the work loads behind
        // it.
        if (intent.getIntExtra("selecPisi", 0) == ITEM_DRAMA_CIRCLE) {
            setCurrentItem(ITEM_DRAMA_CIRCLE);
        }
    }

    /**
     * 0 shows the work; any other item (callers pass {@link #ITEM_DRAMA_CIRCLE}) the drama circle.
     */
    @Override
    public void setCurrentItem(int item) {
        // Example: 0 selects tab 0; 1 or 3 selects tab 1. Tabs are missing only between
        // removeAllTabs and addTab, and the null check covers that case.
        TabLayout.Tab tab = mTabs.getTabAt(item == PAGE_WORK ? PAGE_WORK : PAGE_CIRCLE);
        if (tab != null) {
            tab.select();
        }
    }

    private void showPage(int page) {
        // Any page other than PAGE_CIRCLE shows the work.
        boolean circle = page == PAGE_CIRCLE;
        mWorkPage.setVisibility(circle ? View.GONE : View.VISIBLE);
        mCirclePage.setVisibility(circle ? View.VISIBLE : View.GONE);
        // The comments are loaded the first time they are shown.
        if (circle && getSupportFragmentManager().findFragmentByTag(TAG_CIRCLE) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.project_circle_container, ProjectcommentFragment.newInstance(mPiId), TAG_CIRCLE)
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // While the circle is shown, back returns to the work tab instead of closing the screen.
        if (mCirclePage.getVisibility() == View.VISIBLE) {
            setCurrentItem(PAGE_WORK);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replacing under one tag keeps a single work fragment, which is why openWork can find and
     * remove it. The commit runs later, not immediately.
     */
    private void showWorkFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.project_work_container, fragment, TAG_WORK)
                .commitAllowingStateLoss();
    }

    // ------------------------------------------------------------------ cartoon

    /**
     * The chapter last read, from the local reading history (written by CartoonDetailActivity).
     */
    private void readHistory() {
        // Cleared first so that the previous work's chapter does not carry over when no record
        // matches or parsing fails.
        mHistoryLcId = null;
        mHistoryEpisodeNo = null;
        String history = ACache.get(this).getAsString(App.getUserInfo().getAccount() + HISTORY_KEY);
        if (!TextUtils.isEmpty(history)) {
            try {
                JSONArray records = new JSONArray(history);
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.optJSONObject(i);
                    // The first record with type 1 and this piId wins; later matches are skipped.
                    if (record != null && record.optInt("type") == 1 && TextUtils.equals(mPiId, record.optString("piId"))) {
                        // With the null fallback, a record that has no lcId leaves the continue
                        // button hidden.
                        mHistoryLcId = record.optString("lcId", null);
                        mHistoryEpisodeNo = record.optString("number", null);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showContinue();
    }

    private void showContinue() {
        if (TextUtils.isEmpty(mHistoryLcId)) {
            mContinue.setVisibility(View.GONE);
        } else {
            mContinue.setVisibility(View.VISIBLE);
            mContinue.setText(getString(R.string.continue_to_look_at_chapter, mHistoryEpisodeNo));
        }
    }

    /**
     * Asked without a chapter, the answer describes the work and its newest chapter.
     */
    private void loadCartoon() {
        // Captured so the callback can tell whether this screen still shows the same work when the
        // answer arrives.
        final String piId = mPiId;
        showOrHideLoading(true);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "projectcartoon/getlivecartooninfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("piId", piId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // The loading indicator is hidden before the stale check, so an answer for
                        // a replaced work still clears it.
                        showOrHideLoading(false);
                        if (isFinishing() || !TextUtils.equals(piId, mPiId)) {
                            return;
                        }
                        try {
                            LiveCartoonInfoResponse r = GsonUtils.fromJson(response, LiveCartoonInfoResponse.class);
                            if (r.isSuccess() && r.data != null) {
                                bindCartoon(r.data);
                            } else {
                                toast(r.msg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast(getString(R.string.abnormal_service));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showOrHideLoading(false);
                        toast(getString(R.string.network_error));
                    }
                })
                .build()
                .execute();
    }

    private void bindCartoon(LiveCartoonInfo info) {
        mCartoonInfo = info;
        mTextViewTitle.setText(info.projectName);
        mCartoonHeader.setVisibility(View.VISIBLE);
        mSort.setVisibility(View.VISIBLE);
        mName.setText(info.projectName);
        mAuthor.setText(getString(R.string.the_author) + (info.projectAuthor == null ? "" : info.projectAuthor));
        mDesc.setText(info.projectDesc);
        // Falls back to coverUrl when cartoonCoverUrl is null or empty.
        GlideUtil.setImage(this, TextUtils.isEmpty(info.cartoonCoverUrl) ? info.coverUrl : info.cartoonCoverUrl, mCover);
        showChase();
        showChapters();
    }

    /**
     * The chapter list, up to the newest chapter, in the chosen order.
     */
    private void showChapters() {
        if (mCartoonInfo == null) {
            return;
        }
        // Example: episodeNo "12" gives the range "1-12"; "0" or "-3" gives "1-1"; null or "abc"
        // makes parseInt throw and also gives "1-1".
        int newest = 1;
        try {
            newest = Math.max(1, Integer.parseInt(mCartoonInfo.episodeNo));
        } catch (NumberFormatException e) {
            // no chapter number: the list still starts at the first chapter
        }
        mSort.setText("Y".equals(mSortDesc) ? R.string.inverted_order : R.string.positive_sequence);
        // A new fragment is built on every call, so sorting or reloading replaces the list with
        // one built from the current state.
        showWorkFragment(CartoonListFragment.newInstance(mSortDesc, "1-" + newest, mPiId, mHistoryEpisodeNo));
    }

    private void showChase() {
        // "Y" means collected; before the cartoon loads, the button shows the not-collected state.
        boolean chased = mCartoonInfo != null && "Y".equals(mCartoonInfo.isChased);
        mChase.setText(chased ? R.string.have_collect : R.string.add_the_collection);
        mChase.setSelected(chased);
    }

    private void chaseOrCancel() {
        if (mCartoonInfo == null) {
            return;
        }
        // Users whose way is "2" get TouristsDialog instead of a request.
        if ("2".equals(App.getUserInfo().getWay())) {
            TouristsDialog.start(this);
            return;
        }
        if (!Util.isNetworkConnected(this)) {
            toast(getString(R.string.network_error));
            return;
        }
        // The request toggles the state the button shows: "Y" becomes "N" and anything else
        // becomes "Y".
        final LiveCartoonInfo info = mCartoonInfo;
        final String action = "Y".equals(info.isChased) ? "N" : "Y";
        // Disabled until either callback runs, which prevents a second toggle request built from
        // the same state.
        mChase.setEnabled(false);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "projectcartoon/chaseorcancel")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("piId", mPiId)
                .addParam("action", action)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        mChase.setEnabled(true);
                        try {
                            SimpleResponse r = GsonUtils.fromJson(response, SimpleResponse.class);
                            if ("0".equals(r.getResult())) {
                                // The new state is written to the info object the request was made
                                // for and then redrawn from mCartoonInfo.
                                info.isChased = action;
                                showChase();
                                toast(getString("Y".equals(action) ? R.string.collection_of_success : R.string.cancel_the_collection));
                                // Other screens are told about the change only when the server
                                // accepts it.
                                EventBus.getDefault().post(new ChaseCartoonEvent());
                            } else {
                                toast(Util.unicode2String(r.getDesc()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast(getString(R.string.operation_failed_please_retry_later));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mChase.setEnabled(true);
                        toast(getString(R.string.operation_failed_please_retry_later));
                    }
                })
                .build()
                .execute();
    }

    /**
     * The cartoon was collected from its reader.
     */
    public void onEventMainThread(StateChangeEvent event) {
        // Ignored before the cartoon loads; the event's state replaces isChased as it comes.
        if (mCartoonInfo != null && event != null) {
            mCartoonInfo.isChased = event.state;
            showChase();
        }
    }

    /**
     * A chapter of this cartoon was read: it becomes the one to continue from.
     */
    public void onEventMainThread(ContinueReadEvent event) {
        // Events for other works are ignored, so reading elsewhere does not move this work's
        // continue button.
        if (event != null && TextUtils.equals(mPiId, event.id)) {
            mHistoryLcId = event.lcId;
            mHistoryEpisodeNo = event.historyEpisodeNo;
            showContinue();
        }
    }

    /**
     * The reader's drama circle button, when this work's page is already open.
     */
    public void onEventMainThread(EventType eventType) {
        // The event's object is compared as a string with mPiId, so only the reader of this work
        // switches the page.
        if (eventType == EventType.CARTOON_DRAMACIRCLE && TextUtils.equals(mPiId, String.valueOf(eventType.getObject()))) {
            setCurrentItem(ITEM_DRAMA_CIRCLE);
        }
    }

    // ------------------------------------------------------------------ drama

    /**
     * The answer's Data holds the project (ProjectInfo) and its introduction (ProjectIntroduce)
     * in one object.
     */
    private void loadDrama(final String episodeId) {
        // Captured for the same stale-answer check as loadCartoon; episodeId is the "miId" extra
        // and may be null.
        final String piId = mPiId;
        showOrHideLoading(true);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "project/getprojectdetail")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("piId", piId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        showOrHideLoading(false);
                        if (isFinishing() || !TextUtils.equals(piId, mPiId)) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            if (!"0".equals(json.optString("Result"))) {
                                toast(Util.unicode2String(json.optString("Desc")));
                                return;
                            }
                            String data = json.optString("Data");
                            // The same Data string is parsed twice, once into each class.
                            bindDrama(GsonUtils.instance().fromJson(data, ProjectInfo.class),
                                    GsonUtils.instance().fromJson(data, ProjectIntroduce.class), episodeId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast(getString(R.string.abnormal_service));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showOrHideLoading(false);
                        toast(getString(R.string.network_error));
                    }
                })
                .build()
                .execute();
    }

    /**
     * Shows the episode episodeId, else the first one that can be played, else the first.
     */
    private void bindDrama(ProjectInfo info, ProjectIntroduce introduce, String episodeId) {
        // A work without episodes is not shown; the toast appears and the episode row stays
        // hidden.
        if (info == null || introduce == null || info.getProjectEpisodeStateLists() == null
                || info.getProjectEpisodeStateLists().isEmpty()) {
            toast(getString(R.string.project_information_does_not_exist));
            return;
        }
        mProjectInfo = info;
        mIntroduce = introduce;
        if (!TextUtils.isEmpty(introduce.projectName)) {
            mTextViewTitle.setText(introduce.projectName);
        }
        mEpisodeList.clear();
        mEpisodeList.addAll(info.getProjectEpisodeStateLists());
        mEpisodeAdapter.setIsCharge(info.getIsCharge());
        mEpisodeAdapter.setFreeEpisode(info.getProjectFreeEpisode());
        mEpisodes.setVisibility(View.VISIBLE);

        // Example: with five episodes, a matching mId at index 3 gives 3; with no match and the
        // first "P" (any case) at index 1 it gives 1; otherwise -1 becomes 0. Each loop stops once
        // first is set.
        int first = -1;
        for (int i = 0; i < mEpisodeList.size() && first < 0; i++) {
            if (episodeId != null && episodeId.equals(mEpisodeList.get(i).getmId())) {
                first = i;
            }
        }
        for (int i = 0; i < mEpisodeList.size() && first < 0; i++) {
            if ("P".equalsIgnoreCase(mEpisodeList.get(i).getEpisodeState())) {
                first = i;
            }
        }
        showEpisode(Math.max(first, 0));
    }

    private void showEpisode(int position) {
        // Guards clicks that arrive before a drama has loaded and positions past the current list.
        if (mProjectInfo == null || position >= mEpisodeList.size()) {
            return;
        }
        // The highlighted item, the scroll position and the fragment shown are all set from the
        // same position.
        mEpisodeAdapter.setSeclection(position);
        mEpisodeAdapter.notifyDataSetChanged();
        mEpisodes.scrollToPosition(position);

        Bundle bundle = new Bundle();
        bundle.putSerializable("projectInfo", mProjectInfo);
        bundle.putSerializable("CommNumsInfo", mEpisodeList.get(position));
        bundle.putSerializable("introduce", mIntroduce);
        // Each call builds a new fragment carrying the project, the chosen episode and the
        // introduction.
        showWorkFragment(CanplayFragment.newInstance(bundle));
    }

    /**
     * Episodes unlocked in the play page get their lock removed here too.
     */
    public void onEventMainThread(DramUnlockEvent event) {
        // Ignored while no drama episodes are loaded.
        if (event == null || mEpisodeList.isEmpty()) {
            return;
        }
        for (ProjectCommNums episode : mEpisodeList) {
            if (event.isAll() || TextUtils.equals(event.getmId(), episode.getmId())) {
                // With isAll every episode is unlocked; otherwise only those whose mId matches.
                episode.setPlayPermission("Y");
            }
        }
        mEpisodeAdapter.notifyDataSetChanged();
    }
}
