/*
 * Callback contract for the outcome of a medal list load: parsed data on success, or a bare error
 * signal.
 */
package com.ixtetor.jnwxv.controller.medal.listener;

import com.ixtetor.jnwxv.core.base.controller.listener.IListener;
import com.ixtetor.model.MedalListModel;

public interface MedalListener extends IListener {

    public void loadSuccess(MedalListModel data);

    public void loadError();
}
