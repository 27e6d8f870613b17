/*
 * Invite-friends screen that shows how many invitations succeeded and a list of invited users,
 * loaded through the presenter with the pull-to-refresh layout passed in. The same load runs on
 * start and on each pull. refreshView stores the rule URL and share info from the response, and
 * the rule and share buttons read them later. Before the first response, the rule button sends a
 * null url and the share button does nothing.
 */
package com.ixtetor.boson.ui.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixtetor.R;
import com.ixtetor.activity.task.FriendRuleActivity;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.util.share.ShareStartUtil;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.ui.my.adapter.InviteFriendAdapter;
import com.ixtetor.boson.ui.my.contract.InviteFriendRedContract;
import com.ixtetor.boson.ui.my.model.InviteFriend;
import com.ixtetor.boson.ui.my.model.ShareInfo;
import com.ixtetor.boson.ui.my.presenter.InviteFriendRedPresenter;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.util.GlideUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class InviteFriendRedActivity extends MvpActivity<InviteFriendRedPresenter> implements InviteFriendRedContract.View {

    @Bind(R.id.ptr_frame_layout)
    MaterialStylePtrFrameLayout ptrFrameLayout;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_num)
    TextView tvNum;
    private InviteFriendAdapter mInviteFriendAdapter;
    /**
     * Both are set by refreshView from the latest response and stay null until the first one
     * arrives.
     */
    private String inviteRuleUrl;
    private ShareInfo mShareInfo;

    @Override
    protected int layoutRes() {
        return R.layout.activity_invite_friend_red;
    }

    @Override
    public boolean enableShadow() {
        return false;
    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        toolbar.setBackgroundResource(R.color.app_pink);
        tvToolbarTitle.setText(getString(R.string.invite_friend));
        tvToolbarTitle.setTextColor(Color.rgb(255, 255, 255));
        toolbar.setNavigationIcon(R.drawable.ic_return_white_black);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        // initPtr must come first: it creates the adapter that refreshView fills and installs the
        // pull handler.
        initPtr();
        mPresenter.load(ptrFrameLayout);


    }

    private void initPtr() {
        mInviteFriendAdapter = new InviteFriendAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off, so the list does not run its own nested-scroll handling inside
        // the pull-to-refresh container.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mInviteFriendAdapter);
        // Each pull repeats the initial load, handing the same frame to the presenter as on start.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.load(ptrFrameLayout);
            }

        });
        ImageView im_icon = (ImageView) findViewById(R.id.im_icon);
        // The header image URL comes from AppSetting, not from the loaded response.
        GlideUtil.setImage(this, AppSetting.getInviteImage(), im_icon);
    }

    @Override
    protected InviteFriendRedPresenter createPresenter() {
        return new InviteFriendRedPresenter(this);
    }

    @Override
    public void refreshView(InviteFriend mData) {
        tvNum.setText(StringUtils.getInstance().setText(mData.getInviteSuccNum()));
        inviteRuleUrl = mData.getInviteRuleUrl();
        mShareInfo = mData.getShareInfo();
        // Rows are replaced only when the response has entries, so an empty list keeps the rows
        // already shown. getInvitedList is used without a null check.
        if (mData.getInvitedList().size() > 0) {
            mInviteFriendAdapter.setNewData(mData.getInvitedList());
        }
    }

    /**
     * The rule button opens FriendRuleActivity with the stored rule URL under the key url. The
     * share button goes through share().
     */
    @OnClick({R.id.tv_share, R.id.tv_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_rule:
                Intent intent = new Intent(mContext, FriendRuleActivity.class);
                intent.putExtra("url", inviteRuleUrl);
                startActivity(intent);
                break;
            case R.id.tv_share:
                share();
                break;
            default:
                break;
        }
    }


    private void share() {
        // Sharing is skipped silently until refreshView has supplied share info. The bundle
        // carries URL, description, title and thumbnail under fixed keys, plus user_action set to
        // share.
        if (mShareInfo != null) {
            Intent intent = ShareStartUtil.getIntent(this);
            Bundle bundle = new Bundle();
            bundle.putString("webpageUrl", mShareInfo.getShareUrl());
            bundle.putString("description", mShareInfo.getShareDesc());
            bundle.putString("title", mShareInfo.getShareTitle());
            bundle.putString("thumbImageUrl", mShareInfo.getShareImgUrl());
            intent.putExtras(bundle);
            intent.putExtra("user_action", "share");
            startActivity(intent);
        }


    }
}
