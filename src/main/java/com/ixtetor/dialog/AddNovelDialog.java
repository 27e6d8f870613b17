/*
 * Shows a full-width confirmation dialog for one NovelCapter. The close icon only dismisses it,
 * cancel also finishes the host activity, and confirm calls chase. When a network is connected,
 * chase sends the user's account and token, the item's niId and action Y to the novel/chaseornot
 * endpoint on App.SERVER_URL. Result 0 posts a ChaseNovelEvent and a ChangeChaseNovelEvent, then
 * finishes the activity and dismisses; other results and failures show a toast and keep the dialog
 * open.
 */
package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.NovelCapter;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.events.ChangeChaseNovelEvent;
import com.ixtetor.events.ChaseNovelEvent;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;

public class AddNovelDialog extends Dialog {
    /**
     * Host activity, used as context for strings and the network check, and finished by the cancel
     * and success paths.
     */
    private Activity activity;
    private ImageView mIvClose;
    private TextView mTvCancel;
    private TextView mTvSure;
    /**
     * Only its niId is read, as the id sent to the server and carried in the posted event.
     */
    private final NovelCapter list;

    public AddNovelDialog(Activity activity, NovelCapter data) {
        super(activity, R.style.share_dialog);
        this.activity = activity;
        this.list = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addnovel);
        Window window = getWindow();
        // Dropping the decor padding lets the MATCH_PARENT width set below reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // The changed attributes take effect only once written back here.
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mIvClose = (ImageView) findViewById(R.id.close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Cancel ends the host activity as well as the dialog, unlike the close icon.
                activity.finish();
                dismiss();
            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                chase();
            }
        });
    }

    private void chase() {
        // Without a connection the tap does nothing and shows no message.
        if (Util.isNetworkConnected(activity)) {
            // niId is turned into text by concatenation; action is always Y for this dialog.
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "novel/chaseornot")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("niId", list.niId + "")
                    .addParam("action", "Y")
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String res) {
                            SimpleResponse sr = GsonUtils.instance().fromJson(res, SimpleResponse.class);
                            // Result 0 is the only success value; both events are posted before
                            // the activity finishes and the dialog closes.
                            if ("0".equals(sr.getResult())) {
                                EventBus.getDefault().post(new ChaseNovelEvent(list.niId, false));
                                EventBus.getDefault().post(new ChangeChaseNovelEvent());
                                activity.finish();
                                dismiss();
                            } else {
                                // Any other result shows the server's description passed through
                                // Util.unicode2String and leaves the dialog open for another try.
                                ToastUtil.show(Util.unicode2String(sr.getDesc()));
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // Transport failures also keep the dialog open and show a fixed retry
                            // message.
                            ToastUtil.show(activity.getString(R.string.operation_failed_please_retry_later));
                        }
                    }).build().execute();
        }

    }
}
