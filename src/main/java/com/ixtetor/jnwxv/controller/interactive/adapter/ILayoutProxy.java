/*
 * Binds one story node into a recycled row's views and returns the proxy, typed as the caller
 * expects.
 */
package com.ixtetor.jnwxv.controller.interactive.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.bean.InteractiveNovelResponse;

public interface ILayoutProxy {
    <T extends ILayoutProxy> T proxy(BaseViewHolder holder,
                                     InteractiveNovelResponse.InteractiveNovelNodeVOs item);
}
