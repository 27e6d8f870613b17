package com.ixtetor;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixtetor.jnwtv.BaseActivity;

/**
 * Shows one fragment full screen under a toolbar. The fragment's class name comes in the "class"
 * extra and all extras are handed to it as its arguments. The toolbar shows the activity title,
 * which the fragment may set with setTitle.
 */
public class SHContainerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sh_container);
        initToolbar("");
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("class"), getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTextViewTitle != null) {
            mTextViewTitle.setText(title);
        }
    }
}
