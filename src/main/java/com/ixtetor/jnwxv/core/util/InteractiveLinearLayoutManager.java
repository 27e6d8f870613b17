/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime through the
 * isIntercept flag, while horizontal scrolling is unaffected.
 */
package com.ixtetor.jnwxv.core.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

/**
 * Note: 可交互的切换 是否拦截 滑动
 */
public class InteractiveLinearLayoutManager extends LinearLayoutManager {

    /**
     * Defaults to true, so the manager behaves like a plain LinearLayoutManager until
     * setIntercept(false) is called.
     */
    private boolean isIntercept = true;
    
    public InteractiveLinearLayoutManager(Context context) {
        super(context);
    }
    
    public InteractiveLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
    
    /**
     * This is the constructor RecyclerView uses when the layout manager is declared in XML.
     */
    public InteractiveLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isIntercept() {
        return isIntercept;
    }

    /**
     * 设置 是否 可以滑动
     * @param aIntercept
     */
    public void setIntercept(boolean aIntercept) {
        isIntercept = aIntercept;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold; a horizontal manager already returns false from super,
        // whatever the flag.
        return (isIntercept) && super.canScrollVertically();
    }
}
