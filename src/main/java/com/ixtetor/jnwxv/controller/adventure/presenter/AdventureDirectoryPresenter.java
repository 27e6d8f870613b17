/*
 * Runs the network work for the adventure directory screen. loadData fetches one page of the list
 * and reports either the result or the error message to the view listener. launch asks the server
 * for a story's reading info and opens one of two screens depending on the result type. Both
 * requests go through onSubscription with a ResponseSubscriber bound to the hosting activity.
 */
package com.ixtetor.jnwxv.controller.adventure.presenter;

import com.google.gson.Gson;
import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.common.util.progressdialog.HttpUiTips;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.create.activity.NovelResultActivity;
import com.ixtetor.boson.ui.create.model.InterActiveNovel;
import com.ixtetor.boson.ui.my.model.AdventureModel;
import com.ixtetor.jnwxv.controller.adventure.listener.IAdventureDirectoryListener;
import com.ixtetor.jnwxv.controller.interactive.InteractiveReadActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 冒险类型目录
 *
 */
public class AdventureDirectoryPresenter extends BasePresenter<IAdventureDirectoryListener> {

    public AdventureDirectoryPresenter(IAdventureDirectoryListener view) {
        super(view);
    }

    /**
     * 加载冒险目录列表
     */
    public void loadData(boolean isRefresh, int pageIndex) {
        Map<String, String> map = new HashMap<>();
        // The page number is sent as a string under pageNow. isRefresh is not sent; it only
        // travels back to the view together with the result.
        map.put("pageNow", String.valueOf(pageIndex));
        onSubscription(mApiService.loadAdventureList(map), new ResponseSubscriber<AdventureModel>(mActivity, o -> {
            mView.onLoadDataSuccess(isRefresh, o);
        }, false) {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // The base failure handling runs first. Then only the error message is passed to
                // the view; the error code is not forwarded.
                super.onFailure(errorCode, errorMessage);
                AdventureDirectoryPresenter.this.mView.onLoadError(errorMessage);
            }
        });


    }


    public void launch(String inId) {

        // Cancelling the dialog clears mCompositeSubscription. That unsubscribes every pending
        // request held there, not only this one.
        HttpUiTips.showDialog(mActivity, mActivity.getString(R.string.inter_active_load), dialog -> mCompositeSubscription.clear());
        Map<String, String> map = new HashMap<>();
        map.put("inId", inId);
        // isRedo is fixed to N on this path.
        map.put("isRedo", "N");
        onSubscription(mApiService.getReadingInfo(map), new ResponseSubscriber<>(mActivity, o -> {
            InterActiveNovel novel = (InterActiveNovel) o;
            // The dialog is closed before the branch below, so it goes away even when no screen is
            // opened.
            HttpUiTips.dismissDialog(mActivity);
            if (novel != null && novel.getResultType() != null) {
                // Result type 1 opens the interactive reader and type 2 opens the result screen,
                // and each gets the whole novel serialised to JSON by Gson. Any other type, or a
                // null novel or type, leaves the user on this screen.
                switch (novel.getResultType()) {
                    case "1":
                        InteractiveReadActivity.launch(mActivity, new Gson().toJson(novel));
                        break;
                    case "2":
                        NovelResultActivity.launch(mActivity, new Gson().toJson(novel));
                        break;
                }
            }
        }));

    }

}
