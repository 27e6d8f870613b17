package com.ixtetor.jnwxv.controller.focuson.listener;

import com.ixtetor.jnwxv.core.base.controller.listener.IListener;
import com.ixtetor.model.JnwUserInfo;

import java.util.List;

/**
 * Callbacks of the followed-users list: presenter results and the unfollow tap of a row.
 */
public interface IFocusOnRefactoringListener extends IListener {

    void loadError(String info);

    void loadSuccess(List<JnwUserInfo> aJnwUserInfos);

    /**
     * The unfollow button of a row was tapped.
     */
    void cancelFocusOnClick(JnwUserInfo aInfo);

    void cancelFocusSuccess(JnwUserInfo aInfo);
}
