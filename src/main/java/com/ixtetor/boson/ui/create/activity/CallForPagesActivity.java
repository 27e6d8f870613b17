package com.ixtetor.boson.ui.create.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.boson.base.MyBaseActivity;
import com.ixtetor.boson.ui.create.fragment.CallForPagesFragment;
import com.ixtetor.events.CreateCanReFreshEvent;
import com.ixtetor.videoModel.EventBus;

/**
 * The calls for papers ("征稿") on a screen of their own: hosts {@link CallForPagesFragment}.
 */
public class CallForPagesActivity extends MyBaseActivity {

    private boolean mRefreshEnabled;

    @Override
    protected int layoutRes() {
        return R.layout.activity_call_for_pages_host;
    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        tvToolbarTitle.setText(R.string.call_for_pages);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.call_for_pages_container, CallForPagesFragment.newInstance())
                    .commit();
        }
    }

    /**
     * The fragment only allows pull-to-refresh once told so by a CreateCanReFreshEvent (inside the
     * create tab that follows its header). Here the list fills the screen, so it is allowed as soon
     * as the fragment's view exists, which is the case once super.onStart has run.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!mRefreshEnabled) {
            mRefreshEnabled = true;
            EventBus.getDefault().post(new CreateCanReFreshEvent(true));
        }
    }
}
