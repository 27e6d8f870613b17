package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;

/**
 * Edits the title of a fan work chapter, starting from the current title. Confirm hands the
 * trimmed title to the listener and leaves the dialog open: the caller closes it once the new
 * title is saved. Cancel closes it.
 */
public class FanChapterNameDialog extends Dialog {
    private Activity activity;
    private String title;
    private TitleListen titleListen;

    public FanChapterNameDialog(Activity activity, String title) {
        super(activity, R.style.InputDialogStyle);
        this.activity = activity;
        this.title = title;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jj_dailog_layout);
        getWindow().getAttributes().width = activity.getResources().getDisplayMetrics().widthPixels;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        ((TextView) findViewById(R.id.jj_title_name)).setText(activity.getString(R.string.edit_chapter_title));
        final EditText editText = (EditText) findViewById(R.id.jj_name_dailog_edit);
        if (title != null) {
            editText.setText(title);
            editText.setSelection(title.length());
        }
        findViewById(R.id.jj_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.jj_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                if (Util.isBlank(text)) {
                    ToastUtil.show(activity.getString(R.string.content_cannot_be_empty));
                } else if (titleListen != null) {
                    titleListen.changeTitle(text);
                }
            }
        });
    }

    /**
     * Read when confirm is tapped, so it may be set after show().
     */
    public void setTitleListen(TitleListen titleListen) {
        this.titleListen = titleListen;
    }

    public interface TitleListen {
        void changeTitle(String title);
    }
}
