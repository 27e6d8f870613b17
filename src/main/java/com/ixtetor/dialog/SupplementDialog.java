/*
 * Shows a full-width loading dialog that sends a supplement request for one contract number as
 * soon as it is created, then acts on the server reply. onCreate sizes the window and calls
 * initView, which binds the views and fires the request, and then initData, which starts the
 * spinner animation and reveals the close icon after five seconds. A success reply adds the
 * returned jPoint to the cached user info and dismisses. Result "152" swaps the spinner for the
 * appeal content. Any other reply dismisses and toasts the server text. From the content view,
 * btn1 opens JpointAppealActivity with the same contract number.
 */
package com.ixtetor.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.JpointAppealActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;

import org.json.JSONObject;

/**
 * ================================================
 * 说    明：申诉的动画，
 * <p/>
 * 
 * ================================================
 */
public class SupplementDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private Button complaint,btClose;
    private AnimationDrawable rorateAnimation;
    private ImageView loading,ivClose;
    private LinearLayout loadingll,contentll;
    private String contractNo;

    public SupplementDialog(Context context, String contractNo) {
        super(context, R.style.TerribleDialogStyle);
        this.context = context;
        this.contractNo=contractNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_supplement);
        // The window is widened to the screen's pixel width and its decor padding is removed, so
        // the layout spans edge to edge.
        getWindow().getAttributes().width = context.getResources().getDisplayMetrics().widthPixels;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        initView();
        initData();
    }

    public void initView() {
        loading = (ImageView) findViewById(R.id.loading);
        ivClose= (ImageView) findViewById(R.id.iv_close);
        complaint= (Button) findViewById(R.id.btn1);
        btClose= (Button) findViewById(R.id.btn2);
        loadingll= (LinearLayout) findViewById(R.id.loadin_ll);
        contentll= (LinearLayout) findViewById(R.id.complaint_contet);
        ivClose.setOnClickListener(this);
        complaint.setOnClickListener(this);
        btClose.setOnClickListener(this);
        // The request starts here, once per onCreate. If the device is offline, supplement returns
        // at once and the dialog stays on the spinner until the close icon appears.
        supplement(contractNo);
    }

    public void initData(){
        // The loading ImageView's drawable must be an AnimationDrawable, or this cast throws and
        // onCreate fails.
        rorateAnimation= (AnimationDrawable) loading.getDrawable();
        rorateAnimation.start();
        // Posting through ivClose delays the icon by 5000 ms, so the user can leave a stalled
        // request only after five seconds.
        ivClose.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivClose.setVisibility(View.VISIBLE);
            }
        },5000);
    }

    @Override @Instrumented public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.iv_close:
            case R.id.btn2:
                // Both close controls share this branch and stop the frame animation before
                // dismissing.
                rorateAnimation.stop();
                dismiss();
                break;
            case R.id.btn1:
                // The dialog is dismissed first, and the appeal screen then receives the contract
                // number under the "contractNo" extra.
                dismiss();
                Intent intent =new Intent(context, JpointAppealActivity.class);
                intent.putExtra("contractNo",contractNo);
                context.startActivity(intent);
                break;
        }

    }

    /**
     * Builds the dialog and makes it non-cancelable, so the back key cannot close it. It then
     * shows the dialog, which triggers onCreate and therefore the request, and reports the show to
     * the analytics agent.
     */
    public static SupplementDialog start(Context activity,String contractNo) {
        SupplementDialog exitDialog = new SupplementDialog(activity,contractNo);
        exitDialog.setCancelable(false);
        exitDialog.show();
        // Instrumentation hook: notify the analytics agent according to the shown type
        boolean handled = false;
        // The checks run in order, and the handled flag lets only the first matching type report
        // the show.
        if (VdsAgent.isRightClass("com/ixtetor/dialog/SupplementDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) exitDialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/ixtetor/dialog/SupplementDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) exitDialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/ixtetor/dialog/SupplementDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) exitDialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/ixtetor/dialog/SupplementDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) exitDialog);
        }
        return exitDialog;
    }

    public void supplement(String contractNo){
        // When there is no connection, nothing is sent, no toast appears and the dialog is not
        // dismissed.
        if (!Util.isNetworkConnected(App.context)) {
            return;
        }
        // The account and token come from App.getUserInfo(), so a user info object must already be
        // cached.
        new NetworkTask.Builder()
                .direct((App.SERVER_URL+"order/supplement"))
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("contractNo",contractNo)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // getString throws when "Result" is absent. The catch below then
                            // dismisses the dialog.
                            String result = json.getString("Result");
                            String desc = json.optString( "Desc" );
                            // optJSONObject gives null when "Data" is missing, and the success
                            // branch below would then throw into the catch and dismiss.
                            JSONObject data=json.optJSONObject("Data");

                            if ("0".equals(result)) {
                                // optInt gives 0 when "jPoint" is absent. With a cached 120 and a
                                // returned 30, the stored jpoint becomes 150.
                                Integer jPoint=data.optInt("jPoint");
                                App.getUserInfo().setJpoint(App.getUserInfo().getJpoint()+jPoint);
                                ToastUtil.show(context.getString(R.string.fill_a_single_application_success));
                                dismiss();
                            } else if ("152".equals(result)){
                                // The close icon is shown now instead of after the five-second
                                // delay, because the request is finished and the appeal content
                                // replaces the spinner.
                                ivClose.setVisibility(View.VISIBLE);
                                loadingll.setVisibility(View.GONE);
                                contentll.setVisibility(View.VISIBLE);
                            }else {
                                dismiss();
                                // The Desc text is passed through Util.unicode2String before it is
                                // shown.
                                ToastUtil.show(Util.unicode2String(desc));
                            }
                        } catch (Exception e) {
                            // Any parse or lookup error closes the dialog without a message to the
                            // user.
                            e.printStackTrace();
                            dismiss();
                            return;
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        // A network failure dismisses silently, with no toast.
                        dismiss();
                        error.printStackTrace();
                    }
                })
                .build().execute();
    }
}
