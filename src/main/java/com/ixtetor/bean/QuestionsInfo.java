package com.ixtetor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a questionnaire. subjectType "1" is single choice, "2" multiple choice and "3"
 * a free-text answer limited to limitDown..limitUp characters. subjectOption holds the options
 * (or, in an answer built locally, the chosen ones); answerInfo the user's saved answer.
 */
public class QuestionsInfo implements Serializable {
    public String questionId;
    public String subjectId;
    public String subjectNo;
    public String subjectTitle;
    public String subjectType;
    public int limitUp;
    public int limitDown;
    public List<Options> subjectOption;
    public List<AnswerInfo> answerInfo;

    /**
     * One option of a question; for a free-text question, subjective holds the text.
     */
    public static class Options implements Serializable {
        public String optionNo;
        public String optionDesc;
        public String subjective;
    }
}
