/*
 * Holds one question's options and the public selectList that callers read as the current answer.
 * The constructor fills selectList by matching optionNo against the saved answer, and it adds the
 * option objects from datas rather than the saved ones. Because of that, later contains and remove
 * calls on displayed options find them whatever Options.equals does. Each bind picks the check
 * image from selectList. A tap toggles the option's membership, redraws that row and then calls
 * ItemClickListener.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.bean.QuestionsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a multiple-choice question. A tap checks or unchecks the option, then reports
 * it; {@link #selectList} holds the checked options in the order they were checked, starting with
 * those of the saved answer.
 */
public class AnswercardMoreAdapter extends RecyclerView.Adapter<AnswercardMoreAdapter.ViewHolder> {

    public List<QuestionsInfo.Options> selectList = new ArrayList<>();

    private LayoutInflater inflater;
    private List<QuestionsInfo.Options> datas;
    private ItemClickListener listener;

    /**
     * @param answered the saved answer (options carrying only optionNo); may be null
     */
    public AnswercardMoreAdapter(Context context, List<QuestionsInfo.Options> datas, List<QuestionsInfo.Options> answered) {
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        // If either list is null, nothing starts checked. A null datas also gives zero rows
        // through getItemCount.
        if (datas != null && answered != null) {
            for (QuestionsInfo.Options option : datas) {
                for (QuestionsInfo.Options saved : answered) {
                    // An option with a null optionNo never matches. The break adds each option at
                    // most once, even when the saved answer repeats a number. The starting order
                    // follows datas: a saved answer "C, A" gives selectList A, C.
                    if (option.optionNo != null && option.optionNo.equals(saved.optionNo)) {
                        selectList.add(option);
                        break;
                    }
                }
            }
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_answercard_option, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final QuestionsInfo.Options option = datas.get(position);
        // The row text is optionNo, a dot and a space, then optionDesc, e.g. "A. Yes". A null
        // field prints as "null".
        holder.tvOption.setText(option.optionNo + ". " + option.optionDesc);
        holder.ivCheck.setImageResource(selectList.contains(option) ? R.drawable.ic_create_cb_check_bg : R.drawable.ic_create_cb_uncheck_bg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the option was not checked, and it is then appended. A
                // tap on a checked option unchecks it, and a tap on an unchecked one adds it at
                // the end.
                if (!selectList.remove(option)) {
                    selectList.add(option);
                }
                // Only this row is redrawn. The listener is called after the toggle, so it already
                // sees the updated selectList.
                notifyItemChanged(position);
                if (listener != null) {
                    listener.ItemclickListener(position, v, option);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCheck;
        private TextView tvOption;

        ViewHolder(View itemView) {
            super(itemView);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            tvOption = (TextView) itemView.findViewById(R.id.tv_option);
        }
    }

    public interface ItemClickListener {
        void ItemclickListener(int position, View view, QuestionsInfo.Options data);
    }
}
