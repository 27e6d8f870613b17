/*
 * Shows a fixed-size payment prompt for one episode. It compares the user's point balance from
 * App.getUserInfo() with the required amount, then makes its single action button either a pay
 * button or a recharge button. A tap on that button with the network connected dismisses the
 * dialog, disables the button and calls the Listener's onPay or onCharge. reset enables the button
 * again, so the same instance can be shown again later.
 */
package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.databinding.DialogPayForEpisodeBinding;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;

public class PayForEpisodeDialog extends Dialog {
    private Activity activity;
    private DialogPayForEpisodeBinding binding;
    private int needPayAmount;
    private Listener listener;
   private String mId;

    public PayForEpisodeDialog(Activity activity, int needPayAmount,String id,Listener listener) {
        super(activity, R.style.InputDialogStyle);
        this.activity = activity;
        this.needPayAmount = needPayAmount;
        this.mId=id;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_pay_for_episode, null, false);
        // The root view gets explicit layout params built from 272 by 322 through
        // DensityUtil.dip2px, because it was inflated without a parent.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.dip2px(activity, 272), DensityUtil.dip2px(activity, 322));
        binding.getRoot().setLayoutParams(params);
        setContentView(binding.getRoot());

        // The label comes from a string resource, and the balance fills the %d inside a font tag,
        // so Html.fromHtml renders only the number in red.
        Spanned span = Html.fromHtml(String.format(activity.getString(R.string.the_current_jpoint) + "：<font color=\"#ff3838\">%d</font>",App.getUserInfo().getJpoint()));
        binding.current.setText(span);
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The check is strictly greater: with a balance of 10 and a needPayAmount of 10, the
        // dialog takes the recharge branch, not the pay branch.
        if (App.getUserInfo().getJpoint() > needPayAmount) {
            binding.tvTip.setText(needPayAmount + activity.getString(R.string.jpoint));
            binding.topUp.setText(activity.getString(R.string.immediately_to_watch));
            binding.topUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection only a toast appears, and the dialog stays open with
                    // the button still enabled.
                    if (!Util.isNetworkConnected(activity)) {
                        ToastUtil.show(activity.getString(R.string.network_error));
                    } else {
                        dismiss();
                        binding.topUp.setEnabled(false);
                        listener.onPay();
                    }
                }
            });
        } else {
            binding.tvTip.setText(activity.getString(R.string.jpoint_insufficient));
            binding.topUp.setText(activity.getString(R.string.click_here_recharge_jpoint));
            binding.topUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Util.isNetworkConnected(activity)) {
                        ToastUtil.show(activity.getString(R.string.network_error));
                    } else {
                        dismiss();
                        binding.topUp.setEnabled(false);
                        listener.onCharge();
                    }
                }
            });
        }
    }


    /**
     * binding is assigned in onCreate, so this works only after the dialog has been shown once.
     * Callers use it to undo the disable done just before onPay or onCharge.
     */
    public void reset(){
        binding.topUp.setEnabled(true);
    }

    public interface Listener {
        void onPay();

        void onCharge();
    }

}
