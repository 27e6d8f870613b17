/*
 * Fills each sell-rank row of a list: cover image, title, master, editor, episode count and top
 * earnings, each formatted from a string resource. Clicks on the row and on its text button go to
 * an IRepresentItemClick if one was set. A reward flag adds or removes an award icon on the title
 * through proxyDrawable.
 */
package com.ixtetor.jnwxv.controller.represent.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.AmountUtils;
import com.ixtetor.boson.ui.home.model.SellRank;
import com.ixtetor.jnwxv.core.util.implement.IRepresentItemClick;
import com.ixtetor.util.GlideUtil;

import java.util.List;

/**
 * Binds sell-rank rows. Each text field is written when its value is non-empty and cleared otherwise.
 */
public class RepresentAdapter extends MyBaseQuickAdapter<SellRank.Rank> {

    /**
     * Read during convert, so setting it affects only rows bound afterwards.
     */
    private IRepresentItemClick mOnClickListener;

    public RepresentAdapter(List<SellRank.Rank> data) {
        super(R.layout.represent_layout,data);
    }

    public void setOnClickListener(IRepresentItemClick onClickListener){
        this.mOnClickListener =onClickListener;
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
     * first; with empty bounds nothing visible is drawn. The padding of 6 is in pixels.
     */
    private void proxyDrawable(TextView view,boolean show){
        if (show){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.callfor_item_award);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawablePadding(6);
            view.setCompoundDrawables(null,null,drawable,null);
        }else {
            view.setCompoundDrawables(null,null,null,null);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final SellRank.Rank item) {
        // There is no else branch here: with an empty URL the image view is left as it is.
        if (!TextUtils.isEmpty(item.getCoverImgUrl())){
            GlideUtil.setImage(helper.itemView.getContext(), item.getCoverImgUrl(), (ImageView) helper.getView(R.id.imageView));
        }
        if (!TextUtils.isEmpty(item.getCartoonTitle())){
            helper.setText(R.id.title,item.getCartoonTitle());
        }else {
            helper.setText(R.id.title,"");
        }
        if (!TextUtils.isEmpty(item.getUserNick())){
            helper.setText(R.id.teleplay,String.format(mContext.getString(R.string.the_dram_master_),item.getUserNick()));
        }else {
            helper.setText(R.id.teleplay,"");
        }
        if (!TextUtils.isEmpty(item.getEditorName())){
            helper.setText(R.id.compile,String.format(mContext.getString(R.string.cartoon_editor_),item.getEditorName()));
        }else {
            helper.setText(R.id.compile,"");
        }
        if (!TextUtils.isEmpty(item.getTotalEpisode())){
            helper.setText(R.id.sumContents,String.format(mContext.getString(R.string.update_to_words_),item.getTotalEpisode()));
        }else {
            helper.setText(R.id.sumContents,"");
        }
        // The award text is set when switchGain returns a non-empty string and cleared otherwise.
        // It returns null if conversion fails.
        if (!TextUtils.isEmpty(item.getTopGain()) && !TextUtils.isEmpty(switchGain(item.getTopGain()))){
            helper.setText(R.id.award,String.format(mContext.getString(R.string.the_highest_earning_yuan_person),switchGain(item.getTopGain())));
        }else {
            helper.setText(R.id.award,"");
        }

        // The text button reports onClick and the whole row reports onItemClick, both with the
        // bound item. With no listener set, no click handlers are attached in this method.
        if (mOnClickListener != null){
            helper.getView(R.id.textButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    mOnClickListener.onClick(aView,item);
                }
            });
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    mOnClickListener.onItemClick(aView,item);
                }
            });

        }

     TextView mView= (TextView) helper.getView(R.id.title);
        // A questionReward of exactly "1" shows the award icon to the right of the title. Any
        // other value, null included, clears the icon, so a reused row does not keep it.
        if (!TextUtils.isEmpty(item.getQuestionReward()) && "1".equals(item.getQuestionReward())){
            proxyDrawable(mView,true);
        }else {
            proxyDrawable(mView,false);
        }
    }

    /**
     * Converts through AmountUtils.changeF2Y and only prints the stack trace of any exception,
     * leaving callers to handle the null result.
     */
    private String switchGain(String value){
        String msg = null;
        try {
            msg = AmountUtils.changeF2Y(value);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

}
