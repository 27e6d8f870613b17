package com.ixtetor.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.adapter.ShardeAdapter;
import com.ixtetor.bean.ShareEvent;
import com.ixtetor.boson.common.util.constance.Constance;
import com.ixtetor.boson.common.util.share.ShareUtils;
import com.ixtetor.boson.common.view.popupwindow.SharePopWindowHelper;
import com.ixtetor.boson.receive.WxBindBroadcastReceiver;
import com.ixtetor.boson.ui.create.activity.NovelResultActivity;
import com.ixtetor.events.NormalShareEvent;
import com.ixtetor.events.NovelResultShareEvent;
import com.ixtetor.events.TaskDailyShareEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.videoModel.EventBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * WeChat entry of the build. Started by the app (ShareStartUtil) it either asks WeChat for an
 * authorization ("user_action" "auth" for login, "user_binding" for binding the withdrawal
 * account) and closes, or shows the share choices (friend or moments) for the page given in the
 * extras webpageUrl, title, description and thumbImageUrl. Started by WeChat it receives the
 * answer: an authorization code is broadcast locally to the WxBindBroadcastReceiver of the
 * asking screen, a share result is posted as events and, for a share sent from these choices,
 * returned as the "share_result" extra ("success" with RESULT_OK). Register it exported and
 * singleTop, so WeChat's answer reaches the open share choices through onNewIntent.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /** Extra: the title shown above the share choices instead of the default one. */
    public static final String CHANGE_TITLE_KEY = "change_title_key";

    /** Transaction of the shares sent from the choices of this screen. */
    private static final String SHARE_TRANSACTION = "WXENTRYSHARE";
    /** Authorization state of a login; a binding sends its "user_binding" value instead. */
    private static final String STATE_LOGIN = "login";

    private IWXAPI mApi;

    /** The WeChat app id of the build. */
    protected String getWxAppId() {
        return Constance.JNW_WX_APPID;
    }

    /** The WeChat app secret of the build, handed on with the authorization code. */
    protected String getWxSecret() {
        return Constance.JNW_WX_SECRET;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, getWxAppId(), false);
        mApi.registerApp(getWxAppId());
        // An intent from WeChat is answered in onResp, which closes this screen.
        if (mApi.handleIntent(getIntent(), this)) {
            return;
        }
        String binding = getIntent().getStringExtra("user_binding");
        if ("auth".equals(getIntent().getStringExtra("user_action")) || !TextUtils.isEmpty(binding)) {
            sendAuth(TextUtils.isEmpty(binding) ? STATE_LOGIN : binding);
            finish();
            return;
        }
        showShareChoices();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    private void showShareChoices() {
        setContentView(R.layout.activity_wx_entry);
        TextView title = (TextView) findViewById(R.id.tv_share_title);
        String changeTitle = getIntent().getStringExtra(CHANGE_TITLE_KEY);
        if (!TextUtils.isEmpty(changeTitle)) {
            title.setText(changeTitle);
        } else if (getIntent().getBooleanExtra("success", false)) {
            // Opened right after a work was published.
            title.setText(getString(R.string.wx_share_published));
        }
        // Messages the server returned with the publication (extra "error", a list of texts).
        Object error = getIntent().getSerializableExtra("error");
        if (error instanceof List && !((List) error).isEmpty()) {
            TextView message = (TextView) findViewById(R.id.tv_share_message);
            message.setText(TextUtils.join("\n", (List) error));
            message.setVisibility(View.VISIBLE);
        }
        GridView grid = (GridView) findViewById(R.id.gv_share);
        grid.setAdapter(new ShardeAdapter(this));
        View.OnClickListener close = v -> finish();
        findViewById(R.id.tv_share_cancel).setOnClickListener(close);
        findViewById(R.id.layout_root).setOnClickListener(close);
    }

    /**
     * Shares the page of the extras to WeChat: scene 0 to a friend, 1 to the moments.
     */
    public void wechatShare(int scene) {
        if (!mApi.isWXAppInstalled()) {
            toast(getString(R.string.not_installed_wechat_client));
            return;
        }
        // 1 for a friend, 2 for the moments; read back with the share reward request.
        App.shareType = scene + 1;
        Intent intent = getIntent();
        ShareUtils shareUtils = ShareUtils.getInstance();
        shareUtils.init(this, intent.getStringExtra("title"), intent.getStringExtra("description"),
                intent.getStringExtra("thumbImageUrl"), intent.getStringExtra("thumbImageUrl"),
                intent.getStringExtra("webpageUrl"));
        shareUtils.shareToWeChatSendWeb(scene, SHARE_TRANSACTION);
    }

    private void sendAuth(String state) {
        if (!mApi.isWXAppInstalled()) {
            toast(getString(R.string.not_installed_wechat_client));
            broadcastAuth(state, null, getString(R.string.not_installed_wechat_client));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        mApi.sendReq(req);
    }

    /**
     * Sends the authorization result to the screen that asked: the withdrawal screens for the
     * WITHDRAWBINDING state, the login screen otherwise.
     */
    private void broadcastAuth(String state, String code, String message) {
        Intent result = new Intent(Constance.WITHDRAWBINDING.equals(state)
                ? WxBindBroadcastReceiver.ACTION_WITHDRAW_BINDING : LoginActivity.ACTION_WX_LOGIN);
        result.putExtra(WxBindBroadcastReceiver.EXTRA_APP_ID, getWxAppId());
        result.putExtra(WxBindBroadcastReceiver.EXTRA_SECRET, getWxSecret());
        result.putExtra(WxBindBroadcastReceiver.EXTRA_CODE, code);
        result.putExtra(WxBindBroadcastReceiver.EXTRA_MESSAGE, message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                broadcastAuth(auth.state, auth.code, null);
            } else {
                String message = getString(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL
                        ? R.string.cancel_the_authorization : R.string.authorization_error);
                toast(message);
                broadcastAuth(auth.state, null, message);
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            onShareResp(resp);
        }
        finish();
    }

    private void onShareResp(BaseResp resp) {
        boolean success = resp.errCode == BaseResp.ErrCode.ERR_OK;
        if (success) {
            App.isShareSuccess = true;
            if (SHARE_TRANSACTION.equals(resp.transaction)) {
                EventBus.getDefault().post(new ShareEvent("success", "success"));
            } else if (Constance.NORMALSHARETRANSACTION.equals(resp.transaction)) {
                EventBus.getDefault().post(new NormalShareEvent(resp.transaction));
            } else if (SharePopWindowHelper.TRANSACTION.equals(resp.transaction)) {
                EventBus.getDefault().post(new TaskDailyShareEvent());
            } else if (NovelResultActivity.TRANSACTION.equals(resp.transaction)) {
                EventBus.getDefault().post(new NovelResultShareEvent(resp.transaction));
            }
            toast(getString(R.string.share_success));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            toast(getString(R.string.share_cancel));
        } else {
            toast(getString(R.string.share_fail));
        }
        Intent data = new Intent();
        data.putExtra("share_result", success ? "success" : "fail");
        setResult(success ? RESULT_OK : RESULT_CANCELED, data);
    }
}
