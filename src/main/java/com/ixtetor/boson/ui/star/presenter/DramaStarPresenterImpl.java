/*
 * Loads the star ranking screen: one request with an empty parameter map returns flat lists of
 * rankings and users, setData nests each user under its ranking, and the result goes to the view.
 * setData works in place on the given RankBase objects and returns the same list it received.
 */
package com.ixtetor.boson.ui.star.presenter;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.star.contract.DramaStarContract;
import com.ixtetor.boson.ui.star.model.DramaStarData;
import com.ixtetor.boson.ui.star.model.RankBase;
import com.ixtetor.boson.ui.star.model.RankUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @className DramaStarPresenterImpl
 * @packageName com.ixtetor.boson.ui.star.presenter
 */
public class DramaStarPresenterImpl extends BasePresenter<DramaStarContract.View> implements
        DramaStarContract.Presenter {

    public DramaStarPresenterImpl(DramaStarContract.View view) {
        super(view);
    }

    @Override
    public void loadData() {
        onSubscription(mApiService.getRankList(new HashMap<>()), new ResponseSubscriber<>
                (mActivity, new ApiCallback<DramaStarData>() {
            @Override
            public void onNext(DramaStarData dramaStarData) {
                // A null body is ignored, so the view keeps whatever it showed before.
                if (dramaStarData != null) {
                    List<RankBase> rankBaseList = dramaStarData.getRankBaseList();
                    List<RankUser> rankUserList = dramaStarData.getRankUserList();
                    mView.reFreshData(setData(rankBaseList, rankUserList));
                }
            }
        }));
    }


    /**
     * 剧情-人物 数据映射
     *
     * @param rankBaseList 剧情集合
     * @param rankUserList 人物集合
     * @return 映射数据
     */
    @Override
    public List<RankBase> setData(List<RankBase> rankBaseList, List<RankUser> rankUserList) {
        // If either list is null nothing is linked and rankBaseList is returned as given, which
        // may itself be null.
        if (rankBaseList != null && rankUserList != null) {
            for (int i = 0; i < rankBaseList.size(); i++) {
                RankBase mRankBase = rankBaseList.get(i);
                String tempId = mRankBase.getUrbiId();
                // A new list per ranking, so stale users never carry over; the nested loops make
                // ranks times users comparisons, e.g. 5 rankings and 200 users give 1000 checks.
                List<RankUser> mList = new ArrayList();
                for (int j = 0; j < rankUserList.size(); j++) {
                    RankUser mRankUser = rankUserList.get(j);
                    if (tempId != null && tempId.equals(mRankUser.getUrbiId())) {
                        mList.add(mRankUser);
                    }
                }
                mRankBase.setRankUserList(mList);
            }
        }
        return rankBaseList;
    }
}
