package com.ixtetor.dialog;

import android.content.Context;

import com.ixtetor.R;

/**
 * Shown when a payment did not go through: offers to pay again. The confirm button closes the
 * dialog and calls the listener; cancel and the close icon only close it.
 */
public class PayAgainDialog extends JNWGeneralDialog {

    public PayAgainDialog(Context context) {
        super(context, context.getString(R.string.alert), context.getString(R.string.pay_again_content),
                context.getString(R.string.cancel), context.getString(R.string.pay_again), true, true, true);
    }

    /**
     * The listener is read at click time, so it may be set before or after show().
     */
    public void setPayAgainListen(final PayAgainListen listen) {
        setEnsureClickListener(new OnEnsureClickListener() {
            @Override
            public void ensureClickListener() {
                dismiss();
                listen.payAgain();
            }
        });
    }

    public interface PayAgainListen {
        void payAgain();
    }
}
