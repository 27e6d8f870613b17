package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.user.AmendUserInfoActivity;
import com.ixtetor.activity.user.UserLogoutActivity;
import com.ixtetor.events.DeleteCommentEvent;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom sheet with two uses. On the profile screens it picks the sex (man or woman) and hands it
 * to the screen's setSex, which saves it; the sheet stays open until the screen's save request
 * answers and dismisses it. For an administrator it is the long-press menu of a comment or reply,
 * whose delete row removes it on the server and posts a DeleteCommentEvent.
 */
public class GenderDialog extends Dialog implements View.OnClickListener {
    /** Sex values sent to setSex: 1 is man, 0 is woman. */
    private static final int SEX_MAN = 1;
    private static final int SEX_WOMAN = 0;

    private Activity activity;
    /** True for the administrator's delete menu, false for the sex picker. */
    private final boolean isManager;
    /** Comment id (plcId) of a log comment, or reply id (pcrId) of a project comment reply. */
    private final String commentId;
    /** Log post of the comment; null for a reply. */
    private final String pliId;
    /** Project comment the reply belongs to; may be null. */
    private final String pcId;
    /** Adapter position of the reply, passed on as the event's deleteIndex. */
    private final int position;
    private final boolean isReply;

    /**
     * The sex picker when isManager is false (plcId and pliId are then null); otherwise the
     * administrator's menu for comment plcId of log post pliId.
     */
    public GenderDialog(Activity activity, boolean isManager, String plcId, String pliId) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.activity = activity;
        this.isManager = isManager;
        this.commentId = plcId;
        this.pliId = pliId;
        this.pcId = null;
        this.position = 0;
        this.isReply = false;
    }

    /**
     * The administrator's menu for reply pcrId of project comment pcId, shown at adapter position
     * position of the reply list.
     */
    public GenderDialog(Activity activity, String pcrId, int position, String pcId) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.activity = activity;
        this.isManager = true;
        this.commentId = pcrId;
        this.pliId = null;
        this.pcId = pcId;
        this.position = position;
        this.isReply = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gender);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        View man = findViewById(R.id.tv_man);
        View woman = findViewById(R.id.tv_woman);
        View delete = findViewById(R.id.tv_delete);
        man.setVisibility(isManager ? View.GONE : View.VISIBLE);
        woman.setVisibility(isManager ? View.GONE : View.VISIBLE);
        delete.setVisibility(isManager ? View.VISIBLE : View.GONE);
        man.setOnClickListener(this);
        woman.setOnClickListener(this);
        delete.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Shows the sheet over the given screen, which receives the chosen sex.
     */
    public void showGenderDialog(Activity activity) {
        this.activity = activity;
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_man:
                setSex(SEX_MAN);
                break;
            case R.id.tv_woman:
                setSex(SEX_WOMAN);
                break;
            case R.id.tv_delete:
                dismiss();
                if (isReply) {
                    deleteReply();
                } else {
                    deleteComment();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The screen's setSex shows the choice and sends the save request; that request's answer
     * dismisses this sheet.
     */
    private void setSex(int sex) {
        if (activity instanceof AmendUserInfoActivity) {
            ((AmendUserInfoActivity) activity).setSex(sex);
        } else if (activity instanceof UserLogoutActivity) {
            ((UserLogoutActivity) activity).setSex(sex);
        } else {
            dismiss();
        }
    }

    /**
     * Removes the log comment (chat/recallcomment, the delete-comment call of the log screens).
     */
    private void deleteComment() {
        new NetworkTask.Builder().direct(App.SERVER_URL + "chat/recallcomment")
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("plcId", commentId)
                .listen(new DeleteListener())
                .build().execute();
    }

    /**
     * Removes the project comment reply through the administrator's delete call.
     */
    private void deleteReply() {
        new NetworkTask.Builder().direct(App.SERVER_URL + "project/managerdeletecomment")
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pcrId", commentId)
                .listen(new DeleteListener())
                .build().execute();
    }

    private class DeleteListener implements INetworkListener {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                if ("0".equals(json.optString("Result"))) {
                    ToastUtil.show(activity.getString(R.string.delete_success));
                    DeleteCommentEvent event = new DeleteCommentEvent();
                    event.uuid = pcId;
                    event.pliId = pliId;
                    event.plcId = commentId;
                    event.deleteIndex = position;
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtil.show(Util.unicode2String(json.optString("Desc")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Exception e) {
            ToastUtil.show(activity.getString(R.string.delete_failed_please_try_again_later));
        }
    }
}
