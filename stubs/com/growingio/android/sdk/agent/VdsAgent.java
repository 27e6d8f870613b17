// Stand-in for the GrowingIO SDK's VdsAgent (not served by Maven Central): an analytics hook that records nothing.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * Every call site in the app performs the real show()/loadUrl() itself and only then calls the
 * matching showX/loadUrl here (mostly behind isRightClass, which answers false). So none of these
 * methods shows or loads anything: doing so would show twice, and AnimationShareDialog.show(),
 * which calls showDialog(this) right after super.show(), would recurse without end.
 */
public final class VdsAgent {

    private VdsAgent() {
    }

    /** The agent tracks no class, so the instrumented branches never run. */
    public static boolean isRightClass(String className, String methodName, String descriptor,
            String targetClass) {
        return false;
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position,
            long id) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void showToast(Toast toast) {
    }

    public static void showPopupMenu(PopupMenu popupMenu) {
    }

    public static void showAsDropDown(PopupWindow popupWindow, View anchor) {
    }

    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
    }

    public static void showAtLocation(PopupWindow popupWindow, View parent, int gravity, int x,
            int y) {
    }

    public static void showDialogFragment(DialogFragment dialogFragment, FragmentManager manager,
            String tag) {
    }

    public static void loadUrl(View webView, String url) {
    }
}
