package com.ixtetor.bean;

import java.util.List;

/**
 * One answer sent to the server: the question id and the chosen option numbers (or the text).
 */
public class AnswerPO {
    private String subjectId;
    private List<String> answerInfo;

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setAnswerInfo(List<String> answerInfo) {
        this.answerInfo = answerInfo;
    }
}
