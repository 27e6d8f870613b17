/*
 * Builds a tabbed screen from a toolbar, a CommonTabLayout and a ViewPager. The number of tabs
 * comes from the AppSetting switch map, which initTab reads; haveFanEssay and the adapter's
 * getCount depend on that read. onCreateView finds the views and resets the lazy-load flags, and
 * onActivityCreated builds the tab data. The pager, the page listener and the button listeners are
 * wired only in initView, reached through proxyLoadData. The tabs and pages follow each other in
 * both directions, and reaching the second page clears its dot, which also sends a cancel request
 * and posts an event. Between onAttach and onDetach the fragment is registered on EventBus; while
 * resumed it forwards app bar offsets.
 */
package com.ixtetor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.SearchActivity;
import com.ixtetor.activity.doujin.SelfCreatedActivity;
import com.ixtetor.activity.user.TaskListActivity;
import com.ixtetor.bean.NotificationEvent;
import com.ixtetor.boson.base.mvp.MvpFragment;
import com.ixtetor.boson.ui.create.fragment.CallForPagesFragment;
import com.ixtetor.boson.ui.create.fragment.CreateFragment;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.CommonFanfictionEvent;
import com.ixtetor.events.CreateCanReFreshEvent;
import com.ixtetor.home.TabEntity;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.bean.PageSwitchMap;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.videoModel.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the "create" tab and, when the fan-essay switch is not "N", a second "call for pages" tab.
 * The pager is built lazily, once per view, after the view exists and the fragment is visible.
 */
@Instrumented
public class FanfictionFragment extends Fragment implements OnTabSelectListener, AppBarLayout.OnOffsetChangedListener {
    protected String TAG = this.getClass().getSimpleName();
    public AppBarLayout mAppBarLayout;
    public Toolbar      mToolbar;
    public CommonTabLayout mTabLayout;
    public ViewPager       mViewPager;
    private ChasedAdapter mChasedAdapter;
    private PageSwitchMap mPageSwitchMap;
    private String[]     mTitles;
    /**
     * Icons are picked by the same index as mTitles, and mTitles holds at most two entries, so
     * both arrays must keep at least two entries in matching order.
     */
    private int[] mIconUnselectIds = {
            R.drawable.ic_home_normal,
            R.drawable.ic_rank_normal,
    };
    private int[] mIconSelectIds   = {
            R.drawable.ic_home_pressed,
            R.drawable.ic_rank_pressed,
    };

    /**
     * Rebuilt in onActivityCreated, which clears it first so that a recreated view does not append
     * a second set of tabs.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new     ArrayList<>();

    /**
     * The child pages are cached on the fragment itself, so the adapter's getItem hands back an
     * existing instance instead of creating a new one.
     */
    private CreateFragment     mCreateFragment;
    private CallForPagesFragment mCallForPagesFragment;
    private View view;
    private RelativeLayout mRlPen;
    private ImageView mBtnRight;

    /**
     * Written by onPageSelected and read by the right-button listener.
     */
    private int mCurrentPosition = 0;
    //0 is showing CreateFragment, 1 is showing CallForPagesFragment

    protected boolean isCreateView = false;   //标志位，标志已经初始化完成,防止页面数据重复加载

    protected boolean isUserVisibleHint= false;//标志位，标志Fragment是否显示

    protected boolean isYetCreate = false;//标志位，标志Fragment是否已经创建


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Both flags go back to false for every new view, so a recreated view runs the lazy load
        // again; isUserVisibleHint is left alone because the pager sets it separately.
        isCreateView = false;
        isYetCreate = false;
        view = inflater.inflate(com.ixtetor.R.layout.activity_chased, container, false);
        mAppBarLayout = (AppBarLayout) view.findViewById(com.ixtetor.R.id.appbar);
        mToolbar = (Toolbar) view.findViewById(com.ixtetor.R.id.toolbar);
        mTabLayout = (CommonTabLayout) view.findViewById(com.ixtetor.R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(com.ixtetor.R.id.view_pager);
        mBtnRight = (ImageView) view.findViewById(R.id.btn_right);
        mRlPen = (RelativeLayout) view.findViewById(R.id.rl_pen);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before the tab loop below, because it fills mTitles and mPageSwitchMap, which
        // haveFanEssay reads.
        initTab();

        mToolbar.setNavigationIcon(R.drawable.ic_home_title_gift);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user info's way equals "2", a TouristsDialog is started instead of
                // TaskListActivity; the pen and right-button listeners make the same check.
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(getActivity());
                }
                else {
                    startActivity(new Intent(getActivity(), TaskListActivity.class));
                }
            }
        });


        mTabEntities.clear();
        // Title i is paired with icon pair i; with a single title, only the first icon pair is
        // used.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i], false));
        }

        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setIndicatorWidth(32);
        mTabLayout.setOnTabSelectListener(this);

        // With a single tab the indicator colour is given zero alpha, so no indicator is drawn
        // under the lone tab.
        if(!haveFanEssay()){
            mTabLayout.setIndicatorColor(Color.argb(0,0,0,0));
        }

        // Lazy load runs in whichever of this method or setUserVisibleHint sees both flags true
        // last. isYetCreate keeps it to one run per view.
        isCreateView = true;

        if (!isYetCreate && isUserVisibleHint && !isYetCreate && isCreateView && isUserVisibleHint) {
            // The flag is set before proxyLoadData runs, so a visibility callback during the load
            // cannot start a second one.
            isYetCreate = true;
            proxyLoadData();

        }
    }

    /**
     * Called for each new view, so the switch map is read again each time. Example: getFanEssay
     * returns "N" gives one title (create); any other value gives two titles (create, call for
     * pages).
     */
    private void initTab() {
        mPageSwitchMap=AppSetting.getSwitchMap();
        if (haveFanEssay()) {
            mTitles = new String[]{getString(R.string.create), getString(R.string.call_for_pages)};
        }else {
            mTitles = new String[]{getString(R.string.create)};
        }
    }
    private boolean haveFanEssay() {
        // "N".equals never throws, so a null fan-essay value counts as enabled.
        return !"N".equals(mPageSwitchMap.getFanEssay());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisibleHint = isVisibleToUser;
        if (!isYetCreate && isUserVisibleHint && isCreateView && isUserVisibleHint) {
            isYetCreate = true;
            proxyLoadData();
        }
    }

    private void proxyLoadData() {
        initView();
    }

    private void initView() {

        // A limit of 1 keeps the page next to the current one alive; with at most two pages, both
        // stay.
        mViewPager.setOffscreenPageLimit(1);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        mChasedAdapter = new ChasedAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mChasedAdapter);
        // The adapter is set first because the pager needs it before setCurrentItem. On the first
        // entry, when the second tab exists, the screen opens on page 1 and clears its dot, which
        // sends the cancel request.
        if (isFirstEntry()&& haveFanEssay()) {
            mViewPager.setCurrentItem(1);
            mTabLayout.setCurrentTab(1);
            hideDotAtCallForPages();

        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //none
            }

            @Override
            public void onPageSelected(int position) {
                // Saved for the right-button listener.
                mCurrentPosition = position;
                mTabLayout.setCurrentTab(position);
                 if (position == 0) {
                     mRlPen.setVisibility(View.VISIBLE);

                } else {
                     mRlPen.setVisibility(View.VISIBLE);
                     // Reaching page 1 by swiping clears the dot just as tapping its tab does;
                     // each arrival sends another cancel request.
                     hideDotAtCallForPages();
                 }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                 //none

            }
        });
        mRlPen.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), SelfCreatedActivity.class));
                }

            }
        });
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(getActivity());
                } else {
                    if (mCurrentPosition == 0) {
                        startActivity(new Intent(getActivity(), SearchActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), SearchActivity.class));
                    }
                }
            }
        });
    }

    /**
     * The page count follows mTitles, so it is either one or two; pages are created on first
     * request and then reused.
     */
    private class ChasedAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>(2);

        public ChasedAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MvpFragment mvpFragment = null;

            switch (position) {
                case 0:
                    // The assignment inside the conditional both creates the page and stores it in
                    // the outer field.
                    mvpFragment = mCreateFragment == null ? (mCreateFragment = CreateFragment.newInstance()) : mCreateFragment;
                    break;
                case 1:
                    mvpFragment = mCallForPagesFragment == null ? (mCallForPagesFragment = CallForPagesFragment.newInstance()) : mCallForPagesFragment;
                    break;
            }
            if (null != mvpFragment) {
                return mvpFragment;
            } else {
                // Only positions 0 and 1 are handled; getCount never exceeds 2, so the pager does
                // not ask for others.
                throw new ArrayIndexOutOfBoundsException("pointer to the cross-border");
            }
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // PagerAdapter's default is POSITION_UNCHANGED, so notifyDataSetChanged keeps the
            // existing pages.
            int position=super.getItemPosition(object);
            return position;
        }
    }

    public void showDotAtCallForPages() {
        // Index 1 exists only when the second tab is present, which is why the switch is checked.
        if (haveFanEssay()) {
            mTabLayout.showDot(1);
        }
    }

    public void hideDotAtCallForPages() {
        if (haveFanEssay()) {
            mTabLayout.hideDot(1);
            // Besides hiding the dot, this tells the server through sendNetCancelEssay and posts a
            // sticky CommonFanfictionEvent.
            sendNetCancelEssay();
            EventBus.getDefault().postSticky(new CommonFanfictionEvent());
        }
    }

    private void sendNetCancelEssay() {
        // Sends the current user's token and account to fan/cancelessaymsg under App.SERVER_URL,
        // and reports the result to mINetworkListener.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "fan/cancelessaymsg")
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account", App.getUserInfo().getAccount())
                .listen(mINetworkListener)
                .build().execute();
    }

    /**
     * The response is ignored and a failure only prints its stack trace, so a failed request
     * leaves the dot hidden.
     */
    private INetworkListener mINetworkListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {

        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
        }
    };

    private Boolean isFirstEntry() {
        return AppContext.isFirstEntryCallForPages(getContext());
    }


    @Override
    public void onTabSelect(int position) {
        // Changing the pager fires onPageSelected, which sets the tab again. Moving from tab 0 to
        // tab 1 therefore runs hideDotAtCallForPages both there and here.
        mViewPager.setCurrentItem(position);

        if (position == 1) {
            hideDotAtCallForPages();
        }

    }

    @Override
    public void onTabReselect(int position) {
        // Tapping the tab that is already selected still clears the dot for tab 1.
        mViewPager.setCurrentItem(position);
        if (position == 1) {
            hideDotAtCallForPages();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {


        // A vertical offset of 0 means the app bar is fully expanded; every other offset posts
        // false.
        if (verticalOffset == 0) {
            EventBus.getDefault().post(new CreateCanReFreshEvent(true));

        } else {
            EventBus.getDefault().post(new CreateCanReFreshEvent(false));
        }
    }


    /**
     * Only events of type 9 are handled: a positive count shows the red toolbar icon, and zero or
     * less restores the gift icon.
     */
    public void onEventMainThread(NotificationEvent event) {
        // 更新小红点
        if (9 == event.getEventType()) {
            int notificationNum = event.getNotificationNum();
            if (notificationNum > 0) {
                mToolbar.setNavigationIcon(R.drawable.ic_home_title_red);
            } else {
                mToolbar.setNavigationIcon(R.drawable.ic_home_title_gift);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach, so events can arrive while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();

        // The offset listener is added on resume and removed on pause, so refresh events are
        // posted only while the fragment is resumed.
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();

        mAppBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }
}
