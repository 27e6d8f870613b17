/*
 * Callbacks that the user info presenter uses to hand results to its view: profile data, a gallery
 * page, a saved remark and a new cover URL.
 */
package com.ixtetor.jnwtv.personal.listener;

import com.ixtetor.jnwxv.core.base.controller.listener.IListener;
import com.ixtetor.model.DetailModel;
import com.ixtetor.model.PersonalCenterModel;

public interface IUserInfoListener extends IListener{

    void loadPersonalCenterSuccess(PersonalCenterModel aModel);

    void loadDetailDataSuccess(DetailModel createRankModel);

    void alertRemarkSuccess(String text);

    void setCoverSuccess(String coverImgUrl);
}
