/*
 * Shows a popup under an anchor view describing one medal, filling its title, image and
 * description through AppSetting from the id given to setMedalImage. Callers chain
 * getInstance().setMedalImage(id).show(context, anchor); each getInstance call makes a new object,
 * so values set on an earlier instance do not carry over. The popup's "see more" text opens
 * MedalActivity.
 */
package com.ixtetor.jnwxv.core.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.jnwxv.controller.medal.MedalActivity;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.model.MedalModel;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Util;

/**
 * 我的勋章弹窗
 */

public class MedalWindow {
    /**
     * 勋章图片的id
     */
    private String mImageIdString;
    /**
     * 勋章名字,已经过期的参数
     */
    private String mNameString;

    /**
     * Overwritten with a new object by every getInstance call.
     */
    private static MedalWindow sMedalWindow;


    /**
     * Private so instances are made only through getInstance.
     */
    private MedalWindow(){
    }

    public static MedalWindow getInstance(){
        sMedalWindow=new MedalWindow();
        return sMedalWindow;
    }

    /**
     * Returns this so the call can be chained into show.
     */
    public MedalWindow setMedalImage(String imageId){
        mImageIdString=imageId;
        return this;
    }

    /**
     * @deprecated 不需要再调用此方法
     */
    @Deprecated
    public MedalWindow setMedalName(String aName){
        mNameString=aName;
        return this;
    }

    public void show(final Context aContext, View aView){
        RelativeLayout mRelativeLayout=new RelativeLayout(aContext);
        // The throwaway RelativeLayout only supplies a parent so the layout's root params are
        // resolved; attachToRoot false keeps mView detached for the PopupWindow.
        View mView= LayoutInflater.from(aContext).inflate(R.layout.medal_window_layout,mRelativeLayout,false);
        final TextView aTextView=(TextView) mView.findViewById(R.id.textView);
        final ImageView aImageView=(ImageView)mView.findViewById(R.id.imageView);
        final TextView introduction= (TextView)mView.findViewById(R.id.introduction);
        TextView see_more= (TextView)mView.findViewById(R.id.see_more);
        see_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(aContext, MedalActivity.class);
                aContext.startActivity(intent);
            }
        });

        // With no id the popup still shows, keeping the layout's default text and image.
        if(!TextUtils.isEmpty(mImageIdString)) {
            AppSetting.obtainMedalUserTitleBaseInfoListEntity(mImageIdString,new AppSetting.MedalEntityListener() {
                @Override
                public void obtainEntity(MedalModel.UserTitleBaseInfoListEntity aUserTitleBaseInfoListEntity) {
                    // Each field is filled only when the entity is non-null, and the description
                    // keeps its default when the entity's text is empty.
                    if(aUserTitleBaseInfoListEntity!=null&&aTextView!=null){
                        aTextView.setText(aUserTitleBaseInfoListEntity.getTitle());
                    }
                    if(aUserTitleBaseInfoListEntity!=null&&aImageView!=null){
                        GlideUtil.setImage(aImageView.getContext(),aUserTitleBaseInfoListEntity.getTitleImgUrl(), aImageView);
                    }
                    if (aUserTitleBaseInfoListEntity!=null&&introduction!=null){
                        if (!TextUtils.isEmpty(aUserTitleBaseInfoListEntity.getTitleDesc())){
                            introduction.setText(aUserTitleBaseInfoListEntity.getTitleDesc());
                        }

                    }
                }
            });
        }

        // The popup is sized to its content and focusable, so it takes touch and key input while
        // open.
        PopupWindow aPopupWindow=new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // A non-null background together with outside touchability lets a tap outside dismiss the
        // popup.
        aPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        aPopupWindow.setOutsideTouchable(true);
        aPopupWindow.setTouchable(true);
        // Shifts the popup 46 dp left of the anchor's left edge; the 15 below it is passed as raw
        // pixels, not converted from dp.
        int xoff = Util.getPXWithDP(-46);
        aPopupWindow.showAsDropDown(aView, xoff, 15);
        // The same show is also reported to VdsAgent when its isRightClass check for
        // PopupWindow.showAsDropDown passes.
        if (VdsAgent.isRightClass("android/widget/PopupWindow", "showAsDropDown", "(Landroid/view/View;II)V",
                "android/widget/PopupWindow")) {
            VdsAgent.showAsDropDown(aPopupWindow, aView, xoff, 15);
        }
    }
}
