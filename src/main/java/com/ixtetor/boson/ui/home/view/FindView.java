package com.ixtetor.boson.ui.home.view;

import com.ixtetor.boson.base.mvp.BaseView;
import com.ixtetor.boson.ui.home.model.Banner;
import com.ixtetor.boson.ui.home.model.FindList;

import java.util.List;

/**
 * View of the find page: the modules (refreshView) and the banners.
 */
public interface FindView extends BaseView<FindList> {

    void refreshBanner(List<Banner> mList);
}
