/*
 * Sends the three requests of a call-for-pages detail screen and hands each answer to the matching
 * view callback. Every request carries the call's id from the view's getId(), so the view must be
 * able to return it before any load starts. The header and vote requests pass true as the last
 * ResponseSubscriber argument, while the works list passes isSearch, so that setting follows
 * whether the list load is a search.
 */
package com.ixtetor.boson.ui.create.presenter;

import android.text.TextUtils;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.create.contract.CallForPagesDetailContract;
import com.ixtetor.boson.ui.create.model.EssayInfoData;
import com.ixtetor.boson.ui.create.model.EssayInfoList;
import com.ixtetor.boson.ui.create.model.EssayVoteEntity;

import java.util.HashMap;
import java.util.Map;

public class CallForPagesDetailPresenterImpl extends BasePresenter<CallForPagesDetailContract.View> implements CallForPagesDetailContract.Presenter {

    public CallForPagesDetailPresenterImpl(CallForPagesDetailContract.View view) {
        super(view);
    }

    /**
     * The header comes with the share info and whether the user has joined; each goes to its own
     * view callback.
     */
    @Override
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("feiId", mView.getId());
        onSubscription(mApiService.getEssayInfo(map), new ResponseSubscriber<>(mActivity, new ApiCallback<EssayInfoData>() {
            @Override
            public void onNext(EssayInfoData data) {
                // Without the call itself nothing is delivered, not even the share or join info
                // that came in the same answer.
                if (data == null || data.getEssayInfo() == null) {
                    return;
                }
                // Share and join info reach the view before the header; either may be null,
                // because only the call itself is checked.
                mView.getShareInfo(data.getShareUrlInfo());
                mView.joinListener(data.getHaveJoin());
                mView.refreshView(data.getEssayInfo());
            }
        }, true));
    }

    @Override
    public void loadDataList(String pageNow, final boolean isRefresh, String orderType, String essayNo, final boolean isSearch) {
        Map<String, String> map = new HashMap<>();
        map.put("feiId", mView.getId());
        map.put("pageNow", pageNow);
        map.put("orderType", orderType);
        // A null or empty essayNo leaves the key out of the request entirely, rather than sending
        // an empty filter.
        if (!TextUtils.isEmpty(essayNo)) {
            map.put("essayNo", essayNo);
        }
        onSubscription(mApiService.getEssayFanList(map), new ResponseSubscriber<>(mActivity, new ApiCallback<EssayInfoList>() {
            @Override
            public void onNext(EssayInfoList list) {
                // A page whose fanList is null is dropped, so the view keeps the rows it already
                // has.
                if (list != null && list.getFanList() != null) {
                    mView.refreshDataList(list, isRefresh, isSearch);
                }
            }
        }, isSearch));
    }

    @Override
    public void voteResult(String fId, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("feiId", mView.getId());
        map.put("fId", fId);
        onSubscription(mApiService.voteResult(map), new ResponseSubscriber<>(mActivity, new ApiCallback<EssayVoteEntity>() {
            @Override
            public void onNext(EssayVoteEntity entity) {
                // A vote without data still counts; the view then reports no bonus.
                mView.voteResultSuccess(position, entity == null ? new EssayVoteEntity() : entity);
            }
        }, true));
    }
}
