/*
 * Binds string labels for a row of tabs. The row whose adapter position equals select gets pink
 * text and a visible underline; every other row gets grey text with the underline invisible.
 */
package com.ixtetor.boson.ui.home.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;

public class RankRecyclerTabAdapter extends MyBaseQuickAdapter<String> {
  /**
   * -1 matches no adapter position, so no tab is highlighted until setSelect is called.
   */
  private int select = -1;

  public RankRecyclerTabAdapter() {
    super(R.layout.common_tab_indicator);
  }

  @Override
  protected void convert(BaseViewHolder helper, String item) {
    helper
          .setText(R.id.text1, StringUtils.getInstance().setText(item));

    if (select == helper.getAdapterPosition()) {
      helper.setTextColor(R.id.text1,Color.rgb(255,133,157))
            .setVisible(R.id.view_line,true);
    }else {
      helper.setTextColor(R.id.text1,Color.rgb(102,102,102))
            .setVisible(R.id.view_line,false);
    }
  }

  /**
   * Only the index is stored; rows already bound keep their colours until the adapter is notified
   * and convert runs again.
   */
  public void setSelect(int select) {
    this.select = select;
  }
}
