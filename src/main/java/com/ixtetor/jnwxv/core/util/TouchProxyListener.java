/*
 * Adapts GestureDetector callbacks to the single-method IClickListener, forwarding only onDown.
 * The other callbacks do nothing beyond their return values.
 */
package com.ixtetor.jnwxv.core.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Note: 事件中介者 解耦
 */
public class TouchProxyListener implements GestureDetector.OnGestureListener {
    
    /**
     * This must be set before the detector delivers events, because onDown calls it without a null
     * check.
     */
    private IClickListener mIClickListener;
    
    public TouchProxyListener setListener(IClickListener aListener) {
        mIClickListener = aListener;
        return this;
    }
    
    @Override
    public boolean onDown(MotionEvent aMotionEvent) {
        // This fires on every touch-down, including the start of scrolls and flings, not only
        // taps. Returning true keeps GestureDetector delivering the rest of the gesture.
        mIClickListener.onClick(aMotionEvent);
        return true;
    }
    
    @Override
    public void onShowPress(MotionEvent aMotionEvent) {
        
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent aMotionEvent) {
        // The remaining handlers report events as consumed without acting on them.
        return true;
    }
    
    @Override
    public boolean onScroll(MotionEvent aMotionEvent, MotionEvent aMotionEvent1, float aV, float aV1) {
        return true;
    }
    
    @Override
    public void onLongPress(MotionEvent aMotionEvent) {
        
    }
    
    @Override
    public boolean onFling(MotionEvent aMotionEvent, MotionEvent aMotionEvent1, float aV, float aV1) {
        return true;
    }
    
    public interface IClickListener {
        void onClick(MotionEvent aMotionEvent);
        
    }
    
}
