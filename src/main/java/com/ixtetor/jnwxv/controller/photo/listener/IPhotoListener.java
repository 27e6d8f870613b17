/*
 * Empty view interface extending IListener; it declares no methods of its own.
 */
package com.ixtetor.jnwxv.controller.photo.listener;

import com.ixtetor.jnwxv.core.base.controller.listener.IListener;

public interface IPhotoListener extends IListener {
}
