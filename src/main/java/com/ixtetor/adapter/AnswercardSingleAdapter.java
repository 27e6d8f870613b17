/*
 * Builds one row per option, showing the option's text and a checked or unchecked icon. The
 * checked row is the index held in select. The constructor sets it once, and after that only
 * setSelect changes it. Binding reads select each time a row is drawn, so setSelect alone changes
 * no icon: the caller must then refresh the rows so they rebind.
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

import java.util.List;

/**
 * The options of a single-choice question. The option whose optionNo matches the saved answer
 * starts selected; a tap only reports the option, the caller moves the mark with
 * {@link #setSelect(int)}.
 */
public class AnswercardSingleAdapter extends RecyclerView.Adapter<AnswercardSingleAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<QuestionsInfo.Options> datas;
    /**
     * -1 means no row is checked, since no position equals it, so every row binds with the
     * unchecked icon.
     */
    private int select = -1;
    private ItemClickListener listener;

    /**
     * @param answered the saved answer (options carrying only optionNo); may be null or empty
     */
    public AnswercardSingleAdapter(Context context, List<QuestionsInfo.Options> datas, List<QuestionsInfo.Options> answered) {
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        // Only the first saved answer is matched, and the rest of answered is ignored. For
        // example, answered [{optionNo "B"}] against options A, B, C gives select 1. If no
        // optionNo is equal, select stays -1.
        if (datas != null && answered != null && !answered.isEmpty() && answered.get(0).optionNo != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (answered.get(0).optionNo.equals(datas.get(i).optionNo)) {
                    select = i;
                    break;
                }
            }
        }
    }

    /**
     * There is no bounds check and no notify call. An index outside the list leaves every row
     * unchecked.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads it.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_answercard_option, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final QuestionsInfo.Options option = datas.get(position);
        // Option "A" with description "Red" shows "A. Red". Java string concatenation turns a null
        // part into the text "null".
        holder.tvOption.setText(option.optionNo + ". " + option.optionDesc);
        holder.ivCheck.setImageResource(position == select ? R.drawable.ic_create_cb_check_bg : R.drawable.ic_create_cb_uncheck_bg);
        // A new handler is made on each bind and captures this bind's position and option. A tap
        // reports the values from the latest bind of this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, taps do nothing.
                if (listener != null) {
                    listener.ItemclickListener(v, position, option);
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
        void ItemclickListener(View view, int position, QuestionsInfo.Options data);
    }
}
