package com.ixtetor.listener;

import com.ixtetor.jnwxv.core.base.controller.listener.IListener;
import com.ixtetor.model.JnwUserInfo;

import java.util.List;

/**
 * Fans list callbacks: results of the presenter (load, follow back, unfollow) and the row taps of
 * the adapter.
 */
public interface IFansListener extends IListener {

    void loadError(String info);

    void loadSuccess(List<JnwUserInfo> aJnwUserInfos);

    /**
     * The follow button of a fan not followed yet was tapped.
     */
    void introductionClick(JnwUserInfo aInfo);

    /**
     * The button of a fan already followed was tapped.
     */
    void cancelIntroductClick(JnwUserInfo aInfo);

    void cancelIntroductionSuccess(JnwUserInfo aInfo);

    void introUserAttentionSuccess(JnwUserInfo aInfo);
}
