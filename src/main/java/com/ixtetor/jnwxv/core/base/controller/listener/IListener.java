package com.ixtetor.jnwxv.core.base.controller.listener;

/**
 * Marker for the view callbacks a presenter reports to. It declares nothing, so each screen's
 * listener interface adds its own methods and can be implemented anonymously.
 */
public interface IListener {
}
