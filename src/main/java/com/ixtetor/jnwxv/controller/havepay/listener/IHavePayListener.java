/*
 * Receives one loaded HavePayModel page, with a flag saying whether it was a refresh.
 */
package com.ixtetor.jnwxv.controller.havepay.listener;

import com.ixtetor.jnwxv.core.base.controller.listener.IListener;
import com.ixtetor.model.HavePayModel;

public interface IHavePayListener extends IListener {

    void callBack(boolean isRefresh, HavePayModel data);
}
