package com.ixtetor.boson.ui.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixtetor.boson.ui.home.fragment.FindRankFragment;

/**
 * The pages of the rank screen, one FindRankFragment per rank type, in the order of the
 * text_rank_module tabs.
 */
public class RankTabAdapter extends FragmentPagerAdapter {

    public RankTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return FindRankFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return FindRankFragment.TYPE_COUNT;
    }
}
