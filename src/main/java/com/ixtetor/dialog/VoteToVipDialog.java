package com.ixtetor.dialog;

import android.app.Activity;
import android.content.Intent;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.user.JnwtvVipActivity;

/**
 * Shown to a non-VIP user who has already voted for a candidate: more votes need VIP. Confirm
 * opens the VIP screen.
 */
public class VoteToVipDialog extends JNWGeneralDialog {

    public VoteToVipDialog(final Activity activity) {
        super(activity, activity.getString(R.string.alert), activity.getString(R.string.vote_to_vip_content),
                activity.getString(R.string.cancel), activity.getString(R.string.recharge_vip), true, true, true);
        setEnsureClickListener(new OnEnsureClickListener() {
            @Override
            public void ensureClickListener() {
                dismiss();
                Intent intent = new Intent(activity, JnwtvVipActivity.class);
                intent.putExtra("headImgUrl", App.getUserInfo().getImgurl());
                activity.startActivity(intent);
            }
        });
    }
}
