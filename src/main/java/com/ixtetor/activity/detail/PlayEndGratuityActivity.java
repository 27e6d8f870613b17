/*
 * Sends a tip in J-points for the episode or chapter just watched and closes the screen once the
 * server accepts it. onCreate fills the three preset views and the balance, and select keeps
 * mSelected pointing at the highlighted preset. The send button's onClick turns the preset or the
 * typed amount into one call of gratuity. gratuity posts the request, keeps the amount in mAmount
 * and, on Result "4009", hands the answer's Data and this screen's random mUuid to ChargeActivity.
 * A ChargeResult carrying that same mUuid and success refreshes the balance and calls gratuity
 * again with mAmount.
 */
package com.ixtetor.activity.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.bean.ChargeResult;
import com.ixtetor.bean.ProjectCrew;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tip the crew after watching. "from" is "drama" (with the episode in "mId") or "cartoon" (with
 * "lcId"); "crew" is the list of crew members the tip is shared among. The user picks a preset
 * amount or enters one of at least 200 J-points ("project/gratuity"). A short balance opens
 * ChargeActivity, and a successful charge sends the same tip again.
 */
public class PlayEndGratuityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preset amounts in J-points; index i is shown in mPresetViews[i], so both arrays must keep
     * the same length and order as the three view ids bound in onCreate.
     */
    private static final int[] PRESETS = {200, 500, 1000};
    /**
     * Applies only to typed amounts; the presets are sent without this check.
     */
    private static final int MIN_CUSTOM = 200;

    private final TextView[] mPresetViews = new TextView[PRESETS.length];
    private EditText mEtAmount;
    private TextView mTvJpoint;
    private Button mBtnGratuity;
    /**
     * Index into PRESETS, used when the amount field is empty; it starts at 0, matching select(0)
     * in onCreate.
     */
    private int mSelected = 0;
    private String mFrom;
    /**
     * Created once per screen, so ChargeResult events from charges started elsewhere can be told
     * apart from this screen's own.
     */
    private String mUuid;
    /** The amount of the last tip sent, resent after a charge. */
    private int mAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_end_gratuity);
        initToolbar(getString(R.string.gratuity_title));
        // Must be set before any tip can be sent, because gratuity passes it to ChargeActivity and
        // onEventMainThread compares against it.
        mUuid = UUID.randomUUID().toString();
        mFrom = getIntent().getStringExtra("from");
        @SuppressWarnings("unchecked")
        ArrayList<ProjectCrew> crew = (ArrayList<ProjectCrew>) getIntent().getSerializableExtra("crew");
        TextView crewText = (TextView) findViewById(R.id.tv_gratuity_crew);
        // A missing crew extra shows a count of 0 rather than failing.
        crewText.setText(getString(R.string.gratuity_crew, crew == null ? 0 : crew.size()));
        mPresetViews[0] = (TextView) findViewById(R.id.tv_amount_small);
        mPresetViews[1] = (TextView) findViewById(R.id.tv_amount_middle);
        mPresetViews[2] = (TextView) findViewById(R.id.tv_amount_large);
        for (int i = 0; i < PRESETS.length; i++) {
            mPresetViews[i].setText(PRESETS[i] + getString(R.string.jpoint));
            mPresetViews[i].setOnClickListener(this);
        }
        mEtAmount = (EditText) findViewById(R.id.et_gratuity_amount);
        mTvJpoint = (TextView) findViewById(R.id.tv_gratuity_jpoint);
        mBtnGratuity = (Button) findViewById(R.id.btn_gratuity);
        mBtnGratuity.setOnClickListener(this);
        // Highlights the first preset so the first tap on the button sends 200 when nothing is
        // typed.
        select(0);
        showJpoint();
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mPresetViews.length; i++) {
            mPresetViews[i].setSelected(i == index);
            mPresetViews[i].setBackgroundResource(i == index ? R.drawable.bg_4_red_stroke : R.drawable.bg_4_gray_stroke);
        }
    }

    private void showJpoint() {
        mTvJpoint.setText(getString(R.string.the_current_jpoint) + " : " + App.getUserInfo().getJpoint());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_amount_small:
                select(0);
                // Clearing the typed amount makes the tapped preset the amount sent, since a
                // non-empty field wins over mSelected.
                mEtAmount.setText("");
                break;
            case R.id.tv_amount_middle:
                select(1);
                mEtAmount.setText("");
                break;
            case R.id.tv_amount_large:
                select(2);
                mEtAmount.setText("");
                break;
            case R.id.btn_gratuity:
                // A typed amount wins over the preset.
                String custom = mEtAmount.getText().toString().trim();
                // Example: empty field with the second preset selected gives 500; "150" is
                // rejected with a toast; "abc" or a number too large for an int makes parseInt
                // throw and shows the correct-amount toast.
                int amount;
                if (TextUtils.isEmpty(custom)) {
                    amount = PRESETS[mSelected];
                } else {
                    try {
                        amount = Integer.parseInt(custom);
                    } catch (NumberFormatException e) {
                        toast(getString(R.string.please_fill_in_the_correct_amount));
                        return;
                    }
                    if (amount < MIN_CUSTOM) {
                        toast(getString(R.string.casually_squandered_when_it_may_not_be_less_than_200_points));
                        return;
                    }
                }
                gratuity(amount);
                break;
        }
    }

    /**
     * The button stays disabled from the request until either callback runs, which stops a second
     * tip being sent while one is pending.
     */
    private void gratuity(final int amount) {
        if (!Util.isNetworkConnected(this)) {
            toast(getString(R.string.network_error));
            return;
        }
        // Stored only after the network check passes, so a charge result resends the amount of the
        // last request actually sent.
        mAmount = amount;
        mBtnGratuity.setEnabled(false);
        NetworkTask.Builder builder = new NetworkTask.Builder()
                .direct(App.SERVER_URL + "project/gratuity")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("from", mFrom == null ? "" : mFrom)
                .addParam("jpoint", String.valueOf(amount));
        // Only "cartoon" sends lcId; "drama", a missing "from" or any other value sends mId
        // instead.
        if ("cartoon".equals(mFrom)) {
            builder.addParam("lcId", valueOf(getIntent().getStringExtra("lcId")));
        } else {
            builder.addParam("mId", valueOf(getIntent().getStringExtra("mId")));
        }
        builder.listen(new INetworkListener() {
            @Override
            public void onSuccess(String response) {
                // Re-enabled before parsing, so a malformed answer leaves the button usable; the
                // JSONException is only printed.
                mBtnGratuity.setEnabled(true);
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.optString("Result");
                    if ("0".equals(result)) {
                        JSONObject data = json.optJSONObject("Data");
                        if (data != null) {
                            // The balance comes from Data's jPoint and is passed to syncJpoint; a
                            // missing Data skips it but still reports success.
                            syncJpoint(data.optInt("jPoint"));
                        }
                        toast(getString(R.string.have_exceptional) + amount + getString(R.string.jpoint));
                        finish();
                    } else if ("4009".equals(result)) {
                        // The screen stays open here, so the ChargeResult for this mUuid can
                        // arrive and resend the tip.
                        ChargeActivity.start(PlayEndGratuityActivity.this, json.optJSONObject("Data"), mUuid);
                    } else {
                        toast(Util.unicode2String(json.optString("Desc")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                mBtnGratuity.setEnabled(true);
                toast(getString(R.string.abnormal_service));
            }
        }).build().execute();
    }

    private static String valueOf(String extra) {
        // Turns a missing extra into an empty parameter value.
        return extra == null ? "" : extra;
    }

    /**
     * A charge started from this screen succeeded: the balance is shown again and the tip resent.
     */
    public void onEventMainThread(ChargeResult result) {
        // Charges started by other screens carry another uuid and are ignored, as are failed
        // charges.
        if (!mUuid.equals(result.uuid) || !result.success) {
            return;
        }
        showJpoint();
        // Resends the stored amount rather than rereading the field or the presets, so edits made
        // meanwhile are not used.
        gratuity(mAmount);
    }
}
