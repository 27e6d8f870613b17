package com.ixtetor.boson.ui.my.contract;

import com.ixtetor.boson.base.mvp.BaseView;
import com.ixtetor.boson.ui.my.model.InviteFriend;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Contract of the invite-friends red packet screen: the presenter loads the invitations, the view
 * shows them (refreshView).
 */
public interface InviteFriendRedContract {

    interface View extends BaseView<InviteFriend> {
    }

    interface Presenter {
        /**
         * The refresh layout is completed when the request ends.
         */
        void load(PtrFrameLayout mPtrFrameLayout);
    }
}
