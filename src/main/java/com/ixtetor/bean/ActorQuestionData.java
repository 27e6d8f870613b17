package com.ixtetor.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One row of the actor question list: 1 the actor's question, 2 the options to choose from, 3 the
 * user's answer. itemType picks the row layout.
 */
public class ActorQuestionData implements MultiItemEntity {
    private final int itemType;
    private final String headImgUrl;
    private final String nickName;
    private final String content;
    private List<ActorQuestionOption> options;

    public ActorQuestionData(int itemType, String headImgUrl, String nickName, String content) {
        this.itemType = itemType;
        this.headImgUrl = headImgUrl;
        this.nickName = nickName;
        this.content = content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public List<ActorQuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<ActorQuestionOption> options) {
        this.options = options;
    }
}
