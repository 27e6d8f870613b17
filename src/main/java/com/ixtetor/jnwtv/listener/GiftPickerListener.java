package com.ixtetor.jnwtv.listener;

import android.view.View;

/**
 * Gift picker callbacks: onScroll gets the index of the gift page now shown, onClick the tapped
 * send button.
 */
public interface GiftPickerListener {

    void onScroll(int position);

    void onClick(View view);
}
