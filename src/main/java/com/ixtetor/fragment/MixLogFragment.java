/*
 * Builds a community screen whose tab list depends on the switch map. Attention, recommended and
 * resources can each be turned off, while watershed is always present. Each tab is a
 * CommunityTitle with a fixed index from 0 to 3, and its position in titleList shifts when earlier
 * tabs are missing. onTabSelect hands both the position and the index to the binding's container,
 * and shows the search button only for index 3. EventBus events can jump to the recommended tab or
 * swap the menu icon, and onPause releases small videos.
 */
package com.ixtetor.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.SourceLogSearchActivity;
import com.ixtetor.activity.user.TaskListActivity;
import com.ixtetor.bean.CommunityTitle;
import com.ixtetor.bean.NotificationEvent;
import com.ixtetor.databinding.FragmentMixLogBinding;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.RefreshLogEvent;
import com.ixtetor.home.TabEntity;
import com.ixtetor.jnwtv.bean.PageSwitchMap;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.SmallVideo;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class MixLogFragment extends Fragment implements OnTabSelectListener, View.OnClickListener {
    public static final int REQUEST_CODE_COMMENT_LOG = 4;

    private FragmentMixLogBinding mBinding;
    private static final String TAG = MixLogFragment.class.getSimpleName();
    /**
     * A tab's position is its place in this list, and getIndex is its fixed key. Example: with
     * attention off and the others on, the indices are [1, 2, 3], and watershed sits at position
     * 1.
     */
    private List<CommunityTitle> titleList;
    public Toolbar toolbar;
    private PageSwitchMap mPageSwitchMap;
    private ImageView btnRight;


    /**
     * Icons are chosen by tab position, not by title index; four entries cover the longest
     * possible list.
     */
    private int[] mIconUnselectIds = {
            R.drawable.ic_attention_normal,
            R.drawable.ic_home_normal,
            R.drawable.ic_classification_normal,
            R.drawable.ic_classification_normal,
    };
    private int[] mIconSelectIds = {
            R.drawable.ic_attention_pressed,
            R.drawable.ic_home_pressed,
            R.drawable.ic_classification_pressed,
            R.drawable.ic_classification_pressed,
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mix_log, container, false);
        // Must run before the entity loop, which walks titleList.
        initTab();
        toolbar = (Toolbar) mBinding.getRoot().findViewById(R.id.toolbar);
        btnRight = (ImageView) mBinding.getRoot().findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.btn_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), TaskListActivity.class));
                }
            }
        });

        mTabEntities.clear();
        for (int i = 0; i < titleList.size(); i++) {
            mTabEntities.add(new TabEntity(titleList.get(i).getTitleName(), mIconSelectIds[i], mIconUnselectIds[i], false));
        }
        mBinding.tabLayout.setTabData(mTabEntities);
        mBinding.tabLayout.setOnTabSelectListener(this);

        // Watershed is always added, so this loop always finds it. Example: [0, 1, 2, 3] gives 2,
        // and [2, 3] gives 0.
        int tabIndex = 0;
        for (int i = 0; i < titleList.size(); i++) {
            if (2 == titleList.get(i).getIndex()) {
                tabIndex = i;
            }
        }
        // Only the tab layout is set here; selectWatershed also calls onTabSelect to update the
        // container and the button.
        mBinding.tabLayout.setCurrentTab(tabIndex);

        return mBinding.getRoot();
    }

    private void initTab() {
        // Rebuilt for each view in a fixed order: attention, recommended, watershed, resources.
        titleList = new ArrayList<>();
        mPageSwitchMap = AppSetting.getSwitchMap();
        if (haveAttention()) {
            titleList.add(new CommunityTitle(0, getString(R.string.attention)));//关注
        }
        if (haveRecommend()) {
            titleList.add(new CommunityTitle(1, getString(R.string.recommended)));//推荐
        }
        titleList.add(new CommunityTitle(2, getString(R.string.watershed)));//分水岭
        if (haveResource()) {
            titleList.add(new CommunityTitle(3, getString(R.string.resources)));//资源
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onTabSelect(int position) {
        // position is the place in the list, and getIndex decides the button's visibility.
        CommunityTitle mCommunityTitle = titleList.get(position);
        if (mCommunityTitle.getIndex() == 3) {
            btnRight.setVisibility(View.VISIBLE);
        } else {
            btnRight.setVisibility(View.GONE);
        }
        mBinding.container.onTabSelected(position, mCommunityTitle.getIndex());
    }

    /**
     * Moves both the tab layout and the container to watershed, wherever that tab currently sits.
     */
    public void selectWatershed() {
        int index = 0;
        for (int i = 0; i < titleList.size(); i++) {
            if (2 == titleList.get(i).getIndex()) {
                index = i;
            }
        }
        mBinding.tabLayout.setCurrentTab(index);
        onTabSelect(index);
    }

    @Override
    public void onTabReselect(int position) {
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // btn_right is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.btn_right:
                Intent intent = new Intent(getActivity(), SourceLogSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        com.ixtetor.util.Log.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        // Videos are released unless SmallVideo.isClickFullscreen is set, so a pause caused by
        // going fullscreen keeps the playback.
        if (!SmallVideo.isClickFullscreen) {
            SmallVideo.releaseAllVideos();
        }
        com.ixtetor.util.Log.d(TAG, "onPause");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        com.ixtetor.util.Log.d(TAG, String.format("setUserVisibleHint(%b)", isVisibleToUser));
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新日志列表
     */
    public void onEventMainThread(RefreshLogEvent event) {
        // The work is posted to the tab layout's queue so that it runs on that view's thread after
        // pending layout work. When the recommended switch is off, nothing changes.
        mBinding.tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (haveRecommend()) {
                    //跳转到推荐页
                    int tabIndex = 0;
                    // Index 1 is in the list whenever haveRecommend is true. Example: [0, 1, 2]
                    // gives position 1.
                    for (int i = 0; i < titleList.size(); i++) {
                        if (1 == titleList.get(i).getIndex()) {
                            tabIndex = i;
                        }
                    }
                    mBinding.tabLayout.setCurrentTab(tabIndex);

                    onTabSelect(tabIndex);
                }
            }
        });
    }

    /**
     * 小红点事件
     *
     * @param event
     */
    public void onEventMainThread(NotificationEvent event) {
        // 更新小红点
        if (9 == event.getEventType()) {
            // Only type 9 is handled: a positive count shows the red menu icon, and zero or less
            // shows the plain one.
            int notificationNum = event.getNotificationNum();
            if (notificationNum > 0) {
                toolbar.setNavigationIcon(R.drawable.btn_menu_red);
            } else {
                toolbar.setNavigationIcon(R.drawable.btn_menu);
            }
        }
    }

    private boolean haveAttention() {
        // Only the exact value "N" turns a tab off; any other value, including null, keeps it on.
        return !"N".equals(mPageSwitchMap.getAttention());
    }

    private boolean haveRecommend() {
        return !"N".equals(mPageSwitchMap.getRecommend());
    }

    private boolean haveResource() {
        return !"N".equals(mPageSwitchMap.getResource());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }
}
