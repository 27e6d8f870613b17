package com.ixtetor.dialog;

import android.app.Activity;
import android.content.Intent;

import com.ixtetor.R;
import com.ixtetor.activity.InviteActorRuleActivity;

/**
 * Tells a user who is not an actor yet that only actors can sign up for a role. Confirm opens the
 * actor application rules, from where the application starts.
 */
public class ApplyActorDialog extends JNWGeneralDialog {

    public ApplyActorDialog(final Activity activity) {
        super(activity, activity.getString(R.string.apply_to_be_a_actor), activity.getString(R.string.apply_actor_content),
                activity.getString(R.string.cancel), activity.getString(R.string.go_to_apply), true, true, true);
        setEnsureClickListener(new OnEnsureClickListener() {
            @Override
            public void ensureClickListener() {
                dismiss();
                activity.startActivity(new Intent(activity, InviteActorRuleActivity.class));
            }
        });
    }
}
