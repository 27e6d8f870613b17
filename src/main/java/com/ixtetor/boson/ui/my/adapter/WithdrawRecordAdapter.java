/*
 * Binds withdrawal-record rows into four text fields: date, amount, description and a state label.
 * The amount and the date are converted first. The numeric trade state is then mapped to one of
 * several status strings.
 */
package com.ixtetor.boson.ui.my.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.AmountUtils;
import com.ixtetor.boson.common.util.DateUtil;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.my.model.WithdrawRecord;

public class WithdrawRecordAdapter extends MyBaseQuickAdapter<WithdrawRecord.Record> {

    public WithdrawRecordAdapter() {
        super(R.layout.item_withdraw_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRecord.Record item) {
        // Starts empty, so a failed conversion shows an empty amount.
        String chaAmt = "";
        try {
            // Long.valueOf throws NumberFormatException on null or non-numeric text; the catch
            // leaves chaAmt empty.
            chaAmt = AmountUtils.changeF2Y(Long.valueOf(item.getChgAmt()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The returned string is read with Long.valueOf and reformatted as month-day. When
        // getTimestamp returns null, stringDate stays null.
        String tempDate = DateUtil.getTimestamp(item.getCreateDt(), "yyyy-MM-dd");
        String stringDate = null;
        if (tempDate!=null)
        {
            stringDate = DateUtil.format(Long.valueOf(tempDate), "MM-dd");
        }

        helper.setText(R.id.tv_text1, StringUtils.getInstance().setText(stringDate))
                .setText(R.id.tv_text2, StringUtils.getInstance().setText(chaAmt))
                .setText(R.id.tv_text3, StringUtils.getInstance().setText(item.getTradeDesc()));

        // A switch on a String throws on null, so this guard is needed. A null state passes null
        // to StringUtils for tv_text4.
        if (item.getTradeState() != null) {
            // Stays null unless one of the cases below matches.
            String StringState = null;
            // States "6" to "10" share the have_to_account text, and "11" and "12" share
            // have_to_pay. Any other string leaves StringState null, the same result as a null
            // state.
            switch (item.getTradeState()) {
                case "1":
                    StringState = mContext.getString(R.string.not_withdrawal);
                    break;
                case "2":
                    StringState = mContext.getString(R.string.withdrawal_of);
                    break;
                case "3":
                    StringState = mContext.getString(R.string.withdrawal_success);
                    break;
                case "4":
                    StringState = mContext.getString(R.string.withdrawal_of_failure);
                    break;
                case "5":
                    StringState = mContext.getString(R.string.cancel_apply);
                    break;
                case "6":
                    StringState = mContext.getString(R.string.have_to_account);
                    break;
                case "7":
                    StringState = mContext.getString(R.string.have_to_account);
                    break;
                case "8":
                    StringState = mContext.getString(R.string.have_to_account);
                    break;
                case "9":
                    StringState = mContext.getString(R.string.have_to_account);
                    break;
                case "10":
                    StringState = mContext.getString(R.string.have_to_account);
                    break;
                case "11":
                    StringState = mContext.getString(R.string.have_to_pay);
                    break;
                case "12":
                    StringState = mContext.getString(R.string.have_to_pay);
                    break;


            }
            helper.setText(R.id.tv_text4, StringUtils.getInstance().setText(StringState));
        } else {
            helper.setText(R.id.tv_text4, StringUtils.getInstance().setText((String) null));
        }


    }
}
