package com.ixtetor.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixtetor.R;

/**
 * Action menu shown over one entry of the fan work editor: edit, delete, change the role, move up,
 * move down, insert after it and copy. Each action closes the menu and then calls the listener.
 * Touching outside closes it too.
 */
public class EditDoujinPopupWindow extends PopupWindow implements View.OnClickListener {
    private PopwindowListen mPopwindowListen;

    public EditDoujinPopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_edit_doujin, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for outside touches to close the window.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.tv_edit).setOnClickListener(this);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_change_dis).setOnClickListener(this);
        view.findViewById(R.id.tv_shift_up).setOnClickListener(this);
        view.findViewById(R.id.tv_shift_down).setOnClickListener(this);
        view.findViewById(R.id.tv_insert).setOnClickListener(this);
        view.findViewById(R.id.tv_copy).setOnClickListener(this);
    }

    /**
     * Read at tap time, so it may be set after showAtLocation.
     */
    public void setPopwindowListen(PopwindowListen popwindowListen) {
        mPopwindowListen = popwindowListen;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mPopwindowListen == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_edit:
                mPopwindowListen.edit();
                break;
            case R.id.tv_delete:
                mPopwindowListen.delete();
                break;
            case R.id.tv_change_dis:
                mPopwindowListen.changeDis();
                break;
            case R.id.tv_shift_up:
                mPopwindowListen.shiftUp();
                break;
            case R.id.tv_shift_down:
                mPopwindowListen.shiftDown();
                break;
            case R.id.tv_insert:
                mPopwindowListen.insert();
                break;
            case R.id.tv_copy:
                mPopwindowListen.copy();
                break;
        }
    }

    public interface PopwindowListen {
        void delete();

        void edit();

        void changeDis();

        void shiftUp();

        void shiftDown();

        void insert();

        void copy();
    }
}
