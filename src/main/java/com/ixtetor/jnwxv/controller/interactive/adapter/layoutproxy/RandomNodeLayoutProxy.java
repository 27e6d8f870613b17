/*
 * Binds a rolling view in a list row to a node's next-node entries, starts it scrolling and, when
 * it stops, passes the String tag of the view it stopped on to the option-select callback. The
 * proxy keeps the rolling view from its latest bind, so click() acts on the row bound last.
 */
package com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.bean.InteractiveNovelResponse;
import com.ixtetor.jnwxv.controller.interactive.adapter.ILayoutProxy;
import com.ixtetor.jnwxv.core.view.RollingView;

public class RandomNodeLayoutProxy implements ILayoutProxy {
    private OptionNodeLayoutProxy.IOptionSelect mIOptionSelect;
    /**
     * Stays null until proxy() runs, which is why click() checks it before forwarding.
     */
    RollingView aRollingView = null;

    public void setIOptionSelect(OptionNodeLayoutProxy.IOptionSelect aIOptionSelect) {
        this.mIOptionSelect = aIOptionSelect;
    }

    @Override
    public RandomNodeLayoutProxy proxy(BaseViewHolder helper, InteractiveNovelResponse.InteractiveNovelNodeVOs item) {
        aRollingView = helper.getView(R.id.rolling_view);
        aRollingView.startScroller();
        aRollingView.setImages(item.nextNodeVos);
        aRollingView.setIScrollerStop(new RollingView.IScrollerStop() {
            @Override
            public void onScrollerStop(View view) {
                if (mIOptionSelect != null) {
                    // A null stopped view is reported as a null selection; otherwise the tag
                    // stored under the image-view key must be a String for the cast to succeed.
                    mIOptionSelect.onOptionSelect(view != null ? (String) view.getTag(R.id.rolling_view_image_view) : null);
                }
            }
        });
        return this;
    }

    public void click() {
        if (aRollingView != null) {
            // Passes the rolling view itself as the clicked view, so the same handling runs as for
            // a tap on it.
            aRollingView.onClick(aRollingView);
        }
    }
}
