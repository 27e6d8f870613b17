/*
 * Lets the user choose one of several fixed server base URLs. Each option is a layout row, and
 * tapping it stores its URL in App.SERVER_URL, calls NetworkUtil's changeIp and closes the screen.
 * Other screens build request addresses as App.SERVER_URL plus a path, so every base URL here ends
 * with a slash.
 */
package com.ixtetor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.network.NetworkUtil;
import com.ixtetor.jnwtv.BaseActivity;

public class ServerUrlActivity extends BaseActivity {

    @Bind(R.id.lw)
    LinearLayout mLw;
    @Bind(R.id.jk)
    LinearLayout mJk;
    @Bind(R.id.xs)
    LinearLayout mXs;
    @Bind(R.id.zg)
    LinearLayout mZg;
    @Bind(R.id.zf)
    LinearLayout mZf;
    @Bind(R.id.ww)
    LinearLayout mWw;
    @Bind(R.id.zc)
    LinearLayout mZc;
    @Bind(R.id.two)
    LinearLayout mTwo;
    @Bind(R.id.xs2)
    LinearLayout xs2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_url);
        // Must come after setContentView, since binding looks up the views by id in the layout
        // just set.
        ButterKnife.bind(this);

    }

    @Override
    protected void onDestroy() {
        // Clears the bound fields before the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    /**
     * All ten clickable rows share this handler; any id added to the layout must also be added
     * here and given a case below, or its taps do nothing.
     */
    @OnClick({R.id.lw,R.id.jk, R.id.xs,R.id.xs2, R.id.zg, R.id.zf, R.id.ww, R.id.zc,R.id.two ,R.id.cs})
    public void onViewClicked(View view) {
        // Every case does the same three steps and differs only in its URL: set the base URL,
        // reset the network layer, then close the screen.
        switch (view.getId()) {
            case R.id.lw:
            {
                final String url = "http://192.168.1.110:9080/app-client/";
                changUrl(url);
                finish();
            }
                break;
            case R.id.zc:
            {
                final String url = "http://192.168.0.102:18080/app-client/";
                changUrl(url);
                finish();
            }
                break;
            case R.id.two:
            {
                final String url = "http://203.0.113.245:18080/app-client/";
                changUrl(url);
                finish();
            }
                break;
            case R.id.ww: {
                final String url = "http://203.0.113.55:18080/app-client/";
                changUrl(url);
                finish();
            }
                break;
            case R.id.zf:{
                final String url = "http://203.0.113.4:9080/app-client/";
                changUrl(url);
                finish();
            }
            break;
            case R.id.zg:{
                final String url ="http://192.168.1.200:18080/app-client/";
                changUrl(url);
                finish();

            }
            break;
            case R.id.xs:
            {
                final String url = "http://appserver.example:8080/app-client/";
                changUrl(url);
                finish();
            }
                break;
            case R.id.xs2:
            {
                final String url = "http://appserverhw.example/app-client/";
                changUrl(url);
                finish();
            }
                break;
            case R.id.jk: {
                final String url = "http://192.168.1.101:18080/app-client/";
                changUrl(url);
                finish();
            }
            break;
            case R.id.cs: {
                final String url = "http://203.0.113.124:18080/app-client/";
                changUrl(url);
                finish();
            }
            break;
        }
    }

    /**
     * The global base URL is replaced first, so changeIp runs after the new value is already in
     * place.
     */
    private void changUrl(final String url) {
        App.SERVER_URL = url;
        NetworkUtil.getInstance().changeIp();
    }
}
