/*
 * Callback the read presenter uses to hand back the commit result as JSON.
 */
package com.ixtetor.jnwxv.controller.interactive.listener;

import com.ixtetor.jnwxv.core.base.controller.listener.IListener;

public interface IInteractiveReadListener extends IListener {
    void commitSuccess(String aJson);
}
