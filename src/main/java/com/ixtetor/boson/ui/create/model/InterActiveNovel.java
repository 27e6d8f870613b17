/*
 * Wraps a reading-info response: the novel, its result info and a resultType string.
 * CreatePresenterImpl switches on resultType and passes this whole object, serialised with Gson,
 * to either the reading screen or the result screen.
 */
package com.ixtetor.boson.ui.create.model;

import com.ixtetor.bean.InteractiveNovelResponse;

public class InterActiveNovel {
    private InteractiveNovelResponse.InteractiveNovel interactiveNovel;
    private InterActiveNovelResultInfo resultInfo;
    private String resultType;

    public InteractiveNovelResponse.InteractiveNovel getInteractiveNovel() {
        return interactiveNovel;
    }

    public void setInteractiveNovel(InteractiveNovelResponse.InteractiveNovel interactiveNovel) {
        this.interactiveNovel = interactiveNovel;
    }

    public InterActiveNovelResultInfo getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(InterActiveNovelResultInfo resultInfo) {
        this.resultInfo = resultInfo;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }
}
