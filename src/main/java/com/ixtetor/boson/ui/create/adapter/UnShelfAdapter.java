/*
 * Binds reason rows with a single-choice marker. Only the row whose layout position equals
 * selection shows the select icon, and -1 means no row is marked.
 */
package com.ixtetor.boson.ui.create.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.create.model.UnShelf;

public class UnShelfAdapter extends MyBaseQuickAdapter<UnShelf> {

    private int selection = -1;

    public UnShelfAdapter() {
        super(R.layout.item_report_create);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnShelf item) {

        int position = helper.getLayoutPosition();

        helper.setText(R.id.tv_text, StringUtils.getInstance().setText(item.getReasonContext()));

        helper.setVisible(R.id.iv_report_select, position == selection);

    }

    public int getSelection() {
        return selection;
    }

    /**
     * Only stores the index. Rows on screen change when they are next bound, so callers must
     * refresh the adapter after setting it.
     */
    public void setSelection(int selection) {
        this.selection = selection;
    }
}
