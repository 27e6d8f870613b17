/*
 * Holds an option's id, the id of its question and its text, all read-only. The private fields
 * have no setters, so only deserialization or reflection fills them.
 */
package com.ixtetor.bean;

import java.io.Serializable;

/**
 * One answer option of an actor's question.
 */
public class ActorQuestionOption implements Serializable {
    private String qoId;
    private String questionId;
    private String optionDesc;

    public String getQoId() {
        return qoId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getOptionDesc() {
        return optionDesc;
    }
}
