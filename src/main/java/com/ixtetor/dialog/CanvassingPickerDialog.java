package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixtetor.R;
import com.ixtetor.adapter.CanvassingPickerAdapter;
import com.ixtetor.bean.VoteInfo;
import com.ixtetor.listener.AnnualVotesucceedListener;

import java.util.List;

/**
 * Bottom picker for the annual vote: a pager of ballot types under the candidate's picture, a
 * "canvass" check box (R.id.checkmark, read by the caller) and a vote button. The page shown is
 * reported through onScroll (the first page as soon as the dialog opens); the vote button goes to
 * the listener's onClick, and the caller closes the dialog once the vote is accepted.
 */
public class CanvassingPickerDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private boolean touchable;
    private List<VoteInfo> voteInfos;
    private AnnualVotesucceedListener listener;
    private String headImgUrl;

    /**
     * voteInfos must hold at least one ballot type.
     */
    public CanvassingPickerDialog(Activity activity, boolean touchable, List<VoteInfo> voteInfos,
                                  AnnualVotesucceedListener listener, String headImgUrl) {
        super(activity, R.style.GiftGivingDialogStyle);
        this.activity = activity;
        this.touchable = touchable;
        this.voteInfos = voteInfos;
        this.listener = listener;
        this.headImgUrl = headImgUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_canvassing_picker);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        Glide.with(activity).load(headImgUrl).into((ImageView) findViewById(R.id.iv_head));
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.im).setOnClickListener(this);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new CanvassingPickerAdapter(voteInfos, activity));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onScroll(position);
            }
        });
        // The first page is shown without a page change, so it is reported here.
        listener.onScroll(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.im:
                listener.onClick(v);
                break;
        }
    }

    /**
     * When not touchable, every touch is consumed, so touching outside never closes the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !touchable || super.onTouchEvent(event);
    }

    public static CanvassingPickerDialog start(Activity activity, boolean touchable, List<VoteInfo> voteInfos,
                                               AnnualVotesucceedListener listener, String headImgUrl) {
        CanvassingPickerDialog dialog = new CanvassingPickerDialog(activity, touchable, voteInfos, listener,
                headImgUrl);
        dialog.show();
        return dialog;
    }
}
