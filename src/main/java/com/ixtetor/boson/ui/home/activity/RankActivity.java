/*
 * Shows ranking pages in a ViewPager, with a three-column grid of tab labels above it and a bottom
 * bar for the user's own rank. Clicks in the grid and swipes of the pager both go through
 * viewPagerSelected to highlight the matching tab, and the page shown first comes from the
 * intent's TYPE. The bottom bar appears only on page 2, using the visibility last stored by
 * onFragmentInteraction, which also fills the bar with rank, arrow, avatar, name and fan count.
 * While resumed, the activity listens to the app bar's offset and keeps canRefresh true only while
 * the bar is fully expanded.
 */
package com.ixtetor.boson.ui.home.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtetor.R;
import com.ixtetor.boson.base.MyBaseActivity;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.home.adapter.RankRecyclerTabAdapter;
import com.ixtetor.boson.ui.home.adapter.RankTabAdapter;
import com.ixtetor.boson.ui.home.fragment.FindRankFragment;
import com.ixtetor.boson.ui.home.model.StarRank;
import com.ixtetor.view.CircleImageView;

import java.util.Arrays;
import java.util.List;

public class RankActivity extends MyBaseActivity implements FindRankFragment.OnFragmentInteractionListener,
        AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts false. onOffsetChanged sets it to true only while the app bar offset is 0.
     */
    public boolean canRefresh;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.mViewPager)
    ViewPager mViewPager;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.civ_head)
    CircleImageView civHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.num)
    TextView num;
    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;

    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.divider)
    View divider;
    @Bind(R.id.iv_arrows)
    ImageView ivArrows;


    private RankTabAdapter mRankTabAdapter;
    private RankRecyclerTabAdapter mRankRecyclerTabAdapter;

    /**
     * Index of the page to open first, taken from the intent and 0 when absent. initBottom also
     * uses it to decide whether the bottom bar shows at start.
     */
    private int type;

    /**
     * Visibility to apply to llBottom on page 2. Its default of 0 equals View.VISIBLE until
     * onFragmentInteraction sets it.
     */
    private int visibility;

    @Override
    protected void getBundle() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            type = mBundle.getInt("TYPE", 0);
        }
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_rank;
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        toolbar.setNavigationOnClickListener(v -> finish());

        initTab();
        initViewPager();
        initBottom();
    }

    private void initTab() {
        // Label positions match the ViewPager's page indices, so a click at position n selects
        // page n.
        String[] stringArray = getResources().getStringArray(R.array.text_rank_module);
        List<String> mList = Arrays.asList(stringArray);
        mRankRecyclerTabAdapter = new RankRecyclerTabAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRankRecyclerTabAdapter.setNewData(mList);
        mRecyclerView.setAdapter(mRankRecyclerTabAdapter);

        mRankRecyclerTabAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Calling viewPagerSelected directly also covers a click on the page that is already
            // shown.
            mViewPager.setCurrentItem(position);
            viewPagerSelected(position);
        });
    }

    private void initViewPager() {
        mRankTabAdapter = new RankTabAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mRankTabAdapter);
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(type);
        // The page listener is added only after the initial item is set, so the first highlight
        // needs this explicit call.
        viewPagerSelected(type);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 2 has the bottom bar. Its visibility comes from the last
                // onFragmentInteraction, which may arrive before or after this page is selected.
                if (position == 2) {
                    llBottom.setVisibility(visibility);
                } else {
                    llBottom.setVisibility(View.GONE);
                }
                viewPagerSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void viewPagerSelected(int position) {
        mRankRecyclerTabAdapter.setSelect(position);
        mRankRecyclerTabAdapter.notifyDataSetChanged();
    }


    private void initBottom() {
        // Applies the page-2 rule to the starting page, since no onPageSelected call fires for the
        // initial item.
        if (type == 2) {
            llBottom.setVisibility(visibility);
        } else {
            llBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean enableToolbar() {
        // Returns false; this activity uses its own bound toolbar, whose navigation click finishes
        // it in processLogic.
        return false;
    }

    @Override
    public void onFragmentInteraction(StarRank.Rank userRankInfo) {
        if (userRankInfo == null) {
            visibility = View.GONE;
            // A null rank hides the bar immediately. The non-null branch stores VISIBLE and
            // applies it at once only while page 2 is shown.
            llBottom.setVisibility(visibility);
        } else {
            // The value is stored so that a later switch to page 2 shows the bar.
            visibility = View.VISIBLE;
            if (mViewPager.getCurrentItem() == 2) {
                llBottom.setVisibility(visibility);
            }
            if (userRankInfo.getNewRankNo() != 0) {//已上榜
                ivArrows.setVisibility(View.VISIBLE);
                tvNumber.setText(StringUtils.getInstance().setText(userRankInfo.getNewRankNo() + ""));
                // With no previous rank (old rank 0), the up arrow shows. Otherwise old minus new
                // decides: old 5 and new 3 give 2, a climb, so the up arrow shows. Equal ranks
                // hide the arrow.
                if (userRankInfo.getOldRankNo() == 0) {
                    ivArrows.setImageResource(R.drawable.ic_home_find_rank_up);
                } else {
                    int temp = userRankInfo.getOldRankNo() - userRankInfo.getNewRankNo();
                    if (temp > 0) {
                        ivArrows.setImageResource(R.drawable.ic_home_find_rank_up);
                    } else if (temp < 0) {
                        ivArrows.setImageResource(R.drawable.ic_home_find_rank_down);
                    } else {
                        ivArrows.setVisibility(View.GONE);
                    }
                }
            } else {//未上榜
                ivArrows.setVisibility(View.GONE);
                tvNumber.setText(getString(R.string.not_list));
            }

            // Loads the avatar from its URL, with the default head image shown if loading fails.
            Glide.with(this)
                    .load(userRankInfo.getImgUrl())
                    .error(R.drawable.jnw_doujin_defult_head)
                    .into(civHead);

            tvName.setText(StringUtils.getInstance().setText(userRankInfo.getUserNick()));
            // The text is "+", then the new fan count, then the fans string, for example "+12"
            // followed by that label.
            num.setText(StringUtils.getInstance().setText("+" + userRankInfo.getNewFansCnt() + getString(R.string.fans)));
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded; any other offset disables refresh.
        if (verticalOffset == 0) {
            setCanRefresh(true);
        } else {
            setCanRefresh(false);
        }
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added on resume and removed on pause, so canRefresh follows the app bar
        // only while the activity is in the foreground.
        appbar.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        appbar.removeOnOffsetChangedListener(this);
    }
}
