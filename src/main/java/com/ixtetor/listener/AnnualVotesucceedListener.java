package com.ixtetor.listener;

import android.view.View;

/**
 * Annual vote screen callbacks: onScroll gets the index of the vote option now shown, onClick the
 * tapped view.
 */
public interface AnnualVotesucceedListener {

    void onScroll(int position);

    void onClick(View view);
}
