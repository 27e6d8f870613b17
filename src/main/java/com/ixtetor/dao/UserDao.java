package com.ixtetor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ixtetor.model.JnwUserInfo;

/**
 * Keeps the logged-in user in SQLite: one row holding the account, the J-points, the bound
 * mobile and the whole user as JSON. Saving a user replaces the row.
 */
public class UserDao {

    private static final String DB_NAME = "jnw_user.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "user";
    private static final String COL_ACCOUNT = "account";
    private static final String COL_JPOINT = "jpoint";
    private static final String COL_MOBILE = "mobile";
    private static final String COL_DATA = "data";

    private static final Gson GSON = new Gson();

    private final Helper helper;

    public UserDao(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    /** Stores the user as the logged-in one, replacing any stored user. */
    public void save(JnwUserInfo user) {
        ContentValues values = new ContentValues();
        values.put(COL_ACCOUNT, user.getAccount());
        values.put(COL_JPOINT, user.getJpoint());
        values.put(COL_MOBILE, user.getMobile());
        values.put(COL_DATA, GSON.toJson(user));
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            db.insert(TABLE, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The stored user, or null when none is stored. */
    public JnwUserInfo find() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{COL_JPOINT, COL_MOBILE, COL_DATA},
                null, null, null, null, null, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            JnwUserInfo user = GSON.fromJson(cursor.getString(2), JnwUserInfo.class);
            if (user == null) {
                return null;
            }
            user.setJpoint(cursor.getInt(0));
            user.setMobile(cursor.getString(1));
            return user;
        } finally {
            cursor.close();
        }
    }

    /** Removes the stored user (logout). */
    public void delete() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    /** Sets the J-points of the stored user with that account. */
    public void updateJPoint(int jpoint, String account) {
        ContentValues values = new ContentValues();
        values.put(COL_JPOINT, jpoint);
        updateRow(values, account);
    }

    /** Sets the bound mobile of the stored user with that account. */
    public void updateMobile(String mobile, String account) {
        ContentValues values = new ContentValues();
        values.put(COL_MOBILE, mobile);
        updateRow(values, account);
    }

    private void updateRow(ContentValues values, String account) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (account == null) {
            db.update(TABLE, values, COL_ACCOUNT + " IS NULL", null);
        } else {
            db.update(TABLE, values, COL_ACCOUNT + " = ?", new String[]{account});
        }
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COL_ACCOUNT + " TEXT, "
                    + COL_JPOINT + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_MOBILE + " TEXT, "
                    + COL_DATA + " TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
