/*
 * Lists recorded questions with their answers for preview. Each row shows a numbered title,
 * followed by either the base64-decoded text answer (subjectType "3") or each chosen option's
 * number and description. When enableChange is "Y", the title ends in an underlined clickable
 * label whose ClickSpan passes the row position and question to the listener set with
 * setItemClickListener.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.bean.QuestionsInfo;
import com.ixtetor.util.Util;

import java.util.List;

public class RecordPreviewaAnswerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<QuestionsInfo> datas;

    private LayoutInflater inflater;
    /**
     * Only the exact value "Y" turns on the clickable modify label; any other value, including
     * null, shows plain titles.
     */
    private String enableChange;

    public RecordPreviewaAnswerAdapter(Context context, List<QuestionsInfo> datas, String enableChange) {
        this.context = context;
        this.datas = datas;
        this.enableChange = enableChange;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.item_preview_answer, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.bind(position, datas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private LinearLayout answer;


        public ItemViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.content);
            answer = itemView.findViewById(R.id.answer);
        }

        /**
         * Clears answer first because the holder may be recycled and still hold option views from
         * another question.
         */
        public void bind(final int position, QuestionsInfo data) {
            answer.removeAllViews();
            if (data != null) {
                List<QuestionsInfo.Options> answerInfo = data.subjectOption;
                if ("Y".equals(enableChange)) {
                    String target = "  " + context.getString(R.string.modify_the) + "  ";
                    // Rows are numbered from 1, so position 0 shows "1. " before the title.
                    String _position = (position + 1) + ". " + data.subjectTitle + "  ";
                    String txt = (_position + target);
                    SpannableString span = new SpannableString(txt);
                    // The span starts at the end of the numbered title, so only the padded modify
                    // label is clickable and styled.
                    span.setSpan(new ClickSpan(context, target, position, data), _position.length(), txt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv.setText(span);
                    // LinkMovementMethod is required for ClickableSpan to receive taps in a
                    // TextView.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    tv.setText((position + 1) + ". " + data.subjectTitle);
                }
                for (int i = 0; i < answerInfo.size() && answerInfo.size() != 0; i++) {
                    View view = inflater.inflate(R.layout.item_layout_answer, answer, false);
                    QuestionsInfo.Options answerData = answerInfo.get(i);
                    TextView tv = view.findViewById(R.id.text);
                    // Type "3" answers carry base64-encoded free text in subjective; every other
                    // type is shown as the option number and description.
                    if (data.subjectType.equals("3")) {
                        tv.setText(Util.base64decode(answerData.subjective));
                    } else {
                        tv.setText(answerData.optionNo + ".  " + answerData.optionDesc);
                    }
                    answer.addView(view);
                }
            }
        }
    }

    /**
     * Keeps the position and question from the bind that created it, so a click reports that row's
     * values even if the holder is later rebound to another row.
     */
    private class ClickSpan extends ClickableSpan {
        private Context context;
        public String target;
        private int position;
        private QuestionsInfo data;

        public ClickSpan(Context context, String target, int pos, QuestionsInfo data) {
            this.context = context;
            this.target = target;
            this.position = pos;
            this.data = data;
        }

        @Override
        public void onClick(View widget) {

            // setItemClickListener must have been called before this runs, since the listener is
            // used without a check.
            listener.ItemclickListener(position, widget, data);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Colors the label with amend_but and underlines it, overriding the default link
            // styling.
            ds.setColor(context.getResources().getColor(R.color.amend_but));
            ds.setUnderlineText(true);
        }
    }

    RecordPreviewaAnswerAdapter.ItemClickListener listener;

    public void setItemClickListener(RecordPreviewaAnswerAdapter.ItemClickListener Listener) {
        this.listener = Listener;
    }

    public interface ItemClickListener {
        void ItemclickListener(int position, View v, QuestionsInfo data);
    }
}
