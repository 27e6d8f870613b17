package com.ixtetor.jnwtv.listener;

/**
 * Answers of the pay-method dialog: onSelected gets the chosen PayMethodDialog.PAY_METHOD_*
 * code; isfinish is called when the dialog is closed without paying (does nothing unless
 * overridden).
 */
public interface PayMethodListener {

    void onSelected(int method);

    default void isfinish() {
    }
}
