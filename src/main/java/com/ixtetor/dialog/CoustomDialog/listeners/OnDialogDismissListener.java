/*
 * Callback interface with a single method, onDismiss, used to report that a dialog has gone away.
 */
package com.ixtetor.dialog.CoustomDialog.listeners;

/**
 * 窗口消失了
 *
 */

public interface OnDialogDismissListener {
    public void onDismiss();

}
