/*
 * Records share results per user and id in a preferences file named from the account plus
 * "novel_share_result". Each NovelResult is stored as Gson JSON under its id and is read back
 * later to decide whether a replay is allowed.
 */
package com.ixtetor.boson.common.util.interactiveread;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.ui.create.model.NovelResult;

public class NovelResultShareSpUtil {

    private static NovelResultShareSpUtil mNovelResultShareSpUtil;

    public static NovelResultShareSpUtil getInstance() {
        if (mNovelResultShareSpUtil == null) {
            synchronized (NovelResultShareSpUtil.class) {
                if (mNovelResultShareSpUtil == null) {
                    mNovelResultShareSpUtil = new NovelResultShareSpUtil();
                }
            }
        }
        return mNovelResultShareSpUtil;
    }

    /**
     * Returns true only when a record exists, parses, and has a number of at least 1. A number of
     * 0, an empty value or a parse failure each give false.
     */
    public boolean canAgainPlay(@NonNull String id) {
        boolean canPlay = false;
        String content = PreferencesUtil.getInstance(App.getInstance(), App.getUserInfo().account + "novel_share_result").getString(id, "");
        if (!TextUtils.isEmpty(content)) {
            try {
                NovelResult mNovelResult = new Gson().fromJson(content, NovelResult.class);
                if (mNovelResult.getNumber() >= 1) {
                    canPlay = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                canPlay = false;
            }
        }
        return canPlay;
    }

    public boolean putShareRecord(@NonNull String id, NovelResult mNovelResult) {

        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.getInstance(), App.getUserInfo().account + "novel_share_result");
        // Overwrites any earlier record for the same id, and the method then returns true
        // regardless.
        mPreferencesUtil.putString(id, new Gson().toJson(mNovelResult));
        return true;
    }


}
