package com.ixtetor.dao;

import android.content.Context;

/**
 * Gives access to the app's local tables.
 */
public class DaoManager {

    private final UserDao userDao;

    public DaoManager(Context context) {
        userDao = new UserDao(context);
    }

    public UserDao getUserDao() {
        return userDao;
    }
}
