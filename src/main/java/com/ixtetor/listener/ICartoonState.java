package com.ixtetor.listener;

import com.ixtetor.bean.CartoonPageSize;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One reading mode of the cartoon screen (barrage, auto-play, dubbing). The screen switches
 * modes in the order onPause, onExit on the old mode, then onResume, an optional episode sync and
 * onEnter on the new one.
 */
public interface ICartoonState {

    void onEnter();

    void onExit();

    void onPause();

    void onResume();

    /**
     * Whether this mode still shows another episode than lcId and so needs onEpisodeChanged.
     */
    boolean needSyncEpisode(String lcId);

    /**
     * Hands over the pages of the current episode, as a list and keyed by page id.
     */
    void onEpisodeChanged(List<CartoonPageSize> aPageSizes, ConcurrentHashMap<String, CartoonPageSize> aPageSizeMaps);
}
