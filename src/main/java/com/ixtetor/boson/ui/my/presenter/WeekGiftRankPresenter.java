/*
 * Loads pages of a weekly gift ranking for an account and sends visit requests for other accounts.
 * A successful visit shows a toast, posts a VisitSuccessEvent and then calls visitSuccess with the
 * nickname; a failed one shows a NormalTipsDialog whose text is the caller's dialogmessage if
 * non-empty, otherwise the server's message. Each dialog shown is also reported to VdsAgent.
 */
package com.ixtetor.boson.ui.my.presenter;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.common.view.dialog.NormalTipsDialog;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.NullResponseSubscriber;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.my.contract.WeekGiftRankContract;
import com.ixtetor.boson.ui.my.model.WeekGiftRank;
import com.ixtetor.events.VisitSuccessEvent;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.videoModel.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class WeekGiftRankPresenter extends BasePresenter<WeekGiftRankContract.View> implements WeekGiftRankContract.Presenter {
    public WeekGiftRankPresenter(WeekGiftRankContract.View view) {
        super(view);
    }

    @Override
    public void loadData(PtrFrameLayout mPtrFrameLayout, MyBaseQuickAdapter mAdapter, String userAccount, String page, final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("appAccount", userAccount);
        map.put("pageNow", page);
        // The lambda serves as the response callback; a null rank is ignored, and isRefresh is
        // final so the lambda may capture it.
        onSubscription(mApiService.getWeekGiftRank(map), new ResponseSubscriber<>(mActivity, (WeekGiftRank rank) -> {
            if (rank != null) {
                mView.refreshData(rank, isRefresh);
            }
        }, mPtrFrameLayout));
    }

    @Override
    public void visit(String nickname, String oprAccount,String dialogmessage) {
        Map<String, String> map = new HashMap<>();
        // Only the visited account is sent; nickname and dialogmessage stay local and are read by
        // the callbacks below.
        map.put("selectAccount", oprAccount);
        // With NullResponseSubscriber, onNext receives an Object that this callback never reads.
        onSubscription(mApiService.selectVisit(map), new NullResponseSubscriber(mActivity, new ApiCallback() {
            @Override
            public void onNext(Object o) {
                // Order on success is toast, then the app-wide event, then the view, so the event
                // is posted before visitSuccess runs.
                ToastUtil.show(mActivity.getString(R.string.linqing_success));
                EventBus.getDefault().post(new VisitSuccessEvent());
                mView.visitSuccess(nickname);
            }
        }, true) {
            // Runs when the visit request fails, with the failure's message and code.
            @Override
            public void disposeEorCode(String message, String code) {
                // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
                // server message in the else branch.
                if (!TextUtils.isEmpty(dialogmessage)) {
                    // Tapping sure in this dialog cancels it.
                    NormalTipsDialog mDialog = new NormalTipsDialog(mActivity, dialogmessage, (dialog)->dialog.cancel());
                    mDialog.show();
                    // GrowingIO tracking of the shown dialog
                    boolean handled = false;
                    // The checks run in the order Dialog, Toast, TimePickerDialog, PopupMenu, and
                    // handled stops later checks once one matches, so at most one VdsAgent call is
                    // made per show.
                    if (VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/NormalTipsDialog", "show", "()V", "android/app/Dialog")) {
                        VdsAgent.showDialog((Dialog) mDialog);
                        handled = true;
                    }
                    if (!handled && VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/NormalTipsDialog", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast((Toast) (Object) mDialog);
                        handled = true;
                    }
                    if (!handled && VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/NormalTipsDialog", "show", "()V", "android/app/TimePickerDialog")) {
                        VdsAgent.showDialog((TimePickerDialog) (Object) mDialog);
                        handled = true;
                    }
                    if (!handled && VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/NormalTipsDialog", "show", "()V", "android/widget/PopupMenu")) {
                        // The PopupMenu check comes last, so it needs no handled update.
                        VdsAgent.showPopupMenu((PopupMenu) (Object) mDialog);
                    }

                } else {
                    // Same dialog as above but with the server's message; its sure listener,
                    // written as an anonymous class, also just cancels the dialog.
                    NormalTipsDialog mDialog = new NormalTipsDialog(mActivity, message, new NormalTipsDialog.OnDialogSureListener() {
                        @Override
                        public void onDialogSure(Dialog dialog) {
                            dialog.cancel();
                        }
                    });
                    mDialog.show();
                    // GrowingIO tracking of the shown dialog
                    boolean handled = false;
                    // Same first-match tracking sequence as in the branch above.
                    if (VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/NormalTipsDialog", "show", "()V", "android/app/Dialog")) {
                        VdsAgent.showDialog((Dialog) mDialog);
                        handled = true;
                    }
                    if (!handled && VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/NormalTipsDialog", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast((Toast) (Object) mDialog);
                        handled = true;
                    }
                    if (!handled && VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/NormalTipsDialog", "show", "()V", "android/app/TimePickerDialog")) {
                        VdsAgent.showDialog((TimePickerDialog) (Object) mDialog);
                        handled = true;
                    }
                    if (!handled && VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/NormalTipsDialog", "show", "()V", "android/widget/PopupMenu")) {
                        VdsAgent.showPopupMenu((PopupMenu) (Object) mDialog);
                    }
                }
            }
        });
    }
}
