/*
 * Presenter for an IPhotoListener view that pulls the year or month out of a time string by
 * splitting on the first space and then on hyphens.
 */
package com.ixtetor.jnwxv.controller.photo.presenter;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.jnwxv.controller.photo.listener.IPhotoListener;

public class PhotoPresenter extends BasePresenter<IPhotoListener> {

    public PhotoPresenter(IPhotoListener view) {
        super(view);
    }

    public String getMonth(String time) {
        // For input shaped "YYYY-MM-DD hh:mm" this returns the MM part; input with no hyphen
        // before the first space throws ArrayIndexOutOfBoundsException.
        String month = time.split(" ")[0].split("-")[1];
        return month;
    }

    public String getYear(String time) {
        String[] split = time.split(" ");
        String[] times = split[0].split("-");
        String year = times[0];
        return year;
    }
}
