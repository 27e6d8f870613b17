/*
 * Presents a full-width input dialog with a title and a text field capped at 30 characters.
 * showDescDialog sets the activity and the title before calling show, which triggers onCreate and
 * so initView and then initData. The title must be set first because initData copies it into the
 * header only once. Confirm shows a toast when the text is blank, and cancel clears the field and
 * closes the dialog.
 */
package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.util.Util;

public class DescDialog extends Dialog {

	private Activity activity;
	private EditText mEditText;
	private Button cancel;
	private Button confirm;
	private TextView name;
	private String title;

	/**
	 * The activity given here is replaced by the one passed to showDescDialog.
	 */
	public DescDialog(Activity context) {
		super(context, R.style.InputDialogStyle);
		this.activity = context;
		setCancelable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jj_dailog_layout);

		getWindow().getAttributes().width = activity.getResources()
				.getDisplayMetrics().widthPixels;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		initView();
		// initView must come before initData, because initData uses the views that initView finds.
		initData();
	}

	/**
	 * The title is read only during onCreate on the first show, so a later call changes the field
	 * but not the header already displayed.
	 */
	public void showDescDialog(Activity context,String title) {
		this.activity = context;
		this.title = title;
		this.show();
		boolean shown = false;
		if (VdsAgent.isRightClass("com/ixtetor/dialog/DescDialog", "show", "()V", "android/app/Dialog")) {
			VdsAgent.showDialog((Dialog) this);
			shown = true;
		}
		if (!shown && VdsAgent.isRightClass("com/ixtetor/dialog/DescDialog", "show", "()V", "android/widget/Toast")) {
			VdsAgent.showToast((Toast) (Object) this);
			shown = true;
		}
		if (!shown && VdsAgent.isRightClass("com/ixtetor/dialog/DescDialog", "show", "()V", "android/app/TimePickerDialog")) {
			VdsAgent.showDialog((TimePickerDialog) (Object) this);
			shown = true;
		}
		if (!shown && VdsAgent.isRightClass("com/ixtetor/dialog/DescDialog", "show", "()V", "android/widget/PopupMenu")) {
			VdsAgent.showPopupMenu((PopupMenu) (Object) this);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		name = (TextView) findViewById(R.id.jj_title_name);
		mEditText = (EditText) findViewById(R.id.jj_name_dailog_edit);
		cancel = (Button) findViewById(R.id.jj_dialog_cancel);
		confirm = (Button) findViewById(R.id.jj_dialog_ok);
	}

	private void initData() {
		name.setText(title);
		// LengthFilter cuts off anything beyond 30 characters, pasted text included.
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				30) });
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Appending "" turns the Editable into a String.
				String st = mEditText.getText() + "";
				// Util.isBlank decides whether the entry counts as empty, and a blank entry raises
				// a short toast.
				if (Util.isBlank(st)) {
					Toast toast = Toast.makeText(activity,
							activity.getString(R.string.content_cannot_be_empty), Toast.LENGTH_SHORT);
					toast.show();
					if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
						VdsAgent.showToast(toast);
					}
				}

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// cancel() notifies any cancel listener and dismisses the dialog; clearing the
				// text makes the next show start empty.
				cancel();
				mEditText.setText("");
				dismiss();
			}
		});
	}
}
