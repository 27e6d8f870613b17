package com.ixtetor.bean;

import java.io.Serializable;

/**
 * One answered option of a question, or one option of a vote with the number of users that chose
 * it. subjective holds a free-text answer, base64 encoded.
 */
public class AnswerInfo implements Serializable {
    public String optionNo;
    public String optionDesc;
    public String subjective;
    public int choicedNum;
}
