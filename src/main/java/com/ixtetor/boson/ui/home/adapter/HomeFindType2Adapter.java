package com.ixtetor.boson.ui.home.adapter;

import android.content.Intent;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.NovelTypeActivity;
import com.ixtetor.activity.SerialCartoonListActivity;
import com.ixtetor.activity.user.TaskListActivity;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.ui.home.activity.RankActivity;
import com.ixtetor.boson.ui.home.model.Type2;
import com.ixtetor.dialog.TouristsDialog;

/**
 * The find page's fixed shortcut row (FindFragment.getType2): icon and label of each Type2, and a
 * tap opens the screen of its index, in the order of R.array.text_home_find_module: rank list,
 * categories, new works (the list of new serial cartoons), tasks.
 */
public class HomeFindType2Adapter extends MyBaseQuickAdapter<Type2> {

    private static final int TYPE_RANK = 0;
    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_NEW = 2;
    private static final int TYPE_TASK = 3;
    /** The novel type (ntid) that the categories shortcut lists. */
    private static final int NOVEL_TYPE = 1;

    public HomeFindType2Adapter() {
        super(R.layout.item_home_find_type2);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Type2 item) {
        helper.setText(R.id.tv_title, item.getText());
        if (item.getImageResId() != 0) {
            helper.setImageResource(R.id.iv_icon, item.getImageResId());
        }
        helper.itemView.setOnClickListener(v -> open(item));
    }

    private void open(Type2 item) {
        Intent intent;
        switch (item.getType()) {
            case TYPE_RANK:
                intent = new Intent(mContext, RankActivity.class);
                intent.putExtra("TYPE", 0);
                break;
            case TYPE_CATEGORY:
                intent = new Intent(mContext, NovelTypeActivity.class);
                intent.putExtra("novelType", item.getText());
                intent.putExtra("ntid", NOVEL_TYPE);
                break;
            case TYPE_NEW:
                intent = new Intent(mContext, SerialCartoonListActivity.class);
                break;
            case TYPE_TASK:
                // Tasks need an account: guests get the sign-in prompt instead.
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(mContext);
                    return;
                }
                intent = new Intent(mContext, TaskListActivity.class);
                break;
            default:
                return;
        }
        mContext.startActivity(intent);
    }
}
