/*
 * Lists answered questions for preview, one row per question, with a numbered title and the
 * answers given shown below it. When enableChange is "Y", the title ends with a clickable modify
 * link. Its ClickSpan passes the question's position, the tapped view and the question to the
 * ItemClickListener.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.bean.AnswerInfo;
import com.ixtetor.bean.QuestionsInfo;
import com.ixtetor.util.Util;

import java.util.List;

public class PreviewaAnswerAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<QuestionsInfo> datas;
    /**
     * Only the exact string "Y" turns on the modify link; null or any other value shows a plain
     * title.
     */
    private String enableChange;

    public PreviewaAnswerAdapter(Context context, List<QuestionsInfo> datas, String enableChange) {
        this.context = context;
        this.datas = datas;
        this.enableChange = enableChange;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_preview_answer,parent,false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            ItemViewHolder viewHolder = (ItemViewHolder)holder;
            viewHolder.bind(position,datas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout answer;
        public TextView tv;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tv = (TextView)itemView.findViewById(R.id.content);
            answer = (LinearLayout)itemView.findViewById(R.id.answer);
        }
        public void bind(int position, QuestionsInfo data){
            List<AnswerInfo> answerInfo = data.answerInfo;
            if("Y".equals(enableChange)){
                String target =" "+context.getString(R.string.modify_the)+" ";
                // Titles are numbered from 1. For position 0 and title "Q" this gives "1. Q  ",
                // and the span starts at its length, so it covers exactly the modify text.
                String _position = (position+1)+". "+ data.subjectTitle+"  ";
                String txt = _position+target;
                SpannableString span = new SpannableString(txt);
                span.setSpan(new ClickSpan(context,target,position,data),_position.length(),txt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(span);
                // LinkMovementMethod is needed for the span to receive taps.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                tv.setText((position+1)+". "+ data.subjectTitle);
            }

            // Holders are reused, so the previous question's answer views are cleared before this
            // question's are added.
            answer.removeAllViews();
            // Each answer gets its own inflated row; an empty answer list leaves the area empty,
            // and a null list throws.
            for (int i = 0; i < answerInfo.size() && answerInfo.size() != 0; i++) {
                View view = inflater.inflate(R.layout.item_layout_answer,answer,false);
                AnswerInfo answerData = answerInfo.get(i);
                TextView tv = (TextView) view.findViewById(R.id.text);
                // Subject type "3" holds a subjective answer that Util.base64decode decodes; other
                // types show the option number and its description.
                if (data.subjectType.equals("3")){
                    tv.setText(Util.base64decode(answerData.subjective));
                }else {
                    tv.setText(answerData.optionNo+".  "+answerData.optionDesc);
                }

                answer.addView(view);
            }
        }
    }

    /**
     * Must be set before any modify link is tapped, since ClickSpan calls it without a null check.
     */
    ItemClickListener listener;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener  {
        void ItemclickListener(int position,View view,QuestionsInfo data);
    }

    /**
     * Each span keeps its row's position and question from bind time, so a tap reports the
     * question it was drawn for.
     */
    private class ClickSpan extends ClickableSpan {

        public String target;
        private int position;
        private QuestionsInfo data;
        private Context context;

        public ClickSpan(Context context, String target, int position, QuestionsInfo data) {
            this.context = context;
            this.target = target;
            this.position = position;
            this.data = data;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The link color comes from amend_but, with an underline; the default link color is
            // not applied because super is not called.
            ds.setColor(context.getResources().getColor(R.color.amend_but));
            ds.setUnderlineText(true);
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            listener.ItemclickListener(position,view,data);
        }
    }

}
