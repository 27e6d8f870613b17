/*
 * Loads the current user's medal list from the server and hands the result to the attached view.
 * loadData turns the refresh spinner on, sends the account and token to the self-list endpoint,
 * and in both callbacks turns the spinner off before reporting. Every report goes through
 * proxyView, so when mView is null the calls land on a do-nothing listener instead of failing.
 */
package com.ixtetor.jnwxv.controller.medal.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.common.view.ptr.MySwipeRefreshLayout;
import com.ixtetor.jnwxv.controller.medal.listener.MedalListener;
import com.ixtetor.model.MedalListModel;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;

public class MedalPresenter extends BasePresenter<MedalListener>{

    public MedalPresenter(MedalListener View) {
        super(View);
    }
    /**
     * The spinner is switched on only if it is not already spinning, so a pull gesture that
     * already started it is left as it is.
     */
    public void loadData(MySwipeRefreshLayout swipeRefreshLayout){
        if(!swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(true);
        }
        NetworkTask task = new NetworkTask.Builder()
                .direct(App.SERVER_URL + "usertitle/selflist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        if(swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // A null or empty body counts as an error. Any other body is parsed
                        // straight into MedalListModel with no further check.
                        if(TextUtils.isEmpty(response)) {
                            proxyView().loadError();
                        }else {
                            MedalListModel medalListModel = new Gson().fromJson(response,MedalListModel.class);
                            proxyView().loadSuccess(medalListModel);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        if(swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        proxyView().loadError();
                    }
                }).build();

        task.execute();
    }
    /**
     * Returns mView when set. Otherwise it returns a new no-op listener on each call, so results
     * that arrive with no view attached are dropped.
     */
    private MedalListener proxyView() {
        return mView != null ? mView : new MedalListener() {
            @Override
            public void loadSuccess(MedalListModel data) {

            }

            @Override
            public void loadError() {

            }
        };
    }
}
