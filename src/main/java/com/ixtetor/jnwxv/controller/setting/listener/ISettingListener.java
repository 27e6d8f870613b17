/*
 * Listener type for the settings screen, adding nothing beyond IListener.
 */
package com.ixtetor.jnwxv.controller.setting.listener;

import com.ixtetor.jnwxv.core.base.controller.listener.IListener;

public interface ISettingListener extends IListener {
}
