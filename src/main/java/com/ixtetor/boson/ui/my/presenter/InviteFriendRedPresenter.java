/*
 * Requests the invite-friends data with no parameters and hands it to the view to show. The
 * pull-to-refresh layout is passed to the subscriber, so this presenter never completes it itself.
 */
package com.ixtetor.boson.ui.my.presenter;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.my.contract.InviteFriendRedContract;
import com.ixtetor.boson.ui.my.model.InviteFriend;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;

public class InviteFriendRedPresenter extends BasePresenter<InviteFriendRedContract.View> implements InviteFriendRedContract.Presenter {

    public InviteFriendRedPresenter(InviteFriendRedContract.View view) {
        super(view);
    }

    @Override
    public void load(PtrFrameLayout mPtrFrameLayout) {
        // Only the invited list is checked, so shareInfo, inviteSuccNum or inviteRuleUrl may still
        // be null when refreshView runs, and the view has to allow for that.
        onSubscription(mApiService.getInviteFriend(new HashMap<String, String>()), new ResponseSubscriber<>(mActivity, new ApiCallback<InviteFriend>() {
            @Override
            public void onNext(InviteFriend inviteFriend) {
                // The view reads the invited list, so an answer without one is dropped.
                if (inviteFriend != null && inviteFriend.getInvitedList() != null) {
                    mView.refreshView(inviteFriend);
                }
            }
        }, mPtrFrameLayout));
    }
}
