/*
 * Drives the user ranking list for one urbiId: loadData fetches a page and hands it to the view
 * with the refresh flag, while toAttention and cancelAttention follow or unfollow a listed user.
 * Those two change the passed RankUser's isAttention only on success and then tell the view which
 * position changed so that row can be redrawn.
 */
package com.ixtetor.boson.ui.star.presenter;

import com.ixtetor.App;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.star.contract.DramaStarRankContract;
import com.ixtetor.boson.ui.star.model.DramaStarRankData;
import com.ixtetor.boson.ui.star.model.RankUser;
import com.ixtetor.util.Util;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * @className DramaStarRankPresenterImpl
 * @packageName com.ixtetor.boson.ui.star.presenter
 */
public class DramaStarRankPresenterImpl extends BasePresenter<DramaStarRankContract.View>
        implements DramaStarRankContract.Presenter {

    public DramaStarRankPresenterImpl(DramaStarRankContract.View view) {
        super(view);
    }

    @Override
    public void loadData(PtrFrameLayout mPtrFrameLayout, String urbiId, String pageNow, boolean
            isRefresh) {
        Map<String, String> map = new HashMap<>();
        // A null urbiId is sent as an empty string, whereas pageNow is passed through unchanged.
        map.put("urbiId", urbiId == null ? "" : urbiId);
        map.put("pageNow", pageNow);
        // The refresh layout is handed to the subscriber with the callback, and isRefresh is
        // carried through so the view can tell a refresh from a further page.
        onSubscription(mApiService.getUserRankList(map), new ResponseSubscriber<>(mActivity, new
                ApiCallback<DramaStarRankData>() {
            @Override
            public void onNext(DramaStarRankData dramaStarRankData) {
                if (dramaStarRankData != null) {
                    mView.reFreshData(dramaStarRankData, isRefresh);
                }
            }
        }, mPtrFrameLayout));
    }

    /**
     * 关注
     */
    @Override
    public void toAttention(RankUser mRankUser, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("account_attention", mRankUser.getAccount() != null ? mRankUser.getAccount() :
                "");
        // The sign is the MD5 of the current user's account, the target account, the current
        // user's token and a fixed string, joined in that order; App.getUserInfo() must return a
        // user here.
        map.put("sign", Util.MD5( App.getUserInfo().getAccount() + mRankUser
                .getAccount() + App.getUserInfo().getToken() + "SIGN_KEY_PLACEHOLDER"));
        onSubscription(mApiService.toAttention(map),
                new ResponseSubscriber<>(mActivity, new ApiCallback<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // position must still refer to the same row when the response arrives,
                        // since the view is told only this index.
                        mRankUser.setIsAttention("Y");
                        mView.attentionSuccess(position);
                    }
                }, true));
    }

    /**
     * 取消关注
     */
    @Override
    public void cancelAttention(RankUser mRankUser, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("account_attention", mRankUser.getAccount() != null ? mRankUser.getAccount() :
                "");
        map.put("sign", Util.MD5( App.getUserInfo().getAccount() + mRankUser
                .getAccount() + App.getUserInfo().getToken() + "SIGN_KEY_PLACEHOLDER"));
        onSubscription(mApiService.cancelAttention(map),
                new ResponseSubscriber<>(mActivity, new ApiCallback<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Same order as in toAttention: the flag is set to N first, then the view
                        // redraws position.
                        mRankUser.setIsAttention("N");
                        mView.attentionSuccess(position);
                    }
                }, true));
    }
}
