/*
 * Checks the typed reply, posts it with the user's account and token, and on success broadcasts it
 * through the event bus before closing. The send button is disabled when a request starts. It is
 * enabled again on both success and failure, so this screen sends one request at a time.
 */
package com.ixtetor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.events.AskRabbitEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;

/**
 * Reply to the bunny girl's answer message whose id comes in the "mnId" extra. The text is sent
 * to "user/replynotification"; on success an AskRabbitEvent tells the message list to show it.
 */
public class AskRabbitActivity extends BaseActivity implements View.OnClickListener {
    private String mMnId;
    private EditText mEtContent;
    private Button mBtnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_rabbit);
        initToolbar(getString(R.string.ask_rabbit_title));
        mMnId = getIntent().getStringExtra("mnId");
        mEtContent = (EditText) findViewById(R.id.et_ask_content);
        mBtnSend = (Button) findViewById(R.id.btn_ask_send);
        mBtnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed, so input of only spaces counts as empty and is never sent.
        final String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast(getString(R.string.please_fill_in_the_reply_content));
            return;
        }
        if (!Util.isNetworkConnected(this)) {
            toast(getString(R.string.network_error));
            return;
        }
        // Disabled before the request so that repeated taps cannot send the same reply twice.
        mBtnSend.setEnabled(false);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/replynotification")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("mnId", mMnId == null ? "" : mMnId)
                .addParam("content", content)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        mBtnSend.setEnabled(true);
                        // A reply that does not parse gives null; the button is enabled again but
                        // the screen stays open with no message.
                        BaseResponse r = fromJson(response, BaseResponse.class);
                        if (r != null && r.isSuccess()) {
                            AskRabbitEvent event = new AskRabbitEvent();
                            // The event carries the message id as uuid and the sent text, which
                            // lets receivers match the reply to its message.
                            event.uuid = mMnId;
                            event.data = content;
                            EventBus.getDefault().post(event);
                            toast(getString(R.string.reply_to_success));
                            // The keyboard is hidden before the screen finishes.
                            hideSoftInput(mEtContent);
                            finish();
                        } else if (r != null) {
                            // On a failed result the server's own message is shown and the typed
                            // text is kept for another try.
                            toast(r.msg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mBtnSend.setEnabled(true);
                        toast(getString(R.string.respond_to_failure_please_retry_again_later));
                    }
                })
                .build()
                .execute();
    }
}
