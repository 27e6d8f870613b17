/*
 * Sends an appeal for one top-up order to "order/appeal". onCreate reads the "contractNo" extra
 * and shows it. onClick, the submit button's handler, checks that the description is not blank and
 * that the network is up. It then sends the account, token, order number, description and trimmed
 * contact. The button stays disabled while the request runs, each answer re-enables it, and a
 * success then shows a toast and closes the screen.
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
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;

/**
 * Appeal for a top-up whose J-points did not arrive. The order number comes in the "contractNo"
 * extra; the user describes the problem and leaves a contact, sent to "order/appeal".
 */
public class JpointAppealActivity extends BaseActivity implements View.OnClickListener {
    /**
     * May be null, in which case it is shown and sent as an empty string.
     */
    private String mContractNo;
    private EditText mEtContent;
    private EditText mEtContact;
    private Button mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpoint_appeal);
        initToolbar(getString(R.string.jpoint_appeal_title));
        mContractNo = getIntent().getStringExtra("contractNo");
        TextView contractNo = (TextView) findViewById(R.id.tv_contract_no);
        // The order number fills the format argument of the string resource.
        contractNo.setText(getString(R.string.jpoint_appeal_contract_no, mContractNo == null ? "" : mContractNo));
        mEtContent = (EditText) findViewById(R.id.et_appeal_content);
        mEtContact = (EditText) findViewById(R.id.et_appeal_contact);
        mBtnSubmit = (Button) findViewById(R.id.btn_appeal_submit);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a description of only spaces is rejected below.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast(getString(R.string.please_fill_out_the_conten));
            return;
        }
        if (!Util.isNetworkConnected(this)) {
            toast(getString(R.string.network_error));
            return;
        }
        // Disabled until the answer arrives, so one tap sends one appeal.
        mBtnSubmit.setEnabled(false);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "order/appeal")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("contractNo", mContractNo == null ? "" : mContractNo)
                .addParam("content", content)
                .addParam("contact", mEtContact.getText().toString().trim())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Re-enabled first, so a failed appeal can be sent again.
                        mBtnSubmit.setEnabled(true);
                        BaseResponse r = fromJson(response, BaseResponse.class);
                        if (r != null && r.isSuccess()) {
                            toast(getString(R.string.fill_a_single_application_success));
                            finish();
                        } else if (r != null) {
                            // A parsed failure shows the server's message and keeps the screen
                            // open with the input kept.
                            toast(r.msg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        // A network failure also frees the button for another try.
                        mBtnSubmit.setEnabled(true);
                        toast(getString(R.string.abnormal_service));
                    }
                })
                .build()
                .execute();
    }
}
