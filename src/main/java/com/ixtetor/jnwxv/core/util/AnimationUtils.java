/*
 * Plays the share frame animation on an ImageView and reports its start and end to a listener.
 * initShareAnimation loads the drawable and schedules the end callback; start() then plays it.
 */
package com.ixtetor.jnwxv.core.util;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.ixtetor.R;

/**
 * Note: 帧动画工具类
 */
public class AnimationUtils {
    /**
     * Stays null until initShareAnimation runs with a non-null view; start() does nothing until
     * then.
     */
    private AnimationDrawable aAnimationDrawable;
    
    /**
     * Note 分享动画
     */
    public void initShareAnimation(ImageView aImageView, AnimstionListener aAnimationListener) {
        if (aImageView != null) {
            // Note: 设置动画资源
            aImageView.setImageResource(R.drawable.animation_share);
            // Note: 获取帧动画
            aAnimationDrawable = new AnimationDrawable();
            // The share drawable resource must resolve to an AnimationDrawable, or this cast
            // throws.
            aAnimationDrawable = (AnimationDrawable) aImageView.getDrawable();
            if (aAnimationListener != null) {
                aAnimationListener.startAnimation();
            }
            // Note: 获取动画总时长
            int durationTime = 0;
            // Total length is the sum of all frame durations; for example, frames of 100, 100 and
            // 150 ms give 350 ms.
            for (int i = 0; i < aAnimationDrawable.getNumberOfFrames(); i++) {
                int duration = aAnimationDrawable.getDuration(i);
                durationTime = durationTime + duration;
            }
            // Note: 监听动画播放完毕，回调
            aImageView.postDelayed(() -> {
                if (aAnimationListener != null) {
                    aAnimationListener.endAnimation();
                }
            }, durationTime);
        }
        
    }
    
    public void start() {
        if (aAnimationDrawable != null) {
            aAnimationDrawable.start();
        }
    }
    
    public interface AnimstionListener {
        void startAnimation();
        
        void endAnimation();
    }
}
