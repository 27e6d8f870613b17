/*
 * Turns each string into a TextView label for a TagFlowLayout, styled either as a monthly label
 * picked by type or with the default label look.
 */
package com.ixtetor.boson.ui.create.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class CreateLabelAdapter extends TagAdapter<String> {
    private Context context;
    private LayoutInflater mInflater;
    private TagFlowLayout mFlowLayout;
    private boolean isMonth;
    private int type;


    /**
     * Leaves isMonth false, so every label uses the default style.
     */
    public CreateLabelAdapter(Context mContext, TagFlowLayout flowLayout, List<String> datas) {
        super(datas);
        context = mContext;
        mInflater = LayoutInflater.from(mContext);
        mFlowLayout = flowLayout;
    }

    public CreateLabelAdapter(Context mContext, TagFlowLayout flowLayout, List<String> datas, boolean isMonth, int type) {
        super(datas);
        context = mContext;
        mInflater = LayoutInflater.from(mContext);
        mFlowLayout = flowLayout;
        this.isMonth = isMonth;
        this.type = type;
    }

    /**
     * Inflating with the flow layout as parent and false for attach gives the label its layout
     * params without adding it, leaving the TagFlowLayout to add the view.
     */
    @Override
    public View getView(FlowLayout parent, int position, String text) {
        TextView tv;
        if (isMonth) {
            tv = (TextView) mInflater.inflate(R.layout.item_create_label,
                    mFlowLayout, false);
            tv.setText(text);
            // Types 0, 1 and 2 select the first, second and third color and background; any other
            // type keeps the layout's own styling.
            switch (type) {
                case 0:
                    // Context.getColor exists only from API 23, so on older devices the text color
                    // from the layout stays while the background is still applied.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tv.setTextColor(context.getColor(R.color.create_month_first_tv_bg));
                    }
                    tv.setBackgroundResource(R.drawable.tv_create_label_first_bg);
                    break;
                case 1:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tv.setTextColor(context.getColor(R.color.create_month_second_tv_bg));
                    }
                    tv.setBackgroundResource(R.drawable.tv_create_label_second_bg);
                    break;
                case 2:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tv.setTextColor(context.getColor(R.color.create_month_third_tv_bg));
                    }
                    tv.setBackgroundResource(R.drawable.tv_create_label_third_bg);
                    break;
            }

        } else {
            tv = (TextView) mInflater.inflate(R.layout.item_create_label,
                    mFlowLayout, false);
            tv.setText(text);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tv.setTextColor(context.getColor(R.color.label_bg));
            }
            tv.setBackgroundResource(R.drawable.tv_label_bg);
        }
        return tv;

    }


}
