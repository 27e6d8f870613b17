package com.ixtetor.jnwxv.controller.guide.model;

import java.util.List;

/**
 * The guide questionnaire (user/guidequestions). account is filled in by the app before the guide
 * is stored, so stored answers are only read back for the same account (see GuideSpUtil).
 */
public class Guide {

    private String account;
    private List<Question> guideQuestions;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public List<Question> getGuideQuestions() {
        return guideQuestions;
    }
}
