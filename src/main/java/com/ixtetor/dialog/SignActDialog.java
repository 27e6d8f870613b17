package com.ixtetor.dialog;

import android.app.Activity;

import com.ixtetor.R;

/**
 * Asks an actor to confirm signing up for a role. Confirm closes the dialog and calls the
 * listener, which sends the sign-up request.
 */
public class SignActDialog extends JNWGeneralDialog {

    public SignActDialog(Activity activity) {
        super(activity, activity.getString(R.string.alert), activity.getString(R.string.sign_up_actor_content),
                activity.getString(R.string.cancel), activity.getString(R.string.confirm), true, true, true);
    }

    public void setSignUpActorLiseten(final SignUpActorLiseten liseten) {
        setEnsureClickListener(new OnEnsureClickListener() {
            @Override
            public void ensureClickListener() {
                dismiss();
                liseten.signUpAct();
            }
        });
    }

    public interface SignUpActorLiseten {
        void signUpAct();
    }
}
