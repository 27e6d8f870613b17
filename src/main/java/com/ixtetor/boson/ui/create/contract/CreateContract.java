/*
 * Declares the MVP pair for the create screen. The view gets a Create payload through BaseView for
 * the header and Renew pages through refreshViewData. The presenter loads pages, a single work by
 * id, and the header; loadHead takes the pull-to-refresh layout as its argument.
 */
package com.ixtetor.boson.ui.create.contract;

import com.ixtetor.boson.base.mvp.BaseView;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.ui.create.model.Create;
import com.ixtetor.boson.ui.create.model.Renew;

public interface CreateContract {

    interface View extends BaseView<Create> {
        /**
         * When isRefresh is true the Renew rows replace the list, and when it is false they are
         * appended, as CreateFragment does.
         */
        void refreshViewData(Renew mRenew, boolean isRefresh);
    }

    interface Presenter {

        /**
         * The page is passed as a decimal string, e.g. "1" for the first page.
         */
        void loadData(String page, boolean isRefresh);

        /**
         * 加载作品信息
         */
        void loadNovelData(String novelId);

        /**
         * 加载头部信息
         *
         * @param refreshLayout
         */
        void loadHead(MaterialStylePtrFrameLayout refreshLayout);

    }
}
