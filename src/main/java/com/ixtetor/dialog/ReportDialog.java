/*
 * Shows a bottom action sheet with reply, report, delete, heavy_stick and cancel entries, built
 * through one of two constructors: one takes pcId and a type, the other takes pliId and a style.
 * The static start methods build, configure and show it. onCreate pins the window full width at
 * the bottom, initView decides which entries are visible, and initData routes every entry to
 * onClick. onClick either passes the tapped view to the caller's OnClickListener or opens
 * ReportActivity with a mode string, and it dismisses in every case.
 */
package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.activity.ReportActivity;
import com.ixtetor.jnwtv.AppContext;

public class ReportDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private String pcId;
    private View.OnClickListener listener;
    private String type;

    private TextView reply;
    private TextView reportTv;
    private TextView cancel;
    private TextView deleteTv;
    private String pliId;
    private String dramaCircle;
    private TextView heavy_stick;

    /**
     * This constructor leaves pliId and dramaCircle null, so initView always takes the non-link
     * branch for dialogs built here.
     */
    public ReportDialog(Activity activity, String pcId, View.OnClickListener onClickListener, String type) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.pcId = pcId;
        this.activity = activity;
        this.listener = onClickListener;
        this.type = type;
        setCancelable(true);
    }

    /**
     * This constructor leaves pcId and type null, so in onClick the report entry uses "report"
     * mode with a null pcId, and the delete entry always opens ReportActivity in "delete" mode.
     */
    public ReportDialog(Activity activity, View.OnClickListener onClickListener, String pliId, String style) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.pliId = pliId;
        this.activity = activity;
        this.listener = onClickListener;
        this.dramaCircle = style;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);
        // Bottom gravity, zero decor padding and a MATCH_PARENT width make the sheet span the
        // screen edge to edge at the bottom.
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.dialogStyle);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // initView must run before initData, because initData attaches listeners to the views that
        // initView looks up.
        initView();
        initData();

    }

    private void initView() {
        reply = (TextView) findViewById(R.id.reply);
        reportTv = (TextView) findViewById(R.id.report);
        cancel = (TextView) findViewById(R.id.cancel);
        deleteTv = (TextView) findViewById(R.id.delete);
        heavy_stick = (TextView) findViewById(R.id.heavy_stick);
        // A "link" style leaves only report and cancel visible. Otherwise reply is shown, and
        // delete and heavy_stick are shown only when the administrator flag is "Y".
        if ("link".equals(dramaCircle)) {
            reply.setVisibility(View.GONE);
            deleteTv.setVisibility(View.GONE);
            heavy_stick.setVisibility(View.GONE);
        } else {
            reply.setVisibility(View.VISIBLE);
            deleteTv.setVisibility(View.VISIBLE);
            //隐藏删除按钮
            deleteTv.setVisibility("Y".equals(AppContext.getAdministrator(activity)) ? View.VISIBLE : View.GONE);
            heavy_stick.setVisibility("Y".equals(AppContext.getAdministrator(activity)) ? View.VISIBLE : View.GONE);

        }

    }

    private void initData() {
        reply.setOnClickListener(this);
        reportTv.setOnClickListener(this);
        cancel.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        heavy_stick.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The listener receives the tapped view, so it must branch on v.getId() to tell reply,
        // delete and heavy_stick apart. It must be non-null for those entries.
        switch (v.getId()) {
            case R.id.reply:
                // Reply dismisses before passing the click on, while heavy_stick passes it on
                // first and dismisses afterward.
                dismiss();
                listener.onClick(v);
                break;
            case R.id.report:
                // With type "link", null is passed in place of pcId and "link" is the mode.
                if ("link".equals(type)) {
                    ReportActivity.start(activity, null, pliId, "link");
                } else {
                    ReportActivity.start(activity, pcId, pliId, "report");
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.delete:
                // Only type "comment" hands deletion to the listener; any other type, including
                // null, opens ReportActivity in "delete" mode.
                if (type != null && "comment".equals(type)) {
                    listener.onClick(v);
                } else {
                    ReportActivity.start(activity, pcId, pliId, "delete");
                }
                dismiss();
                break;
            case R.id.heavy_stick:
                listener.onClick(v);
                dismiss();
                break;
        }
    }

    public static ReportDialog start(Activity activity, String pcId, View.OnClickListener onClickListener, String type) {
        ReportDialog dialog = new ReportDialog(activity, pcId, onClickListener, type);
        // The back key still cancels, because the constructor calls setCancelable(true), but a
        // touch outside the sheet does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * tag is stored as pliId and style as dramaCircle, so a style of "link" hides reply, delete
     * and heavy_stick.
     */
    public static ReportDialog start(Activity activity, View.OnClickListener onClickListener, String tag, String style) {
        ReportDialog dialog = new ReportDialog(activity, onClickListener, tag, style);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
