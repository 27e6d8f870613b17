/*
 * Collects a name and an avatar for creating or editing a character, with the title chosen by
 * isAdd. The dialog only holds the views. Picking a head image, drawing a random one and accepting
 * the name are each handed to a SetDisplayListen, together with the views it should update. The
 * back key and outside touches are disabled, so the cancel icon is the only built-in way out, and
 * the confirm button leaves dismissing to the listener.
 */
package com.ixtetor.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.jnwtv.BaseActivity;

public class DoujinCreatDialog extends Dialog {

    private BaseActivity activity;
    private String imgurl;
    private String name;
    private ImageView mIvHead;
    private TextView mTvHead;
    private ImageView mIvCancel;
    private TextView mTvTitle;
    private ImageView mIvChange;
    private EditText mEtName;
    private Button mBtn;
    /**
     * Defaults to true, so the one-argument constructor shows the create title.
     */
    private boolean isAdd =true;

    /**
     * With this constructor, imgurl and name stay null, so the placeholder text is shown and the
     * name field starts empty.
     */
    public DoujinCreatDialog(BaseActivity act) {
        super(act, R.style.share_dialog);
        this.activity = act;
    }

    public DoujinCreatDialog(BaseActivity act,String imgurl,String name,boolean isAdd) {
        super(act, R.style.share_dialog);
        this.activity = act;
        this.imgurl = imgurl;
        this.name = name;
        this.isAdd =isAdd;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_doujin_creat);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        // Keeps the keyboard hidden when the dialog opens, and pans the window rather than
        // resizing it when the keyboard covers the name field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // initView must run before the cancel listener is attached, because it is what assigns
        // mIvCancel.
        initView();
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    private void initView() {
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mTvHead = (TextView) findViewById(R.id.tv_head);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvChange = (ImageView) findViewById(R.id.iv_change);
        mEtName = (EditText) findViewById(R.id.et_name);
        mBtn = (Button) findViewById(R.id.btn);
        mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
        if (isAdd){
            mTvTitle.setText(activity.getString(R.string.create_a_new_characte));
        }else{
            mTvTitle.setText(activity.getString(R.string.modify_the_role));
        }
        // A non-null imgurl loads into the head view through Glide and hides the placeholder; an
        // empty but non-null string still hides it.
        if (imgurl!=null){
            Glide.with(activity).load(imgurl).into(mIvHead);
            mTvHead.setVisibility(View.GONE);
        }else {
            mTvHead.setVisibility(View.VISIBLE);
        }
        if (name!=null){
            mEtName.setText(name);
        }
        mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Both views are passed along so the listener can load a picture and hide the
                // placeholder itself.
                if ( mSetDisplayListen!=null){
                    mSetDisplayListen.setHead(mIvHead,mTvHead);
                }

            }
        });
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Trimming first makes input of only spaces count as empty, and the listener
                // receives the trimmed text; for example, " Ann " arrives as "Ann".
                String trim = mEtName.getText().toString().trim();
                if (TextUtils.isEmpty(trim)){
                    // toast comes from BaseActivity, which is why this dialog takes that type
                    // instead of a plain Activity.
                    activity.toast(activity.getString(R.string.the_name_cannot_be_empty));
                }else {
                    if ( mSetDisplayListen!=null){
                        mSetDisplayListen.setDisplay(trim);
                    }
                }
            }
        });
        mIvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if ( mSetDisplayListen!=null){
                    mSetDisplayListen.randomBtn(mIvHead,mTvHead);
                }
            }
        });
    }


    /**
     * The listener is read at click time, so it may be set after show; without one, the head,
     * random and confirm taps do nothing.
     */
    public void setDisplayListener(SetDisplayListen setDisplayListen){
        this.mSetDisplayListen = setDisplayListen;
    }
    private SetDisplayListen mSetDisplayListen;

    //回调(随机和设置头像)主要接口
    public interface SetDisplayListen{
        /**
         * randomBtn and setHead receive the same pair of views, while setDisplay receives only the
         * validated name.
         */
        void randomBtn(ImageView mIvHead,TextView mTvHead);
        void setHead(ImageView mIvHead,TextView mTvHead);
        void setDisplay(String name);
    }


}
