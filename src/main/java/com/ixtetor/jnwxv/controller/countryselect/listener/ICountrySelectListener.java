package com.ixtetor.jnwxv.controller.countryselect.listener;

import com.ixtetor.jnwxv.core.base.controller.listener.IListener;

/**
 * View of the country selection screen. The presenter reports nothing to it yet.
 */
public interface ICountrySelectListener extends IListener {
}
