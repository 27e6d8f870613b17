package com.ixtetor.jnwxv.core.util.implement;

import android.view.View;

import com.ixtetor.boson.ui.home.model.SellRank;

/**
 * Clicks on a sell-rank row: onClick for its text button, onItemClick for the row itself.
 */
public interface IRepresentItemClick {

    void onClick(View aView, SellRank.Rank aRank);

    void onItemClick(View aView, SellRank.Rank aRank);
}
