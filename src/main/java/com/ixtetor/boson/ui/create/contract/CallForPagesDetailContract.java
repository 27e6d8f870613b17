package com.ixtetor.boson.ui.create.contract;

import com.ixtetor.boson.base.mvp.BaseView;
import com.ixtetor.boson.ui.create.model.EssayInfo;
import com.ixtetor.boson.ui.create.model.EssayInfoList;
import com.ixtetor.boson.ui.create.model.EssayVoteEntity;
import com.ixtetor.boson.ui.create.model.ShareUrlInfo;

/**
 * Contract of one call for pages: its header (refreshView), the list of submitted works, the
 * share info and voting for a work.
 */
public interface CallForPagesDetailContract {

    interface View extends BaseView<EssayInfo> {
        /**
         * isRefresh true replaces the works list, false appends the page; isSearch marks the
         * answer to a search.
         */
        void refreshDataList(EssayInfoList mEssayInfoList, boolean isRefresh, boolean isSearch);

        /**
         * Id of the call for pages shown (feiId).
         */
        String getId();

        void getShareInfo(ShareUrlInfo mShareUrlInfo);

        /**
         * The vote for the work at position was counted.
         */
        void voteResultSuccess(int position, EssayVoteEntity aEntity);

        /**
         * "Y" when the user has joined this call for pages.
         */
        void joinListener(String aHaveJoin);
    }

    interface Presenter {
        /**
         * Loads the header of the call for pages named by the view's getId().
         */
        void loadData();

        /**
         * Loads page pageNow of the works in orderType ("N" newest, "H" hottest), filtered by
         * essayNo when it is not empty.
         */
        void loadDataList(String pageNow, boolean isRefresh, String orderType, String essayNo, boolean isSearch);

        /**
         * Votes for the work fId shown at position.
         */
        void voteResult(String fId, int position);
    }
}
