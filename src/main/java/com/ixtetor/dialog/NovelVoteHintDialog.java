/*
 * Tells the user their votes are not enough and shows how many jpoint they can use to cover the
 * rest. Close and cancel dismiss the dialog, while the confirm button's behaviour comes from the
 * caller through GetViewText. setGetViewText must be called before the first show, because
 * initView runs from onCreate and hands the button over once.
 */
package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;

/**
 * 投票提示界面
 *
 */

public class NovelVoteHintDialog extends Dialog implements View.OnClickListener{

    private ImageView mIvClose;
    private TextView mTvContent;
    private TextView mTvJopint;
    private TextView mTvN;
    private TextView mTvP;
    public GetViewText mGetViewText;
    public interface GetViewText{
        // 交由调用方处理确认按钮
        void getView(TextView TvP);
    }
    private int hasVoteNum;
    /**
     * Put into the deduction line shown by initView.
     */
    private int hasJpoint;

    public NovelVoteHintDialog(Activity activity, int hasVoteNum, int hasJpoint) {
        super(activity, R.style.share_dialog);

        this.hasVoteNum = hasVoteNum;
        this.hasJpoint = hasJpoint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_novel_vote_hint);

        Window window = getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width reach the edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        initView();
    }

    private void  initView(){
        mIvClose = (ImageView) findViewById(R.id.close);
        mTvContent = (TextView) findViewById(R.id.content);
        mTvJopint = (TextView) findViewById(R.id.tv_jpoint);
        mTvN = (TextView) findViewById(R.id.btn_negative);
        mTvP = (TextView) findViewById(R.id.btn_positive);

        mIvClose.setOnClickListener(this);
        mTvN.setOnClickListener(this);
        mTvP.setOnClickListener(this);

        // Strings are read through App.context rather than the dialog's own context.
        mTvContent.setText(App.context.getString(R.string.your_vote_insufficient));
        mTvJopint.setText(App.context.getString(R.string.you_can_use) + hasJpoint + App.context.getString(R.string.play_point_deduction));

        // Called after this dialog's own click listener is set; a listener the caller sets on the
        // button replaces it.
        if (mGetViewText != null){
            mGetViewText.getView(mTvP);
        }
    }

    public void setGetViewText(GetViewText getViewText){
        this.mGetViewText = getViewText;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // There is no case for btn_positive, so the confirm button only acts through what the
        // caller attaches.
        switch (v.getId()){
            case R.id.close:
                this.dismiss();
                break;
            case R.id.btn_negative://取消
                this.dismiss();
                break;
        }
    }
}
