/*
 * Checks the opinion text and the network, then sends the opinion with the account, token and
 * trimmed contact. The page closes only when the server accepts it. While the request runs, the
 * loading view shows and the submit button is off, and both answer paths undo both.
 */
package com.ixtetor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;

/**
 * Sends the user's opinion (and an optional contact) to the server ("user/feedback"), thanks the
 * user and closes.
 */
public class FeedbackActivity extends BaseActivity {

    private EditText mEtContent;
    private EditText mEtContact;
    /**
     * Kept as a field so the answer callbacks can turn it back on.
     */
    private View mBtnSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initToolbar(getString(R.string.feedback_title));
        mEtContent = (EditText) findViewById(R.id.et_content);
        mEtContact = (EditText) findViewById(R.id.et_contact);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        // The text is trimmed, so text made only of spaces counts as empty and is never sent.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast(getString(R.string.content_cannot_be_empty));
            return;
        }
        // Checked before the button is turned off, so a missing network leaves the form as it was.
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_error));
            return;
        }
        // Disabled until the answer, so one tap sends one opinion.
        mBtnSubmit.setEnabled(false);
        showOrHideLoading(true);
        // The contact is optional and is sent as "" when left blank.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/feedback")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("content", content)
                .addParam("contact", mEtContact.getText().toString().trim())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        showOrHideLoading(false);
                        // Turned back on before parsing, so after an error answer the user can
                        // edit and send again; on success the activity finishes anyway.
                        mBtnSubmit.setEnabled(true);
                        BaseResponse r = fromJson(response, BaseResponse.class);
                        // An answer that does not parse only hides the loading view and shows no
                        // message.
                        if (r != null && r.isSuccess()) {
                            toast(getString(R.string.thank_you_for_your_valuable_advice));
                            finish();
                        } else if (r != null) {
                            toast(r.msg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showOrHideLoading(false);
                        mBtnSubmit.setEnabled(true);
                        toast(getString(R.string.network_error));
                    }
                }).build().execute();
    }
}
