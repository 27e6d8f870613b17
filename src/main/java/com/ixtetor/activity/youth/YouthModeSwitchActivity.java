/*
 * Shows whether youth mode is on for the current user and offers the matching actions: open it
 * when it is off, or change its password or close it when it is on. initView reads the mode once,
 * when onCreate runs, and sets which texts and buttons are visible. onClick then hands every
 * choice to YouthModePwdEditActivity, so this screen itself never changes the mode.
 */
package com.ixtetor.activity.youth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.jnwtv.BaseActivity;

/**
 * Description: 青少年模式入口界面
 */
public class YouthModeSwitchActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "YouthModeSwitchActivity";


    private TextView txStateOpen; // 已开启 提示语
    private TextView txStateClose; // 已关闭 提示语

    private TextView btnOpen; // 开启青少年模式按钮
    private TextView btnModifyPwd; // 修改青少年模式密码按钮
    private TextView btnClose; // 关闭青少年模式按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youth_model_switch);
        initView();

    }

    /**
     * Only the exact string "Y" counts as on, so null or any other value shows the closed state.
     * Hidden views use INVISIBLE rather than GONE, so they keep their place in the layout and the
     * visible ones do not shift between the two states.
     */
    public void initView() {
        initToolbar(getString(R.string.youth_mode));
        txStateOpen = (TextView) findViewById(R.id.state_open);
        txStateClose = (TextView) findViewById(R.id.state_closed);
        btnOpen = (TextView) findViewById(R.id.btn_open_youth);
        btnClose = (TextView) findViewById(R.id.btn_close_youth);
        btnModifyPwd = (TextView) findViewById(R.id.btn_modify_pwd);
        btnOpen.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnModifyPwd.setOnClickListener(this);

        String youthMode = App.getUserInfo().getYouthModel();
        Log.d(TAG, "=======getYouthModel:" + youthMode);
        if ("Y".equals(youthMode)) { // 开启
            txStateOpen.setVisibility(View.VISIBLE);
            txStateClose.setVisibility(View.INVISIBLE);
            btnOpen.setVisibility(View.INVISIBLE);
            btnModifyPwd.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.VISIBLE);
        } else {
            txStateOpen.setVisibility(View.INVISIBLE);
            txStateClose.setVisibility(View.VISIBLE);
            btnOpen.setVisibility(View.VISIBLE);
            btnModifyPwd.setVisibility(View.INVISIBLE);
            btnClose.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        // Each case differs only in the "type" extra ("open", "modify" or "close") given to the
        // same edit screen, and each then calls onBackPressed on this screen. Clicks from any
        // other view fall through to default and do nothing.
        VdsAgent.onClick(this, view);
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_open_youth: // 开启
                intent = new Intent(this, YouthModePwdEditActivity.class);
                intent.putExtra("type", "open");
                startActivity(intent);
                onBackPressed();
                break;
            case R.id.btn_modify_pwd:
                intent = new Intent(this, YouthModePwdEditActivity.class);
                intent.putExtra("type", "modify");
                startActivity(intent);
                onBackPressed();
                break;
            case R.id.btn_close_youth:
                intent = new Intent(this, YouthModePwdEditActivity.class);
                intent.putExtra("type", "close");
                startActivity(intent);
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
