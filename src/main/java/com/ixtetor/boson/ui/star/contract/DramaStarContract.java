package com.ixtetor.boson.ui.star.contract;

import com.ixtetor.boson.ui.star.model.RankBase;
import com.ixtetor.boson.ui.star.model.RankUser;

import java.util.List;

/**
 * @className DramaStarContract
 * @packageName com.ixtetor.boson.ui.star.contract
 * @describe 剧星契约
 */
public interface DramaStarContract {

    interface View {
        void reFreshData(List<RankBase> rankBaseList);
    }

    interface Presenter {
        /**
         * 加载网路数据
         */
        void loadData();

        /**
         * 剧情-人物 数据映射
         *
         * @param rankBaseList 剧情集合
         * @param rankUserList 人物集合
         * @return 映射数据
         */
        List<RankBase> setData(List<RankBase> rankBaseList,
                               List<RankUser> rankUserList);
    }
}
