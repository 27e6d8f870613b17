/*
 * Saves, reads and removes per-user interactive-read progress in an ACache store named by KEY,
 * keeping each snapshot as Gson JSON of an InteractiveReadSaveModel. Every method builds the same
 * entry key from the current user's account, the literal "id" and the given id, so a save and a
 * later read or clear must use the same account and id.
 */
package com.ixtetor.boson.common.util.interactiveread;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.bean.InteractiveNovelResponse;
import com.ixtetor.cache.ACache;

import java.util.List;
import java.util.Map;

public class InteractiveReadSpUtil {

    private static InteractiveReadSpUtil mInteractiveReadSpUtil;

    private final String KEY = "novel_share_next_info";
    private InteractiveReadSpUtil() {
    }

    public static InteractiveReadSpUtil getInstance() {
        if (mInteractiveReadSpUtil == null) {
            // Locks NovelResultShareSpUtil.class, the monitor that class's own getInstance also
            // uses, so the two singletons are created one at a time. The second null check stops a
            // duplicate when two threads pass the first check.
            synchronized (NovelResultShareSpUtil.class) {
                if (mInteractiveReadSpUtil == null) {
                    mInteractiveReadSpUtil = new InteractiveReadSpUtil();
                }
            }
        }
        return mInteractiveReadSpUtil;
    }

    public void clear(Context mContext , @NonNull String id) throws Exception{
        ACache mACache = ACache.get(mContext, KEY);
        mACache.remove(App.getUserInfo().account+ "id" + id);
    }

    //保存信息
    public void saveInfo(Context mContext, @NonNull String id, InteractiveNovelResponse aInteractiveNovelResponse,
                         List<InteractiveNovelResponse.InteractiveNovelNodeVOs> continueData,
                         int scoreSum, int clickSum, Map<Integer, Integer> integerMap)  throws Exception {

        ACache mACache = ACache.get(mContext, KEY);
        InteractiveReadSaveModel mInteractiveReadSaveModel = new InteractiveReadSaveModel(id, aInteractiveNovelResponse, continueData,scoreSum,clickSum,integerMap);
        mACache.put(App.getUserInfo().account+ "id" + id , new Gson().toJson(mInteractiveReadSaveModel));

    }

    //获取保存信息
    public String getInfo(Context mContext, @NonNull String id)  throws Exception {

        ACache mACache = ACache.get(mContext, KEY);
        // Returns the raw JSON string rather than a model, so the caller must parse it. For
        // account "u1" and id "42", the key read is "u1id42".
        return mACache.getAsString(App.getUserInfo().account+ "id" + id);
    }
}
