package com.ixtetor.activity.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtetor.R;
import com.ixtetor.activity.massage.LatestNewsFragment;
import com.ixtetor.jnwtv.BaseActivity;

/**
 * The user's messages and notifications, shown by LatestNewsFragment. That fragment loads only
 * while its parent fragment is visible, so it is placed inside a plain parent fragment here.
 */
public class MyMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        initToolbar(getString(R.string.tab_message));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MessageHostFragment()).commit();
        }
    }

    /**
     * Parent of the LatestNewsFragment: visible on this screen, and in the main screen's messages
     * tab while that tab is shown, which it tells the child.
     */
    public static class MessageHostFragment extends Fragment {

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isAdded()) {
                for (Fragment child : getChildFragmentManager().getFragments()) {
                    if (child instanceof LatestNewsFragment) {
                        ((LatestNewsFragment) child).onParentVisibleHint(isVisibleToUser);
                    }
                }
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_message_host, container, false);
            if (savedInstanceState == null) {
                getChildFragmentManager().beginTransaction().add(R.id.message_container, new LatestNewsFragment()).commit();
            }
            return view;
        }
    }
}
