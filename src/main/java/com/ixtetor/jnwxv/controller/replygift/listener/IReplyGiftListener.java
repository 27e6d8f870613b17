/*
 * Marker listener type for the reply-gift presenter; it adds nothing to IListener.
 */
package com.ixtetor.jnwxv.controller.replygift.listener;

import com.ixtetor.jnwxv.core.base.controller.listener.IListener;

public interface IReplyGiftListener extends IListener{
}
