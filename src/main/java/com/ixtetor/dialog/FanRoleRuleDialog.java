package com.ixtetor.dialog;

import android.app.Activity;

import com.ixtetor.R;

/**
 * Shown before a fan work is committed when a role name contains one of the keywords of
 * App.getFanRoleKeyWordList(): the work's type will be changed. Confirm closes the dialog and lets
 * the caller commit; cancel only closes it.
 */
public class FanRoleRuleDialog extends JNWGeneralDialog {

    public FanRoleRuleDialog(Activity activity) {
        super(activity, activity.getString(R.string.alert), activity.getString(R.string.fan_role_rule_content),
                activity.getString(R.string.cancel), activity.getString(R.string.confirm), true, true, true);
    }

    /**
     * May be set after show(); it is read when confirm is tapped.
     */
    public void setFanTagTypeChangeListen(final FanTagTypeChangeListen listen) {
        setEnsureClickListener(new OnEnsureClickListener() {
            @Override
            public void ensureClickListener() {
                dismiss();
                listen.fanTypeChange();
            }
        });
    }

    public interface FanTagTypeChangeListen {
        void fanTypeChange();
    }
}
