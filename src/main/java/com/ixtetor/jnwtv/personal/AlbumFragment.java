package com.ixtetor.jnwtv.personal;

import android.support.v4.app.Fragment;

/**
 * Album page of a user's profile. The album list itself is com.ixtetor.fragment.AlbumListFragment,
 * which only uses this class's name as its log tag.
 */
public class AlbumFragment extends Fragment {
}
