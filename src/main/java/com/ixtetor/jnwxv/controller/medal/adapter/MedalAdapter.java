/*
 * Lists the user's medal titles and lets the user pick one to use or cancel the one in use.
 * convert styles each row from the earned count in titleCnt and the in-use flag isUse, looks up
 * the title name and description through AppSetting, and wires the action button. A tap calls
 * proxy, which shows a loading dialog and posts the choice to the usertitle/change endpoint. On a
 * successful reply it rewrites isUse across the list and refreshes the changed rows.
 */
package com.ixtetor.jnwxv.controller.medal.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.gson.GsonUtil;
import com.ixtetor.dialog.LoadingDialog;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.jnwxv.core.view.medal.MedalView;
import com.ixtetor.model.MedalListModel;
import com.ixtetor.model.MedalModel;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ToastUtil;

public class MedalAdapter extends MyBaseQuickAdapter<MedalListModel.MedalListEntity> {

    public MedalAdapter() {
        super(R.layout.medal_adapter_item_layout);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, MedalListModel.MedalListEntity item) {

        // 勋章组件
        MedalView aMedalView = helper.getView(R.id.medal_view);

        TextView introduction = helper.getView(R.id.introduction);
        TextView title = helper.getView(R.id.title);
        LinearLayout aLinearLayout = helper.getView(R.id.linear_layout);
        // The medal view gets the earned count as its level and the title id as its image before
        // any styling is applied.
        aMedalView.setLevel(item.getTitleCnt());
        aMedalView.setImageId(item.getUtbiId());

        // 使用文字
        TextView right = helper.getView(R.id.right);
        // Title and description are filled only when AppSetting returns an entity for this id.
        AppSetting.obtainMedalUserTitleBaseInfoListEntity(item.getUtbiId(), new AppSetting.MedalEntityListener() {
            @Override
            public void obtainEntity(MedalModel.UserTitleBaseInfoListEntity aUserTitleBaseInfoListEntity) {
                if (aUserTitleBaseInfoListEntity != null) {
                    title.setText(aUserTitleBaseInfoListEntity.getTitle());
                    introduction.setText(aUserTitleBaseInfoListEntity.getTitleDesc());
                }
            }
        });

        // The old listener is removed first because rows are recycled; a row without a count, or
        // with a count of 0, keeps no click handler.
        right.setOnClickListener(null);
        if (!TextUtils.isEmpty(item.getTitleCnt())) {
            // A count of 0 means the medal is not earned: the row, button and texts are greyed and
            // the button reads did_not_get. Any other count gets the earned styling below.
            if (Integer.parseInt(item.getTitleCnt()) == 0) {
                aLinearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.task_adapterbg));
                right.setText(mContext.getString(R.string.did_not_get));
                right.setBackgroundResource(R.drawable.no_medal_adapter_item_bg);
                right.setTextColor(ContextCompat.getColor(mContext, R.color.text_hint_color));
                title.setTextColor(ContextCompat.getColor(mContext, R.color.text_hint_color));
                introduction.setTextColor(ContextCompat.getColor(mContext, R.color.text_hint_color));
            } else {
                aLinearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_bg));
                aMedalView.setImageId(item.getUtbiId());
                right.setBackgroundResource(R.drawable.medal_adapter_item_bg);
                title.setTextColor(ContextCompat.getColor(mContext, R.color.cartoon_name_text));
                introduction.setTextColor(ContextCompat.getColor(mContext, R.color.cartoon_name_text));
                // Example: isUse "Y" shows has_been_used on a grey button, while "N" shows use on
                // the normal button.
                if (!TextUtils.isEmpty(item.getIsUse())) {
                    if ("Y".equals(item.getIsUse())) {
                        right.setText(mContext.getString(R.string.has_been_used));
                        right.setBackgroundResource(R.drawable.no_medal_adapter_item_bg);
                        right.setTextColor(ContextCompat.getColor(mContext, R.color.text_hint_color));
                    } else if ("N".equals(item.getIsUse())) {
                        right.setText(mContext.getString(R.string.use));
                        right.setBackgroundResource(R.drawable.medal_adapter_item_bg);
                        right.setTextColor(ContextCompat.getColor(mContext, R.color.medal_text_color));
                    }
                }
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The id sent decides the action: the medal's utbiId asks to use it, while
                        // an empty id takes the cancel path in proxy. An empty id is sent when the
                        // medal is already in use or isUse is neither Y nor N.
                        String id = "";
                        if ("Y".equals(item.getIsUse())) {
                            id = "";
                        } else if ("N".equals(item.getIsUse())) {
                            id = item.getUtbiId();
                        }
                        // getPosition is read at click time, so it refers to where the row is now,
                        // not where it was bound.
                        proxy(helper.itemView.getContext(), id, helper.getPosition());
                    }
                });
            }
        }

    }

    private void proxy(Context aContext, String id, int position) {
        // The dialog is dismissed in both the success and failure callbacks, including when the
        // reply is empty or unsuccessful.
        LoadingDialog aLoadingDialog = new LoadingDialog(aContext);
        aLoadingDialog.show();
        // GrowingIO 埋点：按实际类型上报显示事件
        boolean shown = false;
        if (VdsAgent.isRightClass("com/ixtetor/dialog/LoadingDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) aLoadingDialog);
            shown = true;
        }
        if (!shown && VdsAgent.isRightClass("com/ixtetor/dialog/LoadingDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) aLoadingDialog);
            shown = true;
        }
        if (!shown && VdsAgent.isRightClass("com/ixtetor/dialog/LoadingDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) aLoadingDialog);
            shown = true;
        }
        if (!shown && VdsAgent.isRightClass("com/ixtetor/dialog/LoadingDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) aLoadingDialog);
        }
        // Parameters are the current user's account and token plus the chosen utbiId, which may be
        // empty.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "usertitle/change")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("utbiId", id)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        aLoadingDialog.dismiss();
                        if (!TextUtils.isEmpty(response)) {
                            BaseResponse aBaseResponse = GsonUtil.parseJSON(response, BaseResponse.class);
                            if (aBaseResponse != null) {
                                if (aBaseResponse.isSuccess()) {
                                    // Cancel path: only the tapped row goes back to N.
                                    if ("".equals(id)) {
                                        getData().get(position).setIsUse("N");
                                        ToastUtil.show(mContext.getString(R.string.cancel_success));
                                    } else {
                                        // Use path, for example rows A (Y) and B (N) with use
                                        // tapped on B: A is set to N and refreshed inside the
                                        // loop, then B is set to Y, so only B remains in use.
                                        int length = getData().size();
                                        for (int i = 0; i < length; i++) {
                                            if ("Y".equals(getData().get(i).getIsUse())) {
                                                getData().get(i).setIsUse("N");
                                                notifyItemChanged(i);
                                            }
                                        }
                                        getData().get(position).setIsUse("Y");
                                        ToastUtil.show(mContext.getString(R.string.use_success));
                                    }
                                    // Refreshes the tapped row in both paths; rows changed in the
                                    // loop were already notified.
                                    notifyItemChanged(position);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed request leaves every row's isUse as it was; only the dialog is
                        // closed.
                        e.printStackTrace();
                        aLoadingDialog.dismiss();
                    }
                }).
                build().

                execute();
    }
}
