/*
 * A full-width confirmation dialog with a title, a content text, cancel and ensure buttons and a
 * close icon. The constructors only store text and visibility flags. onCreate inflates the layout,
 * finds the views through Init and copies the stored values onto them. The public setters write
 * straight to the views, so they take effect only once onCreate has run, which happens during the
 * first show(). Earlier calls are dropped silently. Close and cancel dismiss the dialog, while
 * ensure only calls the registered OnEnsureClickListener.
 */
package com.ixtetor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;

public class JNWGeneralDialog extends Dialog {

    /**
     * These stay null until Init runs in onCreate, which is why every setter checks its view
     * against null first.
     */
    private TextView tvTitle,tvContent,tvCancel,tvEnsure;
    private ImageView ivClose;
    /**
     * The empty defaults make onCreate keep the layout's own text for any part that was not given;
     * TextUtils.isEmpty treats null the same way.
     */
    private String title="",content="",cancel="",ensure="";
    /**
     * Read once in onCreate; the five-argument constructors leave all three true.
     */
    private boolean closeVisible=true,cancelVisible=true, ensureVisible=true;
    /**
     * When non-null it takes precedence over content in onCreate, so its spans are shown.
     */
    private SpannableStringBuilder contentBuilder;
    /**
     * Read on each ensure click, so it may be set before or after show(); when null, the ensure
     * button does nothing.
     */
    private OnEnsureClickListener ensureClickListener;

    public JNWGeneralDialog(@NonNull Context context) {
        super(context, R.style.JNWGeneralDialogStyle);
    }

    public JNWGeneralDialog(@NonNull Context context,String title,String content,String cancelBt,String ensureBt, boolean closeVisible,boolean cancelVisible,boolean ensureVisible) {
        super(context, R.style.JNWGeneralDialogStyle);
        this.title=title;
        this.content=content;
        this.cancel=cancelBt;
        this.ensure=ensureBt;
        this.closeVisible=closeVisible;
        this.cancelVisible=cancelVisible;
        this.ensureVisible=ensureVisible;
    }
    public JNWGeneralDialog(@NonNull Context context,String title,SpannableStringBuilder content, String cancelBt,String ensureBt, boolean closeVisible,boolean cancelVisible,boolean ensureVisible) {
        super(context, R.style.JNWGeneralDialogStyle);
        this.title=title;
        this.contentBuilder=content;
        this.cancel=cancelBt;
        this.ensure=ensureBt;
        this.closeVisible=closeVisible;
        this.cancelVisible=cancelVisible;
        this.ensureVisible=ensureVisible;
    }
    public JNWGeneralDialog(@NonNull Context context,String title,String content,String cancelBt,String ensureBt) {
        super(context, R.style.JNWGeneralDialogStyle);
        this.title=title;
        this.content=content;
        this.cancel=cancelBt;
        this.ensure=ensureBt;
    }
    /**
     * Each id is resolved here at construction through getString, so each must name an existing
     * string resource or the call throws. content is resolved the same way as the annotated ids.
     */
    public JNWGeneralDialog(@NonNull Context context, @StringRes int title, int content, @StringRes int cancelBt, @StringRes int ensureBt) {
        super(context,R.style.JNWGeneralDialogStyle);
        this.title=context.getResources().getString(title);
        this.content=context.getResources().getString(content);
        this.cancel=context.getResources().getString(cancelBt);
        this.ensure=context.getResources().getString(ensureBt);
    }

    public void setEnsureClickListener(OnEnsureClickListener ensureClickListener) {
        this.ensureClickListener = ensureClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jnw_general);

        /*Dialog弹出居中显示*/
        Window window = getWindow();
        // Clearing the decor view's padding keeps the MATCH_PARENT width set below from being
        // inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // Back presses and outside taps both cancel the dialog, apart from the close and cancel
        // buttons.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        /**初始化控件*/
        Init();

        if (!TextUtils.isEmpty(title))tvTitle.setText(title);
        // Example: with the SpannableStringBuilder constructor, content stays "" and only the
        // builder is shown. With a String constructor, contentBuilder stays null and the string is
        // used if it is non-empty.
        if (contentBuilder!=null)tvContent.setText(contentBuilder);
        else if (!TextUtils.isEmpty(content))tvContent.setText(content);

        if (!TextUtils.isEmpty(cancel))tvCancel.setText(cancel);
        if (!TextUtils.isEmpty(ensure))tvEnsure.setText(ensure);

        // GONE removes the view from the layout instead of only hiding it.
        if (closeVisible) ivClose.setVisibility(View.VISIBLE);
        else ivClose.setVisibility(View.GONE);
        if (cancelVisible) tvCancel.setVisibility(View.VISIBLE);
        else tvCancel.setVisibility(View.GONE);
        if (ensureVisible) tvEnsure.setVisibility(View.VISIBLE);
        else tvEnsure.setVisibility(View.GONE);

        ivClose.setOnClickListener(view ->this.dismiss() );
        tvCancel.setOnClickListener(view ->this.dismiss() );
        // Ensure does not dismiss the dialog; the listener must call dismiss() if the dialog
        // should close.
        tvEnsure.setOnClickListener(view -> {
            if (ensureClickListener!=null) ensureClickListener.ensureClickListener();
        });
    }

    private void Init(){
        tvTitle=findViewById(R.id.dialog_tv_general_title);
        tvContent=findViewById(R.id.dialog_tv_general_content);
        tvCancel=findViewById(R.id.dialog_tv_general_cancel);
        tvEnsure=findViewById(R.id.dialog_tv_general_sure);
        ivClose=findViewById(R.id.dialog_iv_general_close);
    }

    /**
     * The closeVisible field is not updated here, so a call made before onCreate has no effect at
     * all.
     */
    public void setCloseVisible(boolean closeVisible) {
        if (ivClose!=null){
            if (closeVisible) ivClose.setVisibility(View.VISIBLE);
            else ivClose.setVisibility(View.GONE);
        }
    }

    /**
     * No field backs title visibility; it can only be changed after onCreate.
     */
    public void setTitleVisible(boolean titleVisible) {
        if (tvTitle!=null){
            if (titleVisible) tvTitle.setVisibility(View.VISIBLE);
            else tvTitle.setVisibility(View.GONE);
        }
    }
    /**
     * Overrides Dialog.setTitle without calling super, so only the layout's title TextView
     * changes, not the window title.
     */
    @Override
    public void setTitle(@StringRes int title) {
        if (tvTitle!=null)
            tvTitle.setText(title);
    }
    public void setTitle(String title) {
        if (tvTitle!=null)
            tvTitle.setText(title);
    }
    public void setContentVisible(boolean contentVisible) {
        if (tvContent!=null){
            if (contentVisible) tvContent.setVisibility(View.VISIBLE);
            else tvContent.setVisibility(View.GONE);
        }
    }
    /**
     * The int is taken as a string resource id, which TextView.setText(int) resolves.
     */
    public void setContent(@StringRes int content) {
        if (tvContent!=null)
            tvContent.setText(content);
    }
    public void setContent(SpannableStringBuilder content) {
        if (tvContent!=null)
            tvContent.setText(content);
    }
    public void setContent(String content) {
        if (tvContent!=null)
            tvContent.setText(content);
    }
    public void setCancelVisible(boolean cancelVisible) {
        if (tvCancel!=null){
            if (cancelVisible) tvCancel.setVisibility(View.VISIBLE);
            else tvCancel.setVisibility(View.GONE);
        }
    }
    public void setCancel(@StringRes int cancel) {
        if (tvCancel!=null)
            tvCancel.setText(cancel);
    }
    public void setCancel(String cancel) {
        if (tvCancel!=null)
            tvCancel.setText(cancel);
    }
    public void setEnsureVisible(boolean ensureVisible) {
        if (tvEnsure!=null){
            if (ensureVisible) tvEnsure.setVisibility(View.VISIBLE);
            else tvEnsure.setVisibility(View.GONE);
        }
    }
    public void setEnsure(@StringRes int ensure) {
        if (tvEnsure!=null)
            tvEnsure.setText(ensure);
    }
    public void setEnsure(String ensure) {
        if (tvEnsure!=null)
            tvEnsure.setText(ensure);
    }

    public interface OnEnsureClickListener{
        void ensureClickListener();
    }
}
