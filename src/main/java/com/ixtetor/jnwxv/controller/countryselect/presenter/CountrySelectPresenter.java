package com.ixtetor.jnwxv.controller.countryselect.presenter;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.jnwxv.controller.countryselect.listener.ICountrySelectListener;

/**
 * Presenter of the country selection screen. The area codes come from AppSetting and are filtered
 * by the screen itself, so there is nothing to request here.
 */
public class CountrySelectPresenter extends BasePresenter<ICountrySelectListener> {

    public CountrySelectPresenter(ICountrySelectListener view) {
        super(view);
    }
}
