package com.ixtetor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A questionnaire with its questions. haveFinished and enableChange are "Y"/"N".
 */
public class QuestionnaireInfo implements Serializable {
    public String questionType;
    public String haveFinished;
    public String enableChange;
    public List<QuestionsInfo> subjectList;
}
