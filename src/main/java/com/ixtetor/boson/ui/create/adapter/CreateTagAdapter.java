package com.ixtetor.boson.ui.create.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.bean.FanTheme;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * The themes a fan work can be tagged with, as checkable tags: a checked tag turns pink.
 */
public class CreateTagAdapter extends TagAdapter<FanTheme> {
    private Context context;
    private LayoutInflater mInflater;
    private TagFlowLayout mFlowLayout;

    public CreateTagAdapter(Context mContext, TagFlowLayout flowLayout, List<FanTheme> datas) {
        super(datas);
        context = mContext;
        mInflater = LayoutInflater.from(mContext);
        mFlowLayout = flowLayout;
    }

    @Override
    public View getView(FlowLayout parent, int position, FanTheme fanTheme) {
        // attachToRoot is false because TagFlowLayout adds the returned view itself.
        TextView tv = (TextView) mInflater.inflate(R.layout.item_create_label, mFlowLayout, false);
        tv.setText(fanTheme.getThemeName());
        // Both selectors follow the checked state of the box TagFlowLayout puts around the tag.
        tv.setTextColor(ContextCompat.getColorStateList(context, R.color.create_tag_text));
        tv.setBackgroundResource(R.drawable.bg_create_tag);
        return tv;
    }
}
