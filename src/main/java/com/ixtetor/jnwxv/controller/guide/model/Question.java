package com.ixtetor.jnwxv.controller.guide.model;

import java.util.List;

/**
 * One guide question with its answers. selGaId is the id of the answer the user picked, set by
 * the app.
 */
public class Question {

    private String gqId;
    private String gqTitle;
    private List<Answer> guideAnswers;
    private String selGaId;

    public String getGqId() {
        return gqId;
    }

    public String getGqTitle() {
        return gqTitle;
    }

    public List<Answer> getGuideAnswers() {
        return guideAnswers;
    }

    public String getSelGaId() {
        return selGaId;
    }

    public void setSelGaId(String selGaId) {
        this.selGaId = selGaId;
    }

    public static class Answer {

        private String gaId;
        private String gaTitle;

        public String getGaId() {
            return gaId;
        }

        public String getGaTitle() {
            return gaTitle;
        }
    }
}
