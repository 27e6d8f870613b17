/*
 * Presenter for the reply-gift screen that builds styled text from a gift, using the activity held
 * by BasePresenter.
 */
package com.ixtetor.jnwxv.controller.replygift.presenter;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.ui.create.model.UserGiftModel;
import com.ixtetor.jnwxv.controller.replygift.listener.IReplyGiftListener;

public class ReplyGiftPresenter extends BasePresenter<IReplyGiftListener>{

    public ReplyGiftPresenter(IReplyGiftListener view) {
        super(view);
    }

    public SpannableString modified(UserGiftModel.GiftInfovos giftInfovos){
        // The text is oprName, then the send_you_one string, then giftName. Only the first
        // oprName.length() characters are colored, so an oprName of "abc" colors positions 0 to 3.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
        SpannableString spannableString = new SpannableString(giftInfovos.oprName+ mActivity.getString(R.string.send_you_one) +giftInfovos.giftName);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark)),0, giftInfovos.oprName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


}
