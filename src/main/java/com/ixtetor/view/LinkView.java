package com.ixtetor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.listener.OnChildChangeListener;

/**
 * One link row of the resource form: its number, a field for the link and a delete button. The
 * delete button removes the row from its container and tells the screen (when it is an
 * {@link OnChildChangeListener}) so that the rows are numbered again.
 */
public class LinkView extends LinearLayout {

    private final TextView numberView;
    private final EditText textEt;

    public LinkView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);

        numberView = new TextView(context);
        numberView.setPadding(0, 0, padding, 0);
        addView(numberView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        textEt = new EditText(context);
        textEt.setSingleLine(true);
        textEt.setHint(R.string.add_links);
        addView(textEt, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        ImageView delete = new ImageView(context);
        delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        delete.setPadding(padding, 0, 0, 0);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromParent();
            }
        });
        addView(delete, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Sets the zero-based position of the row; it is shown counting from 1. */
    public void setIndex(int index) {
        numberView.setText(String.valueOf(index + 1));
    }

    /** The link typed in the row, trimmed. */
    public String getTextEt() {
        return textEt.getText().toString().trim();
    }

    private void removeFromParent() {
        if (!(getParent() instanceof LinearLayout)) {
            return;
        }
        LinearLayout parent = (LinearLayout) getParent();
        parent.removeView(this);
        if (getContext() instanceof OnChildChangeListener) {
            ((OnChildChangeListener) getContext()).onChildChange(parent, this);
        }
    }
}
