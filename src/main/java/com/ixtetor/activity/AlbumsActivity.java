/*
 * Builds the album screen around one AlbumListFragment and passes activity callbacks on to it. The
 * title depends on whether the requested account equals the logged-in user's account. The fragment
 * is added only on a fresh start; after recreation it is looked up again in the container, so
 * forwarding keeps working.
 */
package com.ixtetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.fragment.AlbumListFragment;
import com.ixtetor.jnwtv.BaseActivity;

/**
 * The album of the account in the "applyAccount" extra, shown by AlbumListFragment. On the user's
 * own album the fragment's add flow (camera permission, camera, upload) answers this screen, so
 * those answers are handed on to it.
 */
public class AlbumsActivity extends BaseActivity {

    private AlbumListFragment mAlbumListFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        String applyAccount = getIntent().getStringExtra("applyAccount");
        // An empty or missing account never counts as the user's own album, so the title falls
        // back to the other-person wording.
        boolean isMine = !TextUtils.isEmpty(applyAccount) && applyAccount.equals(App.getUserInfo().getAccount());
        initToolbar(getString(isMine ? R.string.my_photo_album : R.string.ta_album));
        if (savedInstanceState == null) {
            mAlbumListFragment = AlbumListFragment.newInstance(applyAccount);
            getSupportFragmentManager().beginTransaction().add(R.id.container, mAlbumListFragment).commit();
        } else {
            // The fragment manager restores the fragment by itself; without this lookup the field
            // would stay null and results and permission answers would be dropped.
            mAlbumListFragment = (AlbumListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers a restored container that holds no fragment.
        if (mAlbumListFragment != null) {
            mAlbumListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mAlbumListFragment != null) {
            mAlbumListFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
