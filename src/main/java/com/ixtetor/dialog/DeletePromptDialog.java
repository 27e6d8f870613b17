/*
 * Displays a screen-wide notice, chosen by the type string, that a comment or a post was deleted.
 * Its close and acknowledge views both dismiss it. The static start method builds, shows and
 * returns the dialog, then notifies VdsAgent.
 */
package com.ixtetor.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;

public class DeletePromptDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private ImageView iv;
	private TextView tv;
	private TextView content;
	private String type;


	public DeletePromptDialog(Context context, String type) {
		super(context, R.style.ActionSheetDialogStyle);
		mContext = context;
		this.type = type;
		setCancelable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete_prompt);

		// The existing attributes object is changed in place, setting the width to the full
		// display width in pixels.
		getWindow().getAttributes().width = mContext.getResources()
				.getDisplayMetrics().widthPixels;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);

		iv = (ImageView) findViewById(R.id.iv_close);
		tv = (TextView) findViewById(R.id.Know);
		content = (TextView) findViewById(R.id.content);
		iv.setOnClickListener(this);
		tv.setOnClickListener(this);
		// "comment" selects the comment text; every other type, including null, gets the post
		// text.
		if ("comment".equals(type)) {
			content.setText(mContext.getString(R.string.the_comment_has_been_deleted));
		} else {
			content.setText(mContext.getString(R.string.the_post_has_been_deleted));
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.iv_close:
		// Both ids fall through to the same dismiss.
		case R.id.Know:
			this.dismiss();
			break;
		}
	}

	/**
	 * show() creates the dialog on its first call, so onCreate has already run by the time
	 * VdsAgent is notified.
	 */
	public static DeletePromptDialog start(Context mContext, String type) {
		DeletePromptDialog deletePromptDialog = new DeletePromptDialog(
				mContext, type);
		deletePromptDialog.show();
		// Once one VdsAgent call has been made, shown skips the remaining checks, so at most one
		// of them runs.
		boolean shown = false;
		if (VdsAgent.isRightClass("com/ixtetor/dialog/DeletePromptDialog", "show", "()V", "android/app/Dialog")) {
			VdsAgent.showDialog((Dialog) deletePromptDialog);
			shown = true;
		}
		if (!shown && VdsAgent.isRightClass("com/ixtetor/dialog/DeletePromptDialog", "show", "()V", "android/widget/Toast")) {
			VdsAgent.showToast((Toast) (Object) deletePromptDialog);
			shown = true;
		}
		if (!shown && VdsAgent.isRightClass("com/ixtetor/dialog/DeletePromptDialog", "show", "()V",
				"android/app/TimePickerDialog")) {
			VdsAgent.showDialog((TimePickerDialog) (Object) deletePromptDialog);
			shown = true;
		}
		if (!shown && VdsAgent.isRightClass("com/ixtetor/dialog/DeletePromptDialog", "show", "()V",
				"android/widget/PopupMenu")) {
			VdsAgent.showPopupMenu((PopupMenu) (Object) deletePromptDialog);
		}
		return deletePromptDialog;
	}
}
