/*
 * Shows an actor question thread in which each row is one of four registered layouts, and convert
 * fills a row according to its view type. Types 1 and 3 bind the same nickname, content and avatar
 * fields into different layouts. Type 2 builds a nested vertical list of answer options and
 * forwards a tapped option to the OptionSelect callback. Type 0 is an empty layout that gets no
 * data.
 */
package com.ixtetor.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.bean.ActorQuestionData;
import com.ixtetor.bean.ActorQuestionOption;
import com.ixtetor.boson.base.adapter.MyBaseMultiItemQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;

import java.util.List;

public class ActorQuestionAdapter extends MyBaseMultiItemQuickAdapter<ActorQuestionData> {

    /**
     * Null until setOptionSelect is called; while it is null, option taps are ignored.
     */
    private OptionSelect optionSelect;

    public void setOptionSelect(OptionSelect mOptionSelect) {
        this.optionSelect = mOptionSelect;
    }

    public interface OptionSelect {
        void onOptionSelect(ActorQuestionOption mActorQuestionOptions);
    }

    public ActorQuestionAdapter(List<ActorQuestionData> data) {
        super(data);
        // The numbers here are the view types that convert switches on, so adding a layout means
        // adding a matching case below.
        addItemType(0, R.layout.item_home_find_empty);//空
        addItemType(1, R.layout.item_actor_question_layout1);
        addItemType(2, R.layout.item_actor_question_layout2);//选项
        addItemType(3, R.layout.item_actor_question_layout3);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActorQuestionData item) {

        switch (helper.getItemViewType()) {
            case 1:
                // StringUtils.setText wraps each field before it is shown, instead of passing the
                // raw value straight to the view.
                helper.setText(R.id.tv_nick_name, StringUtils.getInstance().setText(item.getNickName()))
                        .setText(R.id.tv_content, StringUtils.getInstance().setText(item.getContent()));
                // If the avatar fails to load, the default drawable is shown. dontAnimate stops a
                // recycled row from fading between images.
                Glide.with(mContext)
                        .load(item.getHeadImgUrl())
                        .error(R.drawable.thedefault)
                        .dontAnimate()
                        .into((ImageView) helper.getView(R.id.civ_head));
                break;

            case 2:
                // The layout manager and the options adapter are created again on every bind, so a
                // recycled row always shows the options of the item just bound.
                final RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                final ActorQuestionOptionsAdapter mActorQuestionOptionsAdapter = new ActorQuestionOptionsAdapter();
                mActorQuestionOptionsAdapter.setNewData(item.getOptions());
                mRecyclerView.setAdapter(mActorQuestionOptionsAdapter);
                mActorQuestionOptionsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // position is an index into the nested options adapter, not into this
                        // adapter, so the option is read from that adapter's own data.
                        ActorQuestionOption mActorQuestionOptions = mActorQuestionOptionsAdapter.getData().get(position);
                        if (optionSelect != null) {//回调
                            optionSelect.onOptionSelect(mActorQuestionOptions);
                        }
                    }
                });
                break;

            case 3:
                helper.setText(R.id.tv_nick_name, StringUtils.getInstance().setText(item.getNickName()))
                        .setText(R.id.tv_content, StringUtils.getInstance().setText(item.getContent()));
                Glide.with(mContext)
                        .load(item.getHeadImgUrl())
                        .error(R.drawable.thedefault)
                        .dontAnimate()
                        .into((ImageView) helper.getView(R.id.civ_head));
                break;
        }
    }

}
