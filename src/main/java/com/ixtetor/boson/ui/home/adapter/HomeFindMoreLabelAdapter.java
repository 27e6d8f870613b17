package com.ixtetor.boson.ui.home.adapter;

import android.content.Context;

import com.ixtetor.boson.ui.create.adapter.CreateLabelAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * The tags of a work in the find lists; drawn like the plain labels of the create lists.
 */
public class HomeFindMoreLabelAdapter extends CreateLabelAdapter {

    public HomeFindMoreLabelAdapter(Context mContext, TagFlowLayout flowLayout, List<String> datas) {
        super(mContext, flowLayout, datas);
    }
}
