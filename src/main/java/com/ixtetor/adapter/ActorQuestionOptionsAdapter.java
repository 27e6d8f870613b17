/*
 * Lists a question's answer options, one row per ActorQuestionOption, showing only its option
 * description.
 */
package com.ixtetor.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.bean.ActorQuestionOption;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;

public class ActorQuestionOptionsAdapter extends MyBaseQuickAdapter<ActorQuestionOption> {
    public ActorQuestionOptionsAdapter() {
        super(R.layout.item_actor_questions_option);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActorQuestionOption item) {
        helper.setText(R.id.tv_content, item.getOptionDesc());

    }
}
