/*
 * Builds a tab strip and a ViewPager from the same TITLES array and keeps them in step: a tab tap
 * moves the pager, and a swipe moves the selected tab. The pager's adapter creates each page's
 * fragment by position through createFragment. The launch intent is read once, on first creation
 * only, by showArrivalMessages, which stores share data on the user and opens the dialogs and
 * screens the intent asks for.
 */
package com.ixtetor.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.MyMessageActivity;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.bean.MsgInfo;
import com.ixtetor.boson.ui.star.DramaStarFragment;
import com.ixtetor.dialog.CommonDialog;
import com.ixtetor.dialog.HomeShareNewDialog;
import com.ixtetor.fragment.FanfictionFragment;
import com.ixtetor.fragment.MixLogFragment;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwxv.controller.selectsex.SelectSexActivity;

import java.util.ArrayList;

/**
 * The main screen: one fragment per bottom tab. On arrival it keeps the login's share page for the
 * share panels and shows what the login handed it: the daily reward (in a pop-up that leads to the
 * task list), the vote message, the notice (msgInfo), and starts the guide when needGuide is "Y".
 * A link's work (its piId, with the type that the launcher's link callbacks set) opens on top.
 */
public class MainActivity extends BaseActivity implements OnTabSelectListener {
    /**
     * Position i here is tab i and page i, and createFragment must return the matching fragment;
     * both the tab count and the adapter count come from this array's length.
     */
    private static final int[] TITLES = {R.string.tab_home, R.string.create, R.string.tab_community,
            R.string.tab_star, R.string.collect, R.string.tab_actor, R.string.tab_message, R.string.tab_my};
    private ViewPager mViewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final CommonTabLayout tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (int title : TITLES) {
            tabs.add(new TabEntity(getString(title), 0, 0, false));
        }
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(this);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes reach the tab strip here; taps go the other way, through onTabSelect.
                tabLayout.setCurrentTab(position);
            }
        });
        // A limit of 8 keeps every page alive on both sides of the current one, so switching tabs
        // does not rebuild a page's view.
        mViewPager.setOffscreenPageLimit(TITLES.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when the fragment manager holds no fragment
                // for the position yet; after the activity is recreated, the restored fragments
                // are reused instead.
                return createFragment(position);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        // A restored activity (after a rotation, for example) skips this, so the arrival dialogs
        // and started screens are not shown a second time.
        if (savedInstanceState == null) {
            showArrivalMessages(getIntent());
        }
    }

    private Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new FirstFragment();
            case 1:
                return new FanfictionFragment();
            case 2:
                return new MixLogFragment();
            case 3:
                return DramaStarFragment.newInstance();
            case 4:
                return new CollectFragment();
            case 5:
                return new ActorListFragment();
            case 6:
                return new MyMessageActivity.MessageHostFragment();
            // Position 7, the last title, lands here; any title added to TITLES without its own
            // case would also get a UserInfoFragment.
            default:
                return new UserInfoFragment();
        }
    }

    private void showArrivalMessages(Intent intent) {
        // The login's share page, kept with the user for the share panels.
        App.getUserInfo().setShareUrl(intent.getStringExtra("shareUrl"));
        App.getUserInfo().setCartoonTitle(intent.getStringExtra("cartoonTitle"));
        App.getUserInfo().setCartoonDesc(intent.getStringExtra("cartoonDesc"));
        App.getUserInfo().setCartoonCoverUrl(intent.getStringExtra("cartoonCoverUrl"));
        App.daoManager.getUserDao().save(App.getUserInfo());
        if (intent.getBooleanExtra("showRewardMsg", false)) {
            new HomeShareNewDialog(this, getString(R.string.login_reward, intent.getStringExtra("addJpoint"))).show();
        }
        MsgInfo msgInfo = (MsgInfo) intent.getSerializableExtra("msgInfo");
        if (msgInfo != null) {
            new CommonDialog(this, msgInfo).show();
        }
        String voteMsg = intent.getStringExtra("voteMsg");
        // Both checks are needed: haveVote must be exactly "Y" (a missing extra is null and fails
        // the equals), and the message must be non-empty, or no dialog is shown.
        if ("Y".equals(intent.getStringExtra("haveVote")) && !TextUtils.isEmpty(voteMsg)) {
            // A MsgInfo is built here so the vote message reuses CommonDialog, the same dialog
            // that shows the intent's msgInfo.
            MsgInfo vote = new MsgInfo();
            vote.showMsg = voteMsg;
            vote.noMsg = getString(R.string.i_know);
            vote.buttonNum = 1;
            new CommonDialog(this, vote).show();
        }
        if ("Y".equals(intent.getStringExtra("needGuide"))) {
            // The guide is started before the detail screen below, so when the intent asks for
            // both, the detail screen is launched second.
            startActivity(new Intent(this, SelectSexActivity.class));
        }
        String type = intent.getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            ProjectDetailsActivity.startSelf(this, intent.getStringExtra("piId"), type);
        }
    }

    @Override
    public void onTabSelect(int position) {
        mViewPager.setCurrentItem(position, false);
    }

    @Override
    public void onTabReselect(int position) {
    }
}
