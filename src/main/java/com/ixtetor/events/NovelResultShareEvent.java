/*
 * Event for sharing a computed novel result, storing a type string with no accessor.
 */
package com.ixtetor.events;

/**
 * 计算出小说之后的分享
 *
 */
public class NovelResultShareEvent extends BaseEvent{
    private String type;

    public NovelResultShareEvent(String type) {
        this.type = type;
    }
}
