package com.ixtetor.boson.ui.create.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.create.model.ReportCreate;

/**
 * The report reasons; the selected row shows the check mark.
 */
public class ReportCreateAdapter extends MyBaseQuickAdapter<ReportCreate> {

    /**
     * -1 means no row is selected.
     */
    private int selection = -1;

    public ReportCreateAdapter() {
        super(R.layout.item_report_create);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportCreate item) {
        helper.setText(R.id.tv_text, StringUtils.getInstance().setText(item.getInformContext()));
        helper.setVisible(R.id.iv_report_select, helper.getLayoutPosition() == selection);
    }

    public int getSelection() {
        return selection;
    }

    /**
     * Only stores the index; rows change when they are bound again (notifyDataSetChanged).
     */
    public void setSelection(int selection) {
        this.selection = selection;
    }
}
