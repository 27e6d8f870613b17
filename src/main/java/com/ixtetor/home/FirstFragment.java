/*
 * Puts the find feed and the recommendations in a two-page ViewPager under one tab strip.
 * onCreateView builds both tab entries and the pager, then keeps the two in step both ways: a tap
 * moves the pager without animation, and a swipe moves the tab strip. The pager's adapter
 * announces, after each update, that the feed may be pulled to refresh.
 */
package com.ixtetor.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixtetor.R;
import com.ixtetor.boson.ui.home.fragment.FindFragment;
import com.ixtetor.events.CanReFreshEvent;
import com.ixtetor.jnwxv.controller.homerecommend.HomeRecommendFragment;
import com.ixtetor.videoModel.EventBus;

import java.util.ArrayList;

/**
 * The home tab: the find feed and the recommendations under one toolbar, whose tabs switch between
 * them. The find feed fades the toolbar in as it scrolls.
 */
public class FirstFragment extends Fragment implements OnTabSelectListener {
    /**
     * Set in onCreateView and null before it; the field is public.
     */
    public Toolbar mToolbar;
    private ViewPager mViewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        final CommonTabLayout tabLayout = (CommonTabLayout) view.findViewById(R.id.tab_layout);
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        tabs.add(new TabEntity(getString(R.string.tab_find), 0, 0, false));
        tabs.add(new TabEntity(getString(R.string.recommended), 0, 0, false));
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(this);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe moves the tab strip to the page now shown.
                tabLayout.setCurrentTab(position);
            }
        });
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager calls getItem only when it has no fragment for that position yet, so
                // each page is built once while the child manager keeps it.
                return position == 0 ? FindFragment.newInstance() : new HomeRecommendFragment();
            }

            @Override
            public int getCount() {
                // Must match the two tab entries added above.
                return 2;
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                // No app bar collapses above the feed, so it may always be pulled to refresh; the
                // pages exist (and listen) once the update is done.
                EventBus.getDefault().post(new CanReFreshEvent(true));
            }
        });
        return view;
    }

    @Override
    public void onTabSelect(int position) {
        // Passing false switches without a scroll animation. The onPageSelected call this triggers
        // selects the same tab again, which changes nothing.
        mViewPager.setCurrentItem(position, false);
    }

    @Override
    public void onTabReselect(int position) {
    }
}
