package com.ixtetor.boson.ui.star.contract;

import com.ixtetor.boson.ui.star.model.DramaStarRankData;
import com.ixtetor.boson.ui.star.model.RankUser;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * @className DramaStarRankContract
 * @packageName com.ixtetor.boson.ui.star.contract
 * @describe 剧星列表契约
 */
public interface DramaStarRankContract {

    interface View {
        void reFreshData(DramaStarRankData data, boolean isFresh);

        void attentionSuccess(int position);
    }

    interface Presenter {
        /**
         * 加载数据
         *
         * @param mPtrFrameLayout ptr
         * @param urbiId 剧情档案id
         * @param pageNow 当前页码
         * @param isfresh 是否刷新
         */
        void loadData(PtrFrameLayout mPtrFrameLayout,String urbiId,String pageNow,boolean
                isfresh);

        void toAttention(RankUser mRankUser, int position);

        void cancelAttention(RankUser mRankUser, int position);
    }
}
