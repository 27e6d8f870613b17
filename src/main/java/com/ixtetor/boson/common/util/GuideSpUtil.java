/*
 * Stores a user's guide answers as Gson JSON in a preference store and turns them into the list
 * sent back as the commit payload. saveGuide writes the whole Guide under one key. getGuide reads
 * it back but returns it only if it was saved for the account now logged in. getCommit works on a
 * Guide object directly and never touches storage.
 */
package com.ixtetor.boson.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.jnwxv.controller.guide.model.CommitGuide;
import com.ixtetor.jnwxv.controller.guide.model.Guide;
import com.ixtetor.jnwxv.controller.guide.model.Question;

import java.util.ArrayList;
import java.util.List;

public class GuideSpUtil {

    private static GuideSpUtil mGuideSpUtil;

    private String GUIDE_CASUAL = "GUIDE_CASUAL";
    private String GUIDE_USER = "GUIDE_USER";
    private String GUIDE_INFO = "GUIDE_INFO";

    private PreferencesUtil mPreferencesUtil = null;

    private GuideSpUtil() {
    }

    public static synchronized GuideSpUtil getInstance() {
        if (mGuideSpUtil == null) {
            mGuideSpUtil = new GuideSpUtil();
        }
        return mGuideSpUtil;
    }

    /**
     * Reassigns the shared field on each call, so every read or write asks
     * PreferencesUtil.getInstance for the GUIDE_USER store again.
     */
    private PreferencesUtil getPreferencesUtil(Context context, String type) {
        mPreferencesUtil = PreferencesUtil.getInstance(context, type);
        return mPreferencesUtil;
    }

    private void saveUserGuide(Context context, String investCnt) {
        mPreferencesUtil = getPreferencesUtil(context, GUIDE_USER);
        mPreferencesUtil.putString(GUIDE_INFO, investCnt);
    }

    private String getUserGuide(Context context) {
        mPreferencesUtil = getPreferencesUtil(context, GUIDE_USER);
        return mPreferencesUtil.getString(GUIDE_INFO);
    }

    public void clearUserGuide(Context context) {
        mPreferencesUtil = getPreferencesUtil(context, GUIDE_USER);
        mPreferencesUtil.clearData();
    }

    /**
     * 获取问题
     */
    public String getGuide(Context context) {
        String strUserGuide = getUserGuide(context);
        LogUtil.d("GuideSpUtil", strUserGuide + "strUserGuide");
        if (TextUtils.isEmpty(strUserGuide)) {
            strUserGuide = "";
        } else {
            // Matches Gson's compact output as plain text. For account abc it looks for
            // "account":"abc", so a guide saved under another account gives an empty string.
            if (!strUserGuide.contains("\"account\":\"" + App.getUserInfo().getAccount() + "\"")) {
                strUserGuide = "";
            }
        }
        return strUserGuide;
    }

    /**
     * 保存问题
     */
    public void saveGuide(Context context, Guide mGuide) {
        String guide = new Gson().toJson(mGuide);
        saveUserGuide(context, guide);
    }


    /**
     * Returns null for a null guide. Otherwise it builds one entry per question holding only its
     * gqId and selGaId, so a guide with no questions gives [].
     */
    public String getCommit(Guide mGuide){
        if(mGuide == null){
            return null;
        }
        List<CommitGuide> commitGuideList = new ArrayList<>();
        List<Question> mList = mGuide.getGuideQuestions();
        for(int i = 0; i < mList.size(); i ++){
            CommitGuide mCommitGuide = new CommitGuide();
            Question mQuestion = mList.get(i);
            mCommitGuide.setGqId(mQuestion.getGqId());
            mCommitGuide.setSelGaId(mQuestion.getSelGaId());
            commitGuideList.add(mCommitGuide);
        }
        return new Gson().toJson(commitGuideList);
    }

}
